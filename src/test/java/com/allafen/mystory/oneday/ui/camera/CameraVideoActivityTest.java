/*
 * Runs the story recording flow under Robolectric. Setup signs a StoryUser in, grants camera,
 * audio and storage permissions, writes theme.json and moments.json into the files directory and
 * waits for AssetsUtil, so that the Story extra's theme 4 and moments 1 and 2 can be resolved. The
 * first test records both moments through CameraVideoFragment, follows the started intent to
 * StoryEditActivity, checks each saved Clips row against the metadata of the written file, and
 * builds the editor to see it start StoryPreviewActivity for the same STORY_ID. The second test
 * starts a recording and tears the screen down at once. The story database is destroyed before and
 * after each test so only that test's clips are counted.
 */
package com.allafen.mystory.oneday.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.ui.sharestory.ShareMode;
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity;
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity;
import com.allafen.mystory.oneday.util.AssetsUtil;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recording a story as the picker opens it: a clip for each moment, each saved in the story database
 * with its file and thumbnail, then on to the story editor, which lists the clips and opens the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes json into a file of that name in the app's files directory, replacing any earlier
     * content; the setup then runs processAssets and waits for what these files describe.
     */
    private void write(String name, String json) throws Exception {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), name))) {
            out.write(json);
        }
    }

    @Before
    public void story() throws Exception {
        StoryUser.signIn(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write("theme.json", "[{\"CmsThemeId\":4,\"Title\":\"Warm\"}]");
        write("moments.json", "[{\"CmsMomentId\":1,\"Title\":\"Say hello\"},{\"CmsMomentId\":2,\"Title\":\"Your garden\"}]");
        AssetsUtil.INSTANCE.processAssets();
        // Waits until moment 2 and the theme list are available, the last pieces the Story extra
        // refers to, before any screen is built.
        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getMomentFor(2) != null && AssetsUtil.INSTANCE.getThemeList() != null);
        // Destroyed after the assets are in place so the clip count below starts from an empty
        // database.
        OneDayDataBase.Companion.destroyDataBase();
    }

    @After
    public void signOut() {
        OneDayDataBase.Companion.destroyDataBase();
        StoryUser.signOut(context);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that span; the loop
     * uses it to give each recording a set length.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordsAClipForEachMomentAndOpensTheEditor() throws Exception {
        Intent intent = new Intent(context, CameraVideoActivity.class)
                .putExtra("Story", "{\"CmsStoryId\":12,\"CmsThemeId\":4,\"Title\":\"Open House\",\"Moments\":[1,2]}")
                .putExtra("memberKey", "0")
                .putExtra("memberNameKey", "Sales and Marketing")
                .putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Marketing);
        CameraVideoActivity activity = Robolectric.buildActivity(CameraVideoActivity.class, intent).setup().get();
        CameraVideoFragment camera = (CameraVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The record button starts disabled and is enabled once the camera is ready;
        // checkedPerformClick on a disabled view throws instead of clicking.
        StoryUser.waitFor(() -> camera.getView() != null && camera.getView().findViewById(R.id.videoRecord).isEnabled());

        // the user taps record, speaks, taps stop, then saves the moment (the last one makes the story)
        View record = camera.requireView().findViewById(R.id.videoRecord);
        // Each pass records one moment: start, wait for record to be enabled again, 1000 ms, stop,
        // 1600 ms, then save. Moment 1 saves with recordAnotherMomentBtn, which brings the camera
        // back for the next moment; moment 2 uses createStoryBtn, which starts StoryEditActivity,
        // so the wait accepts either outcome.
        for (int moment = 1; moment <= 2; moment++) {
            shadowOf(record).checkedPerformClick();
            StoryUser.waitFor(record::isEnabled);
            idle(1000);
            shadowOf(record).checkedPerformClick();
            idle(1600);
            View save = camera.requireView().findViewById(moment == 1 ? R.id.recordAnotherMomentBtn : R.id.createStoryBtn);
            shadowOf(save).checkedPerformClick();
            StoryUser.waitFor(() -> record.isEnabled() || shadowOf(activity).peekNextStartedActivity() != null);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryEditActivity.class.getName(), next.getComponent().getClassName());

        OneDayDataBase db = OneDayDataBase.Companion.getAppDataBase(context);
        // The DAO query runs through offMain rather than on the test's main thread, and looks the
        // clips up by the STORY_ID that the editor intent carries.
        Clips[] clips = StoryUser.offMain(() -> db.getClipsDao().getClips(next.getStringExtra("STORY_ID")));
        assertEquals(2, clips.length);
        for (Clips clip : clips) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(clip.getClipPath());
            // The duration is read from the written file's own metadata, in milliseconds.
            int length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The exclusive 1800 to 3000 ms window is what the idles around stop in the loop are
            // expected to produce.
            assertTrue("a clip of " + length + " ms", length > 1800 && length < 3000);
            // The stored clipDuration is whole seconds, truncated by integer division: a 2400 ms
            // file must be stored as 2.
            assertEquals(length / 1000, clip.getClipDuration());
            // The thumbnail must exist and be non-empty; File.length returns 0 for a file that
            // does not exist.
            assertTrue(new File(clip.getClipThumbnailPath()).length() > 0);
        }

        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, next).setup().get();
        RecyclerView list = editor.findViewById(R.id.rv_story_clips);
        StoryUser.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The editor starts the preview on its own, without a tap, so the test only waits for the
        // started intent.
        StoryUser.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(next.getStringExtra("STORY_ID"), preview.getStringExtra("STORY_ID"));
    }

    @Test
    public void leavingRightAfterRecordingStartsClosesTheScreen() throws Exception {
        Intent intent = new Intent(context, CameraVideoActivity.class)
                .putExtra("Story", "{\"CmsStoryId\":12,\"CmsThemeId\":4,\"Title\":\"Open House\",\"Moments\":[1,2]}")
                .putExtra("memberKey", "0")
                .putExtra("memberNameKey", "Sales and Marketing")
                .putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Marketing);
        // Kept as an ActivityController so the lifecycle can be driven to destroy by hand below.
        ActivityController<CameraVideoActivity> screen = Robolectric.buildActivity(CameraVideoActivity.class, intent).setup();
        CameraVideoFragment camera = (CameraVideoFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
        StoryUser.waitFor(() -> camera.getView() != null && camera.getView().findViewById(R.id.videoRecord).isEnabled());

        ImageButton record = camera.requireView().findViewById(R.id.videoRecord);
        shadowOf(record).checkedPerformClick();
        // Waits until the record button shows the stop icon, the sign that recording has begun,
        // before leaving the screen.
        StoryUser.waitFor(() -> shadowOf(record.getDrawable()).getCreatedFromResId() == R.drawable.icon_camera_stop);
        screen.pause().stop().destroy(); // the user leaves within the first second of recording
        // Lets work posted around the teardown run for 1500 ms; an exception thrown by that work
        // would surface from the idle and fail the test.
        idle(1500);
        assertTrue(screen.get().isDestroyed());
    }
}
