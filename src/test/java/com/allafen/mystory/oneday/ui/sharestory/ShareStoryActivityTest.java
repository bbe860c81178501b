package com.allafen.mystory.oneday.ui.sharestory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.model.RecipientModel;
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing a story that was already shared, opened from the library: the story is read from the story
 * database, the button offers new invites, and a recipient added on the recipient screen is kept
 * with the story.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareStoryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private OneDayDataBase db;

    @Before
    public void signIn() {
        StoryUser.signIn(context);
        OneDayDataBase.Companion.destroyDataBase();
        db = OneDayDataBase.Companion.getAppDataBase(context);
    }

    @After
    public void signOut() {
        StoryUser.signOut(context);
        db.close();
        OneDayDataBase.Companion.destroyDataBase();
    }

    @Test
    public void aSharedStoryTakesNewRecipients() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        video.setUserId("11");
        video.setUserName("Jane Doe");
        video.setVideoShared(true);
        Clips clip = new Clips();
        clip.setClipUniqueId("clip1");
        clip.setVideoUniqueId("story1");
        StoryUser.offMain(() -> {
            db.getVideoDao().insertVideo(video);
            db.getClipsDao().insertClip(clip);
            return null;
        });

        Intent intent = new Intent(context, ShareStoryActivity.class).putExtra("STORY_ID", "story1").putExtra("SHARE", true);
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, intent).setup().get();
        StoryUser.waitFor(() -> share.findViewById(R.id.share_story_play).getVisibility() == View.VISIBLE);
        assertEquals(1, share.getMVideo().getVideoClipList().size());
        assertEquals(context.getString(R.string.send_new_invites),
                ((TextView) share.findViewById(R.id.tv_btn_share_save)).getText().toString());

        share.addRecipient();
        Intent add = shadowOf(share).getNextStartedActivity();
        assertEquals(CreateRecipientActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("11", add.getStringExtra("INTENT_EXTRA_RESIDENT_ID"));
        assertEquals("Jane Doe", add.getStringExtra("INTENT_EXTRA_RESIDENT_NAME"));
        assertFalse(add.getBooleanExtra("INTENT_EXTRA_IS_MARKETING", true));

        Intent result = new Intent()
                .putExtra("INTENT_EXTRA_RECIPIENT", new RecipientModel.Recipient(null, 5, "bob@example.com", null, null, null));
        shadowOf(share).receiveResult(add, Activity.RESULT_OK, result);
        assertEquals("5", share.getMVideo().getRecipientIdString());
        String stored = "";
        for (int i = 0; i < 100 && !stored.equals("5"); i++) {
            StoryUser.waitFor(() -> true);
            Thread.sleep(20);
            stored = StoryUser.offMain(() -> db.getVideoDao().getVideo("story1")).getRecipientIdString();
        }
        assertEquals("5", stored);
    }
}
