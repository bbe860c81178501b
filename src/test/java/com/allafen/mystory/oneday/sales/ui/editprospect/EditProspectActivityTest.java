package com.allafen.mystory.oneday.sales.ui.editprospect;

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
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.google.gson.Gson;

import java.time.Duration;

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
 * resident is offered unarchive, Save follows the first name, and a save the stand-in refuses (no one signed
 * in) shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProspectActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void archiveResidentChangedSinceListed() throws Exception {
        SalesStandIn.signIn(server);
        Channel resident = SalesStandIn.channel(server, "channel-204");
        resident.setModifiedEp(resident.getModifiedEp() - 1000); // listed before a change made elsewhere
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL", resident);
        EditProspectActivity activity = Robolectric.buildActivity(EditProspectActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvArchiveProspect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();

        assertTrue(ScreenTestSupport.until(activity::isFinishing));
        assertEquals(activity.getString(R.string.str_resident_archived), ShadowToast.getTextOfLatestToast());
        assertEquals("archived", SalesStandIn.find(server, "channels", "channelUuid", "channel-204")
                .getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void renameArchivedResidentRefused() throws Exception {
        Channel resident = new Gson().fromJson("{\"channelUuid\":\"ch1\",\"type\":\"story\",\"status\":\"archived\","
                + "\"title\":\"Ana Lee\",\"content\":{\"firstname\":\"Ana\",\"lastname\":\"Lee\"}}", Channel.class);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL", resident);
        EditProspectActivity activity = Robolectric.buildActivity(EditProspectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.edit_resident), ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        assertEquals(activity.getString(R.string.unarchive_resident),
                ((TextView) activity.findViewById(R.id.tvArchiveProspect)).getText().toString());
        EditText first = activity.findViewById(R.id.etFirstNameEditProspect);
        assertEquals("Ana", first.getText().toString());
        TextView save = activity.findViewById(R.id.right_tv);
        assertFalse(save.isEnabled());

        first.setText(" ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a blank first name cannot be saved", save.isEnabled());
        first.setText("Anna");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());

        save.performClick();
        TextView message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) message = latest.findViewById(R.id.tv_content_md);
        }
        assertNotNull("no failure dialog", message);
        assertEquals(activity.getString(R.string.resident_update_failed), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
