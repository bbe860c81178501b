package com.allafen.mystory.oneday.ui.storyedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The story editor as the library opens it for an unshared story: its clips and settings from the story database. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private OneDayDataBase db;

    @Before
    public void openDatabase() {
        OneDayDataBase.Companion.destroyDataBase();
        db = OneDayDataBase.Companion.getAppDataBase(context);
    }

    @After
    public void closeDatabase() {
        db.close();
        OneDayDataBase.Companion.destroyDataBase();
    }

    @Test
    public void showsTheStorysClipsAndSavesTheMusicVolume() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        video.setUserId("11");
        video.setVideoName("Jane's garden");
        video.setBackgroundVolume(0.3);
        video.setComposed(true);
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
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
        assertEquals(30, volume.getProgress());
        assertTrue(editor.findViewById(R.id.btnStoryPreview).isEnabled());

        volume.setProgress(80);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        Video saved = StoryUser.offMain(() -> db.getVideoDao().getVideo("story1"));
        for (int i = 0; i < 100 && saved.getBackgroundVolume() != 0.8; i++) {
            Thread.sleep(20);
            saved = StoryUser.offMain(() -> db.getVideoDao().getVideo("story1"));
        }
        assertEquals(0.8, saved.getBackgroundVolume(), 0.001);
        assertFalse(saved.isComposed());

        editor.findViewById(R.id.btnStoryTheme).performClick();
        Intent theme = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoryThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("story1", theme.getStringExtra("STORY_ID"));
    }
}
