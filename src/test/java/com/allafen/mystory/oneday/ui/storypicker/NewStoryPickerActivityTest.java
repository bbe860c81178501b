/*
 * Runs the app's story-template loading and the new-story picker under Robolectric against the
 * server rule. Before each test the device gets ample storage, a user signs in, templates load,
 * and the test waits until category 502 holds one story, so every test starts from the downloaded
 * set. The picker tests then build the activity from an intent and read its tabs, pager fragments
 * and laid-out list rows. Other tests post a CMS change to the server, or remove its "cms" data,
 * and check the app's template store or the reload callback. Downloads and hub messages finish
 * asynchronously, so checks go through the StoryUser and ScreenTestSupport polling helpers.
 */
package com.allafen.mystory.oneday.ui.storypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneStorySource;
import com.allafen.mystory.oneday.controllers.api.RestCallback;
import com.allafen.mystory.oneday.controllers.api.RestResponseError;
import com.allafen.mystory.oneday.model.MemberModel;
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity;
import com.allafen.mystory.oneday.ui.sharestory.ShareMode;
import com.allafen.mystory.oneday.util.AssetsUtil;
import com.allafen.mystory.oneday.util.FileUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import standin.Servers;
import standin.SignalRHub;
import standin.StandInServer;

/**
 * The story templates as the app loads them for a signed-in story user (the session's start, then
 * the reload of every CMS template from the stand-in, and the image and audio jobs it queues), then
 * picking one, started by the resident list with the chosen member: one tab per CMS category that
 * has stories (the sales category first for the marketing member), search across the tabs, and a
 * tap opening the camera for that story. A CMS change sent to the hub reloads that template.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStoryPickerActivityTest {
    /**
     * JUnit makes a new test instance for every test, so Servers.all() runs once per test and the
     * rule wraps each test with its own server object.
     */
    @Rule public StandInServer server = Servers.all();
    private final Context context = RuntimeEnvironment.getApplication();

    /** What the app does at its start for a signed-in story user: the session, then every template. */
    private void startTheApp() throws Exception {
        StoryUser.signIn(context, server);
        // Runs only after signIn, so the template reload has the session and server from the
        // sign-in.
        StoryUser.loadTemplates();
    }

    @Before
    public void templates() throws Exception {
        // a device with room to spare: only then does the app queue the image and audio downloads
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        startTheApp();
        // The reload finishes in the background, and one story in category 502 is the sign that it
        // is done before any test body runs; without this wait the picker could open with empty
        // tabs.
        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getStoriesForCategoryWith(502).size() == 1);
    }

    @After
    public void signOut() {
        StoryUser.signOut(context);
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 px so the RecyclerView binds its rows.
     * Until a layout pass, findViewHolderForAdapterPosition gives null, and afterwards it still
     * gives null for rows that fall below 1920 px.
     */
    private static RecyclerView laidOut(View page) {
        RecyclerView list = page.findViewById(R.id.story_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void templatesDownloadAndTheMarketingMemberPicksOne() throws Exception {
        // Non-empty theme.json and attributes.json in the files folder show the template download
        // wrote its data.
        assertTrue(new File(context.getFilesDir(), "theme.json").length() > 0);
        assertTrue(new File(context.getFilesDir(), "attributes.json").length() > 0);
        // the image and audio jobs that the app queues (DownloadImageService, DownloadAudioService)
        File logo = new File(FileUtils.INSTANCE.getImagePath("7", false), "logo.png");
        File tone = new File(FileUtils.INSTANCE.getAudioPath("7", false), "gentle_tone.mp3");
        // Waits until the downloaded logo and tone have the same byte length as the server's
        // source files, so half-written files do not pass. The false argument places them under
        // community 7's own folder, not Global.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> logo.length() == new File("stubs/server/files/cms/logo.png").length()
                && tone.length() == new File("stubs/server/files/cms/gentle_tone.mp3").length()));

        MemberModel.Member member = MemberModel.INSTANCE.createMarketingMember();
        // The picker reads the member and share mode under these exact keys, and the camera intent
        // checked below carries the same keys onward.
        Intent intent = new Intent(context, NewStoryPickerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("memberKey", member)
                .putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Marketing);
        NewStoryPickerActivity picker = Robolectric.buildActivity(NewStoryPickerActivity.class, intent).setup().get();
        // The condition is already true, so this call matters only for any work waitFor lets run
        // before it checks.
        StoryUser.waitFor(() -> true);

        TabLayout tabs = picker.findViewById(R.id.tabs);
        // Two tabs here: Sales at 0 and Family at 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sales", picker.viewPagerAdapter.getPageTitle(0));
        assertEquals("Family", picker.viewPagerAdapter.getPageTitle(1));
        // The expected name ends in a space, so the assertion fails if the screen trims the text.
        assertEquals("Sales and Marketing ", ((TextView) picker.findViewById(R.id.residentNameTextView)).getText().toString());

        CategoryFragment family = (CategoryFragment) picker.viewPagerAdapter.getItem(1);
        // Family starts with both of its stories before any search.
        assertEquals(2, family.getFilteredStoryList().size());
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar menu's first item.
        SearchView search = (SearchView) toolbar.getMenu().getItem(0).getActionView();
        // "GROW" in capitals still matches "Growing Up", so the filter ignores case, and setQuery
        // with submit false shows that it filters as the text changes.
        search.setQuery("GROW", false);
        assertEquals(1, family.getFilteredStoryList().size());
        assertEquals("Growing Up", family.getFilteredStoryList().get(0).getTitle());
        // Clearing the query brings the list back to both stories.
        search.setQuery("", false);
        assertEquals(2, family.getFilteredStoryList().size());

        CategoryFragment sales = (CategoryFragment) picker.viewPagerAdapter.getItem(0);
        // The Sales page must be laid out before row 0 has a view holder to click.
        RecyclerView list = laidOut(sales.requireView());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_linear).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(CameraVideoActivity.class.getName(), camera.getComponent().getClassName());
        // The story travels to the camera as a JSON string, here the first Sales story, "Welcome
        // Home".
        assertTrue(camera.getStringExtra("Story").contains("\"Title\":\"Welcome Home\""));
        // The picker received a Member object, but the camera gets only the id as the string "0".
        assertEquals("0", camera.getStringExtra("memberKey"));
        assertEquals(ShareMode.Marketing, camera.getSerializableExtra("INTENT_EXTRA_SHARE_MODE"));
    }

    @Test
    public void aCmsChangeSentToTheHubReloadsThatTemplateInTheApp() throws Exception {
        // The app must first join hub group "3"; before that the server has no client to notify.
        StoryUser.waitFor(() -> SignalRHub.of(server).groupSize("3") == 1);
        // The replacement story list for company 3 and community 7 holds one story, "First Job",
        // with moment 303.
        String stories = "[{\"CmsStoryId\":404,\"CmsThemeId\":1,\"Title\":\"First Job\",\"Moments\":[303]}]";
        Request change = new Request.Builder().url(server.baseUrl() + "cms/3/Stories?communityId=7")
                .post(RequestBody.create(stories, MediaType.get("application/json"))).build();
        // "notified":1 in the reply means the server pushed the change to one hub client.
        assertTrue(new OkHttpClient().newCall(change).execute().body().string().contains("\"notified\":1"));

        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getStoryFor("First Job") != null);
        // Growing Up is gone after the reload, so it replaces that template's stories rather than
        // merging with them.
        assertNull(AssetsUtil.INSTANCE.getStoryFor("Growing Up"));
    }

    @Test
    public void aTemplateReloadReportsBackWhenTheCmsAnswersWithErrors() throws Exception {
        // the CMS answers every template with an error
        server.data.remove("cms");
        AtomicReference<String> result = new AtomicReference<>();
        // The callback stores either outcome in result, so the assertion below passes on whichever
        // path delivers the string.
        OneStorySource.INSTANCE.reloadAll(new RestCallback<String>() {
            @Override public void onSuccess(String done) { result.set(done); }
            @Override public void onFailure(RestResponseError error) { result.set(error.getMessage()); }
        });
        StoryUser.waitFor(() -> result.get() != null);
        // With no "cms" data, the reload reports the string "CMSTemplateDownload".
        assertEquals("CMSTemplateDownload", result.get());
    }

    /**
     * Lays out the Family list and returns whether the Growing Up row shows its shared check. It
     * returns false when no bound row has that title, so callers poll it until the check arrives.
     */
    private static boolean growingUpIsChecked(CategoryFragment family) {
        RecyclerView list = laidOut(family.requireView());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && "Growing Up".equals(((TextView) row.itemView.findViewById(R.id.tv_story_title)).getText().toString())) {
                return row.itemView.findViewById(R.id.iv_check_shared).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void aRecordedStoryKeepsItsCheckWhenThePickerIsShownAgain() throws Exception {
        // Walter (resident 21) has a recorded story of the "Growing Up" template
        server.data.getAsJsonObject("story").getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("Description", "Growing Up");
        MemberModel.Member walter = new MemberModel.Member("21", "Walter", "Brooks", null, 7, 3, "", null, "", null);
        // No share mode extra here, unlike the marketing test.
        ActivityController<NewStoryPickerActivity> screen = Robolectric.buildActivity(NewStoryPickerActivity.class,
                new Intent(context, NewStoryPickerActivity.class).putExtra("memberKey", walter)).setup();
        // For this resident there is no Sales tab, so Family comes first at index 0.
        assertEquals("Family", screen.get().viewPagerAdapter.getPageTitle(0));
        CategoryFragment family = (CategoryFragment) screen.get().viewPagerAdapter.getItem(0);
        assertTrue(ScreenTestSupport.until(() -> growingUpIsChecked(family)));

        // the user leaves the picker, comes back and searches for the story
        screen.pause().resume();
        SearchView search = (SearchView) ((Toolbar) screen.get().findViewById(R.id.toolbar)).getMenu().getItem(0).getActionView();
        // The query is set again on every poll, so each attempt filters anew. The check must
        // survive both the pause and resume and a filtered list.
        assertTrue(ScreenTestSupport.until(() -> {
            search.setQuery("GROW", false);
            return growingUpIsChecked(family);
        }));
    }
}
