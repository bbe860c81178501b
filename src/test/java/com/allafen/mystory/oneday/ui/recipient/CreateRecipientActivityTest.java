/*
 * Drives CreateRecipientActivity through one sequence of inputs on a single screen. The inputs
 * are: nothing, a malformed value, an address already among the recipients passed in, one the
 * server refuses, and a new one the server accepts. The first three are settled locally. Empty and
 * malformed input set the error label, and a duplicate of INTENT_EXTRA_RECIPIENTS shows a dialog.
 * The StoryUser.Session rule supplies the signed-in user and the server whose data is checked at
 * the end.
 */
package com.allafen.mystory.oneday.ui.recipient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.model.RecipientModel;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Adding a recipient, opened by the share screen for a resident story with the story's current
 * recipients: the e-mail/phone checks, the duplicate check, then the stand-in's answers (a
 * blacklisted address is refused, a new one becomes the resident's recipient).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRecipientActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    /**
     * Taken from the session rule, so the test reads the same data that the screen's requests
     * change.
     */
    private final StandInServer server = user.server;

    @Test
    public void checksTheAddressBeforeAskingTheServer() throws Exception {
        ArrayList<RecipientModel.Recipient> existing = new ArrayList<>();
        // This recipient's e-mail is entered again later to trigger the duplicate check.
        existing.add(new RecipientModel.Recipient(1, 5, "ann@example.com", null, null, null));
        Intent intent = new Intent(context, CreateRecipientActivity.class)
                .putExtra("INTENT_EXTRA_RESIDENT_ID", "21")
                .putExtra("INTENT_EXTRA_IS_MARKETING", false)
                .putExtra("INTENT_EXTRA_RESIDENT_NAME", "Jane Doe")
                .putExtra("INTENT_EXTRA_RECIPIENTS", existing);
        CreateRecipientActivity activity = Robolectric.buildActivity(CreateRecipientActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.createRecipient),
                ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        EditText field = activity.findViewById(R.id.createRecipientNameEditText);
        TextView error = activity.findViewById(R.id.validEmailPhoneErrorTV);
        View create = activity.findViewById(R.id.createRecipientButton);

        create.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        // With nothing entered, the label asks for an e-mail or a phone number.
        assertEquals(context.getString(R.string.validEmailPhoneError), error.getText().toString());

        field.setText("not an address");
        // Editing the field hides the label again before the next click.
        assertEquals(View.INVISIBLE, error.getVisibility());
        create.performClick();
        // Text that is neither an e-mail nor a phone number gets the e-mail error text.
        assertEquals(context.getString(R.string.validEmailError), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        field.setText("ann@example.com");
        create.performClick();
        // A duplicate is reported in a dialog, not in the label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.error_existing_recipient),
                ((TextView) dialog.findViewById(R.id.tv_content_md)).getText().toString());
        dialog.dismiss();

        field.setText("no.mail@example.com");
        create.performClick();
        // This address passes the local checks, so the label stays hidden and the refusal comes
        // from the server's answer.
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(ScreenTestSupport.dialogShows(context.getString(R.string.individual_email_blacklisted)));
        // A refusal leaves the screen open so another address can be tried.
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        field.setText("sam.reed@example.com");
        create.performClick();
        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        // The new recipient goes back to the caller as a Serializable extra in the result intent.
        RecipientModel.Recipient added = (RecipientModel.Recipient) shadowOf(activity).getResultIntent()
                .getSerializableExtra("INTENT_EXTRA_RECIPIENT");
        assertEquals("sam.reed@example.com", added.getEmail());
        // 505 is the user id the server gave the new recipient.
        assertEquals(Integer.valueOf(505), added.getRecipientUserId());
        // Index 2 is where the new link lands in the server data; it ties the resident id passed
        // in to the new user id.
        JsonObject link = server.data.getAsJsonObject("story").getAsJsonArray("memberRecipients").get(2).getAsJsonObject();
        assertEquals("21", link.get("MemberId").getAsString());
        assertEquals(505, link.get("RecipientUserId").getAsInt());
    }
}
