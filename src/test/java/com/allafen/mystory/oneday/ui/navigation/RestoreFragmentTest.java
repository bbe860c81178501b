/*
 * Covers the "restore stories" fragment of NavigationOptionsActivity for a user from
 * StoryUser.Session. The fragment lists one recording from the server, and restoring it downloads
 * the file and stores a Video row marked "Restored". ShareStoryActivity then shares that story and
 * the server records one invitation. The second test removes the server's storage entry after the
 * list has loaded, so the restore fails and the recording stays listed. Storage permission and
 * free space are faked through Robolectric beforehand in both tests.
 */
package com.allafen.mystory.oneday.ui.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity;
import com.google.gson.JsonArray;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;


/**
 * Restoring a recording (drawer, "restore stories"): the stand-in lists the user's recordings that
 * are not on the device, and a restore downloads the story and its thumbnail from the S3 store; a restored
 * story can be shared again, and its recipients are invited.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(true);

    @Test
    public void aRecordingIsRestoredFromTheStoreAndSharedAgain() throws Exception {
        ScreenTestSupport.grantStorage();
        // Reports 1,000,000 blocks in total, free and available on external storage, so a
        // free-space check before downloading passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "restore stories")).setup().get();
        // The fragment is found by the same tag as the frag_id extra.
        RestoreFragment restore = (RestoreFragment) screen.getSupportFragmentManager().findFragmentByTag("restore stories");
        assertTrue(ScreenTestSupport.until(() -> restore.getVideoModels().size() == 1));
        assertEquals("Walter's garden", restore.getVideoModels().get(0).getVideoDesc());

        RecyclerView list = screen.findViewById(R.id.restoreRecyclerView);
        assertTrue(ScreenTestSupport.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.restoreStoryButton).performClick();
        // The restore button opens a dialog; option1Button starts the restore.
        ShadowDialog.getLatestDialog().findViewById(R.id.option1Button).performClick();

        // Restoring removes the recording from the list of stories not on the device.
        assertTrue(ScreenTestSupport.until(() -> restore.getVideoModels().isEmpty()));
        Video[] restored = new Video[1];
        // A one-element array holds the result because a lambda cannot assign a local; offMain
        // throws a checked exception, so it is rethrown unchecked.
        StoryUser.waitFor(() -> {
            try {
                restored[0] = StoryUser.offMain(() -> user.db.getVideoDao().getVideo("a1f3c9e2"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Polls until the row exists and its share status is "Restored", not merely until it
            // is inserted.
            return restored[0] != null && "Restored".equals(restored[0].getVideoShareStatus());
        });
        assertEquals("21", restored[0].getUserId());
        // The restored file must match the server's file byte for byte; both paths resolve against
        // the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/story-clip.mp4")),
                Files.readAllBytes(Paths.get(restored[0].getRestoredVideoPath())));

        // shared again from the library: it stays where it is in the store and the invitations go out
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before sharing, so the share screen finds the device
        // online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, new Intent(context, ShareStoryActivity.class)
                .putExtra("STORY_ID", "a1f3c9e2").putExtra("SHARE", true)).setup().get();
        // Waits until the story and its single recipient have loaded before pressing share.
        assertTrue(ScreenTestSupport.until(() -> share.getMVideo() != null && share.getMVideo().getRecipients().size() == 1));
        share.findViewById(R.id.shareButton).performClick();
        // The array is fetched once and then polled, so the check relies on the server appending
        // to this same JsonArray.
        JsonArray invitations = user.server.data.getAsJsonObject("story").getAsJsonArray("invitations");
        assertTrue(ScreenTestSupport.untilSignedIn(() -> invitations.size() == 1));
        // The invitation carries the server-side VideoId "1001", not the story's unique id.
        assertEquals("1001", invitations.get(0).getAsJsonObject().get("VideoId").getAsString());
        // The recipient ids are compared as JSON text: one recipient, 501.
        assertEquals("[501]", invitations.get(0).getAsJsonObject().get("RecipientUserIds").toString());
    }

    @Test
    public void aRestoreWhoseStoreKeysCannotBeFetchedShowsTheError() throws Exception {
        ScreenTestSupport.grantStorage();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "restore stories")).setup().get();
        RestoreFragment restore = (RestoreFragment) screen.getSupportFragmentManager().findFragmentByTag("restore stories");
        // Waits for the list first, so that only the later request for the store's keys fails, not
        // the listing.
        assertTrue(ScreenTestSupport.until(() -> restore.getVideoModels().size() == 1));
        // the request for the S3 store's keys (member/StorageAws) fails
        user.server.data.getAsJsonObject("story").remove("storage");

        RecyclerView list = screen.findViewById(R.id.restoreRecyclerView);
        assertTrue(ScreenTestSupport.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.restoreStoryButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option1Button).performClick();

        // A failed key fetch shows the restoreFailed message.
        assertTrue(ScreenTestSupport.dialogShows(context.getString(R.string.restoreFailed)));
        // A failed restore keeps the recording in the list.
        assertEquals(1, restore.getVideoModels().size());
    }
}
