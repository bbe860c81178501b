/*
 * Runs EditProspectActivity against the StandInServer, with Channel objects fetched by
 * SalesStandIn.channel and passed as INTENT_EXTRA_CHANNEL. The archive test makes the passed
 * channel older than the server's copy, confirms the archive dialog, then checks the toast and the
 * stored status. The rename test opens an archived prospect and checks the title and the unarchive
 * label. It then drives Save through a blank and a changed first name and checks the stored title.
 * Success in both tests is read as the activity finishing, polled with ScreenTestSupport.until.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;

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
 * Editing a prospect or resident as the profile screens open it (INTENT_EXTRA_CHANNEL): archiving a resident
 * reaches the stand-in, also when the channel changed there since it was listed (If-Match); an archived
 * prospect is offered unarchive, Save follows the first name and renames it on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProspectActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void archiveResidentChangedSinceListed() throws Exception {
        SalesStandIn.signIn(server);
        Channel resident = SalesStandIn.channel(server, "channel-204");
        // Lowering modifiedEp by 1000 makes the passed copy older than the server's, and the
        // archive is still expected to succeed.
        resident.setModifiedEp(resident.getModifiedEp() - 1000); // listed before a change made elsewhere
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL", resident);
        EditProspectActivity activity = Robolectric.buildActivity(EditProspectActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvArchiveProspect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the archive in the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();

        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        assertEquals(activity.getString(R.string.str_resident_archived), ShadowToast.getTextOfLatestToast());
        // The server's channel record now has the status "archived".
        assertEquals("archived", SalesStandIn.find(server, "channels", "channelUuid", "channel-204")
                .getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void renameArchivedProspect() throws Exception {
        SalesStandIn.signIn(server);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL", SalesStandIn.channel(server, "channel-203"));
        EditProspectActivity activity = Robolectric.buildActivity(EditProspectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.edit_prospect), ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        assertEquals(activity.getString(R.string.unarchive_prospect),
                ((TextView) activity.findViewById(R.id.tvArchiveProspect)).getText().toString());
        EditText first = activity.findViewById(R.id.etFirstNameEditProspect);
        assertEquals("Ivy", first.getText().toString());
        TextView save = activity.findViewById(R.id.right_tv);
        // Save stays disabled while the first name is unchanged.
        assertFalse(save.isEnabled());

        // A single space counts as blank.
        first.setText(" ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a blank first name cannot be saved", save.isEnabled());
        first.setText("Ivie");
        // Idling lets any main-looper update to Save run before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());

        save.performClick();
        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        // The stored title is the new first name followed by the prospect's existing last name.
        assertEquals("Ivie Stone", SalesStandIn.find(server, "channels", "channelUuid", "channel-203")
                .getAsJsonObject().get("title").getAsString());
    }
}
