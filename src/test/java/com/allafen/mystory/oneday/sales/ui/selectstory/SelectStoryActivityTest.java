package com.allafen.mystory.oneday.sales.ui.selectstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category;
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a story template by category: one tab per active category that has templates. */
@RunWith(RobolectricTestRunner.class)
public class SelectStoryActivityTest {

    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getCategoryList().clear();
    }

    private static Category category(String name, int order, Boolean active, int templates) {
        ArrayList<Templates> list = new ArrayList<>();
        for (int i = 0; i < templates; i++) {
            list.add(new Templates(name + i, "t" + i, name + i, "", true, true, null, null, null, null, null, i));
        }
        return new Category(name, name, name, order, "sales", null, null, active, list);
    }

    @Test
    public void tabsForActiveCategoriesInOrder() {
        ArrayList<Category> cached = ApiModelStore.INSTANCE.getCategoryList();
        cached.add(category("Tours", 2, true, 1));
        cached.add(category("Hidden", 0, false, 2));
        cached.add(category("Empty", 1, true, 0));
        cached.add(category("Welcome", 1, null, 2));

        SelectStoryActivity activity = Robolectric.buildActivity(SelectStoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs_story);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Welcome", tabs.getTabAt(0).getText().toString());
        assertEquals("Tours", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager_story).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void failedLoadShowsEmptyView() throws Exception {
        SelectStoryActivity activity = Robolectric.buildActivity(SelectStoryActivity.class).setup().get();
        View empty = activity.findViewById(R.id.emptyView);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager_story).getVisibility());
        assertTrue(ApiModelStore.INSTANCE.getCategoryList().isEmpty());
    }
}
