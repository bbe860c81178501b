/*
 * Exercises OfflineDialog by clearing the active network through Robolectric's ConnectivityManager
 * shadow before a screen is built, then reading the dialog ShadowDialog last recorded. The first
 * test resumes AccountsActivity offline and checks that try-again keeps the dialog up until the
 * saved network info is restored. It then shows that showDialog refuses the camera screen's name
 * and a session whose sales flag is cleared. The second test builds CameraActivity and then
 * HomeActivity offline and checks which one raises the dialog. Both tests sign in a sales user
 * first.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivity;
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * OfflineDialog as OneDayBaseActivity shows it on a sales screen that resumes offline, and its rules
 * (only for a sales user, not on the media screens, try-again closes it only once online); offline, the
 * camera stays free of it while HomeActivity shows it. WelcomeDialog is tested where MyVideosFragment
 * shows it (HomeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SalesDialogsTest {

    @Test
    public void offlineDialogBlocksSalesScreensUntilTheNetworkIsBack() {
        ScreenTestSupport.signInSalesUser();
        ScreenTestSupport.grantStorage();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back later to bring the network back.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class, new Intent()).setup().get();
        // 150 ms of main-looper time lets the screen's offline check run and show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof OfflineDialog);
        assertTrue(shown.isShowing());

        OfflineDialog dialog = (OfflineDialog) shown;
        assertEquals(screen.getString(R.string.alertTryAgain),
                ((TextView) dialog.findViewById(R.id.btn_try_again)).getText().toString());
        dialog.findViewById(R.id.btn_try_again).performClick();
        // With no network yet, a try-again tap followed by a second of looper time leaves the
        // dialog showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("still offline", dialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the saved network info restored, the same tap closes the dialog.
        dialog.findViewById(R.id.btn_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        OfflineDialog other = new OfflineDialog(screen);
        // showDialog takes the screen's simple class name, and for the camera it shows nothing.
        other.showDialog(CameraActivity.class.getSimpleName());
        assertFalse("not over the camera", other.isShowing());
        // Clearing isSalesUserLoggedIn in the session preferences makes this a non-sales session,
        // so even the AccountsActivity name is refused.
        ScreenTestSupport.sessionPreferences().edit().putBoolean("isSalesUserLoggedIn", false).apply();
        other.showDialog(AccountsActivity.class.getSimpleName());
        assertFalse("not for a story user", other.isShowing());
    }

    @Test
    public void offlineTheCameraStaysFreeAndHomeIsBlocked() {
        ScreenTestSupport.signInSalesUser();
        ScreenTestSupport.grantStorage();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera and audio permissions let CameraActivity start; the network is removed before
        // either screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // No dialog of any kind was shown while the camera was up.
        assertTrue("not over the camera", ShadowDialog.getShownDialogs().isEmpty());

        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The dialog raised by HomeActivity is the latest one recorded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
