/*
 * Test helper shared by the sales screen tests. signIn puts a server-issued token and the user's
 * ids into both preference stores and then loads the data. until stretches the usual wait for
 * network round trips. find and channel read records from the StandInServer's JSON data.
 */
package com.allafen.mystory.oneday.sales.ui;

import android.content.SharedPreferences;

import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.model.AWSTokenInfo;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The sales user of the stand-in's data file, signed in as the app keeps them, and its data as the app's models. */
public final class SalesStandIn {

    /**
     * The user id used both as the token's subject and as the stored user uuid.
     */
    public static final String USER = "5b7e0f1a-2c3d-4e5f-8a9b-0c1d2e3f4a5b";

    /**
     * Holds static helpers only and is never instantiated.
     */
    private SalesStandIn() {
    }

    /**
     * Signs the user in (community Elm House selected and default) with an id token that the stand-in issued, in
     * this test's preferences and in those OneDayAccountSessionManager reads, and lets the app load the sales data
     * from the stand-in (ScreenTestSupport.loadSalesData).
     */
    public static SalesUser signIn(StandInServer server) throws InterruptedException {
        // Starts from the user ScreenTestSupport signs in, then sets its id to USER so that
        // requests and records match.
        SalesUser user = ScreenTestSupport.signInSalesUser();
        user.setUserId(USER);
        // The token is valid for one hour from now (3,600,000 ms). "refresh" is its refresh token.
        AWSTokenInfo token = new AWSTokenInfo(server.issueToken("sales", USER),
                new Date(System.currentTimeMillis() + 3_600_000), "refresh");
        // The test's preferences and the session's preferences are separate stores, so the same
        // values go into each.
        for (SharedPreferences preferences : new SharedPreferences[] {
                PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()),
                ScreenTestSupport.sessionPreferences()}) {
            PreferenceAccessorsKt.setSalesUserToken(preferences, token);
            PreferenceAccessorsKt.setUserUuid(preferences, USER);
            PreferenceAccessorsKt.setDefaultCommunityUuid(preferences, "community-2"); // as user/self gives it
        }
        // Runs after the preferences are written, so the loading uses this token and user.
        ScreenTestSupport.loadSalesData();
        return user;
    }

    /** ScreenTestSupport.until with room for a round trip to the stand-in on a busy machine: up to 16 s. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Returns true as soon as any of the four rounds sees the condition. It returns false only
        // after all four have run out.
        for (int i = 0; i < 4; i++) {
            if (ScreenTestSupport.until(condition)) return true;
        }
        return false;
    }

    /** The stand-in's record of this name in its "sales" list (channels, contacts...) whose field has this value. */
    public static JsonElement find(StandInServer server, String list, String field, String value) {
        // Scans the named array under "sales" and returns the first record whose field, read as a
        // string, equals value.
        for (JsonElement element : server.data.getAsJsonObject("sales").getAsJsonArray(list)) {
            if (value.equals(element.getAsJsonObject().get(field).getAsString())) return element;
        }
        return null;
    }

    public static Channel channel(StandInServer server, String uuid) {
        // Gson turns the record into the app's Channel model. With no matching record, fromJson
        // gets null and returns null.
        return new Gson().fromJson(find(server, "channels", "channelUuid", uuid), Channel.class);
    }
}
