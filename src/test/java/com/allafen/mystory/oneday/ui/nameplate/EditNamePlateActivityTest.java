/*
 * Checks EditNamePlateActivity, which gets a clip as the INTENT_CLIP_PREVIEW extra, prefills the
 * primary and secondary nameplate lines from it, and counts the primary length. A blank primary
 * line is refused with an error label. A valid save writes the trimmed text to the stored clip and
 * clears the story's composed flag. The clip and its video are seeded in a freshly rebuilt
 * OneDayDataBase and read back through the DAOs off the main thread.
 */
package com.allafen.mystory.oneday.ui.nameplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing a clip's nameplate, opened by the clip list with the clip as INTENT_CLIP_PREVIEW. */
@RunWith(RobolectricTestRunner.class)
public class EditNamePlateActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private OneDayDataBase db;

    @Before
    public void openDatabase() {
        OneDayDataBase.Companion.destroyDataBase();
        // Starts each test from an empty database rather than one left by another class.
        db = OneDayDataBase.Companion.getAppDataBase(context);
    }

    @After
    public void closeDatabase() {
        db.close();
        OneDayDataBase.Companion.destroyDataBase();
    }

    @Test
    public void savesTrimmedNameplateTextOnlyWithAPrimaryLine() throws Exception {
        Video video = new Video();
        video.setVideoUniqueId("story1");
        // Composed at first, so the final check shows the save reset it.
        video.setComposed(true);
        StoryUser.offMain(() -> { db.getVideoDao().insertVideo(video); return null; });
        Clips clip = new Clips();
        clip.setClipUniqueId("clip1");
        clip.setVideoUniqueId("story1");
        clip.setNamePlatePrimaryText("Jane");
        clip.setNamePlateSecondaryText("Resident");
        StoryUser.offMain(() -> { db.getClipsDao().insertClip(clip); return null; });

        // The fields are prefilled from this extra, while the save is checked by reading the row
        // back by its story and clip ids.
        Intent intent = new Intent(context, EditNamePlateActivity.class).putExtra("INTENT_CLIP_PREVIEW", clip);
        EditNamePlateActivity activity = Robolectric.buildActivity(EditNamePlateActivity.class, intent).setup().get();
        EditText primary = activity.findViewById(R.id.primaryEditText);
        EditText secondary = activity.findViewById(R.id.secondaryEditText);
        assertEquals("Jane", primary.getText().toString());
        assertEquals("Resident", secondary.getText().toString());
        // A four-character primary line against the 40-character limit gives "4 / 40".
        assertEquals("4 / 40", ((TextView) activity.findViewById(R.id.primaryCountTextView)).getText().toString());

        // Spaces only count as blank: the click swaps the primary label for primaryTextError and
        // the activity stays open.
        primary.setText("   ");
        activity.findViewById(R.id.right_icon).performClick();
        assertEquals(context.getString(R.string.primaryTextError),
                ((TextView) activity.findViewById(R.id.primaryTextView)).getText().toString());
        assertFalse(activity.isFinishing());

        primary.setText("  Jane Doe ");
        // The label is back to "Primary" as soon as valid text is typed, before any click.
        assertEquals("Primary", ((TextView) activity.findViewById(R.id.primaryTextView)).getText().toString());
        secondary.setText("Since 1990");
        activity.findViewById(R.id.right_icon).performClick();
        // The save runs asynchronously, so the row is read only once the activity is finishing.
        StoryUser.waitFor(activity::isFinishing);
        Clips saved = StoryUser.offMain(() -> db.getClipsDao().getClip("story1", "clip1"));
        // Surrounding spaces are trimmed before storing.
        assertEquals("Jane Doe", saved.getNamePlatePrimaryText());
        assertEquals("Since 1990", saved.getNamePlateSecondaryText());
        assertFalse(StoryUser.offMain(() -> db.getVideoDao().getVideo("story1")).isComposed());
    }
}
