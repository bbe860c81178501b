/*
 * A foreground service that downloads every music track and theme listed in ApiModelStore that is
 * not yet on disk, then stops itself. onCreate starts the foreground notification and subscribes
 * to the Logout broadcast, which also stops the service. Each start command launches two IO
 * coroutines, one over the music list and one over the theme list, which share an atomic counter
 * of running passes. Each item is fetched through FileDownloadUtils with the sales user's id
 * token, theme image assets are re-encoded as video, and each outcome is posted through
 * NotificationSystem as a success or failure notification.
 */
package com.allafen.mystory.oneday.controllers.service.sales

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSalesUserToken
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileDownloadUtils

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.jcodec.api.android.AndroidSequenceEncoder

class DownloadThemeService : LifecycleService() {

  val TAG: String = DownloadThemeService::class.java.simpleName
  var channelUuid: String? = null
  private lateinit var notificationManager: NotificationManager
  /**
   * Counts list passes still running across all start commands: each start adds two and each
   * finished pass subtracts one, and the service stops when it reaches zero.
   */
  private val activeDownloads = AtomicInteger(0)

  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      // Only the Logout action stops the service, and stopSelf is posted to the main thread; any
      // other broadcast is only logged.
      if (intent?.action == NotificationSystem.NotificationType.Logout.name) {
        OneDayLog.d(TAG, "Logout notification received")
        Coroutines.main {
          stopSelf()
        }
      } else {
        OneDayLog.d(TAG, "Broadcast notification")
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    notificationManager  = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Calls startForeground before the Logout observer is added and before any download pass is
    // launched.
    createForegroundNotification()
    NotificationSystem.addObserver(this,receiver,
      NotificationSystem.NotificationType.Logout)
  }

  override fun onDestroy() {
    // Unsubscribes before super.onDestroy so the receiver stops getting broadcasts once the
    // service is torn down.
    NotificationSystem.removeObserver(this,receiver)
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // Every start command launches two new passes, even while earlier passes run; items that are
    // already downloaded are skipped inside each pass.
    startThemeDownload()
    return super.onStartCommand(intent, flags, startId)
  }

  private fun startThemeDownload() {

    // Adds both passes before either coroutine starts, so the first pass to finish cannot bring
    // the count to zero. For example, if the music list is empty, its pass ends first and moves
    // the count from 2 to 1, not 0.
    activeDownloads.addAndGet(2)
    Coroutines.io {

      try {
        ApiModelStore.musicList.listIterator().forEach { music ->
          if (!music.isDownloaded(this@DownloadThemeService)) {
            System.out.println("downloading music" + music.displayName)
            downloadMusic(music)
          }
        }
      } finally {
        // In finally, so the count still drops if iterating or downloading throws.
        finishDownloadPass()
      }
    }

    Coroutines.io {

      try {
        ApiModelStore.themeList.listIterator().forEach { theme ->
          if (!theme.isDownloaded(theme,this@DownloadThemeService)) {
            System.out.println("downloading theme" + theme.displayName)
            downloadTheme(theme)
          }
        }
      } finally {
        finishDownloadPass()
      }
    }
  }

  // The service stops once every running list has finished.
  private fun finishDownloadPass() {
    // Reaching zero only schedules the stop; the second check on the main thread skips stopSelf if
    // a new start command raised the count in between. For example, the count goes 1 to 0,
    // onStartCommand adds 2, and the main-thread check sees 2.
    if (activeDownloads.decrementAndGet() == 0) {
      Coroutines.main { if (activeDownloads.get() == 0) stopSelf() }
    }
  }

  suspend fun downloadMusic(music: MusicResponse) {
    withContext(Dispatchers.IO) {
      // The async is awaited at once, so each track downloads in turn within the music pass; the
      // boolean result picks the success or failure notification.
      val deferredResult = async {
        downloadMusicAsset(music)
      }

      if (deferredResult.await()) {
        OneDayLog.d(TAG, "Music downloaded")
        // A missing music or scope id is sent as an empty string.
        val payload = hashMapOf(
          "intent_extra_music_uuid" to Value(music.musicUuid ?: ""),
          "intent_extra_community_uuid" to Value(music.scopeId ?: "")
        )
        NotificationSystem.postNotification(
          NotificationSystem.NotificationType.MusicDownloadSuccess,
          payload
        )
      } else {
        OneDayLog.d(TAG, "Music failed to download")
        val payload = hashMapOf(
          "intent_extra_music_failure" to Value("Failed to download music : ${music.displayName}")
        )

        NotificationSystem.postNotification(
          NotificationSystem.NotificationType.MusicDownloadFailure,
          payload
        )
      }
    }
  }

  private fun downloadMusicAsset(music: MusicResponse): Boolean {
    try {
      // Returns false with no download when no sales user is logged in.
      if (!OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn) {
        return false
      }
      val token: AWSTokenInfo? = getSalesUserToken(this.getPreferences())
      val accessToken: String? = token?.idToken

      // A null id token falls through to the false at the end. A missing URL, local path or temp
      // path returns true instead, so the track is reported as downloaded with no file fetched.
      if (accessToken != null) {
        val downloadUrl = music.musicUrl
        if (downloadUrl != null) {
          val localPath = music.getLocalPath(this, downloadUrl)
          if (localPath != null) {
            val tempPath = music.getTempPath(this, downloadUrl)
            if (tempPath != null) {
              val mediaParameters = MediaParameters(
                serverUrl = downloadUrl,
                token = accessToken,
                localPath = localPath,
                tempPath = tempPath
              )

              return FileDownloadUtils.downloadFile(mediaParameters)
            }
          }
        }
        return true
      }
    } catch (e: Exception) {

    }

    // Reached when the id token is null or when any exception was caught above.
    return false
  }

