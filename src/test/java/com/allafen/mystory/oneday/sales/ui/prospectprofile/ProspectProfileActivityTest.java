/*
 * Tests ProspectProfileActivity opened through open(), which puts a channel uuid in the intent and
 * advances the main looper by 100 ms. Tests sign in through SalesStandIn and wait for the
 * recipients and videos lists to fill from the server, then drive a bottom sheet, dialogs, an
 * editor started for result, and reply fields inside list rows. The edits are then checked on the
 * screen and in the server's "contacts", "access" and "salesMedia" data. Because one test adds
 * channels to the shared ApiModelStore, clearCache empties its channel list after every test.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.fragments.BottomSheetFragment;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter;
import com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * A prospect's profile as SelectProspectActivity opens it (INTENT_EXTRA_CHANNEL_UUID of a loaded
 * channel): name, and Edit leading to EditProspectActivity, whose rename the profile then shows; an archived
 * prospect cannot be edited. Its recipients come from the stand-in, an unsubscribed one not selected, and one
 * added by email is kept there; its videos come from the stand-in, and a comment posted on one is kept there
 * among the video's events.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectProfileActivityTest {

    /**
     * A rule field, so JUnit builds one StandInServer per test method.
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * One test adds channels to the ApiModelStore singleton; clearing after each test keeps them
     * out of later tests.
     */
    @After
    public void clearCache() {
        ApiModelStore.INSTANCE.getChannelList().clear();
    }

    private static ProspectProfileActivity open(String uuid) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL_UUID", uuid);
        ProspectProfileActivity activity = Robolectric.buildActivity(ProspectProfileActivity.class, intent).setup().get();
        // Unlike the other screens, this advances the looper clock by 100 ms so posted and
        // short-delayed work after the start has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void recipientsFromTheStandInAndOneAddedByEmail() throws Exception {
        SalesStandIn.signIn(server);
        ProspectProfileActivity activity = open("channel-202");
        RecyclerView rows = activity.findViewById(R.id.rv_contacts_list);
        ContactsListAdapter contacts = (ContactsListAdapter) rows.getAdapter();
        // channel-202 has three recipients on the server; the list is read only once all three are
        // in the adapter.
        assertTrue(ScreenTestSupport.until(() -> contacts.getContactsList().size() == 3));
        for (InvitationModel contact : contacts.getContactsList()) {
            // A recipient is selected exactly when its username does not contain 555, so only that
            // phone number is unselected.
            assertEquals("only the unsubscribed phone is not selected", !contact.getUsername().contains("555"), contact.isSelectedToShare());
        }

        // layOut gives the list a size so its rows exist; the add-contact button is found inside
        // one of those rows.
        ScreenTestSupport.layOut(rows).findViewById(R.id.btn_add_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom sheet is found among the activity's fragments; get() throws if no sheet was
        // shown.
        Fragment sheet = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
        RecyclerView options = ScreenTestSupport.layOut(sheet.requireView().findViewById(R.id.rv_bottom_sheet));
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // by email
        shadowOf(Looper.getMainLooper()).idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_firstname_contact_dialog)).setText("Zoe");
        ((EditText) add.findViewById(R.id.et_address_contact_dialog)).setText("zoe.park@example.com");
        // The dialog's positive button sends the new contact with its first name and address.
        add.findViewById(R.id.tv_positive_md).performClick();

        // The new row appears once the server has answered, and the server holds the contact with
        // access on channel-202.
        assertTrue(ScreenTestSupport.until(() -> contacts.getContactsList().size() == 4));
        String zoe = SalesStandIn.find(server, "contacts", "username", "zoe.park@example.com").getAsJsonObject().get("userUuid").getAsString();
        assertEquals("channel-202", SalesStandIn.find(server, "access", "userUuid", zoe).getAsJsonObject().get("channelUuid").getAsString());
    }

    @Test
    public void showsProspectAndTheEditsResult() throws Exception {
        SalesStandIn.signIn(server);
        ApiModelStore.INSTANCE.getChannelList().add(SalesStandIn.channel(server, "channel-201")); // as listed at sign-in
        // Archived prospect p2 exists only in the local store, so opening it depends on this list
        // entry.
        ApiModelStore.INSTANCE.getChannelList().add(new Gson().fromJson("{\"channelUuid\":\"p2\",\"type\":\"prospect\","
                + "\"status\":\"archived\",\"title\":\"Bob\",\"content\":{\"firstname\":\"Bob\"}}", Channel.class));

        ProspectProfileActivity activity = open("channel-201");
        TextView name = activity.findViewById(R.id.tv_prospect_name);
        // The name is trimmed because only the text itself is compared.
        assertEquals("Grace Hall", name.getText().toString().trim());
        TextView edit = activity.findViewById(R.id.right_tv);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Robolectric records the started-for-result intent but does not run it, so the test
        // builds the editor from that intent and later hands its result back.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditProspectActivity.class.getName(), asked.intent.getComponent().getClassName());
        EditProspectActivity editor = Robolectric.buildActivity(EditProspectActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.etFirstNameEditProspect)).setText("Gracie");
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(ScreenTestSupport.until(editor::isFinishing));
        // receiveResult passes the editor's result code and intent to the profile, as the
        // returning editor would, and the profile then shows the new first name.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gracie Hall", name.getText().toString().trim());

        ProspectProfileActivity archived = open("p2");
        // An archived prospect hides both Edit and create-video, and shows only the unarchive
        // action.
        assertEquals(View.GONE, archived.findViewById(R.id.right_tv).getVisibility());
        assertEquals(View.GONE, archived.findViewById(R.id.btn_create_video).getVisibility());
        TextView unarchive = archived.findViewById(R.id.tv_archived);
        assertEquals(View.VISIBLE, unarchive.getVisibility());
        assertEquals(archived.getString(R.string.unarchive), unarchive.getText().toString());
        unarchive.performClick();
        // Tapping unarchive asks for confirmation with a dialog rather than unarchiving at once.
        assertEquals(archived.getString(R.string.unarchive_prospect_confirmation), ScreenTestSupport.dialogMessage());
    }

    @Test
    public void commentPostedOnAVideoIsKept() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        ProspectProfileActivity activity = open("channel-201");
        RecyclerView videos = activity.findViewById(R.id.rv_videos_list);
        // The videos adapter is set only once the feed has loaded, so its type marks the end of
        // loading.
        assertTrue(SalesStandIn.until(() -> videos.getAdapter() instanceof VideoFeedAdapter));
        VideoFeedAdapter feed = (VideoFeedAdapter) videos.getAdapter();
        assertEquals("A tour of Elm House", feed.getVideoFeedsList().get(0).getTitle());
        assertEquals(1, feed.getVideoFeedsList().get(0).getComments().size());

        // An exact 480 by 1600 measure and layout makes the list create the view holder for
        // position 0.
        videos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 480, 1600);
        View item = videos.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) item.findViewById(R.id.et_reply_to_video)).setText("We would love to visit on Friday");
        item.findViewById(R.id.tv_reply_post).performClick();
        // The comment list of the first video grows to two once the server has answered.
        assertTrue(SalesStandIn.until(() -> feed.getVideoFeedsList().get(0).getComments().size() == 2));

        JsonObject tour = null;
        // Finds the media-tour record in the server's data, where the new comment was stored.
        for (JsonElement media : server.data.getAsJsonObject("salesMedia").getAsJsonArray("media")) {
            if (media.getAsJsonObject().get("mediaUuid").getAsString().equals("media-tour")) tour = media.getAsJsonObject();
        }
        // Index 1 is the new comment, placed after the one that was already there.
        JsonObject kept = tour.getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("We would love to visit on Friday", kept.get("comment").getAsString());
        assertEquals(SalesStandIn.USER, kept.get("createdByUser").getAsString());
        // The comment's event is found by its commentUuid appearing as entityUuid anywhere in the
        // serialized events array.
        assertTrue(server.data.getAsJsonObject("salesMedia").getAsJsonArray("events").toString()
                .contains("\"entityUuid\":\"" + kept.get("commentUuid").getAsString() + "\""));
    }

    @Test
    public void replyOpensTheReplyFieldInPlaceOfTheReplyButton() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        ProspectProfileActivity activity = open("channel-201");
        RecyclerView videos = activity.findViewById(R.id.rv_videos_list);
        assertTrue(SalesStandIn.until(() -> videos.getAdapter() instanceof VideoFeedAdapter));
        // Before any tap, the row shows the reply button and hides the input field.
        View item = ScreenTestSupport.layOut(videos).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_reply).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.cl_reply_input_field).getVisibility());

        item.findViewById(R.id.tv_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is laid out and looked up again after the tap, so the checks read the view that
        // is bound at that moment.
        View opened = ScreenTestSupport.layOut(videos).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, opened.findViewById(R.id.layout_reply).getVisibility());
        assertEquals(View.VISIBLE, opened.findViewById(R.id.cl_reply_input_field).getVisibility());
    }

    @Test
    public void videosAndRecipientsLoadAgainWhenTheScreenIsRecreated() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL_UUID", "channel-201");
        ActivityController<ProspectProfileActivity> controller =
                Robolectric.buildActivity(ProspectProfileActivity.class, intent).setup();
        // channel-201 is loaded when it shows two videos and one recipient.
        assertTrue(SalesStandIn.until(() -> loaded(controller.get())));

        controller.recreate(); // as a rotation does
        // The new instance after recreation has to reach the same counts through its own load.
        assertTrue(SalesStandIn.until(() -> loaded(controller.get())));
    }

    /**
     * Returns true only when the videos adapter is a VideoFeedAdapter with two videos and the
     * recipients adapter holds one contact.
     */
    private static boolean loaded(ProspectProfileActivity activity) {
        RecyclerView videos = activity.findViewById(R.id.rv_videos_list);
        RecyclerView recipients = activity.findViewById(R.id.rv_contacts_list);
        return videos.getAdapter() instanceof VideoFeedAdapter
                && ((VideoFeedAdapter) videos.getAdapter()).getVideoFeedsList().size() == 2
                && ((ContactsListAdapter) recipients.getAdapter()).getContactsList().size() == 1;
    }
}
