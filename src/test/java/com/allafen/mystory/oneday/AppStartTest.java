package com.allafen.mystory.oneday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.allafen.mystory.oneday.application.OneDayApplication;
import com.allafen.mystory.oneday.ui.login.LoginActivity;
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public StandInServer server = Servers.all();

    @Test
    public void splashLeadsToLoginWhenNoOneIsSignedIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneDayApplication);
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();

        // The stand-in answers the update check with a version not newer than the app's: the splash moves on.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the splash screen started nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View screen = login.getWindow().getDecorView();
        assertTrue(screen.getWidth() > 0 && screen.getHeight() > 0);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screenshots/login.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
