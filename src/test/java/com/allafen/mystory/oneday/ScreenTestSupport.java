/*
 * Static helpers shared by screen tests. A sales user is signed in either by writing the session
 * directly (signInSalesUser) or through Amplify against the server (signInAtStandIn, which then
 * calls signInSalesUser and loadSalesData). Other helpers reset singletons that outlive a
 * Robolectric application, and polling helpers idle the main looper between real sleeps. Because
 * OneDayAccountSessionManager may keep an earlier test's application, session values are written
 * to and read from sessionPreferences as well as the current application's preferences.
 * forgetCognitoSession runs before any sign-in through Amplify.
 */
package com.allafen.mystory.oneday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.application.AmplifyHandler;
import com.allafen.mystory.oneday.application.OneDayApplication;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amplifyframework.core.Amplify;
import com.google.gson.JsonObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Lazy;
import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Test helper for screens: grants the storage permission every screen asks for on resume (else its
 * prompt covers the screen), sets up a signed-in sales user, and runs the main looper while failed
 * requests come back.
 */
public final class ScreenTestSupport {

    /**
     * Not instantiable, since every member is static.
     */
    private ScreenTestSupport() {
    }

    public static void grantStorage() {
        // Robolectric grants the permission on the shadow application, so permission checks report
        // it granted without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A signed-in sales user as the app keeps one: the user in the session, the signed-in flag and
     * the selected community in the preferences. The lists in ApiModelStore are the app's to load
     * (loadSalesData).
     */
    public static SalesUser signInSalesUser() {
        // Only these fields are set, and the phone is an empty string, not null.
        SalesUser user = new SalesUser();
        user.setUserId("user-1");
        user.setUserName("ann.lee");
        user.setUserFirstName("Ann");
        user.setUserLastName("Lee");
        user.setUserEmailAddress("ann@example.com");
        user.setUserPhone("");
        OneDayAccountSessionManager.Companion.getInstance().setSalesUser(user);
        // Both sets get the same values because the session singleton may be reading an earlier
        // application's preferences.
        for (SharedPreferences preferences : new SharedPreferences[] {
                PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()), sessionPreferences()}) {
            // apply updates the in-memory preferences at once and writes to disk later, so reads
            // in the same test see the values immediately.
            preferences.edit().putBoolean("isSalesUserLoggedIn", true).apply();
            PreferenceAccessorsKt.setCommunityUuid(preferences, "community-2");
        }
        return user;
    }

