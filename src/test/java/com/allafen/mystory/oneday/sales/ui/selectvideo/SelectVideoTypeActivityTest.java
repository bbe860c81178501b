/*
 * Opens SelectVideoTypeActivity and clicks its three tiles by adapter position. Tiles 0 and 1
 * start SelectProspectActivity with "SelectResident" and "SelectSalesProspect". Tile 2 needs a
 * signed-in server, because it looks up the user's own channel before starting the next screen
 * with a ReviewModel. The list is sized by the file's own layOut rather than by
 * ScreenTestSupport's.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity;
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StandInServer;

/**
 * The first step of "create video": the type tiles lead to the resident or prospect list, and a video to
 * yourself goes to the user's own channel that the stand-in finds.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoTypeActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    /**
     * The included toolbar takes the whole window height here, leaving the list 0 px high (reported
     * as a layout fault), so the list is measured and laid out on its own.
     */
    private static void layOut(RecyclerView list) {
        // Fixes the list at exactly 480 by 1600 px, then lays it out at that size, so all three
        // tiles get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void tilesOpenResidentAndProspectLists() {
        // The first two tiles need no sign-in: they only start a screen and take nothing from the
        // server.
        SelectVideoTypeActivity activity = Robolectric.buildActivity(SelectVideoTypeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_select_video);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_btn_create_video).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the second
        // click's intent is read fresh below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectProspectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SelectResident", next.getStringExtra("intent_extra_screen_identifier"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_btn_create_video).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("SelectSalesProspect", next.getStringExtra("intent_extra_screen_identifier"));
    }

    @Test
    public void videoToYourselfUsesTheUsersOwnChannel() throws Exception {
        SalesStandIn.signIn(server);
        SelectVideoTypeActivity activity = Robolectric.buildActivity(SelectVideoTypeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_select_video);
        layOut(list);
        // Tile 2 is clicked on its text view, not on cl_btn_create_video as the other tiles are.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_single_text).performClick(); // or create a custom video

        // peekNextStartedActivity leaves the intent queued while polling, so the next line can
        // still take it.
        assertTrue(ScreenTestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        ReviewModel review = (ReviewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("intent_extra_review_model");
        // "channel-206" is the signed-in user's own channel in the server data.
        assertEquals("channel-206", review.getChannel().getChannelUuid());
    }
}
