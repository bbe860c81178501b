/*
 * Opens UserContactActivity for the email field and checks that Save turns on only for a valid,
 * changed address. It then saves and waits for the screen to finish, reading the new email from
 * the server's live data.
 */
package com.allafen.mystory.oneday.sales.ui.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * UserContactActivity as AccountsActivity opens it for the email (INTENT_EXTRA_CONTACT_IDENTIFIER):
 * Save only for a valid email that differs from the stored one; a save changes the user's email
 * at the stand-in (PUT user/{uuid}) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserContactActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void editsTheEmailAndSavesItAtTheServer() throws Exception {
        // This is live server data, so the last assertion sees the change the PUT makes.
        JsonObject user = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        SalesStandIn.signIn(server).setModifiedEp(user.get("modifiedEp").getAsLong());
        Intent intent = new Intent();
        // "email" chooses the field to edit and the "Email" title.
        intent.putExtra("INTENT_EXTRA_CONTACT_IDENTIFIER", "email");
        ScreenTestSupport.grantStorage();
        UserContactActivity screen = Robolectric.buildActivity(UserContactActivity.class, intent).setup().get();
        EditText contact = screen.findViewById(R.id.et_contact);
        View save = screen.findViewById(R.id.toolbar).findViewById(R.id.right_tv);
        assertEquals("ann@example.com", contact.getText().toString());
        assertEquals("Email", ((TextView) screen.findViewById(R.id.toolbar).findViewById(R.id.titleView)).getText().toString());
        assertFalse(save.isEnabled());

        // An address with nothing after the @ keeps Save off.
        contact.setText("ann@");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("invalid email", save.isEnabled());
        // The surrounding spaces are ignored, so this equals the stored email and Save stays off.
        contact.setText(" ann@example.com ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("same as stored", save.isEnabled());
        // A valid address that differs from the stored one turns Save on.
        contact.setText("ann.l@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());

        save.performClick();
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertEquals("ann.l@example.com", user.get("email").getAsString());
    }
}
