/*
 * Tests the My videos list inside HomeActivity against data served by the StandInServer rule.
 * home() signs in, grants storage and waits until the video count label is filled. firstRow lays
 * out the list and takes a view from row 0, and firstVideosLink finds the expected share URL in
 * the server's JSON by media id. Play leads to RemotePlayerActivity and Facebook leads to the
 * SDK's FacebookActivity. LinkedIn goes through a sign-in WebView's redirect to
 * LinkedInShareActivity, whose post the server records in its data.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos;

import static com.allafen.mystory.oneday.ScreenTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.linkedinShare.LinkedInShareActivity;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;
import com.facebook.FacebookActivity;
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity;
import com.facebook.internal.NativeProtocol;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.StandInServer;

/**
 * The stand-in's first video of My videos ("A tour of Elm House"): its row's play opens the remote
 * player, which gets the video's HLS stream from the stand-in ready to play; shared from its row's
 * share button, Facebook opens the SDK's share (FacebookActivity) with the video's link at the
 * stand-in, and LinkedIn signs in through the stand-in and posts that link.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosFragmentTest {

    @Rule
    public StandInServer server = Servers.all();

    /** HomeActivity for a signed-in sales user, once My videos shows the stand-in's videos. */
    private HomeActivity home() throws InterruptedException {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.tv_num_videos);
        // The count label stays empty until the list has loaded, so non-empty text marks the list
        // as ready.
        assertTrue(SalesStandIn.until(() -> count.getText().length() > 0));
        return home;
    }

    /** The view of this id in My videos' first row. */
    private static View firstRow(HomeActivity home, int id) {
        // layOut forces a layout pass, so a view holder exists for position 0. Without it the
        // holder would be null and this line would throw.
        RecyclerView videos = ScreenTestSupport.layOut(home.findViewById(R.id.rv_myvideos_list));
        return videos.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** The share link that the stand-in gave the first video. */
    private String firstVideosLink() {
        // Scans the server's salesMedia.media array for the item with id media-tour. It returns
        // null if no item matches.
        for (JsonElement media : server.data.getAsJsonObject("salesMedia").getAsJsonArray("media")) {
            JsonObject item = media.getAsJsonObject();
            if (item.get("mediaUuid").getAsString().equals("media-tour")) return item.get("externalShareUrl").getAsString();
        }
        return null;
    }

    /** HomeActivity with the share sheet of My videos' first video open. */
    private HomeActivity shareOneVideo() throws InterruptedException {
        HomeActivity home = home();
        firstRow(home, R.id.iv_share_overflow).performClick();
        return home;
    }

    @Test
    public void playOpensTheRemotePlayerReadyWithTheVideosStream() throws Exception {
        HomeActivity home = home();
        firstRow(home, R.id.cl_my_video).performClick();

        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took. getNextStartedActivity
        // removes the intent from the queue, so a second read would find nothing.
        assertTrue(until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(RemotePlayerActivity.class.getName(), started[0].getComponent().getClassName());
        RemotePlayerActivity screen = Robolectric.buildActivity(RemotePlayerActivity.class, started[0]).setup().get();
        Player player = ((PlayerView) screen.findViewById(R.id.remote_player_view)).getPlayer();
        // playing, or played to its end already (the player may get there before the test looks)
        assertTrue(SalesStandIn.until(() -> player.isPlaying() || player.getPlaybackState() == Player.STATE_ENDED
                || player.getPlayerError() != null));
        // Fails if the wait above ended because of a player error.
        assertNull(player.getPlayerError());
    }

    /** The share sheet's button of this id, once the sheet shows. */
    private static View shareButton(int id) throws InterruptedException {
        // Waits until the latest dialog is showing, since the sheet appears after the click has
        // been handled.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(id);
    }

    @Test
    public void facebookOpensTheSdkShareWithTheVideosLink() throws Exception {
        HomeActivity home = shareOneVideo();
        shareButton(R.id.iv_facebook).performClick();

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // NativeProtocol unpacks the SDK's call arguments from the intent, and the shared link
        // sits in their params bundle.
        assertEquals(firstVideosLink(), NativeProtocol.getMethodArgumentsFromIntent(share).getBundle("params").getString("link"));
    }

    @Test
    public void linkedInSignsInThroughTheStandInAndPostsTheVideosLink() throws Exception {
        HomeActivity home = shareOneVideo();
        shareButton(R.id.iv_linkedin).performClick();

        // LinkedIn's page in the sign-in dialog, fetched as the browser would; its redirect goes to the
        // app's WebViewClient
        Dialog signIn = ShadowDialog.getLatestDialog();
        // The sign-in dialog's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 response and its Location header can be read and
        // handed to the app.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        // The WebViewClient must return true for the redirect target, meaning the app handles it
        // itself instead of loading it in the WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, browser.getHeaderField("Location")));

        Intent[] started = new Intent[1];
        assertTrue(until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        LinkedInShareActivity share = Robolectric.buildActivity(LinkedInShareActivity.class, started[0]).setup().get();
        share.findViewById(R.id.btn_post).performClick();
        // The share activity finishes once its post has gone through.
        assertTrue(until(share::isFinishing));

        JsonArray posts = server.data.getAsJsonObject("linkedin").getAsJsonArray("posts");
        // Exactly one post must be recorded in the server's linkedin data.
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("urn:li:person:ann-lee-7Qx2", post.get("author").getAsString());
        assertEquals(firstVideosLink(), post.getAsJsonObject("specificContent").getAsJsonObject("com.linkedin.ugc.ShareContent")
                .getAsJsonArray("media").get(0).getAsJsonObject().get("originalUrl").getAsString());
    }
}
