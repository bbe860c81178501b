/*
 * Loads the sales app's startup data and keeps it current. initializeSales starts a background
 * coroutine that fetches communities and channels in one async branch and notification settings in
 * another, and sends the push token while both run. It waits for both results, then broadcasts
 * readiness and loads categories and themes. Fetching communities also starts watermark downloads
 * and can pick a default community. Fetching themes may start DownloadThemeService, which decides
 * from the theme and music lists held in ApiModelStore.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isServiceRunning
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.DeviceInfo
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.util.ContactHelper
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileDownloadUtils
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ApplicationModel(
    private val context: Context,
    private val communityRepository: CommunityRepository,
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository,
    private val mediaRepository: MediaRepository
) {

    private val TAG = ApplicationModel::class.java.simpleName

    var isVsAppDataInitialized = false

    /**
     * Returns as soon as the coroutine is launched and the contact and socket setup is done, so
     * the closing log line does not mean the data has loaded.
     */
    fun initializeSales() {
        try {
            GlobalScope.launch {
                OneDayLog.i(TAG, "Loading essential data")
                // The branch's value is getChannel's result only, because getCommunity's Boolean
                // is discarded. Communities are still fetched before channels in this branch.
                val isChannel = async {
                    getCommunity()
                    getChannel()
                }
                val isNotificationSetting = async {
                    getNotificationSettings()
                }
                // Runs while both async branches are in flight, and does not wait for the token to
                // be sent.
                updateNotificationToken()
                OneDayAccountSessionManager.getInstance().configureEnhancedVSCrashReport()
                // If either branch reports false, the coroutine ends early: no broadcast is sent,
                // and categories and themes are not loaded.
                if (!isChannel.await()) {
                    return@launch
                }

                if (!isNotificationSetting.await()) {
                    return@launch
                }
                OneDayLog.i(TAG, "Loaded essential data")

                // The broadcast is sent before the category and theme calls, so listeners cannot
                // assume those lists are ready yet.
                notifyInitialized()
                callCategoryApi()
                getThemeList()
            }
            // These run on the calling thread right after launch and do not wait for the
            // coroutine.
            ContactHelper(OneDayApplication.sharedInstance).loadContacts()
            SocketMessageHelper.initSocket(OneDayApplication.sharedInstance as Context)
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        OneDayLog.i(TAG, "Loaded: Sales App Initialized")
    }

    /**
     * The fetched user detail is not returned to the caller. Any use of it must happen inside the
     * repository.
     */
    fun loadUserData() {
        Coroutines.main {
            val map = HeaderUtils.getSalesHeaders()
            userRepository.getUserDetail(map)
        }
    }

    fun userPing() {
        Coroutines.main {
            userRepository.sendUserPing(HeaderUtils.getSalesHeaders())
        }
    }

    /**
     * Returns true once the repository call returns, or false if it throws. The error is logged,
     * not rethrown.
     */
    internal suspend fun getChannel(): Boolean {

        try {
            val map = HeaderUtils.getSalesHeaders()
            channelRepository.getChannelList(map)
            return true
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return false
    }

    /**
     * Starts the logo downloads before the default selection, but does not wait for them. With
     * communities [A, B] and an empty selected uuid, A's uuid is written to preferences. With a
     * non-empty selection, or an empty list, preferences are left unchanged.
     */
    suspend fun getCommunity(): Boolean {
        try {
            val map = HeaderUtils.getSalesHeaders()
            val communityModel = communityRepository.getCommunityList(map)

            downloadLogo(communityModel)

            if (communityModel.isNotEmpty() && OneDayAccountSessionManager.getInstance().selectedCommunityUuid.length == 0) {
                setCommunityUuid(getPreferences(context), communityModel[0].communityUuid)
            }
            return true
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return false
    }

    /**
     * The community uuid comes from preferences, so getCommunity must have stored one first for a
     * new user. Music is fetched only when that uuid matches an entry in
     * ApiModelStore.communityList, because the music call needs the community's accountUuid.
     */
    suspend fun getThemeList(): Boolean {
        try {
            val communityUuid = getCommunityUuid(getPreferences(context))
            OneDayLog.d(TAG, "Getting theme for community :: ${communityUuid}")
            val map = HeaderUtils.getSalesHeaders()
            communityRepository.getThemeList(map, communityUuid)
            val accountUuid =
                ApiModelStore.communityList.find { it.communityUuid == communityUuid }?.accountUuid
            accountUuid?.let {
                communityRepository.getMusicList(HeaderUtils.getSalesHeaders(), it)
            }

            // Prevents a second start while a download pass is already running.
            if (!isServiceRunning(context, DownloadThemeService::class.java)) {
                callDownloadService()
            }
            return false
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return false
    }

    fun callDownloadService() {
        // Starts the service when any theme is not downloaded, or when at least one music item is
        // missing. For example, with themes all downloaded and music [done, missing], the `all`
        // check is false, so the service starts. Nothing starts when both lists are empty.
        if (ApiModelStore.themeList.isNotEmpty() || ApiModelStore.musicList.isNotEmpty()) {
            var isThemeDownload =
                ApiModelStore.themeList.any { !it.isDownloaded(it, context) }
            var isMusicDownload = ApiModelStore.musicList.all { it.isDownloaded(context) }
            if (isThemeDownload ||!isMusicDownload) {
                val serviceIntent = Intent(context, DownloadThemeService::class.java)
                ContextCompat.startForegroundService(context, serviceIntent)
            }
        }
    }

    suspend fun callCategoryApi(): Boolean {
        try {
            val communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            val map = HeaderUtils.getSalesHeaders()
            communityRepository.getCategoryList(map, communityUuid)
            return true
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return false
    }


    /**
     * Runs the downloads inside Coroutines.io so getCommunity does not wait for the files. Each
     * community goes through the single-model overload.
     */
    private fun downloadLogo(communityList: List<CommunityResponseModel>) {


        Coroutines.io {
            communityList.forEach { community ->
                downloadLogo(community)
            }

        }
    }

    /**
     * Does nothing when the community has no watermark file name, or when the watermark file
     * already exists. When a name is set, logoWatermarkUrl must be non-null, or the `!!` throws.
     */
    fun downloadLogo(communityModel: CommunityResponseModel) {
        communityModel.waterMarkFileName?.let {
            val waterMark = FileUtils.getCommunityWaterMarkPath(
                context,
                communityModel.communityUuid,
                it
            )

            if (!File(waterMark).exists()) {
                val tempWaterMarkPath = FileUtils.getCommunityTempWaterMarkPath(
                    context,
                    communityModel.communityUuid,
                    it
                )
                val mediaParameters = MediaParameters(
                    communityModel.logoWatermarkUrl!!,
                    OneDayAccountSessionManager.getInstance().amplifyIdToken,
                    waterMark, tempWaterMarkPath
                )


                FileDownloadUtils.downloadFile(mediaParameters)
            }
        }


    }


    /**
     * Reads the user uuid from the preferences of the shared application instance, not from the
     * injected context.
     */
    internal suspend fun getNotificationSettings(): Boolean {
        try {
            val map = HeaderUtils.getSalesHeaders()
            val userUuid = getUserUuid(getPreferences(OneDayApplication.sharedInstance as Context))
            userRepository.getNotificationSettings(map, userUuid)
            return true
        } catch (e: java.lang.Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return true
    }

    /**
     * Any receiver in this process that is registered for this action string through
     * LocalBroadcastManager is notified.
     */
    internal fun notifyInitialized() {
        OneDayLog.i(TAG, "Broadcasting essential data")
        Coroutines.main {
            val intent = Intent("INTENT_EXTRA_INITIALIZED")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Fetches the token asynchronously. On failure it logs the exception and sends nothing. On
     * success it forwards the token, along with shouldRemove unchanged, to the String overload.
     */
    fun updateNotificationToken(shouldRemove: Boolean? = null) {
        var instanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        instanceId.getInstanceId().addOnCompleteListener({ task: Task<InstanceIdResult> ->
            if (!task.isSuccessful()) {
                OneDayLog.e(
                    TAG,
                    "getInstanceId failed " + (task.getException() ?: "")
                )
                return@addOnCompleteListener
            }
            task.result?.token?.let { updateNotificationToken(it, shouldRemove) }

        })
    }

    /**
     * Sends only when a sales user is logged in and the token is non-empty. The headers are built
     * before switching to the io coroutine. Send failures are logged and not rethrown, so the
     * caller never sees them.
     */
    fun updateNotificationToken(token: String, shouldRemove: Boolean? = null) {
        if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn && token.length > 0) {
            val map = HeaderUtils.getSalesHeaders()
            val device = DeviceInfo("Android", token)
            val data = NotificationParameter(device, shouldRemove)
            OneDayLog.i("Device Token", token)
            Coroutines.io {
                try {
                    userRepository.setDeviceToken(map, data)
                    OneDayLog.i(TAG, "Updated the device token")
                } catch (e: java.lang.Exception) {
                    OneDayLog.e(TAG, "Failed to update the device token :: ${e.message}")
                }
            }
        }
    }


}
