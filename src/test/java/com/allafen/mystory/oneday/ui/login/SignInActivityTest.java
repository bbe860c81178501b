/*
 * Exercises SignInActivity against a StandInServer rule that answers the app's requests and keeps
 * its state as a JSON tree in server.data. The tests type into the two fields and click buttons,
 * then read back view visibility, dialogs and the next started intent. The login counter in that
 * JSON tree shows whether a request was accepted. start grants storage before building the
 * activity; type only fills the fields and submits nothing.
 */
package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.ui.password.ForgotPasswordActivity;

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
 * SignInActivity (the story sign-in opened after a password change): field checks on tap, the
 * forgot-password link with its extras, and sign-in against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * JUnit builds a new test instance per method, so Servers.all() is called again for each test.
     */
    @Rule
    public StandInServer server = Servers.all();

    private static SignInActivity start() {
        // Runs before the activity is built, so anything checked during onCreate already sees the
        // grant.
        ScreenTestSupport.grantStorage();
        // setup() drives create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
    }

    private static void type(SignInActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.usernameEditText)).setText(email);
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
    }

    @Test
    public void invalidFieldsShowErrorsAndForgotPasswordCarriesTheEmail() {
        SignInActivity screen = start();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.usernameErrorView).getVisibility());

        // "ann@" has no domain and the password is five characters; both fail the on-tap checks.
        type(screen, "ann@", "12345");
        screen.findViewById(R.id.signInButton).performClick();
        // Runs work the click posted to the main thread before the error views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usernameErrorView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.passwordErrorView).getVisibility());
        assertNull("no sign-in with invalid fields", ScreenTestSupport.dialogMessage());

        type(screen, "ann@example.com", "123456");
        screen.findViewById(R.id.forgotPasswordButton).performClick();
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SignInActivity", next.getStringExtra("PARENT_ACTIVITY"));
        assertEquals("ann@example.com", next.getStringExtra("userId"));
    }

    /**
     * A wrong password is refused by the stand-in; the right one is accepted (the user's sign-in is
     * counted and a token handed out), and the app then refuses the token itself, because the AES
     * key it decrypts it with is blank: no account is stored and the screen says sign-in failed.
     */
    @Test
    public void theStandInAnswersAndTheBlankKeyStopsTheSignIn() throws Exception {
        // Clears any account left by earlier tests, so the final null account proves this sign-in
        // stored nothing.
        StoryUser.signOut(RuntimeEnvironment.getApplication());
        SignInActivity screen = start();
        String failed = screen.getString(R.string.signIn_failed_content);
        type(screen, "rita.gomez@example.com", "Harbor#2025");
        screen.findViewById(R.id.signInButton).performClick();
        assertTrue(ScreenTestSupport.dialogShows(failed));
        // The refused password leaves the server's login counter at zero.
        assertEquals(0, logins());

        // Dismissed so that the failure dialog checked after the second attempt has to be a new
        // one.
        ShadowDialog.getLatestDialog().dismiss();
        type(screen, "rita.gomez@example.com", "Harbor#2026");
        screen.findViewById(R.id.signInButton).performClick();
        // The request runs off the main thread, so this polls until the server has counted exactly
        // one login.
        assertTrue(ScreenTestSupport.until(() -> logins() == 1));
        assertTrue(ScreenTestSupport.dialogShows(failed));
        assertNull(OneDayAccountSessionManager.Companion.getInstance().getAccount());
    }

    /**
     * Follows story → users → first entry → Logins in the server's JSON; a missing key or empty
     * array throws rather than returning zero.
     */
    private int logins() {
        return server.data.getAsJsonObject("story").getAsJsonArray("users").get(0).getAsJsonObject().get("Logins").getAsInt();
    }
}
