// A plain stand-in for the device under Robolectric: before each test (and README's start command) it
// describes every media source to Robolectric's MediaPlayer from the real file, lists a back and a front
// camera, gives the microphone a changing level and gives storage the machine's disk space, and starts
// the app's process afresh (no services or jobs running, ProcessLifecycleOwner as a new process has it).
// Robolectric runs it as a TestEnvironmentLifecyclePlugin (src/test/resources/META-INF/services); the
// shadows of this package are named in robolectric.properties.
package device;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

public class DeviceSetUp implements TestEnvironmentLifecyclePlugin {

    /** Picture sizes the cameras record and preview at (MediaRecorder, SurfaceTexture) and take photos at. */
    static final int[][] VIDEO_SIZES = {{1920, 1080}, {1280, 720}, {640, 480}};
    static final int[][] PHOTO_SIZES = {{1600, 1200}, {1280, 720}};

    @Override
    public void onSetupApplicationState() {
        DeviceServices.reset();
        DeviceInstrumentation.newProcess();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String path = Media.path(fd);
            return path != null ? path : fd + ":" + offset;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Media.Info info = Media.probe(Media.path(source));
            return info == null ? null : new ShadowMediaPlayer.MediaInfo(info.durationMs, 0);
        });
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int reads;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Each read fills all size samples, blocking or not, with a square wave. Its peak
                // climbs by 1700 per read and wraps: 2000, 3700, 5400, 7100, 8800, 10500, then
                // 3200. A device's microphone gives what it hears instead.
                short peak = (short) (2000 + (reads++ * 1700) % 9000);
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (i % 2 == 0 ? peak : -peak);
                return size;
            }
        });
        // storage: the machine's own disk, as StatFs would report the device's
        File disk = new File(System.getProperty("java.io.tmpdir"));
        ShadowStatFs.registerStats("/", (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        ShadowCameraManager cameras = new ShadowCameraManager();
        cameras.addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90));
        cameras.addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270));
    }

    private static CameraCharacteristics camera(int facing, int sensorOrientation) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        List<StreamConfiguration> outputs = new ArrayList<>();
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        // HAL formats: IMPLEMENTATION_DEFINED (0x22) for MediaRecorder and SurfaceTexture, BLOB (0x21) for JPEG
        for (int[] size : VIDEO_SIZES) {
            outputs.add(new StreamConfiguration(0x22, size[0], size[1], false));
            durations.add(new StreamConfigurationDuration(0x22, size[0], size[1], 33_333_333L));
        }
        for (int[] size : PHOTO_SIZES) {
            outputs.add(new StreamConfiguration(0x21, size[0], size[1], false));
            durations.add(new StreamConfigurationDuration(0x21, size[0], size[1], 33_333_333L));
        }
        StreamConfiguration[] none = new StreamConfiguration[0];
        StreamConfigurationDuration[] noDurations = new StreamConfigurationDuration[0];
        // The stall durations are empty, although a device lists them for its JPEG sizes, and no
        // depth or high-speed outputs are given.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                outputs.toArray(none), durations.toArray(noDurations), noDurations,
                null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, false));
        return characteristics;
    }
}
