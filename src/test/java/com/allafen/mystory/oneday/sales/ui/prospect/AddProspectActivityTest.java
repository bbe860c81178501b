package com.allafen.mystory.oneday.sales.ui.prospect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allafen.mystory.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating a resident as ReviewActivity starts it (intent_extra_screen_identifier CreateResident):
 * Done needs a first name; with no server the create fails and the retry dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProspectActivityTest {

    @Test
    public void doneNeedsFirstNameAndFailureOffersRetry() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "CreateResident");
        AddProspectActivity activity = Robolectric.buildActivity(AddProspectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.titleView);
        assertEquals(activity.getString(R.string.create_resident), title.getText().toString());

        // no first name: Done does nothing
        TextView done = activity.findViewById(R.id.right_tv);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // a name of blanks is trimmed to nothing and keeps Done grey
        EditText first = activity.findViewById(R.id.et_prospect_first);
        first.setText("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, R.color.sales_button_gray), done.getCurrentTextColor());

        first.setText(" Ana ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, R.color.sales_primary), done.getCurrentTextColor());

        done.performClick();
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.tv_content_md) != null) dialog = latest;
        }
        assertNotNull("no error dialog", dialog);
        TextView message = dialog.findViewById(R.id.tv_content_md);
        assertEquals(activity.getString(R.string.resident_creation_error), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
