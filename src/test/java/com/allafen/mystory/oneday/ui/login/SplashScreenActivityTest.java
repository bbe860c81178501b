/*
 * Covers the two ways SplashScreenActivity can leave its start: a forced-update dialog that blocks
 * it, or opening LoginActivity and finishing. The first test edits the server's android appUpdate
 * record before the activity is built. The second forgets the Cognito session, so sign-in is the
 * only destination.
 */
package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * The splash screen's force-update check, answered by the stand-in: a forced update newer than the
 * app's versionName (4.0.2) blocks the start with the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void aNewerForcedUpdateBlocksTheStart() throws Exception {
        // Must be edited before buildActivity, because the update check starts during setup.
        server.data.getAsJsonObject("salesMedia").getAsJsonObject("appUpdate").getAsJsonObject("android")
                .addProperty("updateVersion", "4.1.0");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertTrue(ScreenTestSupport.dialogShows(splash.getString(R.string.force_update_title)));
        // Null means no screen was opened while the update dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theSplashClosesOnceItOpensTheSignIn() throws Exception {
        ScreenTestSupport.forgetCognitoSession();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // peekNextStartedActivity does not remove the intent, so the next line can still take it.
        assertTrue(ScreenTestSupport.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
