/*
 * Opens CustomMessageActivity with the message, subject and subject-enabled extras the share
 * screen sends, and checks what its done action leaves in AppConstants. Line breaks typed into the
 * subject become spaces, and a subject of only spaces blocks done with the error label shown. A
 * valid done trims both texts, stores them in AppConstants and finishes with RESULT_OK. With the
 * subject disabled the stored subject is an empty string, whatever was passed in.
 */
package com.allafen.mystory.oneday.ui.custommessage;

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
import com.allafen.mystory.oneday.application.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share e-mail subject and message, opened by the share screen with its current values. */
@RunWith(RobolectricTestRunner.class)
public class CustomMessageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every call builds a new activity from these extras; CLEAR_TOP and STORY_ID go along with the
     * values the assertions check.
     */
    private CustomMessageActivity open(String message, String subject, boolean subjectEnabled) {
        Intent intent = new Intent(context, CustomMessageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("STORY_ID", "story1")
                .putExtra("INTENT_EXTRA_MESSAGE_FLAG", message)
                .putExtra("INTENT_EXTRA_SUBJECT_FLAG", subject)
                .putExtra("INTENT_EXTRA_IS_SUBJECT_FLAG", subjectEnabled);
        return Robolectric.buildActivity(CustomMessageActivity.class, intent).setup().get();
    }

    @Test
    public void doneStoresTheTrimmedSubjectAndMessageForTheShare() {
        CustomMessageActivity activity = open("Hello", "Our story", true);
        EditText subject = activity.findViewById(R.id.subjectEditText);
        EditText message = activity.findViewById(R.id.addMessageEditText);
        assertEquals("Our story", subject.getText().toString());
        // The counter shows the message length over a limit of 250: Hello has 5 characters, so
        // 5/250.
        assertEquals("5/250 characters", ((TextView) activity.findViewById(R.id.addMessageCountTextView)).getText().toString());

        subject.setText("Line one\nline two");
        // The newline is replaced by a space as the text is set, so the subject stays on one line.
        assertEquals("Line one line two", subject.getText().toString());

        // A subject that is blank after trimming fails the check, so done shows the error and
        // keeps the screen open even though the message is valid.
        subject.setText("   ");
        message.setText("  A day with Jane  ");
        activity.findViewById(R.id.right_icon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLabel).getVisibility());
        assertFalse(activity.isFinishing());

        subject.setText(" Jane's day ");
        activity.findViewById(R.id.right_icon).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Leading and trailing spaces are removed from both values before they are stored.
        assertEquals("Jane's day", AppConstants.INSTANCE.getCustomSubject());
        assertEquals("A day with Jane", AppConstants.INSTANCE.getCustomMessage());
    }

    @Test
    public void withTheSubjectDisabledOnlyTheMessageIsKept() {
        // A subject is passed only to show that it is not kept once the subject field is disabled;
        // its counter is hidden as well.
        CustomMessageActivity activity = open("Hi", "Ignored", false);
        assertFalse(activity.findViewById(R.id.subjectEditText).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.subjectCountTextView).getVisibility());
        activity.findViewById(R.id.right_icon).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", AppConstants.INSTANCE.getCustomSubject());
        assertEquals("Hi", AppConstants.INSTANCE.getCustomMessage());
    }
}
