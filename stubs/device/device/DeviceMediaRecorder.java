// A plain stand-in for the device's recorder under Robolectric (a shadow over Robolectric's own): when
// recording stops, the output file holds a clip of the recorded length at the size the app set, made by
// the machine's ffmpeg; getMaxAmplitude gives a changing level while it records.
package device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {
    private File file;
    private long startedAt;
    private int rotation;

    @Implementation
    protected void setOutputFile(File file) {
        this.file = file;
    }

    @Override
    @Implementation
    protected void setOutputFile(FileDescriptor fd) {
        super.setOutputFile(fd);
        String path = Media.path(fd);
        file = path == null ? null : new File(path);
    }

    @Override
    @Implementation
    protected void setOutputFile(String path) {
        super.setOutputFile(path);
        file = new File(path);
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        rotation = degrees;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        boolean recording = getState() == STATE_RECORDING;
        super.stop();
        if (!recording || file == null || file.getPath().startsWith("/dev/")) return;
        boolean video = getVideoSource() == MediaRecorder.VideoSource.SURFACE
                || getVideoSource() == MediaRecorder.VideoSource.CAMERA;
        int width = getVideoWidth() > 0 ? getVideoWidth() : 1280;
        int height = getVideoHeight() > 0 ? getVideoHeight() : 720;
        Media.recordClip(file.getAbsolutePath(), SystemClock.uptimeMillis() - startedAt,
                video ? width : 0, video ? height : 0, rotation);
    }

    @Implementation
    protected int getMaxAmplitude() {
        if (getState() != STATE_RECORDING) return 0;
        // A device gives the peak sampled since the previous call. Here the level follows the
        // clock alone: it rises by 300 every 50 ms from 1500 to 13200 and starts over every 2
        // seconds.
        return 1500 + (int) (SystemClock.uptimeMillis() / 50 % 40) * 300;
    }
}
