// A plain stand-in for the device's video player under Robolectric (a shadow over Robolectric's VideoView
// shadow): the video's duration is read from the real file, and the view plays through a MediaPlayer
// prepared with it (described by DeviceSetUp), as on a device: the prepared listener hears of that player,
// start, pause and seeks go to it, its position moves while it plays and its end reaches the view's
// completion listener (unless the app set its own on the player).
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
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;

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
        release();
        Media.Info info = Media.probe(Media.path(source));
        // A file that cannot be probed or prepared leaves the view silent here, while a device's
        // VideoView reports such a failure to its OnErrorListener.
        if (info == null) return;
        setDuration(info.durationMs);
        MediaPlayer next = new MediaPlayer();
        player = next;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (player != next) return;
            try {
                next.setDataSource(RuntimeEnvironment.getApplication(), uri);
                next.prepare();
            } catch (java.io.IOException | RuntimeException e) {
                player = null;
                return;
            }
            prepared = true;
            next.setOnCompletionListener(mp -> {
                MediaPlayer.OnCompletionListener listener = getOnCompletionListener();
                if (listener != null) listener.onCompletion(mp);
            });
            MediaPlayer.OnPreparedListener listener = getOnPreparedListener();
            if (listener != null) listener.onPrepared(next);
            if (seekWhenPrepared != 0) next.seekTo(seekWhenPrepared);
            if (startWhenPrepared) next.start();
        });
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        if (prepared) player.start();
        else startWhenPrepared = true;
    }

    @Override
    @Implementation
    protected void pause() {
        super.pause();
        if (prepared && player.isPlaying()) player.pause();
        startWhenPrepared = false;
    }

    @Override
    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (prepared) player.seekTo(msec);
        else seekWhenPrepared = msec;
    }

    @Override
    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : super.getCurrentPosition();
    }

    @Override
    @Implementation
    protected boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        release();
    }

    @Override
    @Implementation
    protected void suspend() {
        super.suspend();
        release();
    }
}
