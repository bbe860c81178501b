package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils

class ReviewViewModel : ViewModel() {
    private lateinit var updateUiLiveData: MutableLiveData<String>
    private lateinit var contactList: ArrayList<InvitationModel>
    private lateinit var channelRepository: ChannelRepository
    private lateinit var userRepository: UserRepository
    private lateinit var showDuration: String
    private lateinit var finalDuration: String
    private lateinit var videoTitle: String
    private lateinit var customTitle: String
    private lateinit var videoMessage: String

    lateinit var isApiInProgress: MutableLiveData<Boolean>
        private set
    lateinit var prospectChannel: MutableLiveData<Channel>
        private set

    private var videoThumbnailPath: String? = null
    var reviewModel: ReviewModel? = null
        private set
    private var sherpaTsz: String? = null

    private var isVideoMessageEdited = false
    private var isSubjectEdited = false
    private var isTitleEdited = false

    companion object

    fun initHeaderView(context: Context, reviewModel: ReviewModel) {
        this.reviewModel = reviewModel
        videoTitle = reviewModel.videoTitle
        customTitle = reviewModel.customTitle.orEmpty()
        // NEW and LOCAL_SAVED format the locally known videoDuration; other statuses show the
        // server model's value, and a null model renders as the text "null".
        showDuration = if (reviewModel.shareStatus == ShareStatus.NEW ||
            reviewModel.shareStatus == ShareStatus.LOCAL_SAVED
        ) FileUtils.calculateSecondsToMinutes(
            reviewModel.videoDuration
        ) else "${reviewModel.model?.duration}"
        // Uses the same status split as showDuration but reads originalDuration from the server
        // model.
        finalDuration = if (reviewModel.shareStatus == ShareStatus.NEW ||
            reviewModel.shareStatus == ShareStatus.LOCAL_SAVED
        ) FileUtils.calculateSecondsToMinutes(
            reviewModel.videoDuration
        ) else "${reviewModel.model?.originalDuration}"
        prospectChannel.postValue(reviewModel.channel)
        // A null contacts list becomes an empty list. Every incoming contact starts selected and
        // shows its checkbox.
        contactList = reviewModel.contactsList ?: ArrayList()
        contactList.forEach {
            it.isSelectedToShare = true
            it.shouldShowCheckBox = true
        }
        videoThumbnailPath = reviewModel.videoThumbnailPath
        videoMessage = reviewModel.videoMessage
        sherpaTsz = reviewModel.sherpaTsz
        // The cast selects the CharSequence overload, which also records the edit.
        setVideoMessage(videoMessage as CharSequence)
        // Each setter sends its one-time analytics event on its first call, so these init calls
        // use up that event before any user edit.
        setCustomTitleMessage(customTitle)
        setStoryTitle(videoTitle)
    }

    /**
     * The flag limits the analytics event to the first call for the life of this ViewModel.
     */
    fun setStoryTitle(text: CharSequence) {
        if (!isTitleEdited) {
            isTitleEdited = true
            PendoManager.sendAnalyticsPendo(
                "Title changed",
                "Share Video",
                "Default title changed"
            )
        }
        videoTitle = text.toString()
        reviewModel?.videoTitle = videoTitle
        updateUiLiveData.postValue("UpdateTextCount")
    }

    /**
     * The flag limits the analytics event to the first call for the life of this ViewModel.
     */
    fun setCustomTitleMessage(text: CharSequence) {
        if (!isSubjectEdited) {
            isSubjectEdited = true
            PendoManager.sendAnalyticsPendo(
                "Custom subject entered",
                "Share Video",
                "Custom subject entered"
            )
        }

        customTitle = text.toString()
        customTitle.apply {
            reviewModel?.customTitle = this
            updateUiLiveData.postValue("UpdateTextCount")
        }
    }

    /**
     * The flag limits the analytics event to the first call for the life of this ViewModel.
     */
    fun setVideoMessage(text: CharSequence) {
        if (!isVideoMessageEdited) {
            isVideoMessageEdited = true
            PendoManager.sendAnalyticsPendo(
                "Custom message entered",
                "Share Video",
                "Custom message added"
            )
        }

        videoMessage = text.toString()

        videoMessage.apply {
            reviewModel?.videoMessage = this
            updateUiLiveData.postValue("UpdateTextCount")
        }
    }

    /**
     * Signals a publish refresh rather than a text count update.
     */
    fun setSherpaTsz(text: CharSequence) {
        sherpaTsz = text.toString()
        sherpaTsz.apply {
            reviewModel?.sherpaTsz = this
            updateUiLiveData.postValue("UpdatePublish")
        }
    }

    /**
     * The length is not capped, unlike the title counters, so a 260-character message shows
     * "260/250".
     */
    fun getRemainingTextMessage(): String {
        return if (videoMessage.isEmpty())
            "0/250" else "${videoMessage.length}/250"
    }

