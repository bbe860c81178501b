package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.Blob;
import org.jclouds.blobstore.domain.BlobAccess;
import org.jclouds.blobstore.options.CreateContainerOptions;
import org.jclouds.blobstore.util.ForwardingBlobStore;

/**
 * The stand-in's S3 store: S3Proxy with jclouds' in-memory ("transient") blob store on
 * http://localhost:9000/ (path-style), started with the first stand-in. It holds the bucket
 * and accepts the key pair that member/StorageAws hands out (data.json, story.storage), seeded with
 * the objects named there (files of stubs/server/files); its objects read as public, as the download
 * URL setting (aws_download_url_*) reads them without signing. One store serves the process: each
 * stand-in empties and seeds it afresh, and it stays on its port, so that the HTTP connections that
 * the app's S3 clients keep alive still reach it in the next test (a test in another Robolectric
 * sandbox stops it and starts its own).
 */
public final class S3Store implements StandInServer.Service {

    public static final int PORT = 9000;
    /** The store of the running stand-in (tests read what the app put there). */
    public static S3Store running;

    private final JsonObject storage;
    private static BlobStoreContext context;
    private static S3Proxy proxy;

    S3Store(StandInServer server) {
        storage = server.data.getAsJsonObject("story").getAsJsonObject("storage");
    }

    @Override
    public void start() throws Exception {
        String identity = storage.get("AccessKeyId").getAsString();
        String credential = storage.get("SecretAccessKey").getAsString();
        if (proxy == null || !"STARTED".equals(proxy.getState())) serve(identity, credential);
        context.getBlobStore().createContainerInLocation(null, bucket(), new CreateContainerOptions().publicRead());
        context.getBlobStore().clearContainer(bucket());
        for (Map.Entry<String, JsonElement> object : storage.getAsJsonObject("objects").entrySet()) {
            put(object.getKey(), Files.readAllBytes(
                    StandInServer.HOME.resolve("files").resolve(object.getValue().getAsString())));
        }
        running = this;
    }

    private static void serve(String identity, String credential) throws Exception {
        // A test class in another Robolectric sandbox (its own class loader and static fields) may hold the port
        Object other = System.getProperties().get(S3Store.class.getName());
        if (other != null) other.getClass().getMethod("stop").invoke(other);
        context = ContextBuilder.newBuilder("transient").credentials(identity, credential).build(BlobStoreContext.class);
        // Every object reads as public (as a bucket policy would have it), so the download URL works
        BlobStore publicRead = new ForwardingBlobStore(context.getBlobStore()) {
            @Override
            public BlobAccess getBlobAccess(String container, String name) {
                return BlobAccess.PUBLIC_READ;
            }
        };
        proxy = S3Proxy.builder().blobStore(publicRead).endpoint(URI.create("http://localhost:" + PORT))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, identity, credential)
                .ignoreUnknownHeaders(true).build();
        proxy.start();
        while (!"STARTED".equals(proxy.getState())) Thread.sleep(5);
        System.getProperties().put(S3Store.class.getName(), proxy);
    }

    @Override
    public void stop() {
        running = null;
    }

    public String bucket() {
        return storage.get("BucketName").getAsString();
    }

    public BlobStore blobs() {
        return context.getBlobStore();
    }

    /** The object's bytes, or null when the bucket has no such key. */
    public byte[] get(String key) throws IOException {
        Blob blob = blobs().getBlob(bucket(), key);
        return blob == null ? null : blob.getPayload().openStream().readAllBytes();
    }

    /** Puts an object into the bucket (e.g. a recording kept from an earlier device). */
    public void put(String key, byte[] bytes) {
        blobs().putBlob(bucket(), blobs().blobBuilder(key).payload(bytes).contentLength(bytes.length).build());
    }
}
