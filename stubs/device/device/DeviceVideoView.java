// A plain stand-in for the device's video player under Robolectric (a shadow over Robolectric's VideoView
// shadow): the video's duration is read from the real file, and the prepared listener hears of a
// MediaPlayer prepared with it (described by DeviceSetUp), as on a device.
package device;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@Implements(VideoView.class)
public class DeviceVideoView extends ShadowVideoView {

    @Override
    @Implementation
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        prepare(DataSource.toDataSource(path), Uri.parse(path));
    }

    @Override
    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        prepare(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), uri);
    }

    private void prepare(DataSource source, Uri uri) {
        Media.Info info = Media.probe(Media.path(source));
        if (info == null) return;
        setDuration(info.durationMs);
        new Handler(Looper.getMainLooper()).post(() -> {
            MediaPlayer.OnPreparedListener listener = getOnPreparedListener();
            if (listener == null) return;
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(RuntimeEnvironment.getApplication(), uri);
                player.prepare();
            } catch (java.io.IOException | RuntimeException e) {
                return;
            }
            listener.onPrepared(player);
        });
    }
}
