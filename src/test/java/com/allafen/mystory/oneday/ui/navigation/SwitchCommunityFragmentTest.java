/*
 * Tests the community switch from fetch to saved account. Each test resets the session singleton,
 * signs in against the StandInServer rule and has the session manager fetch the community list
 * into preferences. It then opens NavigationOptionsActivity on the switch fragment and presses
 * update. The first test picks the second spinner entry and checks that the stored account's ids
 * change. The second trims the server's list to one entry and checks that update still finishes,
 * opens the library and keeps the only community.
 */
package com.allafen.mystory.oneday.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.StandInServer;

/**
 * Switching community (drawer, "switch Community"): the account's communities come from the
 * stand-in as the app fetches them at start, and picking another one moves the account there.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCommunityFragmentTest {
    /**
     * The application context whose preferences both the session manager and the screen read, so
     * the assertions see what the app wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public StandInServer server = Servers.all();

    @Before
    public void signIn() {
        // A fresh session, bound to this test's application (as at app start)
        OneDayAccountSessionManager.Companion.getInstance().signOut();
        StoryUser.signIn(context, server);
        // Called after signIn, so the manager starts with the signed-in account already stored.
        OneDayAccountSessionManager.Companion.getInstance().initialize();
    }

    @After
    public void signOut() {
        // Clears the stored account so the next test, which signs in again, does not start from
        // this test's state.
        StoryUser.signOut(context);
    }

    @Test
    public void anotherCommunityOfTheAccountIsPicked() throws Exception {
        // The fetch completes in the background, so the stored list is polled for rather than read
        // right after this call.
        OneDayAccountSessionManager.Companion.getInstance().fetchSwitchCommunityList("11");
        // until polls the condition and returns whether it became true; a null list means the
        // fetch has not written yet.
        assertTrue(ScreenTestSupport.until(() -> MyPreferencesKt.getSwitchCommunity(MyContextKt.getPreferences(context)) != null));
        // The server data holds two communities for this account, and both are stored.
        assertEquals(2, MyPreferencesKt.getSwitchCommunity(MyContextKt.getPreferences(context)).size());

        ScreenTestSupport.grantStorage();
        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "switch Community")).setup().get();
        Spinner spinner = screen.findViewById(R.id.switchCommunitySpinner);
        // The spinner shows the same two stored communities, with the first entry preselected.
        assertEquals(2, spinner.getCount());
        assertEquals("Maple Grove", spinner.getSelectedItem());
        // Index 1 is the other community, chosen before update is pressed.
        spinner.setSelection(1);
        screen.findViewById(R.id.switchCommunityUpdateBtn).performClick();

        // The switch request is asynchronous; the screen finishes only once the server has
        // answered.
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertEquals(UserLibraryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored account now carries the new community id 8 and the company id 3 that comes
        // with it in the server data.
        assertEquals(8, MyPreferencesKt.getAccount(MyContextKt.getPreferences(context)).getCommunityId());
        assertEquals(3, MyPreferencesKt.getAccount(MyContextKt.getPreferences(context)).getCompanyId());
    }

    @Test
    public void updateWithTheAccountsOnlyCommunityReopensTheLibrary() throws Exception {
        // Removing index 1 leaves only the first community in the server's list before the fetch
        // runs.
        server.data.getAsJsonObject("story").getAsJsonArray("communities").remove(1);
        OneDayAccountSessionManager.Companion.getInstance().fetchSwitchCommunityList("11");
        // A list of one is stored, and read back as no list (nothing to switch to)
        assertTrue(ScreenTestSupport.until(() -> MyContextKt.getPreferences(context).getString("OneDaySwitchCommunity", "").contains("Maple Grove")));

        ScreenTestSupport.grantStorage();
        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "switch Community")).setup().get();
        // Update is pressed without touching the spinner, so the single-entry case must cope with
        // whatever it shows.
        screen.findViewById(R.id.switchCommunityUpdateBtn).performClick();

        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertEquals(UserLibraryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The community id stays 7, the one community left in the trimmed list.
        assertEquals(7, MyPreferencesKt.getAccount(MyContextKt.getPreferences(context)).getCommunityId());
    }
}
