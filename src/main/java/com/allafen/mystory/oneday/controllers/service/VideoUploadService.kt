/*
 * Uploads a persisted queue of videos one at a time. onCreate marks sharing as active, goes
 * foreground on Android O and later, registers the status and password-expiry receivers, then
 * calls initUpload. initUpload reloads the pending list from preferences, passes its head to
 * OneDayMovieShare.beginVideoUploadProcess and starts the S3 TransferService once. Each status
 * broadcast drops the head from both OneDayMovieShare.uploadVideoQueue and the stored list, then
 * calls initUpload again, so the loop runs until the list is empty and both services stop. A
 * password-expiry broadcast empties every queue and stops both services at once.
 */
package com.allafen.mystory.oneday.controllers.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.OneDayLog

class VideoUploadService : Service() {
    /**
     * Head of the queue last passed to beginVideoUploadProcess; set only in initUpload when the
     * stored list is non-empty.
     */
    lateinit var video: Video

    private val TAG: String = VideoUploadService::class.java.name
    /**
     * Stays null until startS3TransferService runs, so the stop paths call stopService only once
     * TransferService has been started.
     */
    private var tsIntent: Intent? = null
    /**
     * Working copy of the stored pending list, replaced by a fresh read on every reload.
     */
    private var uploadQueue: ArrayList<Video> = ArrayList()
    override fun onBind(p0: Intent?): IBinder = throw NotImplementedError("An operation is not implemented: not implemented")

    override fun onCreate() {
        super.onCreate()
        // Cleared again in onDestroy, so it is true exactly while this service instance is alive.
        OneDayMovieShare.isShareActive = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            callForegroundMethod()
        }
        // Both receivers are registered before initUpload, so a status broadcast for the first
        // upload already has a listener.
        registerInternalReceiver(uploadStatusReceiver, IntentFilter("INTENT_UPLOAD_STATUS_RECEIVER"))
        registerInternalReceiver(passwordExpireReceiver, IntentFilter("INTENT_PASSWORD_EXPIRE_RECEIVER"))
        initUpload()
    }

    private fun registerInternalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // From API 33 a context-registered receiver can be marked not exported, which limits
        // delivery to broadcasts from this app. Below it, only holders of the manifest's signature
        // permission (this app) can send to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // After a process kill the system restarts the service, and onCreate rebuilds the work
        // from the list stored in preferences, not from the intent.
        return START_REDELIVER_INTENT
    }

    private val uploadStatusReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Locks on the receiver object itself, so two status broadcasts cannot interleave the
            // removals below.
            synchronized(this) {
                OneDayLog.d(TAG, "VideoUpload status = " + intent?.getStringExtra("status"))
                try {
                    OneDayLog.d(TAG, "uploadVideoQueue size uploadStatusReceiver = ${getPendingUploads(getPreferences(this@VideoUploadService)).size}")
                    // Throws IndexOutOfBoundsException on an empty in-memory queue; the catch then
                    // skips the stored-list update below.
                    OneDayMovieShare.uploadVideoQueue.removeAt(0)
                    uploadQueue = getPendingUploads(getPreferences(this@VideoUploadService))
                    // Example: stored list [A, B] becomes [B] and is written back, so the next
                    // initUpload begins B. An empty list is written back unchanged.
                    if(uploadQueue.isNotEmpty()) {
                        uploadQueue.removeAt(0)
                    }
                    setPendingUploads(getPreferences(this@VideoUploadService), uploadQueue)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace();
                    OneDayLog.d(TAG, "error = ${Unit}")
                }
                // Runs even after a caught exception, so the next head, or a stop, is always
                // picked from the stored list.
                initUpload()
            }
        }
    }

    private val passwordExpireReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // All three copies are cleared, including the stored one, so a restart of the service
            // finds nothing queued.
            uploadQueue.clear()
            OneDayMovieShare.uploadVideoQueue.clear()
            setPendingUploads(getPreferences(this@VideoUploadService),ArrayList<Video>())
            if(tsIntent != null)
                stopService(tsIntent)
            stopSelf()
        }
    }

    fun initUpload() {
        OneDayLog.d(TAG, "initUpload Called")
        // Both queues are read from preferences separately, so each reload replaces the in-memory
        // state with the stored state.
        OneDayMovieShare.uploadVideoQueue = getPendingUploads(getPreferences(this))
        uploadQueue = getPendingUploads(getPreferences(this))
        OneDayLog.d(TAG, "uploadVideoQueue size  initUpload= ${uploadQueue.size}")
        if (uploadQueue.isNotEmpty() && uploadQueue.size != 0) {
            video = uploadQueue[0]
            OneDayMovieShare.beginVideoUploadProcess(video)
            // TransferService is started once per instance; later videos in the queue reuse it.
            if(!transferServiceStarted) {
                startS3TransferService()
            }
        } else {
            if(tsIntent != null) {
                stopService(tsIntent)
            }
            stopSelf()
        }
    }
    private var transferServiceStarted = false
    private fun startS3TransferService() {
        transferServiceStarted = true

        val intent = Intent(this, VideoCompositionService::class.java)
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // On Android versions before O, the empty channel id is never used, because the builder
        // below runs only on O and later.
        val CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("video_upload_service", "Video Upload Service")
        } else {
            ""
        }

        tsIntent = Intent(applicationContext, TransferService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("Upload Service running")
                    .setContentText("Video Upload in process")
                    .setContentIntent(pendingIntent)
                    .setTicker("ticker")
                    .build()

            // The notification and the id 113 are passed as extras so TransferService can show its
            // own foreground notification. The id 113 is distinct from the 112 this service uses.
            tsIntent?.putExtra("notification", notification)
            tsIntent?.putExtra("ongoing-notification-id", 113)
            // On Android O and later, a service started in the background must be started with
            // startForegroundService.
            applicationContext.startForegroundService(tsIntent)
        } else {
            applicationContext.startService(tsIntent)
        }
    }

    private fun callForegroundMethod() {
        val notificationIntent = Intent(this, VideoCompositionService::class.java)
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("video_upload_service", "Video Upload Service")
        } else {
            ""
        }

        val notification = Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("Service running")
                .setContentText("Video Upload in process")
                .setContentIntent(pendingIntent)
                .setTicker("ticker")
                .build()
        // Called from onCreate only on Android O and later, which keeps this service in the
        // foreground while the queue is processed.
        startForeground(112, notification)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // IMPORTANCE_NONE keeps the channel's notifications out of the shade. Calling this again
        // with the same id does not recreate the channel.
        val chan = NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    override fun onDestroy() {
        super.onDestroy()
        // These receivers were registered in onCreate; unregistering them stops broadcasts from
        // reaching a destroyed service.
        unregisterReceiver(uploadStatusReceiver)
        unregisterReceiver(passwordExpireReceiver)
        OneDayMovieShare.isShareActive = false
    }
}
