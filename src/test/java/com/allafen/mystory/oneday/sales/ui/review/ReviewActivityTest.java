/*
 * Sets up a signed-in server, a video with one clip in the app's Room database, and a ReviewModel
 * for channel-201, then publishes from ReviewActivity and checks the server's data. The database
 * is destroyed before sign-in, and the rows are inserted before the activity is built so it can
 * read them. Publish is clicked only once the button is enabled. The server's salesMedia and sales
 * arrays are polled live, because the upload and the notification finish off the main thread.
 */
package com.allafen.mystory.oneday.sales.ui.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.database.SalesDatabase;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.model.InvitationModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * Sending a recorded video from the review screen, as EditVideoActivity opens it: the clips are zipped
 * and uploaded with the thumbnail to the channel's upload address, and the compilation is recorded by
 * the stand-in as a new media item of the channel, of which the chosen contact is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Rule
    public StandInServer server = Servers.all();

    @After
    public void close() {
        // Drops the database this test opened, so the next call to getAppDataBase starts from
        // nothing.
        SalesDatabase.Companion.destroyDataBase();
    }

    /**
     * Copies a fixture from stubs/server/files into the app's files directory, replacing any
     * earlier copy, so the clip and thumbnail paths point at files the activity can read.
     */
    private static File copy(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.copy(Paths.get("stubs/server/files", name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void sendingAVideoUploadsItAndRecordsTheCompilation() throws Exception {
        SalesDatabase.Companion.destroyDataBase(); // before the sign-in's load, which opens the app's database
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        SalesDatabase db = SalesDatabase.Companion.getAppDataBase(RuntimeEnvironment.getApplication());
        SalesVideo video = new SalesVideo();
        video.setVideoUniqueId("v1");
        SalesClips clip = new SalesClips();
        clip.setClipUniqueId("c1");
        clip.setVideoUniqueId("v1");
        clip.setClipPath(copy("placeholder-video.mp4").getPath());
        // Room rejects queries on the main thread by default, so the inserts run on a
        // single-thread executor. get() blocks until both inserts are done and rethrows if either
        // failed. The video goes in first, then the clip that names it by "v1".
        Executors.newSingleThreadExecutor().submit(() -> {
            db.getVideoDao().insertVideo(video);
            db.getClipsDao().insertClip(clip);
            return null;
        }).get();

        Gson gson = new Gson();
        Channel grace = SalesStandIn.channel(server, "channel-201");
        InvitationModel contact = gson.fromJson("{\"userUuid\":\"contact-1\",\"firstname\":\"Grace\","
                + "\"username\":\"grace.hall@example.com\"}", InvitationModel.class);
        // The title comes first and the thumbnail path second; apart from those, the test relies
        // only on the channel and the list holding Grace as the one contact.
        ReviewModel review = new ReviewModel("Elm House for Grace", copy("thumbnail.png").getPath(), "", 2, "", grace, "",
                new ArrayList<>(Collections.singletonList(contact)), new ArrayList<>(), false, false, null);
        // INTENT_EXTRA_VIDEO_UNIQUE_ID "v1" ties the screen to the video and clip rows inserted
        // above.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_review_model", review)
                .putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", "v1");
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();

        assertTrue(SalesStandIn.until(() -> activity.findViewById(R.id.rl_publish).isEnabled()));
        activity.findViewById(R.id.rl_publish).performClick();
        // Clicking publish shows a confirmation dialog; getLatestDialog picks it up, and its
        // positive button starts the send.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive_md).performClick();

        JsonArray media = server.data.getAsJsonObject("salesMedia").getAsJsonArray("media");
        // Waits for a fifth media item; the new compilation is the last one, at index 4.
        assertTrue(SalesStandIn.until(() -> media.size() == 5));
        JsonObject sent = media.get(4).getAsJsonObject();
        assertEquals("Elm House for Grace", sent.get("title").getAsString());
        assertEquals("channel-201", sent.get("channelUuid").getAsString());
        // createdByUser must be the user that SalesStandIn signed in as.
        assertEquals(SalesStandIn.USER, sent.get("createdByUser").getAsString());
        String zip = sent.getAsJsonArray("userContentUrls").get(0).getAsString();
        // The upload address is built from the channel uuid and the video id: channel-201/v1.zip.
        assertEquals("http://localhost/blobs/uploads/channel-201/v1.zip", zip);
        // Reads back the stored upload. A zip archive begins with the bytes "PK", so two bytes are
        // enough to show the clips were zipped rather than uploaded raw.
        try (InputStream kept = new URL(zip).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, kept.read(head));
            assertEquals("PK", new String(head, "US-ASCII"));
        }
        // and Grace is told of the new video
        JsonArray told = server.data.getAsJsonObject("sales").getAsJsonArray("notificationOverrides");
        // The notification override is also written asynchronously, so it is polled until exactly
        // one is recorded.
        assertTrue(SalesStandIn.until(() -> told.size() == 1));
        assertEquals("[\"contact-1\"]", told.get(0).getAsJsonObject().getAsJsonObject("override").get("recipientUserUuids").toString());
    }
}
