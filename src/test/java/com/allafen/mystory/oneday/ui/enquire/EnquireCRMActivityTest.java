/*
 * Drives EnquireCRMActivity against the server held by a StoryUser.Session rule. The first test
 * waits for three contacts to load, selects them all with the all checkbox and runs the toolbar's
 * done item, then reads the server's story data for the new recipient entry and the contact's user
 * id, and expects an alert naming the blacklisted address. The second empties the server's contact
 * list and fires the refresh listener, after which the screen's list and adapter must both be
 * empty. EnquireHelper keeps the selection and is cleared before each test.
 */
package com.allafen.mystory.oneday.ui.enquire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.google.gson.JsonArray;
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
 * Importing recipients from the Enquire CRM (opened by the share screen): the community's contacts
 * load from the stand-in's CRM, the selected prospects become recipients there, and a blacklisted
 * address is named in the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquireCRMActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    private final StandInServer server = user.server;

    @Before
    public void clearSelection() {
        // The selected users live on the EnquireHelper singleton, so a selection left by an
        // earlier test would otherwise be counted in the final size check.
        EnquireHelper.INSTANCE.getSelectedUsers().clear();
    }

    @Test
    public void selectedProspectsBecomeRecipients() throws Exception {
        ScreenTestSupport.grantStorage();
        EnquireCRMActivity screen = Robolectric.buildActivity(EnquireCRMActivity.class,
                new Intent(context, EnquireCRMActivity.class).putExtra("UNIQUE_STORY_ID", "story1")).setup().get();
        // Three is the number of contacts the server's enquireContacts data holds when the screen
        // first loads.
        assertTrue(ScreenTestSupport.until(() -> screen.getMEnquireUserList().size() == 3));

        // Selecting all and running done submits every selected contact; the blacklisted one is
        // named in the alert while the others become recipients.
        screen.findViewById(R.id.allCheckBox).performClick();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);

        assertTrue(ScreenTestSupport.dialogShows(String.format(context.getString(R.string.email_blacklisted), "no.mail@example.com")));
        JsonObject story = server.data.getAsJsonObject("story");
        // Index 4 of the story's recipients must be the imported contact, marked with Source
        // Enquire.
        JsonObject grace = story.getAsJsonArray("recipients").get(4).getAsJsonObject();
        assertEquals("grace.lowell@example.com", grace.get("Email").getAsString());
        assertEquals("Enquire", grace.get("Source").getAsString());
        assertEquals(505, story.getAsJsonArray("enquireContacts").get(0).getAsJsonObject().get("UserId").getAsInt());
        assertEquals(1, EnquireHelper.INSTANCE.getSelectedUsers().size());
    }

    @Test
    public void pullToRefreshWithNoContactsLeftEmptiesTheList() throws Exception {
        ScreenTestSupport.grantStorage();
        EnquireCRMActivity screen = Robolectric.buildActivity(EnquireCRMActivity.class,
                new Intent(context, EnquireCRMActivity.class).putExtra("UNIQUE_STORY_ID", "story1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.enquireRecyclerView);
        assertTrue(ScreenTestSupport.until(() -> list.getAdapter().getItemCount() > 0));

        JsonArray contacts = server.data.getAsJsonObject("story").getAsJsonArray("enquireContacts");
        while (contacts.size() > 0) contacts.remove(0); // every contact left the CRM
        // SwipeRefreshLayout gives no public call that fires its listener, so the private
        // mListener field is read by reflection and onRefresh is called on it, the same call a
        // pull makes.
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(screen.findViewById(R.id.refresh_layout))).onRefresh();

        // A refresh that returns no contacts must clear the old rows rather than keep them: the
        // backing list and the adapter both end at 0.
        assertTrue(ScreenTestSupport.until(() -> screen.getMEnquireUserList().isEmpty()));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
