// A plain stand-in for the device's media retriever under Robolectric (a shadow over Robolectric's own):
// each data source is described to it from the real file (ffprobe: duration, size, rotation, audio), and
// each frame asked for is taken from the file by the machine's ffmpeg.
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class DeviceMetadataRetriever extends ShadowMediaMetadataRetriever {
    private DataSource source;
    private String path;

    @Override
    public void setDataSource(DataSource dataSource) {
        source = dataSource;
        path = Media.path(dataSource);
        Media.Info info = Media.probe(path);
        if (info != null) {
            // Only these keys come from the file. A device's retriever also reads others from it,
            // such as the MIME type.
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
            if (info.hasAudio) addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            if (info.hasVideo) {
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info.width));
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info.height));
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(info.rotation));
            }
        }
        super.setDataSource(dataSource);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (source != null) {
            // The option does not reach Media.frame, although a device uses it to pick a sync
            // frame or an exact frame.
            File png = Media.frame(path, Math.max(timeUs, 0), 0, 0);
            Bitmap frame = png == null ? null : BitmapFactory.decodeFile(png.getPath());
            if (frame != null) addFrame(source, timeUs, frame);
        }
        return super.getFrameAtTime(timeUs, option);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        // The params are ignored, although a device honours the preferred bitmap config they
        // carry.
        return getFrameAtTime(timeUs, option);
    }

    @Override
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        if (source != null) {
            File png = Media.frame(path, Math.max(timeUs, 0), width, height);
            Bitmap frame = png == null ? null : BitmapFactory.decodeFile(png.getPath());
            if (frame != null) addScaledFrame(source, timeUs, width, height, frame);
        }
        return super.getScaledFrameAtTime(timeUs, option, width, height);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height,
            MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, width, height);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }
}
