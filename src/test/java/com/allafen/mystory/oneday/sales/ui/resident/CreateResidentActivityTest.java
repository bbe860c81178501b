package com.allafen.mystory.oneday.sales.ui.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;
import com.allafen.mystory.oneday.sales.model.Contact;
import com.allafen.mystory.oneday.sales.model.ContactType;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity;
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Servers;
import standin.StandInServer;

/**
 * Creating a resident from the resident list (SelectProspectActivity passes SelectResident): the form
 * starts with "add resident" and "add contact", Next is off, and "add resident" offers its two options.
 * Two phone contacts picked make the resident (the first) with both as its contacts at the stand-in; Next
 * opens its profile, and the residents list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateResidentActivityTest {

    /**
     * Server rule from Servers.all(). JUnit builds a new test object for each method, so each test
     * gets its own rule instance, and SalesStandIn.signIn and find read from it.
     */
    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void residentMadeFromPickedContactsShowsInTheResidentsList() throws Exception {
        SalesStandIn.signIn(server);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "SelectResident");
        CreateResidentActivity activity = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup().get();
        // Advances the main looper by 100 ms, so work the activity posted during setup runs before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition returns only holders of children that have been laid
        // out, so without layOut the lookup of row 1 below would be null.
        RecyclerView rows = ScreenTestSupport.layOut(activity.findViewById(R.id.rv_create_resident));
        // The starting form has four rows, and the test relies on row 1 being the "add resident"
        // row.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.rl_create_resident_next).isEnabled());

        TextView addResident = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_add);
        assertEquals(activity.getString(R.string.add_resident), addResident.getText().toString());
        addResident.performClick();
        // Idling lets the fragment transaction started by the click commit, so the loop below can
        // find the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFragment sheet = null;
        // The sheet has no tag to look up, so every fragment is scanned and the last
        // BottomSheetFragment found is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) sheet = (BottomSheetFragment) f;
        }
        assertNotNull("no options sheet", sheet);
        RecyclerView options = ScreenTestSupport.layOut(sheet.requireView().findViewById(R.id.rv_bottom_sheet));
        assertEquals("create a new resident, or pick from contacts", 2, options.getAdapter().getItemCount());

        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        ArrayList<Contact> picked = new ArrayList<>(Arrays.asList(
                new Contact(ContactType.EMAIL, "rosa.vale@example.com", "", "Rosa", "Vale"),
                new Contact(ContactType.EMAIL, "tom.vale@example.com", "", "Tom", "Vale")));
        // Delivers RESULT_OK for the intent the option just started, as if the picker returned
        // both contacts under "intent_extra_contact_multiple".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_extra_contact_multiple", picked));
        View next = activity.findViewById(R.id.rl_create_resident_next);
        // Saving happens asynchronously, so the test polls until Next is enabled and the form
        // holds 6 rows, which is the starting 4 plus one row for each of the two picked contacts.
        assertTrue(SalesStandIn.until(() -> next.isEnabled() && ScreenTestSupport.layOut(rows).getAdapter().getItemCount() == 6));
        // The resident is stored as a channel of type "story", found by its title.
        JsonObject rosa = SalesStandIn.find(server, "channels", "title", "Rosa Vale").getAsJsonObject();
        assertEquals("story", rosa.get("type").getAsString());
        String tom = SalesStandIn.find(server, "contacts", "username", "tom.vale@example.com").getAsJsonObject().get("userUuid").getAsString();
        // Tom is linked to the resident through an "access" record whose channelUuid is Rosa's
        // channel.
        assertEquals(rosa.get("channelUuid").getAsString(), SalesStandIn.find(server, "access", "userUuid", tom).getAsJsonObject().get("channelUuid").getAsString());

        next.performClick();
        assertEquals(ResidentProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Intent residents = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "SelectResident");
        // A new SelectProspectActivity is built with the same screen identifier, and its list is
        // laid out so its row holders exist.
        RecyclerView list = ScreenTestSupport.layOut(Robolectric.buildActivity(SelectProspectActivity.class, residents).setup().get().findViewById(R.id.rv_prospect));
        boolean listed = false;
        // The |= lets any row match, so the test does not depend on where Rosa sorts in the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            listed |= "Rosa".equals(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_first_name)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void turningWithTheOptionsSheetShownKeepsTheForm() throws Exception {
        SalesStandIn.signIn(server);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "SelectResident");
        ActivityController<CreateResidentActivity> controller = Robolectric.buildActivity(CreateResidentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScreenTestSupport.layOut(controller.get().findViewById(R.id.rv_create_resident)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity, passing its saved state, as a device
        // rotation would.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CreateResidentActivity activity = controller.get();
        // The sheet that was open before the recreate is not restored.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomSheetFragment));
        // The rebuilt form must be laid out again before its row 1 holder can be found, and its
        // "add resident" button still opens the sheet.
        ScreenTestSupport.layOut(activity.findViewById(R.id.rv_create_resident)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetFragment));
    }
}
