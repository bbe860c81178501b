/*
 * Tests SelectMultipleContactActivity with contacts placed straight into ContactHelper's static
 * list, which the activity reads as the phone book. person builds a contact with one address filed
 * as a phone or an email by its type, and box finds a row's check box once the list is laid out.
 * The first test passes a limit of 2 and one existing number, then checks marking, counting, the
 * limit and the returned list. The second gives one contact both a phone and an email, picks the
 * email on a BottomSheetFragment and returns it with a directly ticked contact.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;
import com.allafen.mystory.oneday.sales.model.Contact;
import com.allafen.mystory.oneday.sales.model.ContactModel;
import com.allafen.mystory.oneday.sales.model.ContactType;
import com.allafen.mystory.oneday.util.ContactHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking phone-book contacts for a video, as ContactsListFragment and CreateVideoActivity start it:
 * contacts already invited are marked, the limit counts them, and Add returns the picks.
 * The phone book is taken from ContactHelper's loaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMultipleContactActivityTest {

    @After
    public void clearContacts() {
        // The list is static and shared across tests, so without clearing it one test's contacts
        // would show up in the next.
        ContactHelper.Companion.getContacts().clear();
    }

    /**
     * The name is copied onto the address and the last name left empty.
     */
    private static ContactModel person(String id, String first, Contact address) {
        address.setFirstName(first);
        address.setLastName("");
        List<Contact> one = Collections.singletonList(address);
        List<Contact> none = Collections.emptyList();
        // The one address goes into the phone list or the email list by its type, and the other
        // list is empty: an EMAIL address gives no phones and one email.
        return new ContactModel(id, first, "", address.getType() == ContactType.PHONE ? one : none,
                address.getType() == ContactType.EMAIL ? one : none);
    }

    private static CheckBox box(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_select);
    }

    @Test
    public void picksUpToTheLimitAndReturnsThem() {
        ContactHelper.Companion.getContacts().add(person("1", "Ann", new Contact(ContactType.EMAIL, "ann@mail.example", "1", null, null)));
        ContactHelper.Companion.getContacts().add(person("2", "Bob", new Contact(ContactType.PHONE, "5551234", "2", null, null)));
        ContactHelper.Companion.getContacts().add(person("3", "Cy", new Contact(ContactType.PHONE, "5559999", "3", null, null)));
        // The existing number matches the second contact, so the activity shows that contact as
        // already invited.
        ArrayList<String> existing = new ArrayList<>();
        existing.add("5551234");
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 2)
                .putStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT", existing);

        SelectMultipleContactActivity activity =
                Robolectric.buildActivity(SelectMultipleContactActivity.class, intent).setup().get();
        // Idling lets the loaded contacts be bound before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_multiple_contacts);
        TextView add = activity.findViewById(R.id.right_tv);
        assertEquals(3, list.getAdapter().getItemCount());
        // With nothing picked, Add is disabled.
        assertFalse(add.isEnabled());

        // Bob was invited before: no check box, and he counts toward the limit of 2
        assertEquals(View.GONE, box(list, 1).getVisibility());
        TextView bobAddress = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_contact_address);
        // Only the start of the row text is checked, so text after the number is not asserted.
        assertTrue(bobAddress.getText().toString().startsWith("5551234"));

        box(list, 0).performClick();
        assertTrue(add.isEnabled());
        TextView title = activity.findViewById(R.id.titleView);
        // The count is 1, only the new pick, even though the invited contact counts toward the
        // limit.
        assertEquals(activity.getString(R.string.single_contact_selected, 1), title.getText().toString());

        box(list, 2).performClick();
        // One pick plus the one invited contact reach the limit of 2, so the tap on the third row
        // leaves its box unticked.
        assertFalse("limit reached, Cy stays unpicked", box(list, 2).isChecked());

        add.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<Contact> picked = (ArrayList<Contact>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("intent_extra_contact_multiple");
        // Only the new pick comes back; the invited contact is not part of the result.
        assertEquals(1, picked.size());
        assertEquals("ann@mail.example", picked.get(0).getContactAddress());
    }

    @Test
    public void addReturnsAnAddressChosenOnASheetWithAContactPickedDirectly() {
        ContactHelper.Companion.getContacts().add(person("1", "Ann", new Contact(ContactType.EMAIL, "ann@mail.example", "1", null, null)));
        Contact deeEmail = new Contact(ContactType.EMAIL, "dee@mail.example", "2", "Dee", "");
        // This contact has both a phone and an email, with names already set, so its row offers
        // two addresses to choose between.
        ContactHelper.Companion.getContacts().add(new ContactModel("2", "Dee", "",
                Collections.singletonList(new Contact(ContactType.PHONE, "5552222", "2", "Dee", "")), Collections.singletonList(deeEmail)));
        SelectMultipleContactActivity activity =
                Robolectric.buildActivity(SelectMultipleContactActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_multiple_contacts);

        // Dee has a phone and an email: her box opens a sheet, where her email is chosen
        box(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is the first BottomSheetFragment among the activity's fragments, and get()
        // fails the test if none was shown.
        View sheet = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get().requireView();
        // The sheet's list is sized by ScreenTestSupport.layOut so its view holders exist.
        RecyclerView options = ScreenTestSupport.layOut(sheet.findViewById(R.id.rv_bottom_sheet));
        // The option at position 2 is the one the test expects to be the email, which the final
        // contains check ties to deeEmail.
        options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox).performClick();
        sheet.findViewById(R.id.btn_ok_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box(list, 0).performClick();

        activity.findViewById(R.id.right_tv).performClick();
        @SuppressWarnings("unchecked")
        ArrayList<Contact> picked = (ArrayList<Contact>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("intent_extra_contact_multiple");
        // Two addresses come back: the email chosen on the sheet and the first contact's directly
        // ticked address. contains depends on Contact's equality.
        assertEquals(2, picked.size());
        assertTrue(picked.contains(deeEmail));
    }
}
