/*
 * Checks ChangePasswordActivity's local validation and its round trip to the Cognito endpoint
 * served by the StandInServer rule. The first test signs in a sales user through ScreenTestSupport
 * and rewrites all three fields with enter for each step. It reads the outcome from Save's enabled
 * state, the criteria colour and any dialog shown. The second test signs in at the server and,
 * after a successful change, reads the stored password back from server.data.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * The sales ChangePasswordActivity (from the account screen): Save needs 6+ characters in every
 * field, and on save the new password must meet the criteria, match its copy and differ from the
 * current one before anything is sent; the change reaches the stand-in's Cognito, which refuses a
 * wrong current password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * As an instance-field rule, a new StandInServer is set up for each test, so a password
     * changed in one test is not seen by the other.
     */
    @Rule
    public StandInServer server = Servers.all();

    private ChangePasswordActivity screen;

    /**
     * Save is the right_tv view inside the toolbar; searching from the toolbar keeps any other
     * right_tv in the layout from matching.
     */
    private View save() {
        return screen.findViewById(R.id.toolbar).findViewById(R.id.right_tv);
    }

    /**
     * All three fields are set on every call, so each step replaces the whole form rather than
     * editing one field.
     */
    private void enter(String current, String next, String verify) {
        ((EditText) screen.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.et_verify_password)).setText(verify);
    }

    @Test
    public void saveFollowsThePasswordRules() throws Exception {
        ScreenTestSupport.signInSalesUser();
        ScreenTestSupport.grantStorage();
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        TextView criteria = screen.findViewById(R.id.tv_password_criteria);
        assertFalse(save().isEnabled());

        // Five characters in the new field keep Save disabled even though the other two fields
        // hold six.
        enter("Old123", "abcde", "abcdef");
        assertFalse("new password under 6 characters", save().isEnabled());

        enter("Old123", "abcdef", "abcdef");
        assertTrue(save().isEnabled());
        save().performClick();
        // "abcdef" passes the length gate but not the content rules, so the click only turns the
        // criteria red and no dialog appears.
        assertEquals("no digit or upper case: criteria turn red", 0xFFFF0000, criteria.getCurrentTextColor());
        assertNull(ScreenTestSupport.dialogMessage());

        enter("Old123", "Abcde1", "Abcde2");
        // Editing the fields alone, with no click, returns the criteria text to opaque black.
        assertEquals("typing resets the criteria colour", 0xFF000000, criteria.getCurrentTextColor());
        save().performClick();
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.password_mismatch)));

        enter("Abcde1", "Abcde1", "Abcde1");
        save().performClick();
        // When the new password equals the current one, the same_password dialog appears and the
        // screen does not finish.
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.same_password)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changesThePasswordAtCognito() throws Exception {
        ScreenTestSupport.signInAtStandIn(server);
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        // The current password given here is not the one the server holds, so the server refuses
        // it and the screen maps that refusal to the password_wrong dialog.
        enter("Sunset#2026", "Evening#2027", "Evening#2027");
        save().performClick();
        assertTrue("Cognito refuses a wrong current password",
                ScreenTestSupport.dialogShows(screen.getString(R.string.password_wrong)));

        enter("Sunrise#2026", "Evening#2027", "Evening#2027");
        save().performClick();
        // A successful change shows up as the activity finishing, polled with until because the
        // request completes asynchronously.
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        // The server's first salesUsers record now holds the new password.
        assertEquals("Evening#2027",
                server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject().get("password").getAsString());
    }
}
