/*
 * Checks PasswordForgotActivity without any server rule, so its reset request gets no answer. The
 * button's enabled state follows the email check as the text changes. The failure text then
 * appears in red in the description label while the screen stays open.
 */
package com.allafen.mystory.oneday.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PasswordForgotActivity as LoginActivity opens it: the reset button follows the email rule, spaces
 * are taken out, and a reset that reaches no server shows the failure text and keeps the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordForgotActivityTest {

    @Test
    public void resetNeedsValidEmailAndShowsFailureWhenNoServerAnswers() throws Exception {
        ScreenTestSupport.grantStorage();
        ScreenTestSupport.grantStorage();
        PasswordForgotActivity screen =
                Robolectric.buildActivity(PasswordForgotActivity.class, new Intent()).setup().get();
        EditText email = screen.findViewById(R.id.et_forgot_password);
        TextView description = screen.findViewById(R.id.tv_forgot_password_desc);

        email.setText("ann@");
        // The enabled state updates as soon as the text changes; no click is needed.
        assertFalse(screen.findViewById(R.id.forgotPasswordBtn).isEnabled());
        email.setText("ann @example.com");
        // The space is dropped from the field as the text is set, and the cleaned address enables
        // the button.
        assertEquals("ann@example.com", email.getText().toString());
        assertTrue(screen.findViewById(R.id.forgotPasswordBtn).isEnabled());

        screen.findViewById(R.id.forgotPasswordBtn).performClick();
        String failure = screen.getString(R.string.forgot_password_failure_message);
        // The failure arrives only after the request fails in the background, so the label is
        // polled; contentEquals compares the CharSequence directly.
        assertTrue(ScreenTestSupport.until(() -> failure.contentEquals(description.getText())));
        assertEquals(screen.getColor(R.color.red), description.getCurrentTextColor());
        // A failed reset keeps the screen open.
        assertFalse(screen.isFinishing());
    }
}
