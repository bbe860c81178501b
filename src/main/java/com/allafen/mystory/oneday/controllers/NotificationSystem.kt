/*
 * Lets parts of the app publish and observe named events in-process through LocalBroadcastManager,
 * with each NotificationType's name serving as the broadcast action. Observers register a
 * BroadcastReceiver for one or more types, posters send an Intent carrying the params as extras,
 * and removeObserver drops a receiver from every type at once.
 */
package com.allafen.mystory.oneday.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.allafen.mystory.oneday.application.OneDayApplication

/**
 * Posting always goes through OneDayApplication's application context, so callers need no Context
 * to post, but that shared instance must already exist.
 */
object NotificationSystem {

    /**
     * The constant's name is the Intent action string, so renaming a constant changes the action
     * that senders and receivers match on.
     */
    enum class NotificationType {
        VideoComposing,
        VideoComposeProgress,
        VideoComposed,
        VideoCompositionFailed,

        VideoSaved,
        VideoSaveFailed,
        UploadVideoSuccess,
        UploadVideoBegin,
        UploadVideoProgress,
        UploadVideoFailed,
        ShareVideoBegin,
        ShareVideoSuccess,
        ShareVideoFailed,
        InviteVideoBegin,
        InviteVideoSuccess,
        InviteVideoFailed,

        RestoreBegin,
        RestoreProgress,
        RestoreFinished,
        RestoreFailed,

        AudioDownloaded,
        ImageDownloaded,

        Logout,
        AllowCellDataUpload,
        AllowCellDataDismissed,
        PasswordExpired,
        ServerHealthCheckUp,
        ThemeListChanged,
        AudioListChanged,
        SalesAppSessionExpired,
    //Theme download
        ThemeDownloadSuccess,
        ThemeDownloadFailure,
        MusicDownloadSuccess,
        MusicDownloadFailure

    }

    /**
     * Each call adds a separate single-action filter, so one receiver can hold several filters and
     * is called for any of those types.
     */
    private fun addObserver(context: Context, receiver: BroadcastReceiver, notificationType: NotificationType) {
        val filter = IntentFilter(notificationType.name)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter)
    }

    fun addObserver(context: Context, receiver: BroadcastReceiver, notificationTypes: Array<NotificationType>) {
        for (notificationType in notificationTypes) {
            addObserver(context, receiver, notificationType)
        }
    }

    /**
     * Without a distinct JVM name, this vararg overload and the Array overload would both compile
     * to a NotificationType[] parameter and clash.
     */
    @JvmName("addObservers")
    fun addObserver(context: Context, receiver: BroadcastReceiver, vararg notificationTypes: NotificationType) {
        for (notificationType in notificationTypes) {
            addObserver(context, receiver, notificationType)
        }
    }

    /**
     * Removes every filter registered for this receiver, whatever types it was added for.
     */
    fun removeObserver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Each map entry becomes an extra under its key; an empty map sends the action with no extras.
     */
    fun postNotification(notificationType: NotificationType, params: HashMap<String, Value>) {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val intent = Intent(notificationType.name)
        for (entry in params) {
            intent.putExtra(entry.key, entry.value)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
