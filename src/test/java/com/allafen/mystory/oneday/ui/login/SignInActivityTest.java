package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.ui.password.ForgotPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SignInActivity (the story sign-in opened after a password change): field checks on tap, the
 * forgot-password link with its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private static SignInActivity start() {
        ScreenTestSupport.grantStorage();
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

        type(screen, "ann@", "12345");
        screen.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usernameErrorView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.passwordErrorView).getVisibility());
        assertNull("no sign-in with invalid fields", ScreenTestSupport.dialogMessage());

        type(screen, "ann@example.com", "123456");
        screen.findViewById(R.id.forgotPasswordButton).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SignInActivity", next.getStringExtra("PARENT_ACTIVITY"));
        assertEquals("ann@example.com", next.getStringExtra("userId"));
    }
}
