package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CommunityLogo
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.sales.model.Story
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils

class ReviewViewModel : ViewModel() {
    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }

    var reviewModel: ReviewModel? = null
    private lateinit var compilationRepository: CompilationRepository
    var contactList: ArrayList<InvitationModel> = ArrayList()
    val showError = MutableLiveData<Boolean>()
    val showSuccess = MutableLiveData<Boolean>()
    val isApiInProgress = MutableLiveData<Boolean>()
    var customTitle: String = ""

    /**
     * Runs the whole share on an IO coroutine. The result is reported only through showError or
     * showSuccess, posted with postValue because this is off the main thread.
     */
    private fun shareWithOthers(context: Context, selectedContacts: ArrayList<InvitationModel>) {
        Coroutines.io {
            try {
                isApiInProgress.postValue(true)
                val modelJsonUrl = reviewModel?.model?.modelUrl
                // With no model URL there is nothing to copy, so the share fails before any
                // network call.
                if (modelJsonUrl == null) {
                    showError.postValue(true)
                    shareFailPendoEvent()
                    return@io
                }
                val headersMap = HeaderUtils.getSalesHeaders()
                val compilationJsonModel = compilationRepository.getModelJson(
                    headersMap,
                    modelJsonUrl
                )
                val clipList = ArrayList<Clip>()
                compilationJsonModel.story.clips.forEach { clip ->
                    if (clip.isZipped == true) {
                        val userContentUrl = reviewModel?.model?.userContentUrls?.let {
                            it.first { url ->
                                url.contains(clip.zippedFileName ?: "")
                            }
                        }
                        clip.originalPath = userContentUrl
                        clip.isZipped = false
                        clip.zippedFileName = null
                    }
                    clipList.add(clip)
                }

                var communityLogo: CommunityLogo? = null
                // The community watermark logo is attached only for editable videos; otherwise the
                // story carries no logo.
                if (reviewModel?.isEditable == true) {
                    val selectedCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
                    val logoUrl = selectedCommunity?.logoWatermarkUrl
                    logoUrl?.let {
                        val cLogo = CommunityLogo(FileUtils.getFileNameFromUrl(it), it)
                        communityLogo = cLogo
                    }
                }

                val story = Story(
                    clipList,
                    communityLogo,
                    compilationJsonModel.story.thumbnailKey,
                    compilationJsonModel.story.thumbnailSec
                )

                // Build a new compilation from the clips of the reviewed video.
                val compilationModel = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid)
                compilationModel.title = videoTitle
                // The colon becomes a decimal point, so "1:30" is sent as 1.30.
                compilationModel.totalDuration = finalDuration.replace(":",".").toDouble()
                compilationModel.story = story
                // A blank message is sent as null.
                compilationModel.comment = videoMessage.ifBlank { null }
                compilationModel.isZipped = false
                compilationModel.zippedFilePath = null
                compilationModel.primaryFontPath = null
                compilationModel.secondaryFontPath = null
                reviewModel?.isEditable?.let { isEditable ->
                    compilationModel.isEditable = isEditable
                }
                // Only the first annotation from initCompilationModel is kept, followed by the
                // original media reference. Sherpa prospects also get the effort value. An empty
                // annotations array throws here and ends in the catch.
                if (prospectChannel.value?.isSherpaProspect() == true) {
                    compilationModel.annotations = arrayOf(compilationModel.annotations[0], "videoEffortHhMm:${reviewModel?.sherpaTsz}", "originalMediaUuid:${reviewModel?.model?.mediaUuid}")
                } else {
                    compilationModel.annotations = arrayOf(compilationModel.annotations[0], "originalMediaUuid:${reviewModel?.model?.mediaUuid}")
                }

                compilationModel.backgroundAudioPath = compilationJsonModel.backgroundAudioPath

                // Upload the compilation to create the media.
                val mediaUploadResponse = compilationRepository.uploadCompilation(
                    headersMap,
                    compilationModel
                )

                OneDayLog.d(TAG, "mediaUuid = ${mediaUploadResponse.mediaUuid}")

                // The channel type is compared against the lowercase "story".
                val isStory = prospectChannel.value?.type == "Story".lowercase()

                reviewModel?.model?.let { myVideoResponseModelItem ->
                    saveVideoPreviewForReshare(context, mediaUploadResponse.mediaUuid, myVideoResponseModelItem, isStory)
                }

                val unselectedContactList = contactList.filter { !it.isSelectedToShare }
                // The notification override is only sent when some contacts were left out or the title was changed.
                if (!(unselectedContactList.isEmpty() && customTitle.trim() == defaultTitle)) {
                    // Only selected contacts that have a userUuid are listed as recipients.
                    val userUuidList: ArrayList<String> = ArrayList()
                    selectedContacts.forEach { invitationModel ->
                        invitationModel.userUuid?.let { usrUuid ->
                            userUuidList.add(usrUuid)
                        }
                    }
                    val notificationOverride = NotificationOverrideModel(
                        "media", "create", mediaUploadResponse.mediaUuid, prospectChannel.value?.channelUuid,
                        com.allafen.mystory.oneday.sales.model.Override(
                            videoMessage.ifBlank { null }, "media-create-with-message-consumer", if (!customTitle.isBlank()) {
                                customTitle.trim()
                            } else {
                                null
                            }, userUuidList
                        )
                    )
                    compilationRepository.notificationOverride(headersMap, notificationOverride)
                }

                // Success is posted only after the upload and any notification override have both
                // returned without throwing.
                isApiInProgress.postValue(false)
                showSuccess.postValue(true)

                shareSuccessPendoEvent()

            } catch (exception: Exception) {
                exception.printStackTrace()
                showError.postValue(true)

                shareFailPendoEvent()
            }
        }
    }

}
