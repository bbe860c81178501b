/*
 * Drives AccountsActivity under Robolectric. The first test signs a sales user in locally, then
 * checks the header texts and the screen that each row's click starts. The other tests sign in
 * against a server that the Servers rule provides, wait for the user data to load, and return a
 * picked picture through the screen's picker result. They then check what the server stores as the
 * user's logo and what the session user ends up with, polling with until because loading and
 * uploading finish asynchronously.
 */
package com.allafen.mystory.oneday.sales.ui.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.application.OneDayApplication;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;
import com.allafen.mystory.oneday.sales.ui.SalesStandIn;
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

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
 * AccountsActivity as MenuActivity opens it: the signed-in sales user's name, email and initials,
 * and each row opening its editor (with the contact identifier the editor needs); the user that
 * user/self gives, and a picked picture uploaded to the user's uploadPath and saved as its logoUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {

    @Test
    public void showsTheUserAndOpensEachEditor() {
        SalesUser user = ScreenTestSupport.signInSalesUser();
        // Changed after sign-in but before the screen is built; the assertions below show that the
        // screen reads this same object.
        user.setUserFirstName(" ann");
        ScreenTestSupport.grantStorage();
        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        // The name row keeps the leading space as stored, while the initials skip it and are
        // upper-cased, giving AL.
        assertEquals(" ann Lee", ((TextView) screen.findViewById(R.id.et_name_edit_prospect)).getText().toString());
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("AL", ((TextView) screen.findViewById(R.id.tv_initial_user)).getText().toString());

        // Each click is followed by getNextStartedActivity, which takes intents off the queue in
        // order, so every check sees the intent its own click started.
        screen.findViewById(R.id.cl_name).performClick();
        assertEquals(UserActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.cl_email).performClick();
        Intent contact = shadow.getNextStartedActivity();
        assertEquals(UserContactActivity.class.getName(), contact.getComponent().getClassName());
        // One contact activity serves two fields; this extra tells it which one to edit, email
        // here and mobile below.
        assertEquals("email", contact.getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER"));
        screen.findViewById(R.id.cl_mobile).performClick();
        assertEquals("mobile", shadow.getNextStartedActivity().getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER"));
        screen.findViewById(R.id.tv_change_password).performClick();
        Intent change = shadow.getNextStartedActivity();
        assertNotNull(change);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own rule and server data.
     */
    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void showsTheServersUserAndUploadsAProfilePicture() throws Exception {
        SalesStandIn.signIn(server);
        ((OneDayApplication) RuntimeEnvironment.getApplication()).getApplicationModel().loadUserData();
        assertTrue(SalesStandIn.until(() -> OneDayAccountSessionManager.Companion.getInstance().getSalesUser().getUploadPath() != null));
        ScreenTestSupport.grantStorage();
        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class, new Intent()).setup().get();
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.et_name_edit_prospect)).getText().toString());
        assertEquals("ann.lee@example.com", ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());

        // The click starts the picker. receiveResult then hands that started intent back with
        // RESULT_OK and the copied file as its data, as a finished picker would.
        screen.findViewById(R.id.tv_edit_profile_picture).performClick();
        File picked = new File(screen.getCacheDir(), "picked.png");
        Files.copy(StandInServer.HOME.resolve("files/thumbnail.png"), picked.toPath());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Reads the first sales user from the server's live data, which the upload updates.
        JsonObject user = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        assertTrue(SalesStandIn.until(() -> !user.get("logoUrl").isJsonNull()));
        String logo = user.get("logoUrl").getAsString();
        // The logo must sit under the signed-in user's own blobs folder on this server.
        assertTrue(logo, logo.startsWith(server.baseUrl() + "blobs/users/" + SalesStandIn.USER + "/"));
        try (InputStream kept = new URL(logo).openStream()) {
            // The picked file is a PNG, yet the stored blob must begin with 0xFF, the first byte
            // of every JPEG, so the picture is sent re-encoded.
            assertEquals("the stand-in keeps the JPEG", 0xFF, kept.read());
        }
        // Finally, the session user must carry the same URL that the server saved.
        assertTrue(SalesStandIn.until(() -> logo.equals(OneDayAccountSessionManager.Companion.getInstance().getSalesUser().getLogoUrl())));
    }

    @Test
    public void aPictureForAUserWithoutUploadPathKeepsTheStoredOne() throws Exception {
        JsonObject user = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        String stored = server.baseUrl() + "blobs/users/" + SalesStandIn.USER + "/earlier.jpg";
        // The server user now has no uploadPath but already has a logo, so the upload has nowhere
        // to go.
        user.remove("uploadPath");
        user.addProperty("logoUrl", stored);
        SalesStandIn.signIn(server);
        ((OneDayApplication) RuntimeEnvironment.getApplication()).getApplicationModel().loadUserData();
        // Waiting until the stored logo arrives shows that the load finished before the screen is
        // built.
        assertTrue(SalesStandIn.until(() -> stored.equals(OneDayAccountSessionManager.Companion.getInstance().getSalesUser().getLogoUrl())));
        ScreenTestSupport.grantStorage();
        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class, new Intent()).setup().get();

        screen.findViewById(R.id.tv_edit_profile_picture).performClick();
        File picked = new File(screen.getCacheDir(), "picked.png");
        Files.copy(StandInServer.HOME.resolve("files/thumbnail.png"), picked.toPath());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The failure shows as the update-failed dialog, and the server's logoUrl keeps its
        // earlier value.
        assertTrue(SalesStandIn.until(() -> screen.getString(R.string.user_info_update_failed).equals(ScreenTestSupport.dialogMessage())));
        assertEquals(stored, user.get("logoUrl").getAsString());
    }
}
