package com.allafen.mystory.oneday.sales;

import android.content.SharedPreferences;

import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.model.AWSTokenInfo;
import com.allafen.mystory.oneday.sales.database.tables.SalesUser;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The sales user of the stand-in's data signed in as the app keeps one (ScreenTestSupport), with an
 * id token that the stand-in issued and the user's uuid in the preferences.
 */
public final class SalesStandIn {

    public static final String USER = "5b7e0f1a-2c3d-4e5f-8a9b-0c1d2e3f4a5b";

    private SalesStandIn() {
    }

    public static SalesUser signIn(StandInServer server) {
        SalesUser user = ScreenTestSupport.signInSalesUser();
        AWSTokenInfo token = new AWSTokenInfo(server.issueToken("sales", USER),
                new Date(System.currentTimeMillis() + 3_600_000L), "refresh");
        for (SharedPreferences preferences : new SharedPreferences[] {
                PreferenceAccessorsKt.getPreferences(RuntimeEnvironment.getApplication()),
                ScreenTestSupport.sessionPreferences()}) {
            PreferenceAccessorsKt.setUserUuid(preferences, USER);
            PreferenceAccessorsKt.setSalesUserToken(preferences, token);
        }
        return user;
    }

    /**
     * ScreenTestSupport.until with room for a round trip to the stand-in on a busy machine: up to
     * 15 s.
     */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            if (ScreenTestSupport.until(condition)) return true;
        }
        return false;
    }
}
