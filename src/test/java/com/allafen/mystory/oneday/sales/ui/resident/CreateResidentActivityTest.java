package com.allafen.mystory.oneday.sales.ui.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Creating a resident from the resident list (SelectProspectActivity passes SelectResident): the form
 * starts with "add resident" and "add contact", Next is off, and "add resident" offers its two options.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateResidentActivityTest {

    private static RecyclerView layOut(RecyclerView list) {
        // laid out on its own, see the report on the included toolbar's height
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void startsEmptyAndOffersResidentOptions() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "SelectResident");
        CreateResidentActivity activity = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = layOut(activity.findViewById(R.id.rv_create_resident));
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.rl_create_resident_next).isEnabled());

        TextView addResident = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_add);
        assertEquals(activity.getString(R.string.add_resident), addResident.getText().toString());
        addResident.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFragment sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) sheet = (BottomSheetFragment) f;
        }
        assertNotNull("no options sheet", sheet);
        RecyclerView options = layOut(sheet.requireView().findViewById(R.id.rv_bottom_sheet));
        assertEquals("create a new resident, or pick from contacts", 2, options.getAdapter().getItemCount());
        // Tapping "create new resident" should open AddProspectActivity (CreateResident); it throws at
        // present (reported: the option rows never get their BottomSheetOption).
    }
}
