package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.ui.password.PasswordForgotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginActivity as SplashScreenActivity starts it (no extras): the sign-in button follows the email and
 * password rules and the forgot-password link opens PasswordForgotActivity. (Sign-in paths are in
 * LoginViewModelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity start() {
        Intent intent = new Intent();
        ScreenTestSupport.grantStorage();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInStaysOffForInvalidInputAndFieldsShowErrors() {
        LoginActivity login = start();
        View signIn = login.findViewById(R.id.signInButton);

        type(login, "not-an-email", "secret1");
        assertFalse("invalid email", signIn.isEnabled());
        type(login, "ann@", "12345");
        assertFalse("invalid email, short password", signIn.isEnabled());

        // Errors show once a field has lost focus, then follow the text.
        login.findViewById(R.id.et_login_email).requestFocus();
        login.findViewById(R.id.et_login_password).requestFocus();
        login.findViewById(R.id.et_login_email).requestFocus();
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameErrorView).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordErrorView).getVisibility());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        assertEquals(View.INVISIBLE, login.findViewById(R.id.passwordErrorView).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameErrorView).getVisibility());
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
}