    /**
     * Starts a sales sign-in of this test from no session. Amplify and AWSMobileClient can be
     * configured once per JVM and keep a signed-in session across tests: it is forgotten (locally), so
     * that the sign-in asks the stand-in again. OneDayAccountSessionManager saves the tokens in the
     * preferences of the application it first saw, while the Token header is read from this test's:
     * the singleton is made anew for this test's application.
     */
    public static void forgetCognitoSession() {
        // signOut runs only once AWSMobileClient has a configuration, that is, after something in
        // this JVM configured it.
        if (AWSMobileClient.getInstance().getConfiguration() != null) AWSMobileClient.getInstance().signOut();
        try {
            // Nulling ourInstance makes the next getInstance() build a new manager. A reflection
            // failure fails the test instead of quietly keeping the old manager.
            Field instance = OneDayAccountSessionManager.class.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The data file's sales user signed in at the stand-in as LoginViewModel does it (AmplifyHandler,
     * Amplify.Auth.signIn, the id token saved for the Token header), the session of signInSalesUser
     * with that user's uuid, email and version, and the sales data loaded (loadSalesData).
     */
    public static SalesUser signInAtStandIn(StandInServer server) throws InterruptedException {
        // The first entry of the server data's salesUsers supplies the email, password, uuid and
        // modifiedEp used below.
        JsonObject data = server.data.getAsJsonArray("salesUsers").get(0).getAsJsonObject();
        forgetCognitoSession();
        // Amplify is configured with "US" and a callback that does nothing with the session.
        AmplifyHandler.INSTANCE.configureAmplify(RuntimeEnvironment.getApplication(), "US", session -> Unit.INSTANCE);
        AtomicBoolean tokenSaved = new AtomicBoolean();
        // The flag is set only when saveAccessTokenValues hands back a non-null token. The error
        // callback does nothing, so a failed sign-in shows up as the timeout below.
        Amplify.Auth.signIn(data.get("email").getAsString(), data.get("password").getAsString(),
                result -> OneDayAccountSessionManager.Companion.getInstance().saveAccessTokenValues(token -> {
                    tokenSaved.set(token != null);
                    return Unit.INSTANCE;
                }), error -> { });
        if (!untilSignedIn(tokenSaved::get)) throw new AssertionError("no sign-in at the stand-in");
        // signInSalesUser writes the fixed user and the flags, and the returned user then takes
        // its id, email and modifiedEp from the server data.
        SalesUser user = signInSalesUser();
        user.setUserId(data.get("uuid").getAsString());
        user.setUserEmailAddress(data.get("email").getAsString());
        user.setModifiedEp(data.get("modifiedEp").getAsLong());
        loadSalesData();
        return user;
    }

    /**
     * The app's own load of the sales data for a signed-in user, as its start with a stored session
     * runs it (ApplicationModel.initializeSales: communities, channels, notification settings, then
     * categories and themes), waited for until it broadcasts that the essential data is in.
     */
    public static void loadSalesData() throws InterruptedException {
        // The receiver is registered before initializeSales runs, so a broadcast sent during that
        // call is not missed.
        AtomicBoolean loaded = new AtomicBoolean();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded.set(true);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("INTENT_EXTRA_INITIALIZED"));
        ((OneDayApplication) RuntimeEnvironment.getApplication()).getApplicationModel().initializeSales();
        boolean done = untilSignedIn(loaded::get);
        // Unregistered before the check, so a failed wait does not leave the receiver behind for
        // later tests.
        broadcasts.unregisterReceiver(receiver);
        if (!done) throw new AssertionError("no sales data from the stand-in");
    }

    /** As until, for at most 20 s: a sign-in through Amplify takes longer on a busy machine. */
    public static boolean untilSignedIn(BooleanSupplier condition) throws InterruptedException {
        // Five rounds of until, each about 4 s of real sleep, give about 20 s in all; it returns
        // true as soon as any round sees the condition.
        for (int i = 0; i < 5; i++) {
            if (until(condition)) return true;
        }
        return false;
    }

    /**
     * The preferences OneDayAccountSessionManager reads. The singleton keeps the application it first
     * saw, which under Robolectric is an earlier test's application.
     */
    public static SharedPreferences sessionPreferences() {
        try {
            // Reads the lazy holder behind the manager's mContext property; getValue creates the
            // context if that has not happened yet.
            Field delegate = OneDayAccountSessionManager.class.getDeclaredField("mContext$delegate");
            delegate.setAccessible(true);
            Object context = ((Lazy<?>) delegate.get(OneDayAccountSessionManager.Companion.getInstance())).getValue();
            // Uses the same getPreferences accessor as the app, applied to the manager's context.
            return PreferenceAccessorsKt.getPreferences((Context) context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most 4 s; returns the condition. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Each round idles 50 ms of looper time, checks the condition, then sleeps 50 ms of real
        // time for background threads; 80 rounds give about 4 s of sleep. The condition is first
        // checked after one idle, never before.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The message (tv_content_md) of the latest dialog if it is showing, else null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, so if it has been dismissed the result is null
        // even while an earlier dialog still shows.
        if (dialog == null || !dialog.isShowing()) return null;
        // A dialog without a tv_content_md view also gives null.
        TextView content = dialog.findViewById(R.id.tv_content_md);
        return content == null ? null : content.getText().toString();
    }

    /** Waits for a showing dialog with this message. */
    public static boolean dialogShows(String message) throws InterruptedException {
        // The match is exact, so the message must equal the full text of tv_content_md.
        return until(() -> message.equals(dialogMessage()));
    }

    /** Lays a list out on its own at phone size, so that its rows exist (returns the list). */
    public static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs fix the size at 480×1600 whatever the list asks for, and layout then
        // creates the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
