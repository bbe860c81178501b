/*
 * Builds the signed-in state of a story account by writing an AccountModel both to the app's
 * preferences and to OneDayAccountSessionManager; signOut clears both again. The Session rule
 * wraps the server, the sign-in and an optional fresh database around each test. Database calls go
 * through offMain, and asynchronous results are awaited with waitFor, which idles the main looper
 * between real sleeps.
 */
package com.allafen.mystory.oneday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.allafen.mystory.oneday.controllers.OneDayAccount;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.controllers.OneStorySource;
import com.allafen.mystory.oneday.controllers.api.RestCallback;
import com.allafen.mystory.oneday.controllers.api.RestResponseError;
import com.allafen.mystory.oneday.database.OneDayDataBase;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.extensions.MyContextKt;
import com.allafen.mystory.oneday.extensions.MyPreferencesKt;
import com.allafen.mystory.oneday.util.FileUtils;
import device.Media;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.StandInServer;
import standin.StoryRoutes;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Test support: a signed-in story account (user 11, community 7, company 3), database work off the main thread, and waiting for the app's threads. */
public final class StoryUser {
    private StoryUser() {
    }

    public static OneDayAccount.AccountModel signIn(Context context) {
        // Writes the same AccountModel to the app's preferences and to the session manager, and
        // returns it for further edits.
        OneDayAccount.AccountModel account = new OneDayAccount.AccountModel();
        account.setUserId("11");
        account.setCommunityId(7);
        account.setCompanyId(3);
        account.setAuthenticationToken("token");
        MyPreferencesKt.setAccount(MyContextKt.getPreferences(context), account);
        OneDayAccountSessionManager.Companion.getInstance().setAccount(account);
        return account;
    }

    /**
     * The same account as a sign-in stores it (the stand-in's user rita.gomez, 11) holding a token
     * that the stand-in issued: a real sign-in stops where the app's blank AES key refuses the token.
     */
    public static OneDayAccount.AccountModel signIn(Context context, StandInServer server) {
        // Starts from the plain signIn and replaces its literal token with one the server issued
        // for user 11.
        OneDayAccount.AccountModel account = signIn(context);
        account.setEmailAddress("rita.gomez@example.com");
        account.setFirstName("Rita");
        account.setLastName("Gomez");
        account.setAuthenticationToken(StoryRoutes.token(server, "11"));
        account.setTokenExpiry(3600);
        // The preferences are written again because these fields were set after the first write,
        // and the session manager is not called again.
        MyPreferencesKt.setAccount(MyContextKt.getPreferences(context), account);
        return account;
    }

    /**
     * A JUnit rule for a story test: a fresh stand-in (server) with the user signed in as
     * signIn(context, server) stores it and, when asked, a fresh story database (db); signed out after.
     */
    public static final class Session extends ExternalResource {
        /**
         * Each rule instance owns its own server, created together with the rule.
         */
        public final StandInServer server = Servers.all();
        public OneDayDataBase db;
        private final Context context = RuntimeEnvironment.getApplication();
        private final boolean withDataBase;

        public Session(boolean withDataBase) {
            this.withDataBase = withDataBase;
        }

        @Override
        public Statement apply(Statement base, Description description) {
            // The server's statement encloses this resource's, so before() and after() run inside
            // the server's statement.
            return server.apply(super.apply(base, description), description);
        }

        @Override
        protected void before() {
            signIn(context, server);
            // Without a database the rule stops after signing in and db stays null, which after()
            // checks.
            if (!withDataBase) return;
            // The database is dropped first, so getAppDataBase builds the one this test uses.
            OneDayDataBase.Companion.destroyDataBase();
            db = OneDayDataBase.Companion.getAppDataBase(context);
        }

        @Override
        protected void after() {
            // Sign-out always runs, but the database is closed and dropped only when before()
            // created it.
            signOut(context);
            if (db == null) return;
            db.close();
            OneDayDataBase.Companion.destroyDataBase();
        }
    }

    public static void signOut(Context context) {
        // Clears the account in both places signIn wrote it.
        MyPreferencesKt.setAccount(MyContextKt.getPreferences(context), null);
        OneDayAccountSessionManager.Companion.getInstance().setAccount(null);
    }

    /** Runs database work off the main thread, as the app's database requires, and returns its result. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // Uses a new single thread per call, shut down in finally even when the work fails. get()
        // blocks until the work is done and rethrows a failure wrapped in ExecutionException.
        java.util.concurrent.ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(work).get();
        } finally {
            thread.shutdown();
        }
    }

    /** Idles the main looper until the condition holds (background threads and failed calls need real time). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that is already true returns at once.
        // 150 rounds of 20 ms idle plus 20 ms sleep give about 3 s of real sleep before the "timed
        // out" failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What the app does at its start for a signed-in story user: the session, then every CMS template. */
    public static void loadTemplates() throws Exception {
        // The session is initialised before any template is reloaded.
        OneDayAccountSessionManager.Companion.getInstance().initialize();
        AtomicReference<String> result = new AtomicReference<>();
        // Either callback fills result, with "done" or the error's message. waitFor therefore
        // stops in both cases, and the assertion then shows the error text on failure.
        OneStorySource.INSTANCE.reloadAll(new RestCallback<String>() {
            @Override public void onSuccess(String done) { result.set(done); }
            @Override public void onFailure(RestResponseError error) { result.set(error.getMessage()); }
        });
        waitFor(() -> result.get() != null);
        assertEquals("done", result.get());
    }

    /** Two moments of the story as the camera recorded them, 6.5 s and 3 s, in the database and on storage. */
    public static void recordMoments(OneDayDataBase db, String userId, String storyId) throws Exception {
        // Lengths are in milliseconds, one per moment, read at index i - 1.
        int[] lengths = {6500, 3000};
        for (int i = 1; i <= 2; i++) {
            File file = new File(FileUtils.INSTANCE.getStoryMoments(userId, storyId, "moment" + i), "video.mp4");
            // mkdirs returns false when the folder already exists, so this also asserts that the
            // moment's folder is new.
            assertTrue(file.getParentFile().mkdirs());
            Media.recordClip(file.getPath(), lengths[i - 1], 1280, 720, 90);
            Clips clip = new Clips();
            clip.setClipUniqueId("moment" + i);
            clip.setVideoUniqueId(storyId);
            clip.setUserId(userId);
            clip.setClipName(i == 1 ? "Say hello" : "Your garden");
            clip.setClipOrder(i);
            clip.setClipPath(file.getPath());
            // Whole seconds by integer division: 6500 becomes 6 and 3000 becomes 3.
            clip.setClipDuration(lengths[i - 1] / 1000);
            // Each insert runs off the main thread and is waited for, and the lambda returns null
            // to fit Callable.
            offMain(() -> { db.getClipsDao().insertClip(clip); return null; });
        }
    }
}
