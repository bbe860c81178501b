// A plain stand-in for the device's media player under Robolectric (a shadow over Robolectric's own):
// the play head has one next event at a time, as a device's player has one play position. Robolectric's
// player schedules the next event once more after each event that restarts it (a looping player's end,
// a finished seek while playing), so each turn of a looping sound would double its pending end events
// until the main looper never runs dry; a restart here drops the events still pending from before it.
// While a seek is under way the player reports the position sought (within the media), as a device's does.
package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doStart() {
        MediaInfo info = getMediaInfo();
        if (info != null) {
            for (Object events : info.events.values()) getHandler().removeMessages(MEDIA_EVENT, events);
        }
        super.doStart();
    }

    @Override
    @Implementation
    protected int getCurrentPosition() {
        int seek = getPendingSeek();
        return seek < 0 ? super.getCurrentPosition() : Math.max(0, Math.min(seek, getDurationRaw()));
    }
}
