/*
 * Tests the sales camera screen under Robolectric against the app's own database, which each test
 * seeds with an empty video v1 that the clips are read from. Takes are made through recordATake,
 * which taps the record button and advances the main looper's clock so that clips have a real
 * length. The tests then poll the clips table off the main thread until the expected rows appear.
 * The cases cover prompt-named takes handed to the editor, a device with no camera, a recorder
 * that refuses its first prepare, an imported clip saved at once, and a prompt tapped after
 * recreation.
 */
package com.allafen.mystory.oneday.sales.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity;
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel;

import device.DeviceMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * The sales recorder as the story templates open it for a new video with a template's prompts: each take is named
 * after its prompt ("save & record another" moves on to the next one) and the clips go to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Application context used for the database, the intents and the camera service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SalesDatabase db;

    @Before
    public void newVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // destroyDataBase runs here before getAppDataBase, and again after close in closeDatabase,
        // bracketing each test's database.
        SalesDatabase.Companion.destroyDataBase();
        db = SalesDatabase.Companion.getAppDataBase(context);
        SalesVideo video = new SalesVideo();
        video.setVideoUniqueId("v1");
        // The v1 row must exist before any clip is saved for it; the lambda returns null only
        // because offMain expects a result.
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
    }

    @After
    public void closeDatabase() {
        db.close();
        SalesDatabase.Companion.destroyDataBase();
    }

    /**
     * Reads v1's clips off the main thread. The checked exception that offMain may throw becomes
     * an IllegalStateException, so clips() can be used inside expressions without a throws clause.
     */
    private SalesClips[] clips() {
        try {
            return StoryUser.offMain(() -> db.getClipsDao().getClips("v1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a recording once the camera is open, records two seconds and stops it. */
    private static void recordATake(CameraActivity activity) throws InterruptedException {
        View record = activity.findViewById(R.id.video);
        View timer = activity.findViewById(R.id.videoTimer);
        // the first tap once the camera is open starts the recording; the next one stops it
        StoryUser.waitFor(() -> {
            if (timer.getVisibility() != View.VISIBLE) record.performClick();
            return timer.getVisibility() == View.VISIBLE;
        });
        // Waits until the button shows the stop icon before letting any time pass.
        StoryUser.waitFor(() -> shadowOf(((android.widget.ImageButton) record).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_camera_stop);
        // Advances the main looper by two seconds of scheduled time; the first test expects the
        // resulting clip to last between 1800 and 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        record.performClick();
        // storyCaptureLL becoming visible marks the end of the take.
        StoryUser.waitFor(() -> activity.findViewById(R.id.storyCaptureLL).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsAClipPerPromptThatTheEditorShows() throws Exception {
        // Two prompts and a review model make this the template flow, where the first take must be
        // named after the first prompt.
        Intent intent = new Intent(context, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")
                .putExtra("intent_extra_from_edit_video", false)
                .putStringArrayListExtra("intent_extra_prompts", new ArrayList<>(Arrays.asList("Say hello", "Show us the garden")))
                .putExtra("intent_extra_review_model", new ReviewModel("Open house", "", "", 0, "", null, null,
                        new ArrayList<>(), new ArrayList<>(), false, false, null))
                .putExtra("intent_from_resident_story", false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        recordATake(activity);
        StoryUser.waitFor(() -> clips().length == 1);
        SalesClips clip = clips()[0];
        assertEquals("Say hello", clip.getClipName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(clip.getClipPath());
        int length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // The duration and the 1280 width are read from the recorded file itself, not from the
        // database row.
        assertTrue("a clip of " + length + " ms", length > 1800 && length < 3000);
        assertEquals("1280", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertTrue(new File(clip.getClipThumbnailPath()).length() > 0);

        // "save & record another": the next take is the next prompt's
        activity.findViewById(R.id.saveRecordAnotherBtn).performClick();
        recordATake(activity);
        StoryUser.waitFor(() -> clips().length == 2);
        // Clips come back in clip order, so the second take is at index 1.
        assertEquals("Show us the garden", clips()[1].getClipName());

        // Continuing hands the video to the editor; building that editor from the started intent
        // checks that it lists both clips.
        activity.findViewById(R.id.saveContinueBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, next).setup().get();
        RecyclerView list = editor.findViewById(R.id.rv_memory_compilation);
        StoryUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /** A tablet without a camera: the recorder closes, and its pause (as the close brings) returns. */
    @Test(timeout = 60_000)
    public void closesOnADeviceWithoutACamera() throws Exception {
        // Cameras 0 and 1 are removed before the screen starts. The timeout fails the test if
        // finishing, or the lifecycle calls after it, hang.
        ShadowCameraManager cameras = shadowOf(context.getSystemService(CameraManager.class));
        cameras.removeCamera("0");
        cameras.removeCamera("1");
        Intent intent = new Intent(context, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")
                .putExtra("intent_extra_from_edit_video", false);
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        StoryUser.waitFor(() -> screen.get().isFinishing());
        // Drives the rest of the lifecycle by hand; pause must return even though no camera was
        // opened.
        screen.pause().stop().destroy();
    }

    /** A device whose recorder cannot prepare the first time (its microphone is still held elsewhere). */
    @Implements(MediaRecorder.class)
    public static class BusyFirstRecorder extends DeviceMediaRecorder {
        /**
         * Static so the count holds across recorder instances; each prepare call decrements it.
         */
        static int refusals = 1;

        @Override
        @Implementation
        protected void prepare() {
            // With refusals at 1, the first call sees 1 > 0, leaves 0 and throws the IOException.
            // The second call sees 0, leaves -1 and prepares, which is why the test ends at -1.
            // raise is used because this override declares no IOException.
            if (refusals-- > 0) CameraActivityTest.<RuntimeException>raise(new IOException("prepare failed."));
            super.prepare();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable e) throws T {
        throw (T) e;
    }

    @Test
    @Config(shadows = BusyFirstRecorder.class)
    public void recordsOnTheNextTapWhenTheRecorderCannotPrepare() throws Exception {
        // Reset at the start because the static field keeps any value left by an earlier run.
        BusyFirstRecorder.refusals = 1;
        Intent intent = new Intent(context, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")
                .putExtra("intent_extra_from_edit_video", false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // recordATake keeps tapping while the timer stays hidden, so a first tap lost to the
        // refused prepare is followed by one that records.
        recordATake(activity);
        StoryUser.waitFor(() -> clips().length == 1);
        assertEquals("one refused prepare, then the take's", -1, BusyFirstRecorder.refusals);
    }

    /** "save & record another" at once after importing a clip: the imported clip keeps its id, file and thumbnail. */
    @Test
    public void keepsAnImportedClipWhenTheNextTakeFollowsAtOnce() throws Exception {
        Intent intent = new Intent(context, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")
                .putExtra("intent_extra_from_edit_video", false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The import button starts a picker, whose result is supplied below with a copied video
        // file.
        activity.findViewById(R.id.import_video_btn).performClick();
        File picked = new File(activity.getCacheDir(), "picked.mp4");
        Files.copy(StandInServer.HOME.resolve("files/placeholder-video.mp4"), picked.toPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Tapped right after the result arrives, with no idling in between.
        activity.findViewById(R.id.saveRecordAnotherBtn).performClick();
        StoryUser.waitFor(() -> clips().length == 1);
        SalesClips clip = clips()[0];
        // String.valueOf turns a null path into the text null, whose File has length 0, so a
        // missing path fails these assertions instead of throwing.
        assertFalse(clip.getClipUniqueId().isEmpty());
        assertEquals(picked.length(), new File(String.valueOf(clip.getClipPath())).length());
        assertTrue(new File(String.valueOf(clip.getClipThumbnailPath())).length() > 0);
    }

    @Test
    public void aPromptTappedAfterTurningTheDeviceBecomesCurrent() {
        Intent intent = new Intent(context, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")
                .putStringArrayListExtra("intent_extra_prompts", new ArrayList<>(Arrays.asList("Say hello", "Show us the garden")));
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        // Idling before and after recreate lets the prompt pages be laid out for both the old and
        // the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity with a new instance, as turning the device does, so the
        // pager is read from controller.get() afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        VerticalViewPager prompts = controller.get().findViewById(R.id.promptsList);
        View garden = null;
        // The pager holds only some pages as children, so the page is found by its text rather
        // than by its position.
        for (int i = 0; i < prompts.getChildCount(); i++) {
            TextView text = prompts.getChildAt(i).findViewById(R.id.momentTextView);
            if (text != null && "Show us the garden".contentEquals(text.getText())) garden = prompts.getChildAt(i);
        }
        assertNotNull("no page for the second prompt", garden);
        garden.performClick();
        // Tapping the second prompt's page must select index 1 in the recreated pager.
        assertEquals(1, prompts.getCurrentItem());
    }
}
