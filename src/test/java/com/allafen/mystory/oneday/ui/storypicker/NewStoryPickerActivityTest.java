package com.allafen.mystory.oneday.ui.storypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.model.MemberModel;
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity;
import com.allafen.mystory.oneday.ui.sharestory.ShareMode;
import com.allafen.mystory.oneday.util.AssetsUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a story template, started by the resident list with the chosen member: one tab per CMS
 * category that has stories (the sales category first for the marketing member), search across the
 * tabs, and a tap opening the camera for that story.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStoryPickerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void write(String name, String json) throws Exception {
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), name))) {
            out.write(json);
        }
    }

    @Before
    public void templates() throws Exception {
        StoryUser.signIn(context);
        write("categories.json", "[{\"CmsCategoryId\":1,\"Name\":\"Family\",\"Stories\":[10,11]},"
                + "{\"CmsCategoryId\":2,\"Name\":\"Empty\",\"Stories\":[]},"
                + "{\"CmsCategoryId\":3,\"Name\":\"Sales\",\"Stories\":[12]}]");
        write("story.json", "[{\"CmsStoryId\":10,\"Title\":\"Birthday\"},{\"CmsStoryId\":11,\"Title\":\"Wedding\"},"
                + "{\"CmsStoryId\":12,\"Title\":\"Open House\"}]");
        AssetsUtil.INSTANCE.setCategoryList(null);
        AssetsUtil.INSTANCE.processAssets();
        StoryUser.waitFor(() -> AssetsUtil.INSTANCE.getStoriesForCategoryWith(3).size() == 1
                && AssetsUtil.INSTANCE.getCategoryList() != null);
    }

    @After
    public void signOut() {
        StoryUser.signOut(context);
    }

    private static RecyclerView laidOut(View page) {
        RecyclerView list = page.findViewById(R.id.story_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void marketingMemberSeesSalesFirstSearchesAndOpensTheCamera() throws Exception {
        MemberModel.Member member = MemberModel.INSTANCE.createMarketingMember();
        Intent intent = new Intent(context, NewStoryPickerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("memberKey", member)
                .putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Marketing);
        NewStoryPickerActivity picker = Robolectric.buildActivity(NewStoryPickerActivity.class, intent).setup().get();
        StoryUser.waitFor(() -> true);

        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sales", picker.viewPagerAdapter.getPageTitle(0));
        assertEquals("Family", picker.viewPagerAdapter.getPageTitle(1));
        assertEquals("Sales and Marketing ", ((TextView) picker.findViewById(R.id.residentNameTextView)).getText().toString());

        CategoryFragment family = (CategoryFragment) picker.viewPagerAdapter.getItem(1);
        assertEquals(2, family.getFilteredStoryList().size());
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().getItem(0).getActionView();
        search.setQuery("BIRTH", false);
        assertEquals(1, family.getFilteredStoryList().size());
        assertEquals("Birthday", family.getFilteredStoryList().get(0).getTitle());
        search.setQuery("", false);
        assertEquals(2, family.getFilteredStoryList().size());

        CategoryFragment sales = (CategoryFragment) picker.viewPagerAdapter.getItem(0);
        RecyclerView list = laidOut(sales.requireView());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_linear).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(CameraVideoActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getStringExtra("Story").contains("\"Title\":\"Open House\""));
        assertEquals("0", camera.getStringExtra("memberKey"));
        assertEquals(ShareMode.Marketing, camera.getSerializableExtra("INTENT_EXTRA_SHARE_MODE"));
    }
}
