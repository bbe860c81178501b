/*
 * Reports video share and composition failures as error logs, each stamped with app version, time,
 * user, device, OS level, community and network type. A report is posted at once through the V2
 * API when the device is connected. Otherwise it is appended to a list kept in shared preferences.
 * sendOfflineLogs later posts that whole list in one call, and the list is cleared only when that
 * post succeeds. Both handlers read the application singleton, so they must not run before it
 * exists.
 */
package com.allafen.mystory.oneday.logging

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.EnquireApi
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.communityName
import com.allafen.mystory.oneday.extensions.offlineLogs
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.model.AWSLogModel
import com.allafen.mystory.oneday.logging.model.Logs
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import java.util.Date
import java.util.Locale

object CloudWatchLogging {
    /**
     * Tag used for the debug lines written by the request callbacks in sendLogs; it can be changed
     * only from inside this object.
     */
    var TAG: String ="CloudWatchLog"
        private set

    fun handleShareFailure(
        video: Video,
        error: String,
        stack: String
    ) {
        val context = OneDayApplication.sharedInstance.applicationContext
        // Wifi is tested before mobile, so it wins if both report true. This label only describes
        // the connection; whether to send or queue is decided separately by isConnected.
        val networkType = when {
            NetworkUtil.isConnectedWifi(context) -> "Wifi"
            NetworkUtil.isConnectedMobile(context) -> "Mobile"
            else -> "Unknown / Not connected"
        }

        val appVersion = getAppVersion(context)
        val logTime = Date().toString()
        val userId = OneDayAccountSessionManager.instance.account?.userId ?: "NA"
        val deviceName = getDeviceName() ?: "android"
        val videoName = video.videoName ?: "NA"
        val themeId = video.videoThemeId
        val communityName =
            OneDayApplication.sharedInstance.preferences.communityName ?: "NA"
        val osVersion = Build.VERSION.SDK_INT.toString()

        // Share failures have no timeline, so the audio, nameplate and clip fields are filled with
        // "NA".
        val logs = Logs(
            "error",
            appVersion,
            "Share failure",
            logTime,
            userId,
            deviceName,
            error,
            stack,
            videoName,
            themeId,
            communityName,
            networkType,
            "NA",
            "NA",
            "NA",
            osVersion,
            "NA"
        )

        // When offline, the entry is queued and the method returns without trying a request; it
        // goes out on the next sendOfflineLogs call.
        if (!NetworkUtil.isConnected(context)) {
            addLogsToPreference(context, logs)
            return
        }

        sendLogs(arrayOf(logs))
    }

    fun handleCompositionFailure(
        video: Video,
        compositionONETimeline: ONETimeline,
        error: String,
        stack: String
    ) {
        val context = OneDayApplication.sharedInstance.applicationContext

        val networkType = when {
            NetworkUtil.isConnectedWifi(context) -> "Wifi"
            NetworkUtil.isConnectedMobile(context) -> "Mobile"
            else -> "Unknown / Not connected"
        }

        // Each clip adds its order and duration, so two clips with order 1, duration 3.5 and order
        // 2, duration 2 give "clip 1 =3.5 clip 2 =2 ".
        val clipList = StringBuilder()
        // Becomes false only when some clip has a non-null path whose file is missing. Null paths
        // are skipped, so an empty clip list yields "true".
        var isFileExist = true
        compositionONETimeline.videoPathList.forEach { clips ->
            clipList.append("clip ").append(clips.clipOrder).append(" =").append(clips.clipDuration).append(" ")
            val clipPath = clips.clipPath
            if (clipPath != null && !FileUtils.doesFileExist(clipPath)) {
                isFileExist = false
            }
        }

        val appVersion = getAppVersion(context)
        val logTime = Date().toString()
        val userId = OneDayAccountSessionManager.instance.account?.userId ?: "NA"
        val deviceName = getDeviceName() ?: "android"
        val videoName = video.videoName ?: "NA"
        val themeId = video.videoThemeId
        val communityName =
            OneDayApplication.sharedInstance.preferences.communityName ?: "NA"
        val audioPath = compositionONETimeline.audioPath ?: "NA"
        val nameplate = compositionONETimeline.isNamePlateNeeded.toString()
        val osVersion = Build.VERSION.SDK_INT.toString()
        val files = isFileExist.toString()

        val logs = Logs(
            "error",
            appVersion,
            "Compilation failure",
            logTime,
            userId,
            deviceName,
            error,
            stack,
            videoName,
            themeId,
            communityName,
            networkType,
            audioPath,
            nameplate,
            clipList.toString(),
            osVersion,
            files
        )

        if (!NetworkUtil.isConnected(context)) {
            addLogsToPreference(context, logs)
        } else {
            sendLogs(arrayOf(logs))
        }
    }

    /**
     * Wraps the array in one request body and posts it. On success, offline batches also clear the
     * stored queue. On failure only a debug line is written: a batch that came from the queue
     * stays stored for the next attempt, but a live report is not queued.
     */
    private fun sendLogs(logsArray: Array<Logs>, isOffLinelogs: Boolean = false) {
        val awsLogModel = AWSLogModel("LOG_API_KEY_PLACEHOLDER", logsArray)
        val call = EnquireApi.createV2().postAWSLogs(awsLogModel)
        OnedayApiManager.doCallOperation(
            call,
            object : RestCallback<Void> {
                override fun onSuccess(data: Void?) {
                    OneDayLog.d(TAG, "Log success")
                    if (isOffLinelogs) {
                        OneDayApplication.sharedInstance.preferences.offlineLogs = null
                    }
                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "Log failed :: ${error.message}")
                }
            }
        )
    }

    /**
     * If the model already starts with the manufacturer, ignoring case, only the model is used:
     * "samsung" with "SAMSUNG-SM" gives "SAMSUNG-SM", while "Google" with "Pixel 7" gives "Google
     * Pixel 7".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.lowercase(Locale.getDefault())
                .startsWith(manufacturer.lowercase(Locale.getDefault()))
        ) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    /**
     * Builds "v" + versionName + " (" + versionCode + ")", e.g. "v2.1.0 (45)". If the package info
     * is null, both parts print as "null".
     */
    private fun getAppVersion(context: Context): String {
        val pInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
        val versionCode = pInfo?.versionCode
        return "v" + (pInfo?.versionName) + " (" + versionCode + ")"
    }

    /**
     * Reads the whole stored list, appends to its end and writes it all back, so queued entries
     * keep their order.
     */
    private fun addLogsToPreference(context: Context, logs: Logs) {
        var offlineLogList = context.preferences.offlineLogs
        if (offlineLogList == null) {
            offlineLogList = ArrayList()
        }
        offlineLogList.add(logs)
        context.preferences.offlineLogs = offlineLogList
    }

    /**
     * Does nothing when the queue is null or empty; otherwise the whole queue goes out as one
     * batch marked for clearing on success.
     */
    fun sendOfflineLogs(preferences: SharedPreferences) {
        val offlineLogList = preferences.offlineLogs
        val offlineLogs: Array<Logs>? = offlineLogList?.toTypedArray()
        if (!offlineLogs.isNullOrEmpty()) {
            sendLogs(offlineLogs, true)
        }
    }
}
