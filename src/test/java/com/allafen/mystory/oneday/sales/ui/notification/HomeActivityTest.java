/*
 * Tests HomeActivity for a sales user signed in through SalesStandIn, mostly started by home()
 * with an empty intent after storage access is granted. Several tests change shared state before
 * the start: ApiModelStore's community and channel lists, the kept preferences, or the server's
 * data and sync feed. That order matters, because setup() runs the activity's start at once. After
 * the start, the tests wait with SalesStandIn.until for spinners, lists, dialogs, stored files or
 * started activities, and check what the views, preferences and server show.
 */
package com.allafen.mystory.oneday.sales.ui.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter;
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter;
import com.allafen.mystory.oneday.sales.model.response.Asset;
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel;
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.dialogs.WelcomeDialog;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity;
import com.allafen.mystory.oneday.sockets.SocketMessageHelper;
import com.allafen.mystory.oneday.ui.login.LoginActivity;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * HomeActivity for a signed-in sales user, started as the splash passes on a notification tap (extra
 * communityUuid): that community is selected and stored, the two tabs are there, and the menu
 * button opens MenuActivity. With the stand-in: the "My videos" and "Notifications" tabs of the selected
 * community load from it, its themes are downloaded to storage, a user with no videos there is welcomed once, and a user deactivated on the server
 * (the sync feed's "user" delete) is signed out to LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A rule field, so JUnit builds one StandInServer per test method.
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * The grant comes before build because setup() runs onCreate through onResume immediately. The
     * intent is empty, so no community is passed in from a notification.
     */
    private static HomeActivity home() {
        ScreenTestSupport.grantStorage();
        return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    @Test
    public void selectsTheNotifiedCommunityAndOpensTheMenu() throws Exception {
        SalesStandIn.signIn(server);
        Intent intent = new Intent();
        intent.putExtra("communityUuid", "community-1");
        // Granted before the build, as in home(), because the start happens inside setup().
        ScreenTestSupport.grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Advances the main looper clock by 200 ms, so posted and short-delayed work has run
        // before the spinner is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Spinner communities = home.findViewById(R.id.communitySpinner);
        // The signed-in user has two communities; the one named in the extra is both selected and
        // written to the preferences.
        assertEquals(2, communities.getAdapter().getCount());
        assertEquals("community-1", ((CommunityResponseModel) communities.getSelectedItem()).getCommunityUuid());
        assertEquals("community-1", PreferenceAccessorsKt.getCommunityUuid(PreferenceAccessorsKt.getPreferences(home)));

        TabLayout tabs = home.findViewById(R.id.tabs_notification);
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(R.string.my_videos), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.notifications), tabs.getTabAt(1).getText().toString());

        home.findViewById(R.id.btn_notification_menu).performClick();
        // Robolectric only records the started intent; getNextStartedActivity takes it from the
        // queue, so a second call would not return it.
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertNotNull(menu);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void waitsForTheCommunitiesOfAStartThatHasNotLoadedThem() throws Exception {
        SalesStandIn.signIn(server);
        // a new process started straight into Home with this session: nothing loaded or kept yet,
        // so Home's own start loads the data
        ApiModelStore.INSTANCE.getCommunityList().clear();
        ApiModelStore.INSTANCE.getChannelList().clear();
        // With the kept list also set to null, the spinner can only be filled by Home's own
        // request.
        PreferenceAccessorsKt.setCommunityList(PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()), null);
        HomeActivity home = home();

        Spinner communities = home.findViewById(R.id.communitySpinner);
        // The spinner is empty right after the start and reaches two entries only when Home's own
        // load answers.
        assertTrue(SalesStandIn.until(() -> communities.getAdapter().getCount() == 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A further second of looper time starts no other screen, so Home stays while it waits for
        // its data.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void selectsTheCommunityPickedFromTheKeptList() throws Exception {
        SalesStandIn.signIn(server);
        // a new start with this session while the servers cannot be reached: Home shows the kept list
        ApiModelStore.INSTANCE.getCommunityList().clear();
        ApiModelStore.INSTANCE.getChannelList().clear();
        // After shutdown, Home's requests cannot reach the server, so the spinner is filled from
        // the kept list.
        server.shutdown();
        HomeActivity home = home();

        Spinner communities = home.findViewById(R.id.communitySpinner);
        // Position 1 of the kept list is Oak Court, whose uuid is community-1, as the wait below
        // checks.
        assertEquals("Oak Court", ((CommunityResponseModel) communities.getItemAtPosition(1)).getCommunityName());
        communities.setSelection(1);
        // The preference is written by the selection callback rather than by setSelection itself,
        // so the test waits instead of reading it at once.
        assertTrue(SalesStandIn.until(() -> "community-1".equals(
                PreferenceAccessorsKt.getCommunityUuid(PreferenceAccessorsKt.getPreferences(home)))));
    }

    @Test
    public void myVideosAndNotificationsLoadFromTheStandIn() throws Exception {
        SalesStandIn.signIn(server);
        HomeActivity home = home();

        RecyclerView videos = home.findViewById(R.id.rv_myvideos_list);
        TextView count = home.findViewById(R.id.tv_num_videos);
        // The count label stays empty until the videos answer arrives, so a non-empty text marks
        // the load as done.
        assertTrue(SalesStandIn.until(() -> count.getText().length() > 0));
        assertEquals("2 videos", count.getText().toString());
        MyVideosAdapter myVideos = (MyVideosAdapter) videos.getAdapter();
        assertEquals("A tour of Elm House", myVideos.getItem(0).getTitle());
        // getComment is a boxed Integer, so it is compared with Integer.valueOf(1); the first
        // video has one comment.
        assertEquals(Integer.valueOf(1), myVideos.getItem(0).getComment());
        assertEquals("Garden party", myVideos.getItem(1).getTitle());

        // the first page (30 days) is short, so the fragment asks for the next one at once
        RecyclerView notifications = home.findViewById(R.id.rv_notification_list);
        List<String> titles = new ArrayList<>();
        // Each poll rebuilds the titles from whatever adapter is set at that moment, since it may
        // be missing or replaced while pages arrive. Six titles means both pages are in.
        assertTrue(SalesStandIn.until(() -> {
            titles.clear();
            NotificationAdapter adapter = (NotificationAdapter) notifications.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCesItemCount(); i++) titles.add(adapter.getItem(i).getTitle());
            return titles.size() == 6;
        }));
        assertEquals("Grace Hall commented: Lovely tour, thank you!", titles.get(0));
        // The delivery notice is checked with contains, so its position in the list is not fixed
        // by this test.
        assertTrue(titles.contains("Your email was successfully delivered to Grace Hall"));
        assertEquals("Paul Bell played the video", titles.get(4));
    }

    @Test
    public void bothTabsLoadAgainAfterTurningTheDevice() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // the device turns once both tabs have loaded (the list's last page asked for)
        CesRecyclerView loaded = controller.get().findViewById(R.id.rv_notification_list);
        // Waits for both the video count and the fully loaded notification list, so the recreation
        // does not happen while a load is still running.
        assertTrue(SalesStandIn.until(() -> ((TextView) controller.get().findViewById(R.id.tv_num_videos)).getText().length() > 0
                && loaded.isFullyLoaded()));
        // recreate destroys the activity and builds a new one on the same controller; views are
        // therefore looked up again through controller.get().
        controller.recreate();
        HomeActivity home = controller.get();
        TextView count = home.findViewById(R.id.tv_num_videos);
        assertTrue(SalesStandIn.until(() -> "2 videos".contentEquals(count.getText())));
        // the list shows again; how many of its pages depends on which answer comes first
        RecyclerView notifications = home.findViewById(R.id.rv_notification_list);
        assertTrue(SalesStandIn.until(() -> notifications.getAdapter() != null
                && ((NotificationAdapter) notifications.getAdapter()).getCesItemCount() > 0));
    }

    @Test
    public void theStartDownloadsTheCommunitysThemes() throws Exception {
        SalesStandIn.signIn(server);
        HomeActivity home = home();

        // the download service that the start asks for, which the device runs
        ThemeResponse[] classic = new ThemeResponse[1];
        assertTrue(SalesStandIn.until(() -> {
            classic[0] = ApiModelStore.INSTANCE.getThemeList().stream()
                    .filter(theme -> "theme-classic".equals(theme.getThemeUuid())).findFirst().orElse(null);
            // The theme must be listed in ApiModelStore and also report itself downloaded for this
            // context before the file is compared.
            return classic[0] != null && classic[0].isDownloaded(classic[0], home);
        }));
        // The stored intro asset must match, byte for byte, the server's file read from a path
        // relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/theme-intro.png")),
                Files.readAllBytes(Paths.get(classic[0].getLocalPath(home, Asset.INTRO))));
    }

    @Test
    public void welcomesAUserWithNoVideosOnce() throws Exception {
        SalesStandIn.signIn(server);
        // the user's community is one where they have no videos
        for (SharedPreferences preferences : new SharedPreferences[] {
                PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()), ScreenTestSupport.sessionPreferences()}) {
            PreferenceAccessorsKt.setCommunityUuid(preferences, "community-1");
        }
        // The activity itself is not needed; the welcome dialog is picked up through ShadowDialog.
        home();
        assertTrue(SalesStandIn.until(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialog));
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(welcome.isShowing());

        // A second start with the same community: once its empty video list has fully loaded, the
        // latest dialog is still the dismissed welcome, by reference, so no second welcome was
        // shown.
        HomeActivity again = home();
        CesRecyclerView list = again.findViewById(R.id.rv_myvideos_list);
        assertTrue("the empty list came again", SalesStandIn.until(list::isFullyLoaded));
        assertTrue(welcome == ShadowDialog.getLatestDialog() && !welcome.isShowing());
    }

    @Test
    public void aUserDeactivatedOnTheServerIsSignedOut() throws Exception {
        // Signs in at the server through ScreenTestSupport as well as through SalesStandIn before
        // the socket is reconnected.
        ScreenTestSupport.signInAtStandIn(server);
        SalesStandIn.signIn(server);
        SocketMessageHelper.INSTANCE.reconnectSocket(RuntimeEnvironment.getApplication()); // as a fresh start opens it (one helper per JVM)
        HomeActivity home = home();
        // The delete is published only after the feed has Home's registration for this user under
        // "user"; published earlier, it would have no listener.
        assertTrue(SalesStandIn.until(() -> server.feed.registered("user", SalesStandIn.USER)));

        JsonObject user = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        user.addProperty("isDeleted", true); // as the company's admin deactivates the user
        JsonObject deactivated = new JsonObject();
        deactivated.addProperty("userUuid", SalesStandIn.USER);
        deactivated.addProperty("isDeleted", true);
        // A "user" delete whose payload carries the signed-in user's uuid with isDeleted true.
        server.feed.publish("user", "delete", deactivated);

        assertTrue(SalesStandIn.until(() -> {
            // peek leaves the intent in the queue, so repeated polls can read it again.
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // Home also signs the user out of AWSMobileClient, which is checked after the
        // LoginActivity start.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> !AWSMobileClient.getInstance().isSignedIn()));
    }
}
