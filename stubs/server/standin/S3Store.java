/*
 * Runs one S3Proxy over an in-memory jclouds store for each process. The store is reached only
 * through the clear, get and put functions kept in the system properties, so start must run before
 * get or put. Unlike S3, the bucket is emptied and reseeded at every start and is lost when the
 * process ends.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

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
 * the app's S3 clients keep alive still reach it in the next test. Each Robolectric sandbox has a
 * class loader of its own, so the store is reached through handles of JDK types kept in the system
 * properties: every sandbox then uses the one store on the port.
 */
public final class S3Store implements StandInServer.Service {

    public static final int PORT = 9000;
    /** The store of the running stand-in (tests read what the app put there). */
    public static S3Store running;

    private static final String SHARED = "standin.s3store";
    private final JsonObject storage;

    S3Store(StandInServer server) {
        storage = server.data.getAsJsonObject("story").getAsJsonObject("storage");
    }

    @Override
    public void start() throws Exception {
        String identity = storage.get("AccessKeyId").getAsString();
        String credential = storage.get("SecretAccessKey").getAsString();
        synchronized (System.getProperties()) {
            if (shared() == null) System.getProperties().put(SHARED, serve(identity, credential, bucket()));
        }
        ((Runnable) shared().get("clear")).run();
        for (Map.Entry<String, JsonElement> object : storage.getAsJsonObject("objects").entrySet()) {
            put(object.getKey(), Files.readAllBytes(
                    StandInServer.HOME.resolve("files").resolve(object.getValue().getAsString())));
        }
        running = this;
    }

    private static Map<String, Object> serve(String identity, String credential, String bucket) throws Exception {
        BlobStoreContext context = ContextBuilder.newBuilder("transient").credentials(identity, credential).build(BlobStoreContext.class);
        // Every object reads as public (as a bucket policy would have it), so the download URL works
        BlobStore publicRead = new ForwardingBlobStore(context.getBlobStore()) {
            @Override
            public BlobAccess getBlobAccess(String container, String name) {
                return BlobAccess.PUBLIC_READ;
            }
        };
        S3Proxy proxy = S3Proxy.builder().blobStore(publicRead).endpoint(URI.create("http://localhost:" + PORT))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, identity, credential)
                .ignoreUnknownHeaders(true).build();
        proxy.start();
        while (!"STARTED".equals(proxy.getState())) Thread.sleep(5);
        BlobStore blobs = context.getBlobStore();
        Runnable clear = () -> {
            blobs.createContainerInLocation(null, bucket, new CreateContainerOptions().publicRead());
            blobs.clearContainer(bucket);
        };
        Function<String, byte[]> get = key -> {
            Blob blob = blobs.getBlob(bucket, key);
            try {
                return blob == null ? null : blob.getPayload().openStream().readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        };
        BiConsumer<String, byte[]> put = (key, bytes) ->
                blobs.putBlob(bucket, blobs.blobBuilder(key).payload(bytes).contentLength(bytes.length).build());
        return Map.of("clear", clear, "get", get, "put", put);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().get(SHARED);
    }

    @Override
    public void stop() {
        running = null;
    }

    public String bucket() {
        return storage.get("BucketName").getAsString();
    }

    /** The object's bytes, or null when the bucket has no such key. */
    @SuppressWarnings("unchecked")
    public byte[] get(String key) {
        return ((Function<String, byte[]>) shared().get("get")).apply(key);
    }

    /** Puts an object into the bucket (e.g. a recording kept from an earlier device). */
    @SuppressWarnings("unchecked")
    public void put(String key, byte[] bytes) {
        ((BiConsumer<String, byte[]>) shared().get("put")).accept(key, bytes);
    }
}
