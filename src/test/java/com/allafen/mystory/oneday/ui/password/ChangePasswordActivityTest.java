/*
 * Drives ChangePasswordActivity through its client-side checks, its offline handling and the
 * forgot-password link. It then sends real requests: a change in which the server compares the old
 * password, and an expired password that the library screen turns into a dialog leading here.
 * enter fills the three fields and taps the button in one step. error reads a label only while it
 * is visible, so null means no error is shown. Tests that sign in also sign out in finally, so a
 * failing assertion still clears the stored account.
 */
package com.allafen.mystory.oneday.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity;
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * The story ChangePasswordActivity as AccountFragment opens it (PARENT_ACTIVITY =
 * NavigationOptionsActivity): the password rules on tap, the offline path, the forgot-password
 * link passing the navigation origin on, and the change on the stand-in (the old password checked).
 * An expired password (the stand-in's 401 "Password Expired") leads here from any story screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    /**
     * Set by each test before enter or error is called; both helpers look up their views through
     * it.
     */
    private ChangePasswordActivity screen;

    private void enter(String old, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.oldPasswordEditText)).setText(old);
        ((EditText) screen.findViewById(R.id.newPasswordEditText)).setText(next);
        ((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText(confirm);
        // The click comes after all three setText calls, so validation sees the whole set of
        // values at once.
        screen.findViewById(R.id.changePasswordButton).performClick();
    }

    private String error(int id) {
        TextView label = screen.findViewById(id);
        // A hidden label counts as no error, so stale text left in it cannot fail an assertNull.
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
    }

    @Test
    public void passwordRulesOfflinePathAndForgotLink() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("PARENT_ACTIVITY", NavigationOptionsActivity.class.getSimpleName());
        ScreenTestSupport.grantStorage();
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

        // Empty input fills all three labels, each with its own cannot-be-null text.
        enter("", "", "");
        assertEquals(screen.getString(R.string.old_pass_cannot_be_null), error(R.id.oldPasswordErrorView));
        assertEquals(screen.getString(R.string.new_pass_cannot_be_null), error(R.id.newPasswordErrorView));
        assertEquals(screen.getString(R.string.confirm_pass_cannot_be_null), error(R.id.confirmPasswordErrorView));

        // 8+ characters with an upper-case letter, a lower-case letter and a digit.
        enter("Old12345", "abcdefg1", "abcdefg1");
        // A password with no upper-case letter gets the same message as one that is too short.
        assertEquals(screen.getString(R.string.password_must_be_characters_long), error(R.id.newPasswordErrorView));
        enter("Old12345", "Abcdef1", "Abcdef1");
        // Seven characters, one short of the eight required.
        assertEquals(screen.getString(R.string.password_must_be_characters_long), error(R.id.newPasswordErrorView));
        enter("Old12345", "Abcdefg1", "Abcdefg2");
        // A valid new password clears its own label, and the mismatch is reported on the confirm
        // label instead.
        assertNull(error(R.id.newPasswordErrorView));
        assertEquals(screen.getString(R.string.new_confirm_password_must_be_same), error(R.id.confirmPasswordErrorView));
        enter("Abcdefg1", "Abcdefg1", "Abcdefg1");
        // A new password equal to the old one is reported on the new-password label; none of these
        // local checks opened a dialog.
        assertEquals(screen.getString(R.string.old_new_password_must_not_be_same), error(R.id.newPasswordErrorView));
        assertNull(ScreenTestSupport.dialogMessage());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, valid input reaches the offline dialog instead of sending a
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        enter("Old12345", "Abcdefg1", "Abcdefg1");
        assertNull(error(R.id.oldPasswordErrorView));
        assertNull(error(R.id.newPasswordErrorView));
        assertNull(error(R.id.confirmPasswordErrorView));
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.internet_unavailable_verify_email)));
        // The button stays clickable after the offline dialog, so the user can try again.
        assertTrue(screen.findViewById(R.id.changePasswordButton).isClickable());

        screen.findViewById(R.id.forgotPassButton_change_pass).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The forgot screen is told it came from here, and PARENT_NAVIGATION_ACTIVITY carries on
        // the navigation origin given by this test's PARENT_ACTIVITY.
        assertEquals("ChangePasswordActivity", next.getStringExtra("PARENT_ACTIVITY"));
        assertTrue(next.getBooleanExtra("PARENT_NAVIGATION_ACTIVITY", false));
    }

    @Test
    public void theServerChecksTheOldPasswordAndKeepsTheNewOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StoryUser.signIn(context, server);
        try {
            ScreenTestSupport.grantStorage();
            screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                    new Intent().putExtra("PARENT_ACTIVITY", NavigationOptionsActivity.class.getSimpleName())).setup().get();
            // This old password does not match the signed-in user's on the server, and the dialog
            // shows the server's message.
            enter("Harbor#2025", "Lighthouse9", "Lighthouse9");
            assertTrue(ScreenTestSupport.dialogShows("The old password is incorrect"));
            // Dismissed so that the next dialog check looks at the success dialog, not this one.
            ShadowDialog.getLatestDialog().dismiss();

            enter("Harbor#2026", "Lighthouse9", "Lighthouse9");
            assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.password_successfully_changed)));
            // The first user in the server's data is the signed-in one; its stored Password shows
            // that the new value was sent and kept.
            JsonObject user = server.data.getAsJsonObject("story").getAsJsonArray("users").get(0).getAsJsonObject();
            assertEquals("Lighthouse9", user.get("Password").getAsString());
        } finally {
            StoryUser.signOut(context);
        }
    }

    @Test
    public void anExpiredPasswordLeadsFromTheLibraryToTheChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StoryUser.signIn(context, server);
        server.data.getAsJsonObject("story").getAsJsonArray("users").get(0).getAsJsonObject()
                .addProperty("PasswordExpires", "2026-01-01T00:00:00Z");
        try {
            ScreenTestSupport.grantStorage();
            UserLibraryActivity library = Robolectric.buildActivity(UserLibraryActivity.class).setup().get();
            assertTrue(ScreenTestSupport.dialogShows(library.getString(R.string.password_expired_dialog_message)));
            // tv_positive_md is the dialog's positive button, and pressing it starts the change
            // screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();
            Intent next = shadowOf(library).getNextStartedActivity();
            assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            StoryUser.signOut(context);
        }
    }
}
