/*
 * Signs in against the StandInServer, builds UserActivity, and watches the toolbar's Save view
 * enable and disable as the name fields change. It then saves and waits for the screen to finish
 * and the server's record to hold the new first name.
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

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * UserActivity as AccountsActivity opens it: the names are filled in, Save needs both names, and a
 * save reaches the stand-in (PUT user/{uuid}) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void editsNamesAndSavesThemAtTheServer() throws Exception {
        // Copies the server record's modifiedEp onto the signed-in user, so the edited user
        // carries the server's value.
        SalesStandIn.signIn(server).setModifiedEp(
                server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject().get("modifiedEp").getAsLong());
        ScreenTestSupport.grantStorage();
        UserActivity screen = Robolectric.buildActivity(UserActivity.class, new Intent()).setup().get();
        EditText first = screen.findViewById(R.id.etFirstNameEditContact);
        EditText last = screen.findViewById(R.id.etLastNameEditContact);
        // Save is the toolbar's right_tv view.
        View save = screen.findViewById(R.id.toolbar).findViewById(R.id.right_tv);
        assertEquals("Ann", first.getText().toString());
        assertEquals("Lee", last.getText().toString());
        assertFalse("nothing changed yet", save.isEnabled());

        first.setText("");
        // Runs pending main-thread work so that Save's enabled state reflects the new text before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("first name missing", save.isEnabled());
        first.setText("Anna");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());

        save.performClick();
        // The save completes asynchronously. The screen finishes only after it is done, and then
        // the server's record is read.
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertEquals("Anna", server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject().get("firstname").getAsString());
    }
}
