/*
 * Tests the video editor screen and its view model against the Room sales database. Tests store
 * videos and clips off the main thread through off(), start EditVideoActivity with a video id
 * extra, and use waitFor so background loads and LiveData updates reach the paused main looper
 * before anything is asserted. The first and third tests use the process-wide database from
 * SalesDatabase.Companion and destroy it before and after, so each one starts from a fresh
 * singleton. The second test builds an in-memory database that allows main-thread queries and
 * calls EditVideoViewModel directly through MediaRepository. The preview test records real clips
 * with Media.recordClip and plays them in MediaPlayerActivity's player.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.repository.MediaRepository;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity;
import com.allafen.mystory.oneday.util.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Media;

/**
 * The editor of a recorded video, as Camera2VideoFragment opens it (INTENT_EXTRA_VIDEO_UNIQUE_ID), over the
 * app's sales database, and its play button's preview played to its end; and the clip rules of EditVideoViewModel.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    /**
     * Builds an unsaved clip row for a video at the given order. The path is left empty, so the
     * row can be stored without a file; the preview test later sets a real path.
     */
    private static SalesClips clip(String id, String video, int order) {
        SalesClips c = new SalesClips();
        c.setClipUniqueId(id);
        c.setVideoUniqueId(video);
        c.setClipOrder(order);
        c.setClipPath("");
        return c;
    }

    /**
     * Only the id is set, so every other column keeps its default, such as a null thumbnail path,
     * until a test sets it.
     */
    private static SalesVideo video(String id) {
        SalesVideo v = new SalesVideo();
        v.setVideoUniqueId(id);
        return v;
    }

    /** Room refuses the main thread without allowMainThreadQueries, as in the app. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor and blocks on get(). The work therefore
        // finishes before the test goes on, and any failure is rethrown wrapped in an
        // ExecutionException. The executor is never shut down.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Polls up to 100 rounds. Each round sleeps 20 ms of real time for background threads and then
     * advances the main looper by 50 ms, so posted updates run. It returns quietly on timeout,
     * which is why callers assert the same condition again afterwards.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void showsTheRecordedClipsAndClosesAnEmptyVideo() throws Exception {
        // the app keeps one database per process; drop one left from another test's application
        SalesDatabase.Companion.destroyDataBase();
        SalesDatabase db = SalesDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());
        try {
            off(() -> {
                db.getVideoDao().insertVideo(video("v1"));
                db.getClipsDao().insertClip(clip("c1", "v1", 0));
                db.getClipsDao().insertClip(clip("c2", "v1", 1));
                db.getVideoDao().insertVideo(video("v2"));
                return null;
            });

            Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1");
            EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_memory_compilation);
            // The adapter may be attached late and filled later, so both null and the count are
            // checked. Video v1 has exactly the clips c1 and c2.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_instruction_create_video).getVisibility());

            // a video with no clips left closes the editor
            Intent empty = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v2");
            // Video v2 was stored with no clips, so loading it leaves nothing to edit and the
            // activity finishes itself.
            EditVideoActivity closing = Robolectric.buildActivity(EditVideoActivity.class, empty).setup().get();
            waitFor(closing::isFinishing);
            assertTrue(closing.isFinishing());
        } finally {
            // The database is closed and then destroyed, so no singleton holding a closed database
            // survives into the next test.
            db.close();
            SalesDatabase.Companion.destroyDataBase();
        }
    }

    @Test
    public void deletingClipsRenumbersAndClearsTheThumbnail() throws Exception {
        // Main-thread queries let the test read rows back through the DAOs directly, between the
        // view model's asynchronous calls.
        SalesDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SalesDatabase.class)
                .allowMainThreadQueries().build();
        try {
            SalesVideo v = video("v1");
            v.setVideoThumbnailPath("/nowhere/thumb.png");
            db.getVideoDao().insertVideo(v);
            ArrayList<SalesClips> clips = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                clips.add(clip("c" + i, "v1", i));
                db.getClipsDao().insertClip(clips.get(i));
            }
            EditVideoViewModel model = new EditVideoViewModel(new MediaRepository(db));

            // deleting order 1 of 0..3 moves 2 and 3 down to 1 and 2
            model.deleteClip(clips.get(1), clips);
            waitFor(() -> model.getClipDeleted().getValue() != null);
            assertEquals(Boolean.TRUE, model.getClipDeleted().getValue());
            SalesClips[] left = db.getClipsDao().getClips("v1");
            assertEquals(3, left.length);
            assertEquals("c2", left[1].getClipUniqueId());
            assertEquals(1, left[1].getClipOrder());
            assertEquals(2, left[2].getClipOrder());

            // the volume is stored unscaled and the video must be composed again
            model.updateVolume("v1", 40);
            waitFor(() -> model.getBackgroundVolumeLevel().getValue() != null);
            assertEquals(40.0, db.getVideoDao().getVideo("v1").getBackgroundVolume(), 0.0);

            // deleting every clip also forgets the video's thumbnail
            model.deleteAllClips("v1", clips);
            waitFor(() -> model.getAllClipsDeleted().getValue() != null);
            assertEquals(0, db.getClipsDao().getClips("v1").length);
            assertNull(db.getVideoDao().getVideo("v1").getVideoThumbnailPath());
        } finally {
            db.close();
        }
    }

    @Test
    public void thePreviewPlaysEveryClipBehindItsPromptCard() throws Exception {
        SalesDatabase.Companion.destroyDataBase();
        SalesDatabase db = SalesDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());
        try {
            off(() -> { db.getVideoDao().insertVideo(video("v1")); return null; });
            // two clips recorded from a template with prompts, 3 s and 2 s
            for (int i = 0; i < 2; i++) {
                SalesClips clip = clip("c" + i, "v1", i);
                // FileUtils derives the path from the video and clip ids, so the file sits where
                // the app looks for it. mkdirs must return true, which only happens if the
                // directory did not exist yet.
                File recorded = new File(FileUtils.INSTANCE.getClipsVideoPath(RuntimeEnvironment.getApplication(), "v1", "c" + i, "video.mp4"));
                assertTrue(recorded.getParentFile().mkdirs());
                // The duration is 3000 ms for i = 0 and 2000 ms for i = 1, at 1280 by 720.
                Media.recordClip(recorded.getPath(), 3000 - 1000 * i, 1280, 720, 0);
                clip.setClipPath(recorded.getPath());
                // Each clip gets a name, which is what gives it a prompt card ahead of its footage
                // in the preview.
                clip.setClipName(i == 0 ? "Welcome to Elm House" : "Meet our chef");
                off(() -> { db.getClipsDao().insertClip(clip); return null; });
            }
            EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                    new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")).setup().get();
            RecyclerView list = editor.findViewById(R.id.rv_memory_compilation);
            assertTrue(ScreenTestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

            editor.findViewById(R.id.ib_play).performClick();
            // The click starts the player screen later. peekNextStartedActivity waits without
            // consuming the intent, so getNextStartedActivity on the next line still finds it.
            assertTrue(ScreenTestSupport.until(() -> shadowOf(editor).peekNextStartedActivity() != null));
            MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            Player player = ((PlayerView) screen.findViewById(R.id.preview_player_view)).getPlayer();
            // prompt card, clip, prompt card, clip: 4 + 3 + 4 + 2 s; at its end the preview rewinds and pauses
            int last = 0;
            // Each round advances the looper by 200 ms, up to 60 s in all, which is ample for the
            // 13 s playlist. The loop stops on an error, or once window 3 has been reached and the
            // player is no longer set to play.
            for (int i = 0; i < 300 && player.getPlayerError() == null && (last < 3 || player.getPlayWhenReady()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(10);
                // The highest window seen is kept, because the rewind at the end puts the current
                // index back to 0.
                last = Math.max(last, player.getCurrentWindowIndex());
            }
            ExoPlaybackException error = player.getPlayerError();
            // The message carries the error's cause, so a failure explains itself. The assertion
            // passes only when there is no error.
            assertNull(error == null ? null : String.valueOf(error.getCause()), error);
            assertEquals(3, last);
            assertEquals(0, player.getCurrentWindowIndex());
        } finally {
            db.close();
            SalesDatabase.Companion.destroyDataBase();
        }
    }
}
