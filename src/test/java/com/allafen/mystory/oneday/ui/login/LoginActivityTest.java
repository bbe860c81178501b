/*
 * Tests LoginActivity under Robolectric against the StandInServer rule. start builds the screen
 * from an empty intent after granting storage, and type sets both fields and drains the main
 * looper so validation has run before a check. Validation and the forgot-password link are checked
 * without touching the server. signIn forgets any Cognito session, types the first salesUsers
 * entry's email with a chosen password and taps sign in; the success test then follows the started
 * intent to HomeActivity and checks the account session, the communities and the videos, while the
 * failure test waits for the refusal dialog.
 */
package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter;
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;
import com.allafen.mystory.oneday.ui.password.PasswordForgotActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * LoginActivity as SplashScreenActivity starts it (no extras): the sign-in button follows the email and
 * password rules, the forgot-password link opens PasswordForgotActivity, and the data file's sales user
 * signs in at the stand-in (Cognito, then user/self), and HomeActivity shows the communities and videos
 * that the sign-in loaded, or is refused with a wrong password. (Offline paths are in LoginViewModelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    private LoginActivity start() {
        Intent intent = new Intent();
        ScreenTestSupport.grantStorage();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Runs the posted tasks so the sign-in button's state reflects both texts before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInStaysOffForInvalidInputAndFieldsShowErrors() {
        LoginActivity login = start();
        View signIn = login.findViewById(R.id.signInButton);

        // An address with no @ fails the email rule, so the button stays off even with a
        // 7-character password.
        type(login, "not-an-email", "secret1");
        assertFalse("invalid email", signIn.isEnabled());
        // Five characters fail the password rule; 123456, six characters, passes it further down.
        type(login, "ann@", "12345");
        assertFalse("invalid email, short password", signIn.isEnabled());

        // Errors show once a field has lost focus, then follow the text.
        login.findViewById(R.id.et_login_email).requestFocus();
        // Moving focus from email to password and back makes each field lose focus once, which is
        // what lets their errors show.
        login.findViewById(R.id.et_login_password).requestFocus();
        login.findViewById(R.id.et_login_email).requestFocus();
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameErrorView).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordErrorView).getVisibility());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        // The password error clears as soon as valid text is set, with no focus change, while the
        // email error stays because the email is still invalid.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.passwordErrorView).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameErrorView).getVisibility());
        // Mixed case is accepted in the email.
        type(login, "Ann@Example.com", "123456");
        assertTrue("valid email and password", signIn.isEnabled());
    }

    @Test
    public void forgotPasswordLinkOpensPasswordForgot() {
        LoginActivity login = start();
        login.findViewById(R.id.sales_forgot_password_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PasswordForgotActivity.class.getName(), next.getComponent().getClassName());
    }

    private LoginActivity signIn(String password) {
        // Clears a session left by an earlier test so the sign-in must go through the server.
        ScreenTestSupport.forgetCognitoSession();
        LoginActivity login = start();
        // The email comes from the server's own salesUsers data, so the test and the server agree
        // on the account.
        JsonObject user = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        type(login, user.get("email").getAsString(), password);
        login.findViewById(R.id.signInButton).performClick();
        return login;
    }

    @Test
    public void salesUserSignsInAndReachesHome() throws Exception {
        // Cleared so that what Home shows must come from this sign-in's loading.
        ApiModelStore.INSTANCE.getCommunityList().clear(); // a first start: nothing loaded yet
        ApiModelStore.INSTANCE.getChannelList().clear();
        LoginActivity login = signIn("Sunrise#2026");
        // untilSignedIn waits until LoginActivity has started its next screen after the server
        // round trips.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        OneDayAccountSessionManager session = OneDayAccountSessionManager.Companion.getInstance();
        // Maps the session's id token back to the user the server issued it for, which shows the
        // token came from this server for that user.
        String uuid = server.userForToken(session.getAmplifyIdToken());
        assertEquals("5b7e0f1a-2c3d-4e5f-8a9b-0c1d2e3f4a5b", uuid);
        assertEquals(uuid, session.getSalesUser().getUserId());
        assertEquals("Ann", session.getSalesUser().getUserFirstName());

        // Home shows the user's communities and the first one's videos, and stays past its one-second wait
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Spinner communities = home.findViewById(R.id.communitySpinner);
        assertEquals(2, communities.getAdapter().getCount());
        assertEquals("Elm House", ((CommunityResponseModel) communities.getSelectedItem()).getCommunityName());
        TextView count = home.findViewById(R.id.tv_num_videos);
        // The video count is filled in after setup returns, so the test waits for text before
        // reading it.
        assertTrue(SalesStandIn.until(() -> count.getText().length() > 0));
        assertEquals("2 videos", count.getText().toString());
        assertEquals("A tour of Elm House", ((MyVideosAdapter) ((RecyclerView) home.findViewById(R.id.rv_myvideos_list))
                .getAdapter()).getItem(0).getTitle());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The same account with a password that does not match.
        LoginActivity login = signIn("Sunset#2026");
        String refused = login.getString(R.string.signIn_failed_content);
        assertTrue(ScreenTestSupport.untilSignedIn(() -> refused.equals(ScreenTestSupport.dialogMessage())));
        // A refused sign-in leaves the session's id token as an empty string, not null.
        assertEquals("", OneDayAccountSessionManager.Companion.getInstance().getAmplifyIdToken());
    }
}
