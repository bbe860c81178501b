/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is handed to the application
 * model. An incoming message's title and body default to empty strings, and its data is copied. A
 * notification is posted only when the process lifecycle check passes. showNotification packs the
 * data into extras for SplashScreenActivity. It picks a channel id from the payload, then the
 * selected community, then a fixed fallback, creates that channel on Android O and later, and
 * posts under a time-based id.
 */
package com.allafen.mystory.oneday.sales.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import com.allafen.mystory.oneday.util.DateUtil

class OneFirebaseMessageService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "FCM"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        OneDayLog.d("Notification", "Token : $token")
        // Hand the new token to the application model
        (application as OneDayApplication).applicationModel.updateNotificationToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val notificationTitle = message.notification?.title ?: ""
        val notificationBody = (message.notification?.body) ?: ""
        // Copied into a HashMap because showNotification takes that type rather than the plain Map
        // from RemoteMessage.
        val notificationData = HashMap(message.data)

        OneDayLog.i(TAG, "$notificationTitle\n$notificationBody\n$notificationData")
        // When the check fails, the message is only logged and nothing is shown.
        if (isAppInForeground()) showNotification(notificationTitle, notificationBody, notificationData)
    }

    private fun showNotification(title: String, body: String, data: HashMap<String, String>) {
        val intent = Intent(this, SplashScreenActivity::class.java)
        val bundle = Bundle()
        // Each data entry becomes a string extra, so the splash screen receives the payload keys
        // unchanged.
        for (key in data.keys) {
            bundle.putString(key, data[key] )
        }
        intent.putExtras(bundle)
        // Using the current time as the request code keeps pending intents for different
        // notifications apart. FLAG_UPDATE_CURRENT then only overwrites extras when two codes
        // coincide.
        val pendingIntent = PendingIntent.getActivity(
            this, DateUtil.currentTime(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Get COmmuntiy UUID From FCM or VS Current Community
        var commId = data["communityUuid"] ?: OneDayAccountSessionManager.instance.selectedCommunityUuid
        // The id falls back in order: the payload's communityUuid, then the selected community,
        // then "vsCommunityUuid" when the result is null or empty.
        if (commId.isNullOrEmpty()) {
            commId = "vsCommunityUuid"
        }
        // The channel id is the community id, so each community gets its own channel with the same
        // visible name.
        val notificationBuilder = NotificationCompat.Builder(this, commId)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(3)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setSmallIcon(R.drawable.oneday_logo)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.oneday_logo))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Re-creating an existing id keeps any importance the
        // user has already changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                commId,
                "VS Community",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)

        }


        // A time-based id keeps successive notifications from replacing one another unless two ids
        // coincide.
        val notificationIntent = DateUtil.currentTime()
        notificationManager.notify(notificationIntent, notificationBuilder.build())
        OneDayLog.i(TAG, "Notification created")
    }

    // Check if the app is running in the foreground
    private fun isAppInForeground(): Boolean {
        // The check accepts CREATED as well as STARTED or later. The process lifecycle falls back
        // to CREATED once every activity has stopped, so this returns true in that state too.
        return ProcessLifecycleOwner.get().lifecycle.currentState == androidx.lifecycle.Lifecycle.State.CREATED ||
                ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }


}
