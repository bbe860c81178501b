package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OfflineException
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.PreviewHelper
import kotlinx.coroutines.Job
import java.io.File
import java.util.Date

/**
 * Holds the state of one video under review and writes its Preview into the preferences-backed
 * local video map, keyed by media UUID.
 */
class ReviewViewModel : ViewModel() {
    /**
     * Must be set before saveToMyVideo; if not, the access inside the try block throws and is
     * reported through showError.
     */
    private lateinit var videoUUID: String
    private lateinit var compilationRepository: CompilationRepository
    private lateinit var prospectChannel: MutableLiveData<Channel>
    private lateinit var contactList: ArrayList<InvitationModel>
    private var videoTitle: String? = null
    private var customTitle: String? = null
    private var videoThumbnailPath: String? = null
    private var videoMessage: String? = null
    private var mDoNotShowPrompts: Boolean = false
    private val clipList: ArrayList<SalesClips> = arrayListOf()
    private val previewclips = arrayListOf<Clip>()
    private val showLoading = MutableLiveData<Boolean>()
    private var isCancelJob = false
    private var job: Job? = null

    fun saveToMyVideo(
        context: Context,
        promptsBufferList: ArrayList<PromptRecord>,
        backgroundVolumeLevel: Double
    ) {
        this.job = Coroutines.io {
             try {
                // Clips are appended to the existing list; that list is what saveVideoPreview
                // passes to the preview builder.
                previewclips.addAll(PreviewHelper.getClips(context, clipList))
                saveVideoPreview(
                    context, videoUUID,
                    prospectChannel.value?.type == "Story".lowercase(), true,
                    promptsBufferList, backgroundVolumeLevel
                )
                showSaveToast.postValue(true)
                PendoManager.sendAnalyticsPendo(
                    "Saved to My Videos",
                    "Share Video",
                    "Video saved to My Videos"
                )
                val startTime = OneDayApplication.sharedInstance.getPreferences().getCreateVideoTime()
                val endTime = System.currentTimeMillis()
                // No recorded start time means no timing event is sent.
                if (startTime != null) {
                    // The duration reads the clock again, so it can exceed endTime - startTime by
                    // a few milliseconds.
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create video",
                        startTime,
                        endTime,
                        System.currentTimeMillis() - startTime
                    )
                }
            }catch (e:Exception){
                OneDayLog.e("saveVideo",e.errorMessage())
                 // A set cancel flag swallows exactly one failure and is reset; otherwise the
                 // error is shown.
                 if(isCancelJob) isCancelJob = false
                 else showError.postValue(true)

             }
        }
    }


    private fun saveVideoPreview(
        context: Context,
        mediaUuid: String,
        isStory: Boolean = false,
        isSaveForLater: Boolean = false,
        promptsBufferList: ArrayList<PromptRecord>?,
        backgroundVolumeLevel: Double
    ) {
        val videoId = videoUUID
        // Uses the community's selected theme, then its default, and passes null when there is no
        // community.
        val theme = OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedTheme
            ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme
        val clipPairs = PreviewHelper.getPreviewClipPair(
            context,
            videoId,
            theme,
            previewclips,
            true,
            mDoNotShowPrompts,
            true,
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
        )

        val preview = clipPairs.first
        // Without a built preview nothing is stored, though the map is still logged.
        if (preview != null) {
            preview.apply {
                title = videoTitle
                this.videoMessage = this@ReviewViewModel.videoMessage
                this.customTitle = this@ReviewViewModel.customTitle
                this.contactsList =
                    if (prospectChannel.value?.title == "Custom-videos") arrayListOf() else contactList
                // An empty title is stored when no channel is set.
                prospectTitle = prospectChannel.value?.title ?: ""
                createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
                communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
                story = isStory
                channelUuid = prospectChannel.value?.channelUuid
                volumeSliderLevel = backgroundVolumeLevel
                createdTime = Date().time
                thumbnailPath = videoThumbnailPath
                saveForLater = isSaveForLater
                // A null or empty buffer leaves the preview's own prompt list unchanged.
                if (promptsBufferList?.isNotEmpty() == true) {
                    this.promptsBufferList = promptsBufferList
                }
                doNotSHowPrompts = this@ReviewViewModel.mDoNotShowPrompts
            }

            // The whole map is read, changed and written back, so this write replaces whatever map
            // was stored.
            var localVideoMap = context.getPreferences().getLocalVideoMap()
            if (localVideoMap == null) {
                localVideoMap = HashMap()
            }
            localVideoMap[mediaUuid] = preview
            // This runs after the put, so when mediaUuid equals videoUUID the new entry is removed
            // again. saveToMyVideo passes true here, which skips it.
            if (!isSaveForLater) {
                if (videoUUID.isNotEmpty() && localVideoMap.containsKey(videoUUID)) {
                    localVideoMap.remove(videoUUID)
                }
            }
            context.getPreferences().setLocalVideoMap(localVideoMap)
        }
        OneDayLog.d(TAG, "localVideoMap = ${context.getPreferences().getLocalVideoMap()}")
    }

    private fun saveVideoPreviewForReshare(
        context: Context,
        mediaUuid: String,
        mediaData: MyVideoResponseModelItem,
        isStory: Boolean = false
    ) {
        val preview = Preview(true)
        preview.apply {
            remoteUrl = mediaData.masterUrl
            title = videoTitle
            totalDuration = mediaData.lengthSec?.toInt()
            prospectTitle = prospectChannel.value?.title ?: ""
            createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            story = isStory
            createdTime = Date().time
            thumbnailPath = mediaData.thumbnailUrl
        }

        var localVideoMap = context.getPreferences().getLocalVideoMap()
        if (localVideoMap == null) {
            localVideoMap = HashMap()
        }
        localVideoMap[mediaUuid] = preview
        context.getPreferences().setLocalVideoMap(localVideoMap)
        OneDayLog.d(TAG, "localVideoMap = ${context.getPreferences().getLocalVideoMap()}")
    }

    fun updateLocalMap(context: Context,mVideoUniqueId: String) {
        var localVideoMap = context.getPreferences().getLocalVideoMap()
        if (localVideoMap == null) {
            localVideoMap = HashMap()
        }
        // A missing entry gets a fresh Preview that carries only the contact list.
        val preview = localVideoMap[mVideoUniqueId] ?: Preview(true)
        preview.contactsList = contactList
        localVideoMap[mVideoUniqueId] = preview
        context.getPreferences().setLocalVideoMap(localVideoMap)
    }

    suspend fun uploadThumbnail(remoteUrl: String, file: File) {
        // A thrown exception becomes null, so it is handled the same way as a false result.
        val uploadStatus: Boolean? = try {
            compilationRepository.uploadImage(HeaderUtils.getSalesHeaders(),
                file, remoteUrl )
        } catch (e: Exception) {
            null
        }
        // A failed upload after a cancel is swallowed; otherwise it is reported as offline.
        if (uploadStatus != true) {
            // Loading is hidden before the cancel check, whichever branch follows.
            showLoading.postValue(false)
            if (isCancelJob)isCancelJob = false
            else throw OfflineException("No Internet Connection")
        }
    }


    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }
}
