package com.allafen.mystory.oneday.sales.ui.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first step of "create video": the type tiles lead to the resident or prospect list. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoTypeActivityTest {

    /**
     * The included toolbar takes the whole window height here, leaving the list 0 px high (reported
     * as a layout fault), so the list is measured and laid out on its own.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void tilesOpenResidentAndProspectLists() {
        SelectVideoTypeActivity activity = Robolectric.buildActivity(SelectVideoTypeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_select_video);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_btn_create_video).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectProspectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SelectResident", next.getStringExtra("intent_extra_screen_identifier"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_btn_create_video).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("SelectSalesProspect", next.getStringExtra("intent_extra_screen_identifier"));
    }
}
