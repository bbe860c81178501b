/*
 * Tests NotificationSettingsActivity against the "notificationSettings" array in the server's
 * "sales" data. Each test signs in, grants storage and starts the screen, then compares the
 * checkbox states with that data and reads back the saved "push" array. With all three boxes
 * ticked, the saved push array is email_open, media_play, media_comment in that order. The last
 * test removes the whole array while the screen starts, to make the first save fail, and checks
 * that the screen does not save again by itself.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * NotificationSettingsActivity as MenuActivity opens it: the loaded settings tick the boxes, pause-all
 * clears them and un-pausing ticks all, and Done saves them on the stand-in and closes the screen. A user who
 * never saved any gets all three saved and ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    /**
     * A rule field, so JUnit builds one StandInServer per test method.
     */
    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void showsSettingsPausesAllAndSaves() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        NotificationSettingsActivity screen =
                Robolectric.buildActivity(NotificationSettingsActivity.class, new Intent()).setup().get();
        CompoundButton pauseAll = screen.findViewById(R.id.switch_pause_all);
        CompoundButton email = screen.findViewById(R.id.checkbox_email);
        CompoundButton video = screen.findViewById(R.id.checkbox_video);
        CompoundButton comment = screen.findViewById(R.id.checkbox_comment);

        // The starting state comes from the user's saved setting: pause-all off, email and comment
        // ticked, video not.
        assertFalse(pauseAll.isChecked());
        assertTrue(email.isChecked());
        assertFalse(video.isChecked());
        assertTrue(comment.isChecked());

        pauseAll.setChecked(true);
        // The wait's result is not asserted here; the next line checks all three boxes once the
        // clearing has happened.
        ScreenTestSupport.until(() -> !email.isChecked());
        assertFalse(email.isChecked() || video.isChecked() || comment.isChecked());
        pauseAll.setChecked(false);
        ScreenTestSupport.until(() -> video.isChecked());
        assertTrue(email.isChecked() && video.isChecked() && comment.isChecked());

        // right_tv is looked up inside the toolbar, and that view is the Done action.
        screen.findViewById(R.id.toolbar).findViewById(R.id.right_tv).performClick();
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        // The push array is compared as serialized JSON, so both the contents and the order must
        // match.
        assertEquals("[\"email_open\",\"media_play\",\"media_comment\"]", SalesStandIn.find(server, "notificationSettings",
                "settingUuid", "setting-1").getAsJsonObject().get("push").toString());
    }

    @Test
    public void firstVisitSavesAllThree() throws Exception {
        // Removing index 0 before signing in leaves the user with no saved settings, which is what
        // makes this a first visit.
        server.data.getAsJsonObject("sales").getAsJsonArray("notificationSettings").remove(0); // never saved any
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        NotificationSettingsActivity screen =
                Robolectric.buildActivity(NotificationSettingsActivity.class, new Intent()).setup().get();
        CompoundButton video = screen.findViewById(R.id.checkbox_video);

        // The video box, unticked in the saved setting of the first test, is ticked here only once
        // the default of all three has been applied.
        assertTrue(ScreenTestSupport.until(video::isChecked));
        assertEquals("[\"email_open\",\"media_play\",\"media_comment\"]", SalesStandIn.find(server, "notificationSettings",
                "userUuid", SalesStandIn.USER).getAsJsonObject().get("push").toString());
    }

    @Test
    public void aFirstSaveThatFailsIsNotRepeatedByItself() throws Exception {
        JsonObject sales = server.data.getAsJsonObject("sales");
        sales.getAsJsonArray("notificationSettings").remove(0); // never saved any
        SalesStandIn.signIn(server);
        JsonElement settings;
        // Holds server.data's monitor while changing it, so the change cannot interleave with code
        // that synchronizes on the same object.
        synchronized (server.data) {
            settings = sales.remove("notificationSettings"); // the stand-in fails the save for now
        }
        ScreenTestSupport.grantStorage();
        NotificationSettingsActivity screen =
                Robolectric.buildActivity(NotificationSettingsActivity.class, new Intent()).setup().get();
        NotificationSettingsViewModel model = new ViewModelProvider(screen).get(NotificationSettingsViewModel.class);
        // isApiInProgress turning FALSE marks the end of the failed first save; the data is
        // restored only after that.
        assertTrue(ScreenTestSupport.until(() -> Boolean.FALSE.equals(model.isApiInProgress().getValue())));

        synchronized (server.data) {
            sales.add("notificationSettings", settings);
        }
        // until is expected to return false: within its wait no record for the user appears, so
        // the failed save is not retried.
        assertFalse("saved again by itself", ScreenTestSupport.until(() ->
                SalesStandIn.find(server, "notificationSettings", "userUuid", SalesStandIn.USER) != null));
    }
}
