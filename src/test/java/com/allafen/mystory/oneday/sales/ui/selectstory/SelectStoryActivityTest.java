/*
 * Runs SelectStoryActivity twice, once after sign-in and once without, and reads both the tabs it
 * builds and the categories it leaves in ApiModelStore. The store's category list is a shared
 * singleton, so it is emptied around each test; otherwise categories loaded in one test could
 * carry into the other.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * Picking a story template by category: one tab per active category that has templates, as the
 * stand-in holds them for the selected community; a failed load shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectStoryActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    /**
     * Both annotations sit on one method, so the cache is cleared before each test and again after
     * it.
     */
    @Before
    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getCategoryList().clear();
    }

    @Test
    public void tabsForTheCommunitysActiveCategoriesInOrder() throws Exception {
        SalesStandIn.signIn(server);
        SelectStoryActivity activity = Robolectric.buildActivity(SelectStoryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs_story);
        // The tabs appear after an asynchronous load, so the test polls for the first tab instead
        // of waiting a fixed time.
        assertTrue(SalesStandIn.until(() -> tabs.getTabCount() > 0));

        // the stand-in's categories of community-2: Retired is inactive
        assertEquals(2, tabs.getTabCount());
        assertEquals("Welcome", tabs.getTabAt(0).getText().toString());
        assertEquals("Tours", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager_story).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        // The loaded categories are stored in ApiModelStore; the "Welcome" category holds two
        // templates.
        assertEquals(2, ApiModelStore.INSTANCE.getCategoryList().stream()
                .filter(category -> "Welcome".equals(category.getName())).findFirst().get().getTemplates().size());
    }

    @Test
    public void failedLoadShowsEmptyView() throws Exception {
        // There is no sign-in in this test, so the category load fails.
        SelectStoryActivity activity = Robolectric.buildActivity(SelectStoryActivity.class).setup().get();
        View empty = activity.findViewById(R.id.emptyView);
        // Runs up to 100 rounds: each sleeps 20 ms of real time for background work, then runs 50
        // ms of looper time. That gives about two seconds of real time before the asserts decide.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager_story).getVisibility());
        // A failed load leaves nothing cached in the store.
        assertTrue(ApiModelStore.INSTANCE.getCategoryList().isEmpty());
    }
}
