package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Files of the stand-in under /blobs/: a PUT keeps the bytes under that name (upload URLs that the
 * stand-in hands out point here); a GET serves what was kept, else the placeholder file of that name
 * in stubs/server/files, else one of the HLS stream of the placeholder clip under /blobs/hls/ (a
 * master playlist, its media playlist and segment), made once by the machine's ffmpeg into
 * target/standin-hls.
 */
final class BlobRoutes implements StandInServer.Routes {

    static final String PREFIX = "/blobs/";
    /** The master playlist of the placeholder clip's HLS stream, under /blobs/. */
    static final String HLS_MASTER = "hls/master.m3u8";
    private static final Path HLS = Paths.get("target/standin-hls");
    private final StandInServer server;
    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();

    BlobRoutes(StandInServer server) {
        this.server = server;
        makeStream();
    }

    /** Cuts the placeholder clip into an HLS stream, once: into a new folder that then takes its place. */
    private static synchronized void makeStream() {
        if (Files.isDirectory(HLS)) return;
        try {
            Files.createDirectories(HLS.getParent());
            Path made = Files.createTempDirectory(HLS.getParent(), "standin-hls");
            Process process = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                    "-i", StandInServer.HOME.resolve("files").resolve(SalesMediaRoutes.PLACEHOLDER_VIDEO).toAbsolutePath().toString(),
                    "-c", "copy", "-f", "hls", "-hls_time", "4", "-hls_playlist_type", "vod",
                    "-hls_segment_filename", "segment%d.ts", "-master_pl_name", "master.m3u8", "media.m3u8")
                    .directory(made.toFile()).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IOException("ffmpeg failed: " + output);
            try {
                Files.move(made, HLS, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                if (!Files.isDirectory(HLS)) throw e; // else another process made it first
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("no HLS stream of the placeholder clip", e);
        }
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
        if (bytes == null && name.startsWith("hls/")) {
            Path stream = HLS.resolve(name.substring("hls/".length())).normalize();
            if (stream.startsWith(HLS) && Files.isRegularFile(stream)) bytes = Files.readAllBytes(stream);
        }
        if (bytes == null) return StandInServer.error(404, "no file " + name);
        return new MockResponse().setResponseCode(200).setBody(new Buffer().write(bytes));
    }

    /** The bytes kept under this name, or null. */
    byte[] kept(String name) {
        return kept.get(name);
    }
}
