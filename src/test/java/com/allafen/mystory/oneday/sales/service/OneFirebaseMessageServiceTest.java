/*
 * Builds a RemoteMessage from a Bundle of FCM keys and hands it to a created
 * OneFirebaseMessageService. It checks the notification posted to the shadowed
 * NotificationManager. It then fires the notification's PendingIntent, lets SplashScreenActivity
 * run, and reads the activity it forwards to.
 */
package com.allafen.mystory.oneday.sales.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allafen.mystory.oneday.ScreenTestSupport;
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager;
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity;
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message handed to the service as FCM would, in the app's process as a device starts it (with
 * its ProcessLifecycleOwner): it shows a notification with the message's title and body, and its tap
 * opens SplashScreenActivity, which passes the payload on to HomeActivity for a signed-in sales user.
 */
@RunWith(RobolectricTestRunner.class)
public class OneFirebaseMessageServiceTest {

    @Test
    public void showsTheMessageAndItsTapLeadsHomeWithThePayload() throws Exception {
        // A signed-in sales user is what leads SplashScreenActivity on to the sales HomeActivity.
        ScreenTestSupport.signInSalesUser();
        // the app is not running (the session singleton outlives earlier tests' screens)
        OneDayAccountSessionManager.Companion.getInstance().setAppAliveAndLoggedIn(false);
        Bundle fcm = new Bundle();
        // The gcm.n.* keys are the notification part that RemoteMessage reads for its title and
        // body. communityUuid is a plain data entry that must reach HomeActivity.
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "New comment");
        fcm.putString("gcm.n.body", "Ann's video has a comment");
        fcm.putString("communityUuid", "community-1");
        // create() runs the service's onCreate before the message is delivered, as on a device.
        Robolectric.buildService(OneFirebaseMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(fcm));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New comment", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann's video has a comment", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the PendingIntent starts its activity, which the shadow application records as
        // the next started activity.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // setup() takes the splash screen through its full start, during which it starts
        // HomeActivity.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("community-1", home.getStringExtra("communityUuid"));
    }
}
