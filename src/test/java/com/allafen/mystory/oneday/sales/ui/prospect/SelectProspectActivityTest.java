/*
 * Opens SelectProspectActivity in its modes and checks which channels each one lists and what a
 * tap produces. Before each test five channels go into ApiModelStore's shared channel list, the
 * one the screen reads, and they are cleared afterwards. The community choice is reset first so
 * the session cannot carry it in. list and firstName lay the RecyclerView out by hand so view
 * holders exist; AddProspectActivityTest reuses them. The CRM tests go through crmList, which
 * opens the screen from CreateVideoActivity and keeps that activity and its start request in
 * fields so a test can hand the result back.
 */
package com.allafen.mystory.oneday.sales.ui.prospect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Servers;
import standin.StandInServer;

/**
 * The prospect / resident list over the channels loaded at sign-in (ApiModelStore): each mode shows its
 * own channels, sorted by last name. In CRM mode (a new video's Select from CRM) it lists the community's CRM
 * contacts from the stand-in, and a tap on one makes its CRM prospect, reached at the address chosen for it
 * where it has several; the new video then lists the prospect's influencers by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectProspectActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    /**
     * Builds a Channel by parsing hand-built JSON: the title is the first name, and a null last
     * name leaves lastname out of content. Names are pasted in unescaped, so they must not contain
     * quotes or backslashes.
     */
    private static Channel channel(String uuid, String type, String status, String first, String last) {
        String content = last == null ? "{\"firstname\":\"" + first + "\"}"
                : "{\"firstname\":\"" + first + "\",\"lastname\":\"" + last + "\"}";
        return new Gson().fromJson("{\"channelUuid\":\"" + uuid + "\",\"type\":\"" + type + "\",\"status\":\""
                + status + "\",\"title\":\"" + first + "\",\"content\":" + content + "}", Channel.class);
    }

    @Before
    public void signedInChannels() {
        // no community selected (the session may keep an earlier test's choice)
        PreferenceAccessorsKt.setCommunityUuid(ScreenTestSupport.sessionPreferences(), "");
        ArrayList<Channel> channels = ApiModelStore.INSTANCE.getChannelList();
        // p1 and p2 are active prospects, p3 an archived one without a last name, p4 an active one
        // with an empty first name, and r1 a story channel; each mode below lists a subset.
        channels.add(channel("p1", "prospect", "active", "Ann", "Lee"));
        channels.add(channel("p2", "prospect", "active", "Dan", "Abe"));
        channels.add(channel("p3", "prospect", "archived", "Bob", null));
        channels.add(channel("p4", "prospect", "active", "", "Nameless"));
        channels.add(channel("r1", "story", "active", "Cy", "Moe"));
    }

    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getChannelList().clear();
    }

    /**
     * Idles 100 ms of looper time for loading, then measures and lays the list out at a fixed 480
     * by 1600 so rows get bound. Without that, findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_prospect);
        // laid out on its own, see the report on the included toolbar's height
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * The position must already be laid out by list; otherwise the holder is null and this throws.
     */
    static String firstName(RecyclerView list, int position) {
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_first_name);
        return name.getText().toString();
    }

    @Test
    public void eachModeListsItsOwnChannels() {
        Intent show = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "ShowSalesProspect");
        RecyclerView list = list(Robolectric.buildActivity(SelectProspectActivity.class, show).setup().get());
        // Only two of the three active prospects show, because p4 with its empty first name is
        // left out. p2 sorts before p1 by last name.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dan", firstName(list, 0));
        assertEquals("Ann", firstName(list, 1));
        // A tap should open ProspectProfileActivity (or return the channel when tagging); it does
        // nothing at present (reported: the row binding never gets its click listener).

        Intent archived = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "ShowArchivedProspect");
        RecyclerView archivedList = list(Robolectric.buildActivity(SelectProspectActivity.class, archived).setup().get());
        assertEquals(1, archivedList.getAdapter().getItemCount());
        assertEquals("Bob", firstName(archivedList, 0));

        Intent residents = new Intent(Intent.ACTION_VIEW)
                .putExtra("intent_extra_screen_identifier", "SelectResident")
                .putExtra("intent_extra_for_tag", true);
        RecyclerView residentList = list(Robolectric.buildActivity(SelectProspectActivity.class, residents).setup().get());
        // With SelectResident only the story channel r1 is listed.
        assertEquals(1, residentList.getAdapter().getItemCount());
        assertEquals("Cy", firstName(residentList, 0));
    }

    @Test
    public void storyVideoIsLinkedToTheTappedProspect() throws Exception {
        Intent story = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_screen_identifier", "SelectSalesProspect");
        SelectProspectActivity screen = Robolectric.buildActivity(SelectProspectActivity.class, story).setup().get();
        // Position 1 is p1, because p2 sorts first.
        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick(); // Ann Lee

        // Room refuses the main thread, as in the app
        SalesDatabase db = SalesDatabase.Companion.getAppDataBase(screen);
        SalesVideo video = null;
        // Tries up to 40 times, 50 ms apart, about 2 s in all, for the video row the tap writes;
        // each lookup runs on a new executor thread.
        for (int i = 0; i < 40 && video == null; i++) {
            Thread.sleep(50);
            video = Executors.newSingleThreadExecutor().submit(() -> db.getVideoDao().getVideo(screen.getVideoUUID())).get();
        }
        // Torn down before the assertion, so a failing check does not leave the database for the
        // next test.
        SalesDatabase.Companion.destroyDataBase();
        // If the video never appeared, video is still null and this line throws a
        // NullPointerException.
        assertEquals("p1", video.getChannelId());
    }

    /**
     * Set by crmList and read by the address test, which delivers the list's result back to this
     * new video.
     */
    private CreateVideoActivity newVideo;
    private ShadowActivity.IntentForResult asked;

    /** The option at this position of the screen's bottom sheet. */
    private static View option(AppCompatActivity screen, int position) {
        // Idling first lets the sheet fragment attach before the search for it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
        return ScreenTestSupport.layOut(sheet.requireView().findViewById(R.id.rv_bottom_sheet)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The signed-in user's CRM contacts (the community's CRM, as HomeActivity keeps it), opened from a new
     * video's Add prospect → Select from CRM, once both are listed.
     */
    private SelectProspectActivity crmList() throws Exception {
        SalesStandIn.signIn(server);
        // Written to the application preferences before the new video is built.
        PreferenceAccessorsKt.setCrmVendor(PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()), "sherpa");
        newVideo = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScreenTestSupport.layOut(newVideo.findViewById(R.id.rv_create_video)).findViewById(R.id.btn_add).performClick(); // Add prospect
        option(newVideo, 1).performClick(); // Select from CRM, after Select from active prospects
        // The request the new video started for a result: its intent opens the list here, and
        // asked is kept for receiveResult.
        asked = shadowOf(newVideo).getNextStartedActivityForResult();
        SelectProspectActivity screen = Robolectric.buildActivity(SelectProspectActivity.class, asked.intent).setup().get();
        // The two CRM contacts arrive from the server, so the count is polled until both are
        // bound.
        assertTrue(ScreenTestSupport.until(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 2));
        return screen;
    }

    @Test
    public void crmProspectIsMadeFromATappedContact() throws Exception {
        SelectProspectActivity screen = crmList();

        list(screen).findViewHolderForAdapterPosition(0).itemView.performClick(); // Nora Quinn, one address
        assertTrue(ScreenTestSupport.until(screen::isFinishing));
        // The result channel carries the contact's CRM id, crm-9001.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("INTENT_EXTRA_CHANNEL").contains("\"crm-9001\""));
        // The server links the contact to the channel it made through channelUuid, and that
        // channel's title is the contact's full name.
        String made = SalesStandIn.find(server, "crmContacts", "intgUuid", "crm-9001").getAsJsonObject().get("channelUuid").getAsString();
        assertEquals("Nora Quinn", SalesStandIn.find(server, "channels", "channelUuid", made).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void crmProspectIsReachedAtTheAddressChosenForIt() throws Exception {
        SelectProspectActivity screen = crmList();

        list(screen).findViewHolderForAdapterPosition(1).itemView.performClick(); // Omar Reed, a phone and an email
        // A contact with several addresses opens a bottom sheet instead of finishing; position 2
        // is the email.
        option(screen, 2).performClick(); // his email, after the title and the phone
        assertTrue(ScreenTestSupport.until(screen::isFinishing));

        Channel made = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("INTENT_EXTRA_CHANNEL"), Channel.class);
        // The address chosen in the sheet becomes the channel's associated username.
        assertEquals("omar.reed@example.com", made.getAssociatedUsername());
        // the new video lists his influencer by her name in the CRM
        shadowOf(newVideo).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        RecyclerView rows = newVideo.findViewById(R.id.rv_create_video);
        // Polls, laying the rows out again on each try, for any row whose tv_contact_primary shows
        // the influencer's name.
        assertTrue(SalesStandIn.until(() -> IntStream.range(0, ScreenTestSupport.layOut(rows).getChildCount()).anyMatch(i ->
                rows.getChildAt(i).findViewById(R.id.tv_contact_primary) != null
                        && "Lia Reed".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_contact_primary)).getText().toString()))));
    }
}
