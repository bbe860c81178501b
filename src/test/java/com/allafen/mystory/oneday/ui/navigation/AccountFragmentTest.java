/*
 * Opens NavigationOptionsActivity on its "account" fragment for a user signed in by the
 * StoryUser.Session rule. The test waits until the verify-e-mail row offers "send", taps it and
 * confirms the dialog. It then checks the server's JSON for one recorded verification request and
 * for the user's mail-sent flag.
 */
package com.allafen.mystory.oneday.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.StoryUser;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The account screen (drawer, "account"): the e-mail's verification state comes from the stand-in,
 * and "send" asks it to send the verification mail.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Declared before server, because the server field's initializer reads user.server and Java
     * runs field initializers in order.
     */
    @Rule
    public final StoryUser.Session user = new StoryUser.Session(false);
    private final StandInServer server = user.server;

    @Test
    public void verifyingTheEmailAsksTheServerToSendTheMail() throws Exception {
        ScreenTestSupport.grantStorage();
        NavigationOptionsActivity screen = Robolectric.buildActivity(NavigationOptionsActivity.class,
                new Intent(context, NavigationOptionsActivity.class).putExtra("frag_id", "account")).setup().get();
        TextView label = screen.findViewById(R.id.tv_account_verify_email);
        // The verification state arrives from the server, so this polls until the label shows
        // "send".
        assertTrue(ScreenTestSupport.until(() -> context.getString(R.string.send).contentEquals(label.getText())));

        screen.findViewById(R.id.ll_acount_verify_email).performClick();
        // Confirms by clicking the positive button of the dialog the row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_md).performClick();

        assertTrue(ScreenTestSupport.dialogShows("A verification email was sent to rita.gomez@example.com"));
        JsonObject story = server.data.getAsJsonObject("story");
        // Exactly one entry, so one tap and confirm sends a single request.
        assertEquals(1, story.getAsJsonArray("emailVerifications").size());
        assertTrue(story.getAsJsonArray("users").get(0).getAsJsonObject().get("IsVerificationMailSent").getAsBoolean());
    }
}
