/*
 * Tests ForgotPasswordActivity as SignInActivity opens it. The userId extra prefills the email
 * field, a malformed address shows the error label and leaves the button usable, and with no
 * active network the reset shows the offline dialog. The second test sends the prefilled address
 * unchanged and checks the record the server keeps under story.passwordResets.
 */
package com.allafen.mystory.oneday.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.ui.login.SignInActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * ForgotPasswordActivity as SignInActivity opens it (PARENT_ACTIVITY, userId): the email is filled
 * in, an invalid one shows the error, a reset while offline explains why nothing was sent, and
 * online the stand-in takes the reset request.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void prefillsEmailValidatesItAndWarnsWhenOffline() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("PARENT_ACTIVITY", SignInActivity.class.getSimpleName());
        // The value is copied into the field as given, even though it is not a full address.
        intent.putExtra("userId", "ann@example");
        ScreenTestSupport.grantStorage();
        ScreenTestSupport.grantStorage();
        ForgotPasswordActivity screen =
                Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        EditText email = screen.findViewById(R.id.useremailEditText);
        assertEquals("ann@example", email.getText().toString());
        // The back-to-login button is visible when the screen is opened from SignInActivity.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backToLoginButton).getVisibility());

        email.setText("ann@");
        screen.findViewById(R.id.resetPasswordButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.useremailErrorView).getVisibility());
        // A failed check leaves the button clickable rather than disabled.
        assertTrue(screen.findViewById(R.id.resetPasswordButton).isClickable());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after the invalid-address click, so that path ran with the
        // default network.
        shadowOf(cm).setActiveNetworkInfo(null);
        email.setText("ann@example.com");
        screen.findViewById(R.id.resetPasswordButton).performClick();
        // The now-valid address hides the label as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.useremailErrorView).getVisibility());
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.internet_unavailable_verify_email)));
        assertTrue(screen.findViewById(R.id.resetPasswordButton).isClickable());
    }

    @Test
    public void theServerTakesTheResetRequest() throws Exception {
        ScreenTestSupport.grantStorage();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra("PARENT_ACTIVITY", SignInActivity.class.getSimpleName())
                        .putExtra("userId", "rita.gomez@example.com")).setup().get();
        // Nothing is typed here, so the request uses the address from the userId extra.
        screen.findViewById(R.id.resetPasswordButton).performClick();
        assertTrue(ScreenTestSupport.dialogShows(screen.getString(R.string.forgot_password_success_message)));
        // Index 0 is the first reset request the server recorded, and it holds the address sent
        // and the Known flag.
        JsonObject reset = server.data.getAsJsonObject("story").getAsJsonArray("passwordResets").get(0).getAsJsonObject();
        assertEquals("rita.gomez@example.com", reset.get("Email").getAsString());
        assertTrue(reset.get("Known").getAsBoolean());
    }
}
