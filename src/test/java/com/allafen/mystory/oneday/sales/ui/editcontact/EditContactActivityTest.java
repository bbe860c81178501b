/*
 * Runs EditContactActivity under Robolectric against the server rule. Each test signs in, maps a
 * contact record from the server's "contacts" data into an InvitationModel with Gson, sets its
 * channel and passes it in the launch intent. It then drives the screen's dialogs and checks the
 * server's "contacts" and "access" records. idle() drains the main looper between a click and the
 * assertion that reads its effect. removeOnChannel202 holds the launch-and-confirm steps that both
 * removal tests share.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import standin.StandInServer;

/**
 * Editing one invited contact as ContactsListFragment opens it (INTENT_EXTRA_INVITATION,
 * INTENT_EXTRA_EXISTING_CONTACT): the new address must be a valid email or phone and not another
 * contact's; saved, the stand-in moves the contact's access on the channel to the new address. Removed, the
 * contact loses its access.
 */
@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {

    /**
     * A rule field, so JUnit builds one StandInServer per test method through Servers.all().
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * Runs the tasks already queued on the main looper, so work posted by a click, such as showing
     * a dialog or a toast, has happened before the next lookup or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeAddressThenSave() throws Exception {
        SalesStandIn.signIn(server);
        // contact-3's server record becomes the invitation; the channel is set afterwards because
        // access is moved on that channel, which is why channel-202 is asserted at the end.
        InvitationModel invitation = new Gson().fromJson(SalesStandIn.find(server, "contacts", "userUuid", "contact-3"),
                InvitationModel.class);
        invitation.setChannelUuid("channel-202");
        // Addresses of the channel's other contacts; the second one is entered later to trigger
        // the duplicate check.
        ArrayList<String> existing = new ArrayList<>();
        existing.add("mia.park@example.com");
        existing.add("leo.park@example.com");
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("INTENT_EXTRA_INVITATION", invitation)
                .putStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT", existing);
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        idle();
        TextView save = activity.findViewById(R.id.right_tv);
        // With nothing changed yet, Save starts disabled; it is enabled only after the dialog
        // accepts a new address further down.
        assertFalse(save.isEnabled());

        activity.findViewById(R.id.cl_address_edit_contact).performClick();
        idle();
        // The tap on the address row opens an input dialog, and getLatestDialog returns it without
        // a handle from the activity.
        Dialog input = ShadowDialog.getLatestDialog();
        EditText address = input.findViewById(R.id.et_content_md);
        TextView ok = input.findViewById(R.id.tv_positive_md);
        address.setText("leo@");
        // The OK button follows the text as it changes: "leo@" has no domain, so it is neither an
        // email nor a phone and OK stays disabled.
        assertFalse("not an email or phone", ok.isEnabled());

        address.setText("leo.park@example.com");
        assertTrue(ok.isEnabled());
        // A well-formed address that is in the existing list passes the format check, so OK is
        // enabled, but the click is refused with the contact_already_exists toast.
        ok.performClick();
        idle();
        assertEquals(activity.getString(R.string.contact_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue("another contact's address is refused", input.isShowing());

        // This address is not in the existing list, so the same click closes the dialog, shows the
        // address on the screen and enables Save.
        address.setText("mia.reed@example.com");
        ok.performClick();
        idle();
        assertFalse(input.isShowing());
        assertTrue(save.isEnabled());
        assertEquals("mia.reed@example.com",
                ((TextView) activity.findViewById(R.id.tv_address_edit_contact)).getText().toString());

        save.performClick();
        // The save completes off the click, so the test waits for the activity to finish before
        // reading the server.
        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        // The contact is found again by its new username and still has the first name Mia, so only
        // the address changed.
        JsonObject moved = SalesStandIn.find(server, "contacts", "username", "mia.reed@example.com").getAsJsonObject();
        assertEquals("Mia", moved.get("firstname").getAsString());
        JsonObject access = SalesStandIn.find(server, "access", "userUuid", moved.get("userUuid").getAsString()).getAsJsonObject();
        assertEquals("channel-202", access.get("channelUuid").getAsString());
        // The old contact-3 access record still exists but is marked inactive rather than deleted.
        assertFalse("the old address has no access any more", SalesStandIn.find(server, "access", "userUuid", "contact-3")
                .getAsJsonObject().get("isAccessActive").getAsBoolean());
    }

    @Test
    public void removeContact() throws Exception {
        SalesStandIn.signIn(server);
        // contact-7 is read from the server with its userUuid, so the removal can name the
        // contact.
        InvitationModel invitation = new Gson().fromJson(SalesStandIn.find(server, "contacts", "userUuid", "contact-7"),
                InvitationModel.class);
        EditContactActivity activity = removeOnChannel202(invitation);

        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        // After removal, contact-7's access record is kept with isAccessActive false.
        assertFalse(SalesStandIn.find(server, "access", "userUuid", "contact-7").getAsJsonObject().get("isAccessActive").getAsBoolean());
    }

    @Test
    public void removingAContactWithoutAUserUuidReportsTheFailure() throws Exception {
        SalesStandIn.signIn(server);
        // Built from JSON without a userUuid, so the removal request has no contact to name and
        // the screen shows contact_delete_failed in a dialog.
        InvitationModel invitation = new Gson().fromJson("{\"username\":\"sam.reed@example.com\",\"firstname\":\"Sam\"}",
                InvitationModel.class);
        EditContactActivity activity = removeOnChannel202(invitation);

        assertTrue(ScreenTestSupport.dialogShows(activity.getString(R.string.contact_delete_failed)));
    }

    /** Opens the contact of channel-202 and confirms "remove contact". */
    private static EditContactActivity removeOnChannel202(InvitationModel invitation) {
        // Both removal tests use channel-202, and the existing list is empty because no address is
        // entered.
        invitation.setChannelUuid("channel-202");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_INVITATION", invitation)
                .putStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT", new ArrayList<>());
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvRemoveContact).performClick();
        idle();
        // Clicks the positive button of the confirmation dialog; the method neither idles nor
        // waits afterwards, so each caller waits for the outcome itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();
        return activity;
    }
}
