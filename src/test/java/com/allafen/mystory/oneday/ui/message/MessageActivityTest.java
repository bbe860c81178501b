/*
 * Runs MessageActivity in the two modes chosen by INTENT_EXTRA_MESSAGE_FLAG. In "Moments" it loads
 * a clip by STORY_ID and CLIP_UNIQUE_ID from OneDayDataBase, edits the clip's question and writes
 * it back. In "PROMPT_ADD" it checks new text against a list of PromptRecord passed in and returns
 * the text as the activity result. The database is rebuilt before each test and dropped after it.
 * The moment test therefore seeds its own video and clip rows through StoryUser.offMain and reads
 * them back the same way.
 */
package com.allafen.mystory.oneday.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a moment's question (as the clip list opens it) and adding a prompt (as the sales camera does). */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in openDatabase for every test; closed and dropped in closeDatabase.
     */
    private OneDayDataBase db;

    @Before
    public void openDatabase() {
        // Drops any instance another test left behind, so getAppDataBase builds a fresh, empty
        // one.
        OneDayDataBase.Companion.destroyDataBase();
        db = OneDayDataBase.Companion.getAppDataBase(context);
    }

    @After
    public void closeDatabase() {
        // Close comes first, then the shared instance is dropped, so the next test's
        // getAppDataBase does not hand back a closed database.
        db.close();
        OneDayDataBase.Companion.destroyDataBase();
    }

    @Test
    public void editingAMomentRenamesTheClipAndMarksTheStoryForComposing() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        // Starts composed so that the final check shows the edit cleared the flag.
        video.setComposed(true);
        // offMain runs the DAO call away from the main thread and returns its value; the lambda
        // returns null because the insert has none.
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
        Clips clip = new Clips();
        clip.setClipUniqueId("clip1");
        clip.setVideoUniqueId("story1");
        clip.setClipName("Where did you grow up?");
        StoryUser.offMain(() -> { db.getClipsDao().insertClip(clip); return null; });

        Intent intent = new Intent(context, MessageActivity.class)
                .putExtra("STORY_ID", "story1")
                .putExtra("CLIP_UNIQUE_ID", "clip1")
                .putExtra("INTENT_EXTRA_MESSAGE_FLAG", "Moments");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.et_message);
        // The clip is loaded asynchronously after setup, so this waits for the field to be filled.
        StoryUser.waitFor(() -> field.getText().toString().equals("Where did you grow up?"));
        // The question has 22 characters, and moment questions are capped at 125.
        assertEquals("22/125 characters",
                ((TextView) activity.findViewById(R.id.tv_character_remaining)).getHint().toString());

        field.setText("Your first job?");
        assertTrue(activity.findViewById(R.id.right_icon).isEnabled());
        activity.findViewById(R.id.right_icon).performClick();
        // The save runs asynchronously, so the database is read only after the activity starts
        // finishing.
        StoryUser.waitFor(activity::isFinishing);

        Clips saved = StoryUser.offMain(() -> db.getClipsDao().getClip("story1", "clip1"));
        assertEquals("Your first job?", saved.getClipName());
        assertFalse(saved.isMomentLess());
        assertEquals(-1, saved.getClipId());
        // Editing a moment marks its story as needing composing again.
        assertFalse(StoryUser.offMain(() -> db.getVideoDao().getVideo("story1")).isComposed());
    }

    @Test
    public void aNewPromptMustBeNonBlankAndNotRepeatAnExistingOne() {
        // The existing prompt travels in the intent as an ArrayList extra under
        // intent_extra_prompts_buffer.
        PromptRecord existing = new PromptRecord();
        existing.setPromptTitle("Favourite place");
        ArrayList<PromptRecord> prompts = new ArrayList<>();
        prompts.add(existing);
        Intent intent = new Intent(context, MessageActivity.class)
                .putExtra("INTENT_EXTRA_MESSAGE_FLAG", "PROMPT_ADD")
                .putExtra("intent_extra_prompts_buffer", prompts);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.et_message);
        View done = activity.findViewById(R.id.right_icon);

        // The done icon stays GONE for empty and for spaces-only text.
        assertEquals(View.GONE, done.getVisibility());
        field.setText("   ");
        assertEquals(View.GONE, done.getVisibility());

        // Padded, mixed-case text still counts as a repeat: it shows the button, but the click
        // raises the prompt_already_exist toast and the activity stays open.
        field.setText(" favourite PLACE ");
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertEquals(context.getString(R.string.prompt_already_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        field.setText("First car");
        // "First car" is 9 characters out of the 100 allowed for prompts.
        assertEquals("9/100 characters",
                ((TextView) activity.findViewById(R.id.tv_character_remaining)).getHint().toString());
        done.performClick();
        assertTrue(activity.isFinishing());
        // The new prompt goes back to the caller as RESULT_OK with the text under "modifiedText".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("First car", shadowOf(activity).getResultIntent().getStringExtra("modifiedText"));
    }
}
