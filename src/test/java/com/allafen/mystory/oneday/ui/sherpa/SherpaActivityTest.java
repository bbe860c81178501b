package com.allafen.mystory.oneday.ui.sherpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Importing recipients from Sherpa (opened by the share screen): the community's Sherpa contacts load
 * from the stand-in, and the selected prospect's addresses become recipients there.
 */
@RunWith(RobolectricTestRunner.class)
public class SherpaActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    /**
     * The session's own server: data the test adds here is what the screen loads, and recipients
     * it posts are read back from here.
     */
    private final StandInServer server = user.server;

    @Before
    public void clearSelection() {
        // SherpaHelper.INSTANCE outlives each test, so users selected in one test would otherwise
        // carry into the next.
        SherpaHelper.INSTANCE.getSelectedUsers().clear();
    }

    @Test
    public void theSelectedProspectBecomesARecipient() throws Exception {
        ScreenTestSupport.grantStorage();
        SherpaActivity screen = Robolectric.buildActivity(SherpaActivity.class, new Intent(context, SherpaActivity.class)).setup().get();
        // Waits until the Sherpa contacts have arrived before looking for rows.
        assertTrue(ScreenTestSupport.until(() -> !screen.getMSherpaContactList().isEmpty()));

        RecyclerView list = screen.findViewById(R.id.sherpaRecyclerView);
        assertTrue(ScreenTestSupport.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Selecting row 0 and pressing the toolbar's Done item imports that prospect, after which
        // the screen finishes with RESULT_OK.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemButton).performClick();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);

        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        boolean imported = false;
        JsonArray recipients = server.data.getAsJsonObject("story").getAsJsonArray("recipients");
        for (JsonElement recipient : recipients) {
            // A recipient's "Email" can be JSON null, and JsonNull.getAsString throws, so null is
            // checked first. A match also needs "Source" equal to "Sherpa".
            imported |= "irene.shaw@example.com".equals(recipient.getAsJsonObject().get("Email").isJsonNull() ? null
                    : recipient.getAsJsonObject().get("Email").getAsString())
                    && "Sherpa".equals(recipient.getAsJsonObject().get("Source").getAsString());
        }
        assertTrue(imported);
        assertTrue(SherpaHelper.INSTANCE.getSelectedRecipients().size() >= 1);
    }

    @Test
    public void aSheetRowThatHeldTheTitleShowsItsCheckBox() throws Exception {
        // A second address gives the first contact more than one row in the address sheet, so
        // position 1 exists to rebind into.
        JsonObject second = new JsonObject();
        second.addProperty("emailAddress", "irene.s@example.com");
        server.data.getAsJsonObject("story").getAsJsonArray("sherpaContacts").get(0).getAsJsonObject()
                .getAsJsonArray("emailAddresses").add(second);
        ScreenTestSupport.grantStorage();
        SherpaActivity screen = Robolectric.buildActivity(SherpaActivity.class, new Intent(context, SherpaActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.sherpaRecyclerView);
        assertTrue(ScreenTestSupport.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemButton).performClick();

        // the sheet's title row is reused for Irene's first address
        RecyclerView sheet = ScreenTestSupport.layOut(screen.getBottomRecyclerView());
        RecyclerView.ViewHolder row = sheet.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder made for position 0 imitates RecyclerView reusing
        // that view. The checkbox must be shown, and the title's top padding must be reset to 0.
        sheet.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bottom_sheet_contact_checkbox).getVisibility());
        assertEquals(0, row.itemView.findViewById(R.id.tv_title_btm_sheet).getPaddingTop());
    }
}
