package com.allafen.mystory.oneday.sales.ui.myvideos;

import static com.allafen.mystory.oneday.ScreenTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;
import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A video of My videos shared from its row's share button: Facebook opens the SDK's share
 * (FacebookActivity) with the video's link.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosFragmentTest {

    static final String LINK = "http://localhost/share/v-1";

    /**
     * HomeActivity for a signed-in sales user, with the share sheet of one video open: My videos gets
     * the tap as the row's share button hands it on.
     */
    static HomeActivity shareOneVideo() {
        ScreenTestSupport.signInSalesUser();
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
    static View shareButton(HomeActivity home, int id) throws InterruptedException {
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(id);
    }

    @Test
    public void facebookOpensTheSdkShareWithTheVideosLink() throws Exception {
        HomeActivity home = shareOneVideo();
        shareButton(home, R.id.iv_facebook).performClick();

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(LINK, NativeProtocol.getMethodArgumentsFromIntent(share).getBundle("params").getString("link"));
    }
}