  suspend fun downloadTheme(theme: ThemeResponse) {
    OneDayLog.d(
      TAG,
      "download for theme = ${theme.themeUuid} :: ${theme.displayName}"
    )
    print(Unit)
    withContext(Dispatchers.IO) {
      // The three assets download concurrently on the IO dispatcher. The theme succeeds only if
      // all three return true. Because of &&, a false first result skips awaiting the others, but
      // withContext still waits for every child to finish before returning.
      val deferredResult1 = async {
        downloadAsset(Asset.AUDIO, theme)
      }
      val deferredResult2 = async {
        downloadAsset(Asset.INTRO, theme)
      }
      val deferredResult3 = async {
        downloadAsset(Asset.OUTRO, theme)
      }
      if (deferredResult1.await() && deferredResult2.await() && deferredResult3.await() ) {
        OneDayLog.d(TAG,"Theme downloaded from themeService"+ theme.displayName)
        val payload = hashMapOf(
          "intent_extra_theme_uuid" to Value(theme.themeUuid ?: ""),
          "intent_extra_community_uuid" to Value(theme.scopeId ?: "")
        )
        NotificationSystem.postNotification(
          NotificationSystem.NotificationType.ThemeDownloadSuccess,
          payload
        )
      } else {
        OneDayLog.d(TAG,"Theme failed to download "+ theme.displayName+ theme.themeUuid)
        val payload = hashMapOf(
          "intent_extra_theme_failure" to Value("Failed to download theme : ${theme.name}")
        )
        NotificationSystem.postNotification(
          NotificationSystem.NotificationType.ThemeDownloadFailure,
          payload
        )
      }
    }
  }

  private fun downloadAsset(asset: Asset, theme: ThemeResponse): Boolean {
    try {
      if (!OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn) {
        return false
      }
      val token: AWSTokenInfo? = getSalesUserToken(this.getPreferences())
      val accessToken: String? = token?.idToken

      if (accessToken != null) {
        val downloadUrl = theme.getUrl(asset)
        if (downloadUrl != null) {
          val localPath = theme.getLocalPath(this, downloadUrl)
          if (localPath != null) {
            val tempPath = theme.getTempPath(this, downloadUrl)
            if (tempPath != null) {
              val mediaParameters = MediaParameters(
                serverUrl = downloadUrl,
                token = accessToken,
                localPath = localPath,
                tempPath = tempPath
              )

              // For an image asset, a successful download is then converted to video, and the
              // conversion result becomes the asset's result. A null video path makes the !!
              // throw, which the catch below turns into false.
              var isSuccess = FileDownloadUtils.downloadFile(mediaParameters)
              if (isSuccess) {
                if (theme.getType(asset) == "image") {
                  OneDayLog.i(TAG, "${asset.name} image to video")
                  isSuccess = convertImageToVideo(
                    localPath,
                    theme.getVideoPath(this, asset)!!,
                    theme.getDuration(this, asset)
                  )
                }
              }
              return isSuccess
            }
          }
        }
        // As with music, a missing URL or path counts as success, and a null token falls through
        // to false.
        return true
      }
    } catch (e: Exception) {

    }

    return false
  }

  // Repeats the still image for the given duration at 30 fps.
  private fun convertImageToVideo(
    localPath: String,
    outputPath: String,
    duration: Double
  ): Boolean {
    return try {
      val encoder: AndroidSequenceEncoder =
        AndroidSequenceEncoder.create30Fps(File(outputPath))
      val bitmap = BitmapFactory.decodeFile(localPath)
      // The frame count is 30 times the duration, truncated. For example, 2.5 seconds gives 75
      // frames and 0.02 seconds gives 0, which leaves the loop without encoding any frame.
      val noOfImages: Int = (30 * duration).toInt()
      var index = 1
      while (index <= noOfImages) {
        encoder.encodeImage(bitmap)
        index += 1
      }
      // finish is reached only if every frame was encoded; any exception along the way returns
      // false.
      encoder.finish()
      true
    } catch (e: Exception) {
      false
    }
  }


  private fun createForegroundNotification() {
    val context = this
    val color = ContextCompat.getColor(context, R.color.sales_red)
    val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
    val message = getString(R.string.assets_notification_message)
    val notification: Notification
    val channelId = "assets download"
    // From Android O a notification needs a channel, so one is created with high importance. The
    // older branch sets a content title instead, and both branches use the same foreground id,
    // 1002.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channelName = getString(R.string.app_name)
      val importance = NotificationManager.IMPORTANCE_HIGH
      val channel = NotificationChannel(channelId, channelName, importance)
      notificationManager.createNotificationChannel(channel)
      notification = Notification.Builder(context, channelId)
        .setLargeIcon(largeIcon)
        .setSmallIcon(R.drawable.oneday)
        .setColor(color)
        .setContentText(message)
        .setAutoCancel(true)
        .build()
      val NOTIFICATION_CHANNEL_ID = 1002
      startForeground(NOTIFICATION_CHANNEL_ID, notification)
    } else {
      notification = Notification.Builder(context)
        .setContentTitle(getString(R.string.app_name))
        .setSmallIcon(R.drawable.oneday)
        .setColor(color)
        .setLargeIcon(largeIcon)
        .setContentText(message)
        .setAutoCancel(true)
        .build()
      val NOTIFICATION_CHANNEL_ID = 1002
      startForeground(NOTIFICATION_CHANNEL_ID, notification)
    }
  }
}
