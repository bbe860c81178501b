/*
 * Opens SingleMediaPlayerActivity the way the clip editor does and checks trimming on a generated
 * recording. openTrimScreen writes a 7600 ms clip to the clips path for video v1 and clip c1 and
 * stores matching SalesVideo and SalesClips rows. It then opens EditVideoActivity for v1, taps the
 * clip and its fourth bottom-sheet option, and builds the player from the intent the editor
 * started. Database calls go through off; closeDatabase closes and destroys the database after
 * every test. The tests then read the range bar, the Save button, the player's resize mode and the
 * end label.
 */
package com.allafen.mystory.oneday.sales.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity;
import com.allafen.mystory.oneday.util.FileUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Media;

/** Trimming a recorded clip as the video editor opens it (clip options → Trim clip): the end label, the range bar, Save, the shorter clip. */
@RunWith(RobolectricTestRunner.class)
public class SingleMediaPlayerActivityTest {
    /**
     * Robolectric's application context, used both for the clips path and for building the
     * database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SalesDatabase db;
    /**
     * The one file every test records into; openTrimScreen creates its parent folder each time.
     */
    private final File recorded = new File(FileUtils.INSTANCE.getClipsVideoPath(context, "v1", "c1", "video.mp4"));

    /** Room refuses the main thread, as in the app. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Each call submits to its own single-thread executor and blocks on get, so a Room failure
        // comes back as an ExecutionException and fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @After
    public void closeDatabase() {
        // db stays null when a test failed before openTrimScreen reached the database; close is
        // skipped only then.
        if (db != null) db.close();
        SalesDatabase.Companion.destroyDataBase();
    }

    /** The user drags a thumb of the range bar along x; the display draws a frame of the screen after each move. */
    private static void drag(RangeSeekBar bar, float fromX, float toX) {
        View screen = bar.getRootView();
        Canvas display = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // All events share one down time t. Moves come 20 ms apart and the up 120 ms after the
        // down, so the gesture reads as a steady drag.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        for (int step = 1; step <= 5; step++) {
            // The path is split into five equal steps: a drag from 384 to 200 sends moves at
            // 347.2, 310.4, 273.6, 236.8 and 200. Drawing after each move lets the bar repaint as
            // it would on a device.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, 20, 0));
            screen.draw(display);
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 20, 0));
        // Runs the main-looper work posted by the gesture before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The trim screen as the editor opens it for a recorded clip of 7.6 s (clip options → Trim clip). */
    private SingleMediaPlayerActivity openTrimScreen() throws Exception {
        return openTrimScreen(0);
    }

    private SingleMediaPlayerActivity openTrimScreen(int rotation) throws Exception {
        // a clip of 7.6 s where the sales camera records it
        assertTrue(recorded.getParentFile().mkdirs());
        Media.recordClip(recorded.getPath(), 7600, 1280, 720, rotation);
        // Destroyed before getAppDataBase so the rows below go into a newly built database.
        SalesDatabase.Companion.destroyDataBase();
        db = SalesDatabase.Companion.getAppDataBase(context);
        SalesVideo video = new SalesVideo();
        video.setVideoUniqueId("v1");
        SalesClips clip = new SalesClips();
        clip.setClipUniqueId("c1");
        clip.setVideoUniqueId("v1");
        clip.setClipName("Welcome");
        clip.setClipPath(recorded.getPath());
        off(() -> { db.getVideoDao().insertVideo(video); db.getClipsDao().insertClip(clip); return null; });

        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")).setup().get();
        RecyclerView clips = editor.findViewById(R.id.rv_memory_compilation);
        // The clip list fills asynchronously; its single row is the clip inserted above.
        assertTrue(ScreenTestSupport.until(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 1));
        ScreenTestSupport.layOut(clips).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_list_item_add_memory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
        RecyclerView options = ScreenTestSupport.layOut(sheet.requireView().findViewById(R.id.rv_bottom_sheet));
        // Position 3 is the Trim clip option; if the sheet's order changes, the next assertion
        // fails first.
        View trim = options.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Trim clip", ((TextView) trim.findViewById(R.id.tv_title_btm_sheet)).getText().toString());
        trim.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the editor's start instead of performing it, so the player is built
        // from that intent by hand.
        Intent trimming = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(SingleMediaPlayerActivity.class, trimming).setup().get();
    }

    @Test
    public void trimsARecordedClipToAShorterOne() throws Exception {
        SingleMediaPlayerActivity player = openTrimScreen();
        RangeSeekBar bar = player.findViewById(R.id.trimRangeSeekBar);
        // Once the player has read the clip, the bar's maximum is its length in ms; anything above
        // 7500 means the 7600 ms clip is loaded.
        assertTrue(ScreenTestSupport.until(() -> bar.getAbsoluteMaxValue() > 7500));
        // Before any drag the selection covers the whole clip, which is why Save starts disabled.
        assertEquals(bar.getAbsoluteMaxValue(), bar.getSelectedMaxValue(), 0);
        View save = player.findViewById(R.id.trimSaveBtn);
        assertFalse(save.isEnabled());

        // the end thumb from the clip's end to the middle of the bar: the selection ends near 3.8 s, on a key frame
        drag(bar, bar.getWidth() - 16, bar.getWidth() / 2f);
        // Accepts 3500 to 4500 ms, which leaves room for the snap to a key frame.
        assertEquals(4000, bar.getSelectedMaxValue(), 500);
        assertTrue(save.isEnabled());

        save.performClick();
        assertTrue(ScreenTestSupport.until(player::isFinishing));
        SalesClips trimmed = off(() -> db.getClipsDao().getClip("v1", "c1"));
        assertTrue(trimmed.isClipTrimmed());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(trimmed.getClipTrimPath());
        int length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // The new file's length must match the stored end minus start within 50 ms, and the next
        // line bounds it to 3000–4500 ms.
        assertEquals(trimmed.getClipTrimEnd() - trimmed.getClipTrimStart(), length, 50);
        assertTrue("a clip of " + length + " ms", length >= 3000 && length <= 4500);
        // The source path is left unchanged; the shorter clip lives at the separate trim path.
        assertEquals(recorded.getPath(), trimmed.getClipPath());
    }

    @Test
    public void uprightFrontCameraClipIsFittedNotCropped() throws Exception {
        // the front camera held upright records its frames turned by 270
        SingleMediaPlayerActivity player = openTrimScreen(270);
        PlayerView view = player.findViewById(R.id.single_player_view);
        // Rotation 270 stores the frames sideways, and the player must fit them rather than crop
        // them.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.getResizeMode());
    }

    @Test
    public void endLabelReadsTheRecordedClipsLength() throws Exception {
        SingleMediaPlayerActivity player = openTrimScreen();
        RangeSeekBar bar = player.findViewById(R.id.trimRangeSeekBar);
        assertTrue(ScreenTestSupport.until(() -> bar.getAbsoluteMaxValue() > 7500));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(recorded.getPath());
        long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // The label is whole seconds, then the remaining milliseconds: a length of 7600 ms must
        // read 00:07:600.
        assertEquals(String.format("00:%02d:%03d", length / 1000, length % 1000),
                ((TextView) player.findViewById(R.id.exo_trim_end_duration)).getText().toString());
    }
}
