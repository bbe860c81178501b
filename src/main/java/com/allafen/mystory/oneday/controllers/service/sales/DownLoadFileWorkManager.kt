/*
 * Runs as a WorkManager job that fetches every theme and music item in ApiModelStore that is not
 * yet on the device. doWork posts a progress notification, then walks both lists and launches one
 * GlobalScope coroutine per missing item, so the worker returns before those downloads end. Each
 * coroutine calls a blocking helper that reads the sales user's id token from preferences, builds
 * MediaParameters and hands them to FileDownloadUtils. Theme assets of type image are then encoded
 * into short videos, and every outcome is reported through NotificationSystem as a success or
 * failure event.
 */
package com.allafen.mystory.oneday.controllers.service.sales

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSalesUserToken
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import com.allafen.mystory.oneday.util.FileDownloadUtils

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.jcodec.api.android.AndroidSequenceEncoder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Worker whose collaborators come through Kodein from the given context; the helpers below also
 * use that context to resolve local, temp and video paths.
 */
class DownLoadFileWorkManager(val context: Context, private val workerParams: WorkerParameters) :
    Worker(context, workerParams), KodeinAware {

    private val TAG = DownLoadFileWorkManager::class.java.simpleName
    override val kodein by kodein { context }
    private val mediaRepository: MediaRepository by instance()
    /**
     * Assigned at the start of doWork; showNotification reads it to create the channel, so that
     * call must come after the assignment.
     */
    private lateinit var notificationManager: NotificationManager
    var channelUuid: String? = null

    /**
     * Result.retry is returned only when an exception escapes the notification setup or the
     * launching loop; failures inside the launched coroutines are caught in the helpers and
     * reported as notifications, so those runs still end in Result.success.
     */
    override fun doWork(): Result {
        try {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            showNotification()
            startThemeDownload()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.retry()
        }
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        OneDayLog.d(TAG, "DownLoadFileWorkManager stopped")
    }

    /**
     * Themes are launched before music, but since each download runs in its own coroutine this
     * order decides only when they start, not when they finish.
     */
    private fun startThemeDownload() {
        for (themeResponse in ApiModelStore.themeList) {
            if (!themeResponse.isDownloaded(themeResponse, context)) {
                downloadTheme(themeResponse)
            }
        }
        for (musicResponse in ApiModelStore.musicList) {
            if (!musicResponse.isDownloaded(context)) {
                downloadMusic(musicResponse)
            }
        }
    }

    /**
     * The async is awaited right after it starts, so it adds no concurrency; it runs
     * downloadMusicAsset off the worker thread and then picks the notification type from its
     * result.
     */
    private fun downloadMusic(music: MusicResponse) {
        GlobalScope.launch {
            val deferred = async {
                downloadMusicAsset(music)
            }
            val isDownloaded = deferred.await()
            if (isDownloaded) {
                OneDayLog.d(TAG, "Music downloaded")
                // Null identifiers become empty strings, so the success payload always carries
                // both keys.
                val map = hashMapOf(
                    "intent_extra_music_uuid" to Value(music.musicUuid ?: ""),
                    "intent_extra_community_uuid" to Value(music.scopeId ?: "")
                )
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.MusicDownloadSuccess,
                    map
                )
            }
            else {
                OneDayLog.d(TAG, "Music failed to download")
                val map = hashMapOf(
                    "intent_extra_music_failure" to Value("Failed to download music : ${music.displayName}")
                )
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.MusicDownloadFailure,
                    map
                )
            }
        }
    }

    /**
     * Three outcomes: false when no id token is stored or any exception is thrown; true without
     * downloading when the item has no URL or no resolvable local or temp path; otherwise whatever
     * FileDownloadUtils.downloadFile returns. An item with nothing to fetch therefore counts as
     * downloaded.
     */
    fun downloadMusicAsset(music: MusicResponse): Boolean {
        try {
            val user = getSalesUserToken(getPreferences(OneDayApplication.sharedInstance))
            var idToken = user?.idToken ?: return false
            val url: String = music.musicUrl ?: return true
            val localPath = music.getLocalPath(context, url) ?: return true
            val tempFilePath = music.getTempPath(context, url) ?: return true

            val mediaParameterHolder = MediaParameters(url, idToken, localPath, tempFilePath)
            return FileDownloadUtils.downloadFile(mediaParameterHolder)
        } catch (e: Exception) {
        }
        return false
    }

    private fun downloadTheme(theme: ThemeResponse) {
        print(OneDayLog.d(TAG, "download for theme = ${theme.themeUuid} :: ${theme.displayName}"))
        GlobalScope.launch {
            // All three assets download concurrently; results are checked in order
            val audioDeferred = async {
                downloadAsset(
                    Asset.AUDIO,
                    theme
                )
            }

            val introDeferred = async {
                downloadAsset(
                    Asset.INTRO,
                    theme
                )
            }

            val outroDeferred = async { downloadAsset(Asset.OUTRO, theme) }

            // The && chain stops at the first false, so if audio fails, the intro and outro
            // results are never read. Any single failure leads to the failure notification.
            if (audioDeferred.await() && introDeferred.await() && outroDeferred.await()) {
                OneDayLog.d(TAG, "Theme downloaded ${theme.displayName}")
                val map = hashMapOf(
                    "intent_extra_theme_uuid" to Value(theme.themeUuid ?: ""),
                    "intent_extra_community_uuid" to Value(theme.scopeId ?: "")
                )
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.ThemeDownloadSuccess,
                    map
                )
            }
            else {
                OneDayLog.d(
                    TAG,
                    "Theme failed to download ${theme.displayName}${theme.themeUuid}"
                )
                val map = hashMapOf(
                    "intent_extra_theme_failure" to Value("Failed to download theme : ${theme.name}")
                )
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.ThemeDownloadFailure,
                    map
                )
            }
        }
    }

    /**
     * Same contract as downloadMusicAsset, applied to one theme asset. For image assets, success
     * also requires converting the downloaded file into a video at the theme's video path. A null
     * video path throws inside the try and yields false.
     */
    fun downloadAsset(asset: Asset, theme: ThemeResponse): Boolean {
        try {
            val user = getSalesUserToken(getPreferences(OneDayApplication.sharedInstance))
            val idToken = user?.idToken ?: return false
            val url: String = theme.getUrl(asset) ?: return true
            val localPath = theme.getLocalPath(context, url) ?: return true
            val tempFilePath = theme.getTempPath(context, url) ?: return true

            val mediaParameterHolder = MediaParameters(url, idToken, localPath, tempFilePath)
            var isDownloaded = FileDownloadUtils.downloadFile(mediaParameterHolder)
            if (isDownloaded && theme.getType(asset) == "image") {
                OneDayLog.i(TAG, "${asset.name} image to video")
                isDownloaded = convertImageToVideo(
                    localPath,
                    theme.getVideoPath(context, asset)!!,
                    theme.getDuration(context, asset)
                )
            }
            return isDownloaded
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Encodes the same still frame repeatedly at 30 frames per second. A duration of 2.5 gives
     * (2.5 * 30).toInt() = 75 frames, which is 2.5 s of video. A duration under 1/30 s gives the
     * empty range 1..0, so no frame is encoded before finish.
     */
    private fun convertImageToVideo(
        localPath: String,
        outputPath: String,
        duration: Double
    ): Boolean {
        try {
            val outputFile = File(outputPath)
            val encoder = AndroidSequenceEncoder.create30Fps(outputFile)
            val bitmap = BitmapFactory.decodeFile(localPath)
            for (i in 1..(duration * 30).toInt()) {
                encoder.encodeImage(bitmap)
            }
            // finish completes the output file; if encodeImage throws, finish is skipped and false
            // is returned.
            encoder.finish()
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Builds the notification that opens SplashScreenActivity in a fresh task when tapped.
     */
    private fun showNotification() {
        val notificationIntent = Intent(context, SplashScreenActivity::class.java)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(notificationIntent)

        val pendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = "assets download"
        // From Android O a notification needs a channel, and creating an existing channel id again
        // has no effect, so repeated runs reuse it. On those versions the channel's low
        // importance, not the builder's high priority set below, decides how the notification
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentTitle(
            context.getString(
                R.string.app_name
            )
        )
        notificationBuilder.setContentText(context.getString(R.string.assets_notification_message))
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_ALARM)
        notificationBuilder.setSmallIcon(R.drawable.oneday)

        // This local NotificationManagerCompat shadows the field. Posting with the fixed id 1
        // replaces the earlier notification on each run instead of stacking a new one.
        val notificationManager = NotificationManagerCompat.from(context)
        val notification = notificationBuilder.build()
        notificationManager.notify(1, notification)
    }
}