    /**
     * The count is capped at 60, so a 75-character subject shows "60/60".
     */
    fun getRemainingTitleMessage(): String {
        return if (customTitle.isEmpty()) "0/60" else "${
            if (customTitle.length > 60)
                60
            else
                customTitle.length
        }/60"
    }

    /**
     * The count is capped the same way as the subject, at 60.
     */
    fun getRemainingVideoTitleMessage(): String {
        return if (videoTitle.isEmpty()) "0/60" else "${
            if (videoTitle.length > 60)
                60
            else
                videoTitle.length
        }/60"
    }

    /**
     * When not removing, the contact whose uuid is oldContactUuid is replaced in place and keeps
     * its selection state. If no contact matches, nothing is replaced, but the list is still
     * stored and sorted. Removal matches on the new model's userUuid instead.
     */
    fun updateInvitationList(
        invitationModel: InvitationModel,
        oldContactUuid: String,
        remove: Boolean
    ) {
        if (!remove) {
            val oldController =
                contactList.firstOrNull { it.userUuid == oldContactUuid }
            invitationModel.shouldShowCheckBox = true
            invitationModel.isSelectedToShare = oldController?.isSelectedToShare ?: false
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1)
                contactList[index] = invitationModel
            reviewModel?.contactsList = contactList
            doContactsSorting()
        } else contactList.removeAll { it.userUuid == invitationModel.userUuid }

        updateUiLiveData.postValue("UpdateContact")
    }

    /**
     * Four names give "Ann, Bo and 2 others"; three give "Ann, Bo and 1 other".
     */
    fun getSelectedContactsName(contactList: List<InvitationModel>): String {
        val names = contactList.map { it.firstname }
        return when (names.size) {
            0 -> "no contacts"
            1 -> "${names[0]}"
            2 -> "${names[0]} and ${names[1]}"
            else -> "${names[0]}, ${names[1]} and ${names.size - 2} ${
                if (names.size - 2 == 1)
                    "other" else "others"
            }"
        }
    }

    /**
     * SHARE_AGAIN and SHARE_WITH_OTHER share the same path. RESEND and a null status do nothing
     * here.
     */
    fun configureShareVideo(
        context: Context,
        selectedContacts: ArrayList<InvitationModel>
    ) {
        when (reviewModel?.shareStatus) {
            ShareStatus.NEW -> {
                shareVideo(context, selectedContacts)
            }
            ShareStatus.SHARE_AGAIN -> {
                shareWithOthers(context, selectedContacts)
            }
            ShareStatus.SHARE_WITH_OTHER -> {
                shareWithOthers(context, selectedContacts)
            }
            ShareStatus.LOCAL_SAVED -> {
                shareVideo(context, selectedContacts)
            }

            else -> {
            }
        }
    }

    private fun resendVideo(selectedContacts: ArrayList<InvitationModel>) {
        Coroutines.io {
            try {
                showLoading.postValue(true)
                val mediaUuid = reviewModel?.model?.mediaUuid
                val userList = ArrayList<String>()
                // Contacts without a userUuid are left out of the resend request.
                selectedContacts.forEach {
                    it.userUuid?.let { userUuid ->
                        userList.add(userUuid)
                    }
                }
                channelRepository.resendInvites(
                    HeaderUtils.getSalesHeaders(),
                    ResendModel(mediaUuid, userList)
                )
                showLoading.postValue(false)
                showSuccess.postValue(true)
            } catch (e: ApiException) {
                showError.postValue(true)
            } catch (e: Exception) {
                showError.postValue(true)
            }
        }
    }

    fun getChannelDetailsBySearch() {
        Coroutines.main {
            val userId = OneDayAccountSessionManager.getInstance().salesUser?.userId
            // Without a signed-in user id, the progress flag is cleared and no request is made.
            if (userId.isNullOrBlank()) {
                isApiInProgress.postValue(false)
                return@main
            }

            val channelModel = userRepository.getUserChannelDetails(HeaderUtils.getSalesHeaders(), userId)
            // Only the first channel is used. An empty result posts null.
            privateChannel.postValue(channelModel.getOrNull(0))
            prospectChannel.postValue(channelModel.getOrNull(0))
        }
    }
}

enum class ShareStatus {
    NEW,
    SHARE_AGAIN,
    RESEND,
    SHARE_WITH_OTHER,
    LOCAL_SAVED
}

data class ReviewModel(
    var videoTitle: String,
    var customTitle: String? = null,
    var videoDuration: Long? = null,
    var videoPath: String? = null,
    var model: MyVideoResponseModelItem? = null,
    var channel: Channel? = null,
    var contactsList: java.util.ArrayList<InvitationModel>? = null,
    var shareStatus: ShareStatus,
    var videoThumbnailPath: String?,
    var videoMessage: String,
    var sherpaTsz: String? = null

)

data class SetupChannelModel(
    var contactList: ArrayList<InvitationModel>,
    var channel: Channel,
    var videoDuration: String,
    var profileSettings: SettingsResponse?,
    var isApiInProgress: Boolean
)
