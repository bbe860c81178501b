/*
 * Drives MenuActivity for a user signed in through the StandInServer rule's server. The test signs
 * in, writes one community id into both the app preferences and ScreenTestSupport's session
 * preferences, and builds the activity. It then checks the account header, where each row's click
 * leads, and both branches of the sign-out dialog. Each getNextStartedActivity call takes one
 * intent off the shadow's queue, so every click must stay paired with the read that follows it.
 */
package com.allafen.mystory.oneday.sales.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivity;
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsActivity;
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity;
import com.allafen.mystory.oneday.ui.login.LoginActivity;
import com.amazonaws.mobile.client.AWSMobileClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * MenuActivity as HomeActivity opens it: the user and community it shows, where each entry leads,
 * and sign-out (cancel keeps the menu, confirm ends the stand-in's Cognito session and goes to LoginActivity on a
 * cleared task).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * As a JUnit rule, the server is set up before each test and torn down after it.
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * Reads a TextView's current text by id. It throws ClassCastException if the view with that id
     * is not a TextView.
     */
    private static String text(MenuActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserLeadsToEachScreenAndSignsOut() throws Exception {
        ScreenTestSupport.signInAtStandIn(server);
        assertTrue(AWSMobileClient.getInstance().isSignedIn());
        // The same community id goes into both preference stores, so they cannot disagree when the
        // menu loads.
        for (SharedPreferences preferences : new SharedPreferences[] { // a community with no CRM
                PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()), ScreenTestSupport.sessionPreferences()}) {
            PreferenceAccessorsKt.setCommunityUuid(preferences, "community-1");
        }
        ScreenTestSupport.grantStorage();
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals("Ann Lee", text(screen, R.id.tvAccountName));
        assertEquals("ann.lee", text(screen, R.id.tvAccountUsername));
        // The initials are the first letters of the two words of the account name checked above.
        assertEquals("AL", text(screen, R.id.tv_initial_user));
        assertTrue(text(screen, R.id.tv_community).contains("Oak Court"));

        // the rows read what they lead to
        assertEquals(screen.getString(R.string.notification_settings), text(screen, R.id.tv_notification_settings));
        assertEquals(screen.getString(R.string.terms_and_conditions), text(screen, R.id.tv_terms));
        assertEquals(screen.getString(R.string.sign_out), text(screen, R.id.tv_sign_out));

        screen.findViewById(R.id.cl_account).performClick();
        // Reading the started intent right after each click empties the queue, so the next read
        // sees only the next click's intent.
        assertEquals(AccountsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_notification_settings).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_residents).performClick();
        Intent residents = shadow.getNextStartedActivity();
        assertEquals(SelectProspectActivity.class.getName(), residents.getComponent().getClassName());
        // Residents and prospects both open SelectProspectActivity and are told apart by the
        // screen identifier extra. Only residents is also checked for the from-menu flag.
        assertEquals("SelectResident", residents.getStringExtra("intent_extra_screen_identifier"));
        assertTrue(residents.getBooleanExtra("intent_extra_from_menu", false));
        screen.findViewById(R.id.tv_prospect).performClick();
        assertEquals("ShowSalesProspect", shadow.getNextStartedActivity().getStringExtra("intent_extra_screen_identifier"));
        screen.findViewById(R.id.tv_terms).performClick();
        Intent terms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // Terms leaves the app: it is a plain ACTION_VIEW of a fixed URI, not an in-app screen.
        assertEquals(Uri.parse("https://www.company.example/terms-and-conditions"), terms.getData());

        View content = screen.findViewById(R.id.cl_content);
        screen.findViewById(R.id.tv_sign_out).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.signOutPrompt), ScreenTestSupport.dialogMessage());
        // While the prompt shows, the menu content is hidden. Cancelling must close the prompt and
        // show the content again.
        assertEquals(View.GONE, content.getVisibility());
        prompt.findViewById(R.id.tv_negative_md).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(View.VISIBLE, content.getVisibility());

        screen.findViewById(R.id.tv_sign_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();
        // The work behind confirm is posted to the main looper, and idle runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadow.getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The clear-task flag means the new login screen replaces the whole task instead of
        // stacking on top of the menu.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Ending the session finishes asynchronously, so this polls until the client reports it is
        // signed out.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> !AWSMobileClient.getInstance().isSignedIn()));
    }
}
