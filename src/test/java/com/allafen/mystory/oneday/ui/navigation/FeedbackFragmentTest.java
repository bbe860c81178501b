/*
 * Checks the feedback list in NavigationOptionsActivity's "story feedback" fragment. The test
 * signs a user in, initializes the account session and empties FeedbackUtil's shared filtered
 * list. It then reloads everything through OneStorySource and waits for two entries before opening
 * the screen. Because the list is measured and laid out by hand, its view holders can be read row
 * by row.
 */
package com.allafen.mystory.oneday.ui.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.controllers.OneStorySource;
import com.allafen.mystory.oneday.util.FeedbackUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.StandInServer;

/**
 * The drawer's story feedback screen: after the app's start has loaded the company's templates and
 * the community's family feedback from the stand-in, one row per resident with its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    /**
     * A new server from Servers.all() for each test method.
     */
    @Rule public StandInServer server = Servers.all();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // The sign-in is shared app state, so it is cleared after each test.
        StoryUser.signOut(context);
    }

    @Test
    public void showsEachResidentsUnreadFamilyFeedback() throws Exception {
        StoryUser.signIn(context, server);
        OneDayAccountSessionManager.Companion.getInstance().initialize();
        // FeedbackUtil.INSTANCE is a singleton whose list outlives a test, so it is emptied before
        // the reload fills it.
        FeedbackUtil.INSTANCE.getFilteredFeedbackList().clear();
        // Reloads templates and feedback; the count is then polled because the reload finishes
        // asynchronously.
        OneStorySource.INSTANCE.reloadAll(null);
        StoryUser.waitFor(() -> FeedbackUtil.INSTANCE.getFilteredFeedbackList().size() == 2);

        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "story feedback")).setup().get();
        StoryUser.waitFor(() -> screen.findViewById(R.id.rv_feedback) != null);
        RecyclerView list = screen.findViewById(R.id.rv_feedback);
        // Measured and laid out at 1080×1920 so the RecyclerView binds its rows; until then
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        View edna = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Edna Hale", ((TextView) edna.findViewById(R.id.tv_memberName_feedback)).getText().toString());
        // A resident with nothing unread has the count hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, edna.findViewById(R.id.tv_feedback_count_individual).getVisibility());
        View walter = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Walter Brooks", ((TextView) walter.findViewById(R.id.tv_memberName_feedback)).getText().toString());
        TextView walterCount = walter.findViewById(R.id.tv_feedback_count_individual);
        assertEquals(View.VISIBLE, walterCount.getVisibility());
        // The second resident's row shows its unread count of 2.
        assertEquals("2", walterCount.getText().toString());
    }
}
