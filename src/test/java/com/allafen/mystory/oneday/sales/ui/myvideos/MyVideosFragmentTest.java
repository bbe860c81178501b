package com.allafen.mystory.oneday.sales.ui.myvideos;

import static com.allafen.mystory.oneday.ScreenTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.linkedinShare.LinkedInShareActivity;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;
import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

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
 * A video of My videos shared from its row's share button: Facebook opens the SDK's share
 * (FacebookActivity) with the video's link; LinkedIn signs in through the stand-in and posts the link.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosFragmentTest {

    private static final String LINK = "http://localhost/share/v-1";

    @Rule
    public StandInServer server = Servers.all();

    /**
     * HomeActivity for a signed-in sales user, with the share sheet of one video open: My videos gets
     * the tap as the row's share button hands it on.
     */
    private HomeActivity shareOneVideo() throws InterruptedException {
        SalesStandIn.signIn(server);
        ScreenTestSupport.grantStorage();
        // a normal permission of the manifest, which a device grants at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MyVideoResponseModelItem video = new Gson().fromJson("{\"mediaUuid\":\"v-1\",\"title\":\"Spring at Elm House\","
                + "\"channelTitle\":\"Self-shared\",\"externalShareUrl\":\"" + LINK + "\"}", MyVideoResponseModelItem.class);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyVideosFragment) ((MyVideosFragment) fragment).onClickVideoItems(video, "share");
        }
        return home;
    }

    /** The share sheet's button of this id, once the sheet shows. */
    private static View shareButton(int id) throws InterruptedException {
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
        assertEquals(LINK, NativeProtocol.getMethodArgumentsFromIntent(share).getBundle("params").getString("link"));
    }

    @Test
    public void linkedInSignsInThroughTheStandInAndPostsTheVideosLink() throws Exception {
        HomeActivity home = shareOneVideo();
        shareButton(R.id.iv_linkedin).performClick();

        // LinkedIn's page in the sign-in dialog, fetched as the browser would; its redirect goes to the
        // app's WebViewClient
        Dialog signIn = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, browser.getHeaderField("Location")));

        Intent[] started = new Intent[1];
        assertTrue(until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        LinkedInShareActivity share = Robolectric.buildActivity(LinkedInShareActivity.class, started[0]).setup().get();
        share.findViewById(R.id.btn_post).performClick();
        assertTrue(until(share::isFinishing));

        JsonArray posts = server.data.getAsJsonObject("linkedin").getAsJsonArray("posts");
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("urn:li:person:ann-lee-7Qx2", post.get("author").getAsString());
        assertEquals(LINK, post.getAsJsonObject("specificContent").getAsJsonObject("com.linkedin.ugc.ShareContent")
                .getAsJsonArray("media").get(0).getAsJsonObject().get("originalUrl").getAsString());
    }
}
