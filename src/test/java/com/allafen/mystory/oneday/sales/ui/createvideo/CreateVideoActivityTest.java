/*
 * Builds CreateVideoActivity and lays its list out at a fixed size so the title row exists, then
 * follows the preset round trip. Tapping the add-template link starts PresetActivity for a result,
 * and the test feeds back a RESULT_OK intent carrying a preset string. The title field must then
 * show that string with the cursor at its end, while Next stays disabled because only a title is
 * set.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The custom-video setup: a preset chosen in PresetActivity fills the title; Next stays off while no
 * prospect and contacts are set.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoActivityTest {

    @Test
    public void presetFillsTheTitle() {
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        // 100 ms of main-looper time lets work posted during setup run before the list is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_create_video);
        // laid out on its own, see the report on the included toolbar's height
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Position 0 is the title row; findViewHolderForAdapterPosition returns a holder only once
        // the forced layout above has bound it.
        View titleRow = list.findViewHolderForAdapterPosition(0).itemView;

        titleRow.findViewById(R.id.tv_add_template).performClick();
        // The request intent is captured rather than run, and the same intent is passed to
        // receiveResult so the activity matches the reply to its request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PresetActivity.class.getName(), asked.intent.getComponent().getClassName());

        String preset = activity.getString(R.string.preset_third);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EXTRA_PRESET", preset));
        // Idling runs any main-looper work left by the result delivery before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = titleRow.findViewById(R.id.et_add_title);
        assertEquals(preset, title.getText().toString());
        // A selection start equal to the preset's length means the cursor sits right after the
        // inserted text.
        assertEquals(preset.length(), title.getSelectionStart());

        // a title alone is not enough to go on
        assertFalse(activity.findViewById(R.id.rl_create_video_next).isEnabled());
    }
}
