/*
 * Exercises AddProspectActivity against the StandInServer rule's data in its two modes. With an
 * empty Intent it creates a prospect; with intent_extra_screen_identifier CreateResident it
 * creates a resident. Each test fills the name fields, sometimes adds a contact address through
 * the contact dialog, and taps the toolbar's right_tv as Done. It then reads the finished screen's
 * result, the server's records as relisted by SelectProspectActivity, or the dialog that appears.
 * ApiModelStore's channel list is cleared after every test because it outlives the activity.
 */
package com.allafen.mystory.oneday.sales.ui.prospect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * Creating a prospect or a resident: a prospect made here is kept by the stand-in and listed; a resident
 * whose address is already an existing resident's contact is a conflict that offers that resident. Creating
 * a resident as ReviewActivity starts it (intent_extra_screen_identifier CreateResident): Done needs a first
 * name; a create the stand-in refuses (no one signed in) fails and the retry dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProspectActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @After
    public void clearCache() {
        // Otherwise the channels loaded by one test would show up in the next test's lists.
        ApiModelStore.INSTANCE.getChannelList().clear();
    }

    @Test
    public void prospectMadeHereShowsInTheProspectList() throws Exception {
        SalesStandIn.signIn(server);
        AddProspectActivity add = Robolectric.buildActivity(AddProspectActivity.class, new Intent()).setup().get();
        ((EditText) add.findViewById(R.id.et_prospect_first)).setText("Nora");
        ((EditText) add.findViewById(R.id.et_prospect_last)).setText("Vale");
        // Idling lets the text changes reach the screen before Done is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.right_tv).performClick();
        assertTrue(ScreenTestSupport.until(add::isFinishing));

        // Emptied so SelectProspectActivity lists what the server holds now, not what was loaded
        // earlier.
        ApiModelStore.INSTANCE.getChannelList().clear(); // listed as the stand-in now has it
        Intent show = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "ShowSalesProspect");
        SelectProspectActivity prospects = Robolectric.buildActivity(SelectProspectActivity.class, show).setup().get();
        // Expects three prospects, two from the server data plus the new one; the list helpers are
        // shared from SelectProspectActivityTest.
        assertTrue(ScreenTestSupport.until(() -> SelectProspectActivityTest.list(prospects).getAdapter() != null
                && SelectProspectActivityTest.list(prospects).getAdapter().getItemCount() == 3));
        // The list is sorted by last name, and Vale puts the new prospect at the last position, 2.
        assertEquals("Nora", SelectProspectActivityTest.firstName(SelectProspectActivityTest.list(prospects), 2));
    }

    @Test
    public void residentWithAnExistingResidentsAddressOffersThatResident() throws Exception {
        SalesStandIn.signIn(server);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "CreateResident");
        AddProspectActivity add = Robolectric.buildActivity(AddProspectActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_prospect_first)).setText("Ruth");
        // Opens the contact dialog; the email typed there must be confirmed with its positive
        // button before Done.
        add.findViewById(R.id.ll_prospect_email_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_alert_email)).setText("paul.bell@example.com");
        input.findViewById(R.id.tv_contact_positive_md).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.right_tv).performClick();

        // The email is already an existing resident's contact, so Done shows a conflict naming
        // that resident instead of creating a new one.
        assertTrue(ScreenTestSupport.dialogShows(String.format(add.getString(R.string.resident_conflict), "Ruth Bell")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();
        // Accepting the conflict sets the result to the existing channel: the flag and the channel
        // JSON holding its uuid channel-204.
        Intent result = shadowOf(add).getResultIntent();
        assertTrue(result.getBooleanExtra("INTENT_EXTRA_IS_EXISTING_CHANNEL", false));
        assertTrue(result.getStringExtra("INTENT_EXTRA_CHANNEL").contains("\"channel-204\""));
    }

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
        // After trimming, blanks count as no name, so Done stays grey; " Ana " trims to a real
        // name and turns it to the primary colour.
        assertEquals(ContextCompat.getColor(activity, R.color.sales_button_gray), done.getCurrentTextColor());

        first.setText(" Ana ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, R.color.sales_primary), done.getCurrentTextColor());

        done.performClick();
        Dialog dialog = null;
        // Up to 100 rounds of a 20 ms real sleep and 50 ms of looper time. The sleep lets the
        // request's background work finish, and the idle runs its callback on the main thread. The
        // wait ends after about 2 s of real time at most.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a showing dialog with a tv_content_md view counts, which skips any earlier
            // dialog still reported as the latest.
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.tv_content_md) != null) dialog = latest;
        }
        assertNotNull("no error dialog", dialog);
        TextView message = dialog.findViewById(R.id.tv_content_md);
        assertEquals(activity.getString(R.string.resident_creation_error), message.getText().toString());
        // The failure leaves the screen open so the user can retry.
        assertFalse(activity.isFinishing());
    }
}
