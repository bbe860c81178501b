package com.allafen.mystory.oneday.sales.ui.editcontact;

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

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one invited contact as ContactsListFragment opens it (INTENT_EXTRA_INVITATION,
 * INTENT_EXTRA_EXISTING_CONTACT): the new address must be a valid email or phone and not another
 * contact's; saving needs the server, so offline it fails with a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeAddressThenSaveFailsOffline() throws Exception {
        InvitationModel invitation = new Gson().fromJson("{\"username\":\"ann@mail.example\",\"userUuid\":\"u1\","
                + "\"channelUuid\":\"ch1\",\"firstname\":\"Ann\"}", InvitationModel.class);
        ArrayList<String> existing = new ArrayList<>();
        existing.add("ann@mail.example");
        existing.add("bob@mail.example");
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("INTENT_EXTRA_INVITATION", invitation)
                .putStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT", existing);
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        idle();
        TextView save = activity.findViewById(R.id.right_tv);
        assertFalse(save.isEnabled());

        activity.findViewById(R.id.cl_address_edit_contact).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText address = input.findViewById(R.id.et_content_md);
        TextView ok = input.findViewById(R.id.tv_positive_md);
        address.setText("bob@");
        assertFalse("not an email or phone", ok.isEnabled());

        address.setText("bob@mail.example");
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        assertEquals(activity.getString(R.string.contact_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue("another contact's address is refused", input.isShowing());

        address.setText("cy@mail.example");
        ok.performClick();
        idle();
        assertFalse(input.isShowing());
        assertTrue(save.isEnabled());
        assertEquals("cy@mail.example",
                ((TextView) activity.findViewById(R.id.tv_address_edit_contact)).getText().toString());

        save.performClick();
        TextView message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != input && latest.isShowing()) message = latest.findViewById(R.id.tv_content_md);
        }
        assertNotNull("no failure dialog", message);
        assertEquals(activity.getString(R.string.contact_update_failed), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
