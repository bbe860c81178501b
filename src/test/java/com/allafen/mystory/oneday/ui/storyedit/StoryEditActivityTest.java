/*
 * Robolectric tests for StoryEditActivity and the screens it starts: clip trimming, theme, music
 * and story preview. Stories are seeded in the session database, the editor is built with
 * STORY_ID, and each test waits for the clip list's adapter as its sign that loading is done.
 * Choices made on child screens are checked by rereading the story row through storedStory, which
 * polls because saves land asynchronously. The theme and music tests first run the template load,
 * since those screens list what the CMS templates provide, and preview tests advance the main
 * looper's clock to play stories through.
 */
package com.allafen.mystory.oneday.ui.storyedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.ui.cliptrimming.ClipTrimActivity;
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity;
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity;
import com.allafen.mystory.oneday.ui.cliptrimming.RangeSeekBar;
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity;
import com.allafen.mystory.oneday.util.AssetsUtil;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The story editor as the library opens it for an unshared story: its clips and settings from the story
 * database; a moment trimmed from its options; a theme and a music track picked for the story from the
 * CMS templates the app loaded; the story's preview played to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEditActivityTest {
    /**
     * The Robolectric application, used for intents and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The session is built with true; its database backs every story this file seeds.
     */
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(true);
    private OneDayDataBase db;

    @Before
    public void openDatabase() {
        db = user.db;
    }

    /** The app's start for the signed-in story user, up to its CMS templates read in. */
    private void loadTemplates() throws Exception {
        StoryUser.loadTemplates();
        // the templates are read in (their last step lists the stories of each category)
        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getStoriesForCategoryWith(502).size() == 1);
    }

    /**
     * Opens the editor on the recorded story2 without SHARE and returns once the clip list has an
     * adapter.
     */
    private StoryEditActivity openRecordedStory() throws Exception {
        recordedStory();
        Intent intent = new Intent(context, StoryEditActivity.class).putExtra("STORY_ID", "story2");
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, intent).setup().get();
        RecyclerView clips = editor.findViewById(R.id.rv_story_clips);
        StoryUser.waitFor(() -> clips.getAdapter() != null);
        return editor;
    }

    /**
     * Rereads story2 up to 100 times, 20 ms apart, until the condition holds, and returns the last
     * row read even if it never does, so callers still assert on the result.
     */
    private Video storedStory(Predicate<Video> done) throws Exception {
        Video video = StoryUser.offMain(() -> db.getVideoDao().getVideo("story2"));
        for (int i = 0; i < 100 && !done.test(video); i++) {
            StoryUser.waitFor(() -> true);
            Thread.sleep(20);
            video = StoryUser.offMain(() -> db.getVideoDao().getVideo("story2"));
        }
        return video;
    }

    /**
     * The editor shows the story's clips, title and music volume, saves a changed volume and
     * clears the composed flag, and its theme button opens the theme screen for the story.
     */
    @Test
    public void showsTheStorysClipsAndSavesTheMusicVolume() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        video.setUserId("11");
        video.setVideoName("Jane's garden");
        video.setBackgroundVolume(0.3);
        video.setComposed(true);
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
        // Each iteration declares a new clip, so the lambda captures that iteration's clip; clip
        // orders 1 and 2 give the list two rows.
        for (int i = 1; i <= 2; i++) {
            Clips clip = new Clips();
            clip.setClipUniqueId("clip" + i);
            clip.setVideoUniqueId("story1");
            clip.setClipOrder(i);
            StoryUser.offMain(() -> { db.getClipsDao().insertClip(clip); return null; });
        }

        Intent intent = new Intent(context, StoryEditActivity.class).putExtra("STORY_ID", "story1").putExtra("SHARE", true);
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, intent).setup().get();
        RecyclerView clips = editor.findViewById(R.id.rv_story_clips);
        StoryUser.waitFor(() -> clips.getAdapter() != null);
        assertEquals(2, clips.getAdapter().getItemCount());
        assertEquals("Jane's garden", ((TextView) editor.findViewById(R.id.titleView)).getText().toString());
        SeekBar volume = editor.findViewById(R.id.volumeSeekbar);
        // A stored background volume of 0.3 shows as progress 30, so the bar runs from 0 to 100.
        assertEquals(30, volume.getProgress());
        assertTrue(editor.findViewById(R.id.btnStoryPreview).isEnabled());

        volume.setProgress(80);
        // setProgress alone does not call onStopTrackingTouch, and the save runs there, so the
        // test calls the listener directly as a finished drag would.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        Video saved = StoryUser.offMain(() -> db.getVideoDao().getVideo("story1"));
        for (int i = 0; i < 100 && saved.getBackgroundVolume() != 0.8; i++) {
            Thread.sleep(20);
            saved = StoryUser.offMain(() -> db.getVideoDao().getVideo("story1"));
        }
        // The saved volume is the bar's 80 divided by 100, and changing it leaves the story no
        // longer composed.
        assertEquals(0.8, saved.getBackgroundVolume(), 0.001);
        assertFalse(saved.isComposed());

        editor.findViewById(R.id.btnStoryTheme).performClick();
        Intent theme = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoryThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("story1", theme.getStringExtra("STORY_ID"));
    }

    /** A story of two moments that the camera recorded (6.5 s and 3 s) for the marketing member "0". */
    private void recordedStory() throws Exception {
        // Member "0" is the marketing member named in the comment above.
        Video video = new Video();
        video.setVideoUniqueId("story2");
        video.setUserId("0");
        video.setVideoName("Open House");
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
        StoryUser.recordMoments(db, "0", "story2");
    }

    /**
     * Trimming the first moment from its options dialog saves a trimmed clip whose file length
     * matches its recorded trim range.
     */
    @Test
    public void trimsAMomentFromItsOptions() throws Exception {
        StoryEditActivity editor = openRecordedStory();
        RecyclerView clips = editor.findViewById(R.id.rv_story_clips);
        // The list is laid out first so the first row has a view holder; its options button opens
        // the dialog that the next line reads.
        ScreenTestSupport.layOut(clips).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clip_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.trim_moment), ((TextView) options.findViewById(R.id.clip_trim_tv)).getText().toString());
        options.findViewById(R.id.clip_trim_tv).performClick();
        Intent trimming = shadowOf(editor).getNextStartedActivity();
        assertEquals(ClipTrimActivity.class.getName(), trimming.getComponent().getClassName());

        ClipTrimActivity trim = Robolectric.buildActivity(ClipTrimActivity.class, trimming).setup().get();
        RangeSeekBar bar = trim.findViewById(R.id.rangeSeekBar);
        // The bar's maximum passing 6000 shows that the 6.5 s moment has loaded into the trimmer.
        StoryUser.waitFor(() -> bar.getSelectedMaxValue() > 6000);

        // the end thumb from the clip's end to the middle of the bar: the selection ends on a key frame near 3.25 s
        float from = bar.getWidth() - 1;
        float to = bar.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        for (int step = 1; step <= 5; step++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, from + (to - from) * step / 5, 10, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 10, 0));
        // Another 100 ms of looper time lets posted updates settle before the selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The end must lie between 2000 and 4000 ms, since it snaps to a key frame near half of
        // the moment.
        assertEquals(3000, bar.getSelectedMaxValue(), 1000);
        assertTrue(trim.findViewById(R.id.saveTrimBtn).isEnabled());

        trim.findViewById(R.id.saveTrimBtn).performClick();
        StoryUser.waitFor(trim::isFinishing);
        Clips trimmed = StoryUser.offMain(() -> db.getClipsDao().getClip("story2", "moment1"));
        // isClipTrimmed returns a Boolean that may be null, so it is compared with Boolean.TRUE.
        assertEquals(Boolean.TRUE, trimmed.isClipTrimmed());
        // The trimmed file is written asynchronously; the test waits until it has content before
        // probing it.
        StoryUser.waitFor(() -> new File(trimmed.getClipTrimPath()).length() > 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(trimmed.getClipTrimPath());
        int length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // The file's duration must match the saved trim end minus trim start within 100 ms.
        assertEquals(trimmed.getClipTrimEnd() - trimmed.getClipTrimStart(), length, 100);
        assertTrue("a clip of " + length + " ms", length >= 2000 && length < 5000);
    }

    /**
     * Tapping a theme saves its id at once; applying and leaving the screen keeps it, sets music
     * track 201 and leaves the story not composed.
     */
    @Test
    public void picksATheme() throws Exception {
        loadTemplates();
        StoryEditActivity editor = openRecordedStory();
        editor.findViewById(R.id.btnStoryTheme).performClick();
        ActivityController<StoryThemeActivity> screen = Robolectric.buildActivity(StoryThemeActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        StoryThemeActivity themes = screen.get();
        RecyclerView list = themes.findViewById(R.id.theme_list);
        // The template load provides exactly one theme, so the list has one row.
        StoryUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View theme = ScreenTestSupport.layOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Harbour Blue", ((TextView) theme.findViewById(R.id.theme_title)).getText().toString());

        theme.performClick();
        assertEquals(1, storedStory(video -> video.getVideoThemeId() == 1).getVideoThemeId());
        themes.findViewById(R.id.theme_apply_button).performClick();
        StoryUser.waitFor(themes::isFinishing);
        // The controller's teardown runs the screen's pause, stop and destroy steps, after which
        // the row is read for its final state.
        screen.pause().stop().destroy();
        Video saved = storedStory(video -> true);
        assertEquals(1, saved.getVideoThemeId());
        assertEquals(201, saved.getVideoAudioId());
        assertFalse(saved.isComposed());
    }

    /**
     * A theme that is picked but not applied is rolled back to 0 on going back, even after the
     * theme list has been read in again while its preview was showing.
     */
    @Test
    public void leavingThemesAfterTheListReloadsRestoresTheStorysTheme() throws Exception {
        loadTemplates();
        StoryEditActivity editor = openRecordedStory();
        editor.findViewById(R.id.btnStoryTheme).performClick();
        StoryThemeActivity themes = Robolectric.buildActivity(StoryThemeActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        RecyclerView list = themes.findViewById(R.id.theme_list);
        StoryUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ScreenTestSupport.layOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, storedStory(video -> video.getVideoThemeId() == 1).getVideoThemeId());

        // the theme list is read in again while the screen shows the picked theme's preview, then the user goes
        // back without applying
        StoryUser.waitFor(() -> themes.findViewById(R.id.preview_video_progressBar) != null
                && themes.findViewById(R.id.preview_video_progressBar).getVisibility() == View.GONE);
        // The current adapter is kept so the test can tell when processAssets has made the screen
        // replace it.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        AssetsUtil.INSTANCE.processAssets();
        StoryUser.waitFor(() -> list.getAdapter() != shown);
        themes.onBackPressed();
        StoryUser.waitFor(themes::isFinishing);
        // Going back without applying leaves the story's theme at 0, the value it had before the
        // pick.
        assertEquals(0, storedStory(video -> video.getVideoThemeId() == 0).getVideoThemeId());
    }

    /**
     * Tapping a music track saves its id at once, and after applying and leaving the screen the
     * story keeps it and is not composed.
     */
    @Test
    public void picksAMusicTrack() throws Exception {
        loadTemplates();
        StoryEditActivity editor = openRecordedStory();
        editor.findViewById(R.id.btnStoryAudio).performClick();
        ActivityController<StoryAudioActivity> screen = Robolectric.buildActivity(StoryAudioActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        StoryAudioActivity music = screen.get();
        RecyclerView list = music.findViewById(R.id.audio_list);
        StoryUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View track = ScreenTestSupport.layOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gentle Tone", ((TextView) track.findViewById(R.id.audio_title)).getText().toString());

        track.performClick();
        assertEquals(201, storedStory(video -> video.getVideoAudioId() == 201).getVideoAudioId());
        music.findViewById(R.id.audio_apply_button).performClick();
        StoryUser.waitFor(music::isFinishing);
        screen.pause().stop().destroy();
        Video saved = storedStory(video -> true);
        assertEquals(201, saved.getVideoAudioId());
        assertFalse(saved.isComposed());
    }

    /**
     * The editor's preview plays the recorded story through and then shows its next and play-pause
     * controls.
     */
    @Test
    public void previewsTheStoryToItsEnd() throws Exception {
        StoryEditActivity editor = openRecordedStory();
        editor.findViewById(R.id.btnStoryPreview).performClick();
        StoryUser.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        StoryPreviewActivity preview = Robolectric.buildActivity(StoryPreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // the story plays with its looping music, each moment behind its prompt card: about 18 s in all,
        // and the screen stays open a while after
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        StoryUser.waitFor(() -> preview.findViewById(R.id.preview_video_next).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_video_play_pause).getVisibility());
    }

    /**
     * A preview that was paused and resumed by the system, then played on and paused by the user,
     * stays paused: its progress holds for 3 s.
     */
    @Test
    public void pausesThePreviewAfterTheUserComesBack() throws Exception {
        StoryEditActivity editor = openRecordedStory();
        editor.findViewById(R.id.btnStoryPreview).performClick();
        StoryUser.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ActivityController<StoryPreviewActivity> screen = Robolectric.buildActivity(StoryPreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        StoryPreviewActivity preview = screen.get();
        StoryUser.waitFor(() -> preview.findViewById(R.id.preview_video_progressBar) != null
                && preview.findViewById(R.id.preview_video_progressBar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pausing and resuming the controller acts as the user leaving the app and coming back.
        screen.pause().resume();

        // the user plays the story on, then pauses it
        View screenArea = preview.findViewById(R.id.preview_fragment_container);
        View playPause = preview.findViewById(R.id.preview_video_play_pause);
        // A tap on the screen area comes before each play-pause tap, so the control is reached the
        // way the user reaches it.
        screenArea.performClick();
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screenArea.performClick();
        playPause.performClick();
        SeekBar progress = preview.findViewById(R.id.video_seekbar);
        int pausedAt = progress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds of looper time must leave the progress exactly where the pause left
        // it.
        assertEquals(pausedAt, progress.getProgress());
    }

    /**
     * Tapping a moment opens its preview with the moment's prompt as title, and leaving that
     * preview destroys the screen.
     */
    @Test
    public void playsAMomentAndLeavesItsPreview() throws Exception {
        StoryEditActivity editor = openRecordedStory();
        RecyclerView clips = editor.findViewById(R.id.rv_story_clips);
        ScreenTestSupport.layOut(clips).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent clip = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoryPreviewActivity.class.getName(), clip.getComponent().getClassName());
        ActivityController<StoryPreviewActivity> screen = Robolectric.buildActivity(StoryPreviewActivity.class, clip).setup();
        StoryPreviewActivity preview = screen.get();
        // The preview's title loads asynchronously, so the test polls until it shows the first
        // moment's prompt.
        StoryUser.waitFor(() -> preview.findViewById(R.id.story_preview_title) != null
                && "Say hello".equals(((TextView) preview.findViewById(R.id.story_preview_title)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the user goes back from the moment's preview
        screen.pause().stop().destroy();
        assertTrue(preview.isDestroyed());
    }
}
