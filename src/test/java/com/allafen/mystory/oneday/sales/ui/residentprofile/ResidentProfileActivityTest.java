package com.allafen.mystory.oneday.sales.ui.residentprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.model.ApiModelStore;
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter;
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter;
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel;
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * A resident's profile as SelectProspectActivity opens it: "create video" starts the story picker for this resident;
 * its notifications, videos and recipients come from the stand-in, and "resend" on a video's actions is sent there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentProfileActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @After
    public void clear() {
        // createVideoForResident adds channel "r1" to this process-wide list, so it is emptied
        // after every test.
        ApiModelStore.INSTANCE.getChannelList().clear();
        // "create video" saved a row through the app's one database; drop it with this application
        SalesDatabase.Companion.destroyDataBase();
    }

    @Test
    public void loadsFromTheStandInAndResendsAVideo() throws Exception {
        SalesStandIn.signIn(server);
        // Storage permission is granted before setup, so the screen starts with it already held.
        ScreenTestSupport.grantStorage();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL_UUID", "channel-204")
                .putExtra("INTENT_EXTRA_RESIDENT_TITLE", "Ruth Bell");
        ResidentProfileActivity activity = Robolectric.buildActivity(ResidentProfileActivity.class, intent).setup().get();
        RecyclerView notifications = activity.findViewById(R.id.rv_notification_list);
        RecyclerView videos = activity.findViewById(R.id.rv_myvideos_list);
        RecyclerView recipients = activity.findViewById(R.id.rv_contacts_list);
        // The three lists fill asynchronously, so all three counts are polled together. The
        // resident has one video and one recipient.
        assertTrue(SalesStandIn.until(() -> ((NotificationAdapter) notifications.getAdapter()).getCesItemCount() > 0
                && ((MyVideosAdapter) videos.getAdapter()).getCesItemCount() == 1
                && ((ContactsListAdapter) recipients.getAdapter()).getContactsList().size() == 1));
        assertEquals("Garden party", ((MyVideosAdapter) videos.getAdapter()).getItem(0).getTitle());
        assertEquals("paul.bell@example.com", ((ContactsListAdapter) recipients.getAdapter()).getContactsList().get(0).getUsername());

        // A tap on the middle of the video row opens the actions dialog, which is shown under the
        // tag "dialog".
        ScreenTestSupport.layOut(videos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_mid).performClick();
        assertTrue(SalesStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        // Idling lets the dialog fragment create its view, so requireView does not throw.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).requireView()
                .findViewById(R.id.btn_resent_invites).performClick();
        // Confirms the resend in the follow-up dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();
        JsonArray sent = server.data.getAsJsonObject("sales").getAsJsonArray("notificationsSent");
        assertTrue(SalesStandIn.until(() -> sent.size() == 1));
        assertEquals("media-garden", sent.get(0).getAsJsonObject().get("mediaUuid").getAsString());
        assertEquals("[\"contact-5\"]", sent.get(0).getAsJsonObject().get("userUuids").toString());
    }

    @Test
    public void createVideoForResident() {
        // No sign-in is done here. The resident "r1" exists only as a Channel parsed from this
        // JSON into the shared store, which the screen reads by uuid.
        ApiModelStore.INSTANCE.getChannelList().add(new Gson().fromJson("{\"channelUuid\":\"r1\",\"type\":\"story\","
                + "\"status\":\"active\",\"title\":\"Cy Moe\",\"content\":{\"firstname\":\"Cy\",\"lastname\":\"Moe\"}}", Channel.class));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("INTENT_EXTRA_CHANNEL_UUID", "r1")
                .putExtra("INTENT_EXTRA_RESIDENT_TITLE", "Cy Moe");
        ResidentProfileActivity activity = Robolectric.buildActivity(ResidentProfileActivity.class, intent).setup().get();
        // Lets work posted during setup run before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        activity.findViewById(R.id.btn_create_video).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectStoryActivity.class.getName(), next.getComponent().getClassName());
        // The picker is told it was started for a resident story, and it gets a ReviewModel with
        // the channel r1 and the default title string video_for_you.
        assertTrue(next.getBooleanExtra("intent_from_resident_story", false));
        ReviewModel review = (ReviewModel) next.getSerializableExtra("intent_extra_review_model");
        assertEquals("r1", review.getChannel().getChannelUuid());
        assertEquals(activity.getString(R.string.video_for_you), review.getVideoTitle());
    }

    @Test
    public void theListsLoadAgainAfterTurningTheDevice() throws Exception {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("INTENT_EXTRA_CHANNEL_UUID", "channel-204")
                .putExtra("INTENT_EXTRA_RESIDENT_TITLE", "Ruth Bell");
        ActivityController<ResidentProfileActivity> controller = Robolectric.buildActivity(ResidentProfileActivity.class, intent).setup();
        // Waits for the first load, so the recreate below happens after the lists were already
        // filled once.
        RecyclerView before = controller.get().findViewById(R.id.rv_myvideos_list);
        assertTrue(SalesStandIn.until(() -> ((MyVideosAdapter) before.getAdapter()).getCesItemCount() == 1));

        controller.recreate();
        // The views are looked up again because the old ones belong to the destroyed activity. The
        // same counts and title must come back after the rebuild.
        RecyclerView videos = controller.get().findViewById(R.id.rv_myvideos_list);
        RecyclerView recipients = controller.get().findViewById(R.id.rv_contacts_list);
        assertTrue(SalesStandIn.until(() -> ((MyVideosAdapter) videos.getAdapter()).getCesItemCount() == 1
                && ((ContactsListAdapter) recipients.getAdapter()).getContactsList().size() == 1));
        assertEquals("Garden party", ((MyVideosAdapter) videos.getAdapter()).getItem(0).getTitle());
    }
}
