package com.allafen.mystory.oneday.sales.ui.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * AccountsActivity as MenuActivity opens it: the signed-in sales user's name, email and initials,
 * and each row opening its editor (with the contact identifier the editor needs).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {

    @Test
    public void showsTheUserAndOpensEachEditor() {
        SalesUser user = ScreenTestSupport.signInSalesUser();
        user.setUserFirstName(" ann");
        ScreenTestSupport.grantStorage();
        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        assertEquals(" ann Lee", ((TextView) screen.findViewById(R.id.et_name_edit_prospect)).getText().toString());
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("AL", ((TextView) screen.findViewById(R.id.tv_initial_user)).getText().toString());

        screen.findViewById(R.id.cl_name).performClick();
        assertEquals(UserActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.cl_email).performClick();
        Intent contact = shadow.getNextStartedActivity();
        assertEquals(UserContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("email", contact.getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER"));
        screen.findViewById(R.id.cl_mobile).performClick();
        assertEquals("mobile", shadow.getNextStartedActivity().getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER"));
        screen.findViewById(R.id.tv_change_password).performClick();
        Intent change = shadow.getNextStartedActivity();
        assertNotNull(change);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
    }
}
