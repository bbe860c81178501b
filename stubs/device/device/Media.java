// A plain stand-in for the device's media files under Robolectric: reads a file's duration, size and
// rotation with the machine's ffprobe and makes clips, frames and pictures with the machine's ffmpeg.
package device;

import android.content.res.Resources;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class Media {

    /** What ffprobe reads from a file: duration in ms, picture size and rotation. */
    public static final class Info {
        public int durationMs;
        public int width;
        public int height;
        public int rotation;
        public boolean hasAudio;
        public boolean hasVideo;
    }

    private Media() {
    }

    /** The file (or address) behind a Robolectric data source: a path, a file:// Uri, a raw resource or an fd. */
    public static String path(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        if (name == null) return null;
        if (name.startsWith("file://")) return Uri.parse(name).getPath();
        if (name.startsWith("android.resource://")) {
            String last = Uri.parse(name).getLastPathSegment();
            try {
                Resources resources = RuntimeEnvironment.getApplication().getResources();
                String entry = last.matches("\\d+") ? resources.getResourceEntryName(Integer.parseInt(last)) : last;
                File[] files = new File("src/main/res/raw").listFiles((dir, file) -> file.startsWith(entry + "."));
                return files == null || files.length == 0 ? null : files[0].getAbsolutePath();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return name;
    }

    /** The file an open descriptor reads or writes (its /proc/self/fd link), or null. */
    public static String path(FileDescriptor fd) {
        try {
            int number = ReflectionHelpers.getField(fd, "fd");
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** ffprobe's view of the file, or null when it is no media file. */
    public static Info probe(String path) {
        if (path == null || !(path.contains("://") || new File(path).isFile())) return null;
        String out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height:stream_tags=rotate:stream_side_data=rotation",
                "-of", "json", path);
        if (out == null) return null;
        JsonObject json = JsonParser.parseString(out).getAsJsonObject();
        Info info = new Info();
        JsonObject format = json.getAsJsonObject("format");
        if (format == null || !format.has("duration")) return null;
        info.durationMs = (int) Math.round(format.get("duration").getAsDouble() * 1000);
        JsonArray streams = json.has("streams") ? json.getAsJsonArray("streams") : new JsonArray();
        for (JsonElement element : streams) {
            JsonObject stream = element.getAsJsonObject();
            String type = stream.has("codec_type") ? stream.get("codec_type").getAsString() : "";
            if (type.equals("audio")) info.hasAudio = true;
            if (!type.equals("video") || info.hasVideo) continue;
            info.hasVideo = true;
            info.width = stream.get("width").getAsInt();
            info.height = stream.get("height").getAsInt();
            if (stream.has("tags") && stream.getAsJsonObject("tags").has("rotate")) {
                info.rotation = stream.getAsJsonObject("tags").get("rotate").getAsInt();
            } else if (stream.has("side_data_list")) {
                for (JsonElement side : stream.getAsJsonArray("side_data_list")) {
                    if (side.getAsJsonObject().has("rotation")) {
                        // side data counts clockwise as negative; the tag (and the retriever) the other way
                        info.rotation = Math.floorMod(-side.getAsJsonObject().get("rotation").getAsInt(), 360);
                    }
                }
            }
        }
        return info;
    }

    /**
     * A clip as a camera and microphone would record it: a plain picture and a tone of this length, at
     * this size and rotation (0 width: sound only), with a key frame each second as a device's encoder
     * writes them.
     */
    public static void recordClip(String path, long lengthMs, int width, int height, int rotation) {
        String seconds = String.format(Locale.ROOT, "%.3f", Math.max(lengthMs, 100) / 1000.0);
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        if (width > 0) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i",
                    "color=c=0x5a7d9a:s=" + (width / 2 * 2) + "x" + (height / 2 * 2) + ":r=30:d=" + seconds));
        }
        command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds));
        if (width > 0) {
            command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-g", "30", "-pix_fmt", "yuv420p"));
        }
        command.addAll(Arrays.asList("-c:a", "aac", "-shortest", "-f", "mp4", path));
        run(command.toArray(new String[0]));
        if (width > 0 && rotation % 360 != 0) rotate(path, rotation);
    }

    /** Writes the rotation into the video track's matrix (tkhd), as MediaRecorder.setOrientationHint does. */
    private static void rotate(String path, int degrees) {
        try {
            byte[] mp4 = Files.readAllBytes(Paths.get(path));
            String boxes = new String(mp4, StandardCharsets.ISO_8859_1);
            int at = boxes.indexOf("tkhd", Math.max(boxes.lastIndexOf("moov"), 0));
            if (at < 0) return;
            int matrix = at + 4 + (mp4[at + 4] == 1 ? 52 : 40);
            // Any angle is taken here, with its cosine and sine rounded to whole numbers.
            // MediaRecorder.setOrientationHint accepts only 0, 90, 180 and 270 and throws
            // IllegalArgumentException for any other value.
            int cos = (int) Math.round(Math.cos(Math.toRadians(degrees))) << 16;
            int sin = (int) Math.round(Math.sin(Math.toRadians(degrees))) << 16;
            ByteBuffer.wrap(mp4, matrix, 36).putInt(cos).putInt(sin).putInt(0)
                    .putInt(-sin).putInt(cos).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
            Files.write(Paths.get(path), mp4);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The frame at this time (µs) as a PNG file, within width x height when they are not 0; or null. */
    public static File frame(String path, long timeUs, int width, int height) {
        try {
            File png = File.createTempFile("frame", ".png");
            png.deleteOnExit();
            String at = String.format(Locale.ROOT, "%.3f", Math.max(timeUs, 0) / 1_000_000.0);
            String scale = width > 0 && height > 0
                    ? "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease" : "null";
            if (run("ffmpeg", "-y", "-v", "error", "-ss", at, "-i", path, "-frames:v", "1", "-vf", scale, png.getPath()) == null
                    || png.length() == 0) {
                // past the end: the last frame
                if (run("ffmpeg", "-y", "-v", "error", "-sseof", "-0.1", "-i", path, "-frames:v", "1", "-vf", scale,
                        png.getPath()) == null) {
                    return null;
                }
            }
            return png.length() > 0 ? png : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A still photo as a camera's JPEG: a plain picture at this size. */
    public static byte[] photo(int width, int height) {
        try {
            File jpeg = File.createTempFile("photo", ".jpg");
            jpeg.deleteOnExit();
            run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=0x5a7d9a:s=" + width + "x" + height,
                    "-frames:v", "1", "-q:v", "4", jpeg.getPath());
            return Files.readAllBytes(jpeg.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a command; its standard output, or null when it failed. */
    static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(false)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            return process.waitFor() == 0 ? out.toString("UTF-8") : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
