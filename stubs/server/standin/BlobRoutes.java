package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Files of the stand-in under /blobs/: a PUT keeps the bytes under that name (upload URLs that the
 * stand-in hands out point here); a GET serves what was kept, else the placeholder file of that name
 * in stubs/server/files.
 */
final class BlobRoutes implements StandInServer.Routes {

    static final String PREFIX = "/blobs/";
    private final StandInServer server;
    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();

    BlobRoutes(StandInServer server) {
        this.server = server;
    }

    /** The address under which a blob of this name is kept and served. */
    static String url(StandInServer server, String name) {
        return server.baseUrl() + PREFIX.substring(1) + name;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) throws IOException {
        if (!request.path.startsWith(PREFIX)) return null;
        String name = request.path.substring(PREFIX.length());
        if (request.method.equals("PUT")) {
            kept.put(name, request.bytes);
            return new MockResponse().setResponseCode(200);
        }
        byte[] bytes = kept.get(name);
        Path file = StandInServer.HOME.resolve("files").resolve(name).normalize();
        if (bytes == null && file.startsWith(StandInServer.HOME.resolve("files")) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) return StandInServer.error(404, "no file " + name);
        return new MockResponse().setResponseCode(200).setBody(new Buffer().write(bytes));
    }

    /** The bytes kept under this name, or null. */
    byte[] kept(String name) {
        return kept.get(name);
    }
}
