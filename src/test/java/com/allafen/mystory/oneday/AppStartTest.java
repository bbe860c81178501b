/*
 * Drives the app's real start under Robolectric against the server rule. nextScreen polls the
 * splash activity for the Intent it starts, and each test then builds the next activity from that
 * Intent. The first test clears the session so the splash leads to login, then saves a PNG of the
 * drawn window. The second stores an account and reruns the application start. It then waits for
 * the session preferences and the database to fill and checks that the library shows exactly one
 * story.
 */
package com.allafen.mystory.oneday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.application.OneDayApplication;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.extensions.PreferenceAccessorsKt;
import com.allafen.mystory.oneday.ui.login.LoginActivity;
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity;
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.Servers;
import standin.StandInServer;

/**
 * The start as the manifest joins it: OneDayApplication, then the launcher SplashScreenActivity, which
 * leads to LoginActivity when no one is signed in, with the stand-in for the app's servers running. Saves the login screen to target/screenshots/login.png.
 * A signed-in story user's start loads the account's data from the stand-in and opens the library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * A public field, so JUnit applies it around each test, and Servers.all() builds it anew for
     * every test instance.
     */
    @Rule
    public StandInServer server = Servers.all();

    /**
     * Polls at most 100 times. Each round idles the main looper by 100 ms of looper time, then
     * sleeps 50 ms of real time so background threads can answer, about 5 s of sleep in all before
     * failing.
     */
    private static Intent nextScreen(ActivityController<SplashScreenActivity> splash) throws InterruptedException {
        // The stand-in answers the update check with a version not newer than the app's: the splash moves on.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash screen started nothing", next);
        return next;
    }

    @Test
    public void splashLeadsToLoginWhenNoOneIsSignedIn() throws Exception {
        // Guards that the application Robolectric built from the manifest is OneDayApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneDayApplication);
        // a new install (the session singleton outlives earlier tests' applications: it is made anew for this one)
        ScreenTestSupport.forgetCognitoSession();
        // setup() takes the activity through create, start, resume and visible.
        Intent next = nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Starting LoginActivity from the splash's own Intent keeps any extras the splash put in
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View screen = login.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so a window that was never laid
        // out fails here instead.
        assertTrue(screen.getWidth() > 0 && screen.getHeight() > 0);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE, drawing renders real pixels into the bitmap.
        screen.draw(new Canvas(picture));
        // The path is relative to the test's working directory. The result of mkdirs is ignored
        // because the folder may already exist.
        File file = new File("target/screenshots/login.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aSignedInStoryUsersStartLoadsTheLibraryFromTheStandIn() throws Exception {
        OneDayApplication app = (OneDayApplication) RuntimeEnvironment.getApplication();
        // Marks the server's first story user verified before anything signs in, and the last
        // check waits for that flag to reach the app's preferences.
        server.data.getAsJsonObject("story").getAsJsonArray("users").get(0).getAsJsonObject().addProperty("IsVerified", true);
        // The database is dropped before the start, so the video row awaited below comes from this
        // run's load.
        OneDayDataBase.Companion.destroyDataBase();
        StoryUser.signIn(app, server);
        // Robolectric created the application before signIn stored the account, so onCreate runs
        // again to take the stored-account path.
        app.onCreate(); // the start as it runs with a stored account
        SharedPreferences preferences = MyContextKt.getPreferences(app);
        // There are two sets of preferences: the app's own, and those of the application the
        // session singleton first saw, which is where the session values land.
        SharedPreferences session = ScreenTestSupport.sessionPreferences();
        // Waits up to 20 s for all four session values, since they arrive asynchronously.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> MyPreferencesKt.getContactInfo(session) != null && PreferenceAccessorsKt.getSwitchCommunity(session) != null
                && !PreferenceAccessorsKt.getMarketingMembersId(session).isEmpty() && PreferenceAccessorsKt.getCountryCode(session) != null));
        assertEquals("Life Enrichment Director", MyPreferencesKt.getContactInfo(session).getContactTagline());
        assertEquals(2, PreferenceAccessorsKt.getSwitchCommunity(session).size());
        assertEquals("Maple Grove", PreferenceAccessorsKt.getCommunityName(preferences));
        assertEquals("US", PreferenceAccessorsKt.getCountryCode(session)); // the company's communities
        assertEquals(Collections.singleton("31"), PreferenceAccessorsKt.getMarketingMembersId(session));
        OneDayDataBase db = OneDayDataBase.Companion.getAppDataBase(app);
        // The query runs off the main thread, and a checked exception is rethrown unchecked
        // because BooleanSupplier cannot throw one.
        StoryUser.waitFor(() -> {
            try {
                return StoryUser.offMain(() -> db.getVideoDao().getVideo("a1f3c9e2")) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // With a stored account and its data loaded, the same splash now leads to the library.
        Intent next = nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        assertEquals(UserLibraryActivity.class.getName(), next.getComponent().getClassName());

        UserLibraryActivity library = Robolectric.buildActivity(UserLibraryActivity.class, next).setup().get();

        // The recorded story that the stand-in holds is restored into the library.
        RecyclerView list = library.findViewById(R.id.storyRecyclerView);
        // Measuring and layout happen inside the poll because the adapter fills asynchronously and
        // a RecyclerView creates view holders only during layout. 1080×1920 is a fixed phone-sized
        // frame.
        assertTrue(ScreenTestSupport.untilSignedIn(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Requires exactly one story, with its row bound at position 0.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null;
        }));
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView);
        assertEquals("Walter's garden", title.getText().toString());
        // Uses until rather than untilSignedIn, so it allows at most 4 s for the verified flag
        // seeded above.
        assertTrue(ScreenTestSupport.until(() -> Boolean.TRUE.equals(PreferenceAccessorsKt.isVerified(preferences))));
        // Signs out and drops the database so that later tests in the same JVM start without this
        // account.
        StoryUser.signOut(app);
        OneDayDataBase.Companion.destroyDataBase();
    }
}
