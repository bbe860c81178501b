/*
 * Opens PresetActivity on its own and lays its list out at 480 by 1600 px so the four preset rows
 * get view holders. The test taps the row at position 1, then reads the finishing activity's
 * result code and its INTENT_EXTRA_PRESET string, which must be the second preset.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CreateVideoActivity opens PresetActivity for a result; a tapped preset comes back as INTENT_EXTRA_PRESET. */
@RunWith(RobolectricTestRunner.class)
public class PresetActivityTest {

    /**
     * The included toolbar takes the whole window height here, leaving the list 0 px high (reported
     * as a layout fault), so the list is measured and laid out on its own.
     */
    private static void layOut(RecyclerView list) {
        // EXACTLY specs impose this size whatever the parent would allow, which gives the list
        // room to bind its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void tappedPresetIsReturned() {
        PresetActivity activity = Robolectric.buildActivity(PresetActivity.class).setup().get();
        // Runs main-looper work queued during setup before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_presets);
        layOut(list);
        assertEquals(4, list.getAdapter().getItemCount());

        // Every row uses the id ll_first_preset, so tapping it at position 1 picks the second
        // preset, as the assertion below checks.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_first_preset).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.preset_second),
                shadowOf(activity).getResultIntent().getStringExtra("INTENT_EXTRA_PRESET"));
    }
}
