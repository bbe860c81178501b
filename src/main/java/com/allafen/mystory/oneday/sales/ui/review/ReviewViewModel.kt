/*
 * Drives the review-and-share screen for a sales video. It holds the edited title, subject,
 * message and contact list, mirrors them into a ReviewModel, and pushes screen changes through
 * LiveData fields. initHeaderView seeds the state from a ReviewModel, and initViewTypes turns that
 * state into an ordered list of row types. configureShareVideo picks one of two publish paths:
 * videos not yet on the server are copied, zipped, uploaded with progress and described in a new
 * compilation, while published videos are rebuilt from the server's model JSON and published
 * again. Creating prospects or residents, loading contacts and bulk invites all feed contactList,
 * and local previews are kept in a preferences map keyed by media UUID.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OfflineException
import com.allafen.mystory.oneday.extensions.createVideoTime
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CommunityLogo
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel.ContentType
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.Effect
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.sales.model.Overlay
import com.allafen.mystory.oneday.sales.model.OverlayType
import com.allafen.mystory.oneday.sales.model.Override
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.Story
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.ZipUtils
import com.allafen.mystory.oneday.util.network.ProgressRequestBody
import java.io.File
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay


/**
 * Works with four repositories: media for local clips, videos and remote file sizes; compilation
 * for model JSON, uploads and notification overrides; user for channels, contacts, blacklists and
 * bulk invites; channel for resends and creating prospects or residents. Its fields are read and
 * written both by the screen and by coroutines started through Coroutines.io and Coroutines.main,
 * and results reach the screen only through the LiveData fields via postValue.
 */
class ReviewViewModel(
    private val mediaRepository : MediaRepository,
    private val compilationRepository: CompilationRepository,
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository

) : ViewModel() {

    /**
     * Set by initHeaderView and changed in place by the text setters and contact methods. Most
     * uses go through ?. and do nothing while it is null. createNewResident dereferences it with
     * !!, and createNewProspect throws on null, so a missing model there ends in the generic retry
     * error.
     */
    var reviewModel: ReviewModel? = null

    /**
     * Local clips of the video, filled from the database by getClipList. shareVideo walks this
     * list in order to copy files, so the database order becomes the clip order of the
     * compilation.
     */
    private val clipList = ArrayList<SalesClips>()
    /**
     * Clip list built by PreviewHelper from clipList. shareVideo and saveToMyVideo both rebuild it
     * right before calling saveVideoPreview, so the stored preview always matches the current
     * clips.
     */
    private val previewclips = ArrayList<Clip>()
    var videoThumbnailSec = 0L


    /**
     * Posted by initViewTypes unless the caller asks for the list without an update.
     */
    val viewTypes  = MutableLiveData<ArrayList<ReviewViewType>>()
    val salesVideo  = MutableLiveData<SalesVideo>()
    /**
     * Carries one of the companion keys UpdateTextCount, UpdateContact or UpdatePublish. The
     * setters post the same literal strings instead of the constants.
     */
    val updateUiLiveData = MutableLiveData<String>()
    val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<Boolean>()
    /**
     * Kept apart from showError: it is posted only when the uploaded zip's remote size differs
     * from the size the progress callback reported.
     */
    val showUploadError = MutableLiveData<Boolean>()
    val showSuccess = MutableLiveData<Boolean>()
    val showSaveToast = MutableLiveData<Boolean>()

    /**
     * Assigned only by getChannelDetailsBySearch, which gives it the same first channel as
     * prospectChannel.
     */
    var privateChannel = MutableLiveData<Channel>()

    /**
     * The channel the video is shared to. Whether it is null decides which rows initViewTypes
     * builds. Its uploadPath is the prefix of every remote file path, and its channelUuid is
     * forced with !! when a compilation is built.
     */
    var prospectChannel = MutableLiveData<Channel>()
    /**
     * doContactsSorting reassigns this field to the result of sortContacts. That is why
     * addAllToInviteList copies the field into reviewModel.contactsList only after sorting.
     */
    var contactList = ArrayList<InvitationModel>()
    var customContactList = MutableLiveData<ArrayList<InvitationModel>>()
    /**
     * initViewTypes marks a contact as selected only when no entry here has the same userUuid.
     */
    var deSelectedContactList = ArrayList<InvitationModel>()

    /**
     * Runs from 0 to 100 during shareVideo: 10 after zipping, 30 after the thumbnail upload, and
     * then 30 to 100 while the zip uploads.
     */
    var showProgressPercentage = MutableLiveData<Int>()
    /**
     * Index of the first Contact row in viewTypes, equal to the number of rows added before the
     * contacts. For example, rows TitleView, SectionProspect, Prospect, SectionContact and
     * ButtonAddContact give 5.
     */
    var offsetContacts = 0

    /**
     * Invites that failed in the most recent addContacts call. It is cleared each time a response
     * is handled.
     */
    val failedContacts = ArrayList<InvitationModel>()
    /**
     * Holds an error code string: ERROR_LOAD_CONTACTS, FAILED, ADMIN_EXISTS_WITH_USERNAME or
     * VALIDATION_ERROR.
     */
    val contactFailed = MutableLiveData<String>()
    val isApiInProgress = MutableLiveData<Boolean>()
    /**
     * Numbers the blacklist lookup in loadContacts returned for the channel's contacts.
     * getExistingContacts merges them with the current usernames.
     */
    var blacklistedContacts = ArrayList<String>()
    /**
     * Error code paired with the Contact that failed, so the screen can offer a retry with the
     * same input.
     */
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val residentFailed = MutableLiveData<Pair<String, Contact>>()
    /**
     * The running shareVideo or saveToMyVideo coroutine. cancelUploading cancels it, and
     * shareVideo checks isActive before its final compilation upload.
     */
    private var job: Job? = null

    /**
     * For NEW and LOCAL_SAVED videos both durations come from videoDuration in seconds. Otherwise
     * they come from the server model's text. shareWithOthers parses finalDuration after swapping
     * ':' for '.', so "1:30" becomes 1.3.
     */
    var showDuration = ""
    var finalDuration = ""

    /**
     * Local id of the video, not assigned inside this class. It names the compilation folder and
     * the zip, and it is the key of the draft entry in the local preview map.
     */
    var videoUUID = ""
    var videoTitle = ""
    /**
     * Email subject. Its trimmed value is compared with defaultTitle to decide whether a
     * notification override is sent.
     */
    var customTitle = ""
    /**
     * Not assigned inside this class. When the trimmed subject equals it and every contact is
     * selected, no notification override is sent.
     */
    var defaultTitle = ""
    var videoThumbnailPath = ""
    var videoMessage = ""
    /**
     * Set by cancelUploading. The next failure handler that finds it true resets it and skips the
     * error dialog, so one cancel hides exactly one error.
     */
    private var isCancelJob = false



    /**
     * Once-only analytics flags. initHeaderView calls all three setters, so each event is sent on
     * that first call and never again for this view model.
     */
    private var isTitleEdited = false
    private var isVideoMessageEdited = false
    private var isSubjectEdited = false
    /**
     * Set by getVideo: true when the video has no thumbnail path or the file is missing.
     */
    private var isClipThumbnailNeeded = false

    /**
     * Effort text. It is written into the compilation annotations as videoEffortHhMm when the
     * channel's isSherpaProspect is true.
     */
    var sherpaTsz = ""

    /**
     * Total bytes last reported by the upload progress callback. shareVideo resets it to 0 first
     * and compares it with the remote file size before uploading the compilation; if the callback
     * never fires it stays 0.
     */
    private var localZipFileSize = 0L
    /**
     * When true, shareVideo inserts no text prompt clips, and the same flag goes to the preview
     * builder and into saved previews.
     */
    var mDoNotShowPrompts = false

    companion object {
        /**
         * Keys posted through updateUiLiveData.
         */
        const val UPDATE_CONTACT = "UpdateContact"
        const val UPDATE_PUBLISH = "UpdatePublish"
        const val UPDATE_TEXT_COUNT = "UpdateTextCount"
        private val TAG = ReviewViewModel::class.java.simpleName
    }

    // Builds the list of view types for the review screen; posts it unless doNotUpdate is set
    fun initViewTypes(doNotUpdate : Boolean = false) : ArrayList<ReviewViewType>{
        // Rows are added in a fixed order: title, prospect section, then a prospect row or an
        // add-prospect button, contact section, add-contact button, contact rows, and last the
        // send-to-yourself row for custom videos.
        val viewTypesTemp = ArrayList<ReviewViewType>()
        viewTypesTemp.add(ReviewViewType.TitleView)
        // A null reviewModel fails the comparison with false, so without a model no prospect
        // section is shown.
        if(reviewModel != null && reviewModel?.isCustomVideo == false)
            viewTypesTemp.add(ReviewViewType.SectionProspect)


        // An existing channel shows its Prospect row. Without one, the add-prospect button appears
        // only when an already shared video is shared with others.
        if (prospectChannel.value != null && reviewModel != null && reviewModel?.isCustomVideo == false) {
            viewTypesTemp.add(ReviewViewType.Prospect)
        }else if(reviewModel?.shareStatus == ShareStatus.SHARE_WITH_OTHER && reviewModel != null && reviewModel?.isCustomVideo == false){
            viewTypesTemp.add(ReviewViewType.ButtonAddProspect)
        }

        viewTypesTemp.add(ReviewViewType.SectionContact)

        // The add-contact button shows when there is no channel yet, or when the channel is not an
        // isSherpaProspect channel.
        if (prospectChannel.value == null || (prospectChannel.value?.isSherpaProspect != null && prospectChannel.value?.isSherpaProspect == false)
        ) {
            viewTypesTemp.add(ReviewViewType.ButtonAddContact)
        }


        // Contact rows exist only once a channel is set.
        if (prospectChannel.value != null) {
            offsetContacts = viewTypesTemp.size
            val contactList = contactList
            if (contactList.size > 0) {
                doContactsSorting()
                // Selection is rebuilt from deSelectedContactList on every call. This overrides
                // the all-selected state that initHeaderView set.
                contactList.forEach { contactModel ->
                    contactModel.isSelectedToShare =
                        deSelectedContactList.firstOrNull {
                            it.userUuid == contactModel.userUuid
                        } == null
                    contactModel.shouldShowCheckBox = true
                }

                // One bare marker row per contact, placed after the offsetContacts rows before it.
                contactList.forEach { contactModel ->
                    viewTypesTemp.add(ReviewViewType.Contact)
                }
            }
        }
        if(reviewModel != null && reviewModel?.isCustomVideo == true)
            viewTypesTemp.add(ReviewViewType.SendVideoToYourself)


        // With doNotUpdate the caller gets the list back without triggering an observer.
        if(!doNotUpdate)
            viewTypes.postValue(viewTypesTemp)

        return viewTypesTemp
    }

    /**
     * Loads the clips on the IO dispatcher and replaces clipList's contents in place. A null
     * result keeps the old list. shareVideo reads clipList without waiting, so this load must
     * finish first.
     */
    fun getClipList(videoUniqueId : String) {
        Coroutines.io {
            val clipListTemp = mediaRepository.getClipsFromDB(videoUniqueId)
            clipListTemp?.let {
                clipList.clear()
                clipList.addAll(clipListTemp)
            }
        }
    }

    /**
     * Posts the stored video to salesVideo. shareVideo later reads salesVideo.value!! for the
     * background volume, so this must have posted before sharing.
     */
    fun getVideo(videoUniqueId : String) {
        Coroutines.io {
            val videoTemp = mediaRepository.getVideoFromDB(videoUniqueId)
            videoTemp?.let {
                // A thumbnail path that is null, or that points to a file that no longer exists,
                // both mean a clip thumbnail is needed.
                it.videoThumbnailPath?.let {  thumbnail ->
                    isClipThumbnailNeeded = !FileUtils.doesFileExist(thumbnail)
                } ?: run {
                    isClipThumbnailNeeded = true
                }
                salesVideo.postValue(it)
            }
        }
    }





    /**
     * Copies the ReviewModel into the screen fields and computes the two duration strings. It then
     * routes message, subject and title through their setters, which write them back into the
     * model and post text-count updates.
     */
    fun initHeaderView(context: Context, reviewModel: ReviewModel) {
        this.reviewModel = reviewModel
        videoTitle = reviewModel.videoTitle
        customTitle = reviewModel.customTitle.orEmpty()
        showDuration = if (reviewModel.shareStatus == ShareStatus.NEW ||
            reviewModel.shareStatus == ShareStatus.LOCAL_SAVED
        ) FileUtils.calculateSecondsToMinutes(
            reviewModel.videoDuration
        ) else "${reviewModel.model?.getDuration()}"
        finalDuration = if (reviewModel.shareStatus == ShareStatus.NEW ||
            reviewModel.shareStatus == ShareStatus.LOCAL_SAVED
        ) FileUtils.calculateSecondsToMinutes(
            reviewModel.videoDuration
        ) else "${reviewModel.model?.getOriginalDuration()}"
        // postValue applies on the main thread later, so prospectChannel.value does not yet hold
        // this channel when this method returns.
        prospectChannel.postValue(reviewModel.channel)
        // Takes the model's list as the working list, or an empty one if there is none. Every
        // contact starts selected with a visible checkbox.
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
        setCustomTitleMessage(customTitle)
        setStoryTitle(videoTitle)
    }

    /**
     * Stores the title, mirrors it into reviewModel and asks the screen to refresh counters. The
     * first call also sends a title-changed analytics event.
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
     * Same pattern as setStoryTitle for the email subject, with its own once-only analytics event.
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
     * Same pattern for the message. The value later becomes the compilation comment, or null when
     * blank.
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
     * Mirrors the effort text into reviewModel and posts UpdatePublish instead of UpdateTextCount.
     * Unlike the other setters it sends no analytics.
     */
    fun setSherpaTsz(text: CharSequence) {
        sherpaTsz = text.toString()
        sherpaTsz.apply {
            reviewModel?.sherpaTsz = this
            updateUiLiveData.postValue("UpdatePublish")
        }
    }

    /**
     * The message count is not capped, so a 300-character message reads "300/250".
     */
    fun getRemainingTextMessage(): String {
        return if (videoMessage.isEmpty())
            "0/250" else "${videoMessage.length}/250"
    }

    /**
     * The count is capped at 60, so a 75-character subject reads "60/60".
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
     * Same capped counter for the video title.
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
     * When remove is false, it swaps the contact with oldContactUuid for the new model, keeps the
     * old selection state, stores the list in reviewModel and re-sorts it. If the old uuid is not
     * found, nothing is swapped and the new model's selection becomes false. When remove is true,
     * it drops entries matching the new model's uuid without sorting or touching reviewModel. Both
     * cases post UpdateContact.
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
     * Builds a short summary. For example, ["Ann","Bo","Cy","Di"] gives "Ann, Bo and 2 others",
     * and three names give "and 1 other". A null first name appears as the text "null".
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
     * NEW and LOCAL_SAVED videos take the full local upload in shareVideo. SHARE_AGAIN and
     * SHARE_WITH_OTHER reuse the server's content through shareWithOthers. Any other or null
     * status does nothing.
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

    /**
     * Sends one resend request for the current media with the UUIDs of the selected contacts;
     * contacts without a UUID are skipped. Both error branches post only showError.
     */
    private fun resendVideo(selectedContacts: ArrayList<InvitationModel>) {
        Coroutines.io {
            try {
                showLoading.postValue(true)
                val mediaUuid = reviewModel?.model?.mediaUuid
                val userList = ArrayList<String>()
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

    /**
     * Fetches the current sales user's channels and uses the first for both privateChannel and
     * prospectChannel. An empty result posts null to both. A blank user id only clears
     * isApiInProgress.
     */
    fun getChannelDetailsBySearch() {
        Coroutines.main {
            val userId = OneDayAccountSessionManager.getInstance().salesUser?.userId
            if (userId.isNullOrBlank()) {
                isApiInProgress.postValue(false)
                return@main
            }

            val channelModel = userRepository.getUserChannelDetails(HeaderUtils.getSalesHeaders(), userId)
            privateChannel.postValue(channelModel.getOrNull(0))
            prospectChannel.postValue(channelModel.getOrNull(0))
        }
    }

    /**
     * Publishes an already uploaded video again. It downloads its compilation JSON, points zipped
     * clips at the uploaded user content URLs, builds a new compilation for prospectChannel,
     * uploads it, stores a preview under the new media UUID and may send a notification override.
     * Any exception clears progress, posts showError and sends the failure event.
     */
    private fun shareWithOthers(context: Context, selectedContacts: ArrayList<InvitationModel>) {
        Coroutines.io {
            try {
                isApiInProgress.postValue(true)
                val modelJsonUrl = reviewModel?.model?.modelUrl
                // Without a model JSON URL nothing can be rebuilt, so it fails before any network
                // call.
                if (modelJsonUrl == null) {
                    isApiInProgress.postValue(false)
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
                // For each zipped clip it takes the first user content URL that contains the
                // zipped file name. first throws when nothing matches, which ends in the share
                // error. A null name becomes "", which matches the first URL.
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

                // The community watermark is added only to editable videos.
                var communityLogo: CommunityLogo? = null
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
                val compilationModel = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid!!)
                compilationModel.title = videoTitle
                // finalDuration such as "2:05" becomes "2.05", which parses as 2.05: the minutes
                // and seconds text read as a decimal.
                compilationModel.totalDuration = finalDuration.replace(":",".").toDouble()
                compilationModel.story = story
                compilationModel.comment = videoMessage.ifBlank { null }
                compilationModel.isZipped = false
                compilationModel.zippedFilePath = null
                compilationModel.primaryFontPath = null
                compilationModel.secondaryFontPath = null
                reviewModel?.isEditable?.let { isEditable ->
                    compilationModel.isEditable = isEditable
                }
                // Keeps the first annotation that initCompilationModel created and appends tags.
                // The original media UUID is always added, and the effort tag only for
                // isSherpaProspect channels.
                if (prospectChannel.value?.isSherpaProspect == true) {
                    compilationModel.annotations = arrayOf(compilationModel.annotations[0], "videoEffortHhMm:${reviewModel?.sherpaTsz}", "originalMediaUuid:${reviewModel?.model?.mediaUuid}")
                } else {
                    compilationModel.annotations = arrayOf(compilationModel.annotations[0], "originalMediaUuid:${reviewModel?.model?.mediaUuid}")
                }

                // Keeps the original background audio, unlike shareVideo, which takes the
                // community's selected music.
                compilationModel.backgroundAudioPath = compilationJsonModel.backgroundAudioPath

                // Upload the compilation to create the media.
                val mediaUploadResponse = compilationRepository.uploadCompilation(
                    headersMap,
                    compilationModel
                )

                OneDayLog.d(TAG, "mediaUuid = ${mediaUploadResponse.mediaUuid}")

                // A channel whose type is "story" marks the preview as a story.
                val isStory = prospectChannel.value?.type == "Story".lowercase()

                // Records a remote-only preview under the new media UUID so the list of videos
                // shows it before it is fetched again.
                reviewModel?.model?.let { myVideoResponseModelItem ->
                    saveVideoPreviewForReshare(context, mediaUploadResponse.mediaUuid, myVideoResponseModelItem, isStory)
                }

                val unselectedContactList = contactList.filter { !it.isSelectedToShare }
                // The notification override is only sent when some contacts were left out or the title was changed.
                if (!(unselectedContactList.isEmpty() && customTitle.trim() == defaultTitle)) {
                    // Recipients come from the selectedContacts argument, not from contactList,
                    // and contacts without a UUID are skipped.
                    val userUuidList: ArrayList<String> = ArrayList()
                    selectedContacts.forEach { invitationModel ->
                        invitationModel.userUuid?.let { usrUuid ->
                            userUuidList.add(usrUuid)
                        }
                    }
                    // The override carries the message or null, a fixed consumer name, the trimmed
                    // subject or null, and the recipient UUIDs.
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

                isApiInProgress.postValue(false)
                showSuccess.postValue(true)

                shareSuccessPendoEvent()

            } catch (exception: Exception) {
                exception.printStackTrace()
                isApiInProgress.postValue(false)
                showError.postValue(true)

                shareFailPendoEvent()
            }
        }
    }

    /**
     * Creates and uploads the compilation json to server.
     */
    private fun shareVideo(context: Context, selectedContacts: ArrayList<InvitationModel>) {
        // Kept in job so cancelUploading can stop it. The steps run in order: copy clips, zip,
        // upload the thumbnail, upload the zip, build the compilation, check the remote size,
        // upload the compilation, save the preview, send overrides and delete the zip.
        job = Coroutines.io {
            try {
                showLoading.postValue(true)
                // Reset so the later size check compares only against this upload.
                localZipFileSize =0
                val filesToZip = ArrayList<File>()
                val folderPath: String = FileUtils.getSalesCompilationVideoPath(context, videoUUID)
                val videoFolderToZip: File = File(folderPath)
                // Each clip is copied into the video's folder as clipUniqueId.extension. A
                // "video.mp4" in that folder, if present, is renamed onto the copy.
                for (pos in clipList.indices) {
                    val extention = FileUtils.getFileExtension(clipList[pos].path)
                    val copiedPath =
                        FileUtils.getSalesCompilationVideoPath(context, videoUUID) +
                                File.separator + clipList[pos].clipUniqueId + "." + extention
                    val copiedFile = File(copiedPath)

                    FileUtils.copyFile(
                        clipList[pos].path,
                        copiedFile.absolutePath.toString()
                    )

                    val tempFilePath = FileUtils.getSalesCompilationVideoPath(context, videoUUID) +
                            File.separator + "/video.mp4"
                    val tempFile: File = File(tempFilePath)

                    OneDayLog.d(TAG, copiedFile.absolutePath.toString())

                    tempFile.renameTo(copiedFile)
                }

                // The whole folder is zipped into a sibling file named after the folder with
                // ".zip".
                filesToZip.add(videoFolderToZip)
                val zipPath = FileUtils.getSalesCompilationVideoPath(context, videoUUID) + ".zip"
                ZipUtils.zip(filesToZip, zipPath)

                showProgressPercentage.postValue(10)
                // Get headers.
                val headers = HeaderUtils.getSalesHeaders()
                // Thumbnail path on server.
                val thumbnailFile: File = File(videoThumbnailPath)
                // A random name keeps thumbnail uploads from overwriting each other under the
                // channel's uploadPath. uploadThumbnail throws OfflineException on failure unless
                // a cancel is pending, and the catch below handles it.
                val thumbnailFileName: String =
                    "image_" + UUID.randomUUID() + "." + thumbnailFile.extension
                val thumbnailPath: String =
                    prospectChannel.value?.uploadPath + thumbnailFileName
                uploadThumbnail(thumbnailPath, thumbnailFile)

                showProgressPercentage.postValue(30)

                // Upload the zipped clips.
                val zipFileName = videoUUID + ".zip"
                // A failed zip upload does not throw out of uploadWithVideoProgress. It is caught
                // later, when the remote size does not match localZipFileSize.
                val uploadPath = prospectChannel.value?.uploadPath + zipFileName
                val file = File(zipPath)
                uploadWithVideoProgress(context, uploadPath, file)

                // Numbers clips from 1 in compilation order: the intro, then for each source clip
                // an optional text prompt and the video, then the outro. For example, an intro,
                // two clips with prompts and an outro are numbered 1 to 6.
                var clipCount: Int = 1
                // List of clip to be added in compilation.
                val clips = ArrayList<Clip>()

                // Uses the community's selected theme, or its default theme when none is selected.
                val selectedTheme =
                    OneDayAccountSessionManager.instance.selectedCommunity?.selectedTheme ?: OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme

                // The intro is added only when the theme has an intro URL and isAvailable. It uses
                // the remote URL and fades out over its own duration. Without a local file, the
                // flag computed by isSilentVideo defaults to true.
                if (selectedTheme != null && selectedTheme.intro?.url != null) {
                    if (selectedTheme.isAvailable()) {
                        // Calculate Theme Duration
                        val dur = selectedTheme.getDuration(context, Asset.INTRO)

                        // Calculate Theme Type
                        val typ = selectedTheme.getType(Asset.INTRO) ?: ContentType.VIDEO
                        val path = selectedTheme.getLocalPath(context, Asset.INTRO)

                        val dto: Clip = Clip(
                            null,
                            false,
                            clipCount++,
                            typ,
                            dur,
                            listOf(
                                Effect.getFadeOutEffect(dur)
                            ),
                            true,
                            null,
                            selectedTheme.intro?.url,
                            null,
                            if (path != null) isSilentVideo(
                                typ,
                                path
                            ) else true,
                            null,
                            thumbnailPath,
                            null,
                            selectedTheme.themeUuid + "_intro",
                            false,
                            null
                        )

                        // Add Theme Intro To List
                        clips.add(
                            dto
                        )
                        OneDayLog.d("VideoCompilation", "IntroAdded")
                    }
                }

                // Rebuilt here so the preview saved after upload reflects these exact clips.
                previewclips.clear()
                previewclips.addAll(PreviewHelper.getClips(context, clipList))


                for (pos in clipList.indices) {

                    val d = clipList[pos].getDuration()

                    // An available theme gives every clip both fades. Otherwise a single clip gets
                    // none, and the first and last get only one fade. The test uses the running
                    // clipCount, not pos. For example, two clips without prompts or theme: pos 0
                    // has clipCount 1 and gets a fade-out, pos 1 has clipCount 2, equal to size,
                    // and gets a fade-in. With prompts, clipCount has already grown past the
                    // position.
                    val effects = if (selectedTheme != null && selectedTheme.isAvailable()) {
                        listOf(Effect.fadeInEffect, Effect.getFadeOutEffect(d))
                    } else if (clipList.size == 1) {
                        null
                    } else if (clipCount == 1) {
                        listOf(Effect.getFadeOutEffect(d))
                    } else if (clipCount == clipList.size) {
                        listOf(Effect.fadeInEffect)
                    } else {
                        listOf(Effect.fadeInEffect, Effect.getFadeOutEffect(d))
                    }

                    // Unless prompts are hidden or the clip has no moment, a 4.0-second text clip
                    // built from the clip's name goes first. It shares the video's effects and has
                    // a random UUID.
                    if (!mDoNotShowPrompts && !clipList[pos].isMomentLess) {
                        val textClip = Clip(
                            "#ffffff",
                            false,
                            clipCount++,
                            "text",
                            4.0,
                            effects,
                            clipList[pos].isMomentLess,
                            clipList[pos].name,
                            null,
                            null,
                            isSilentVideo(ContentType.VIDEO, clipList[pos].path),
                            selectedTheme?.textColor ?: "#333333",
                            null,
                            clipList[pos].name,
                            UUID.randomUUID().toString(),
                            false,
                            null
                        )
                        clips.add(textClip)
                    }

                    // Only clips with a nameplate get an overlay, carrying its primary and
                    // secondary text.
                    val overlay = if (clipList[pos].hasNamePlate()) {
                        listOf(
                            Overlay(
                                OverlayType.nameplate,
                                false, 0f, 0f, 0f,
                                clipList[pos].namePlatePrimaryText,
                                clipList[pos].namePlateSecondaryText
                            )
                        )
                    } else {
                        null
                    }

                    // The last argument repeats the clipUniqueId.extension name used when copying
                    // into the zipped folder, tying this entry to its file in the zip.
                    val videoClip = Clip(
                        null,
                        false,
                        clipCount++,
                        ContentType.VIDEO,
                        d,
                        effects,
                        true,
                        null,
                        null,
                        overlay,
                        isSilentVideo(
                            ContentType.VIDEO,
                            clipList[pos].path
                        ),
                        null,
                        thumbnailPath,
                        clipList[pos].name,
                        clipList[pos].clipUniqueId,
                        true,
                        clipList[pos].clipUniqueId + "." + FileUtils.getFileExtension(clipList[pos].path)
                    )
                    clips.add(videoClip)
                }

                // The outro mirrors the intro but only fades in.
                if (selectedTheme != null && selectedTheme.outro?.url != null) {
                    if (selectedTheme.isAvailable()) {
                        val typ: String =
                            selectedTheme.getType(Asset.OUTRO) ?: ContentType.VIDEO

                        val path = selectedTheme.getLocalPath(context, Asset.OUTRO)

                        val dto: Clip = Clip(
                            null,
                            false,
                            clipCount++,
                            typ,
                            selectedTheme.getDuration(context, Asset.OUTRO),
                            listOf(
                                Effect.fadeInEffect
                            ),
                            true,
                            null,
                            selectedTheme.outro?.url,
                            null,
                            if (path != null) isSilentVideo(
                                typ,
                                path
                            ) else true,
                            null,
                            thumbnailPath,
                            null,
                            selectedTheme.themeUuid + "_outro",
                            false,
                            null
                        )
                        clips.add(
                            dto
                        )
                        OneDayLog.d("VideoCompilation", "OutroAdded")
                    }
                }

                // Adds the watermark for every share whenever the community has a logo URL.
                val communityLogo = if (OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl != null) {
                    CommunityLogo(FileUtils.getFileNameFromUrl(OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl!!) ,
                        OneDayAccountSessionManager.instance.selectedCommunity?.logoWatermarkUrl!!)
                } else null

                // Calculate thumbnail seconds
                val sec = convertIntoDecimal(salesVideo.value?.thumbnailSec)

                // Story structure.

                val story: Story = Story(clips, communityLogo, thumbnailPath, sec)
                // Create compilation json.
                val compilation = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid!!)
                compilation.title = videoTitle
                compilation.totalDuration = reviewModel?.videoDuration?.toDouble() ?: 0.0
                compilation.story = story
                compilation.comment = if (videoMessage.isNullOrBlank()) null else videoMessage
                compilation.isZipped = true
                compilation.zippedFilePath = uploadPath
                compilation.primaryFontPath = null
                compilation.secondaryFontPath = null
                // Needs getVideo to have posted first; a null value throws here and ends in the
                // error path.
                compilation.backgroundVolumeLevel = salesVideo.value!!.backgroundVolume

                //SherpAI
                if (prospectChannel.value != null && prospectChannel.value!!.isSherpaProspect) {
                    compilation.annotations = arrayOf(compilation.annotations[0],
                        "videoEffortHhMm:${reviewModel?.sherpaTsz}")
                }





                // Background music comes from the community selection only when it has a URL.
                val selectedMusic = OneDayAccountSessionManager.instance.selectedCommunity?.selectedMusic
                if(selectedMusic?.musicUrl != null){
                    compilation.backgroundAudioPath = selectedMusic.musicUrl
                }

                // If the job was cancelled, the final stage is skipped and neither success nor
                // error is posted.
                if (job?.isActive == true) {
                    val zippedSize: Long =
                        mediaRepository.getRemoteFileSize(uploadPath, OneDayAccountSessionManager.instance.getAmplifyIdToken())

                    // The compilation is uploaded only when the server holds exactly the bytes
                    // that were sent. Otherwise the upload error is shown and the local zip is
                    // kept.
                    if (zippedSize == localZipFileSize) {
                        OneDayLog.i(TAG, "Sent for composition = $compilation")
                        val mediaModel =
                            compilationRepository.uploadCompilation(headers, compilation)
                        OneDayLog.d(TAG, "mediaUuid = " + mediaModel.mediaUuid)

                        // isSaveForLater is false, so the draft entry under videoUUID is replaced
                        // by the entry under the new media UUID.
                        saveVideoPreview(context, mediaModel.mediaUuid,prospectChannel.value?.type == "Story".toLowerCase(),false,ArrayList(),salesVideo.value!!.backgroundVolume)

                        val notSelectedContacts = ArrayList<InvitationModel>()
                        for (contact in contactList) {
                            if (!contact.isSelectedToShare) {
                                notSelectedContacts.add(contact)
                            }
                        }

                        // Same rule as shareWithOthers: skip the override only when every contact
                        // is selected and the subject is unchanged.
                        var isNotification = true
                        if (notSelectedContacts.isEmpty() && customTitle.trim().equals(defaultTitle)) {
                            isNotification = false
                        }
                        if (isNotification) {
                            // Notification override.
                            val userUuidList = ArrayList<String>()
                            for (contact in selectedContacts) {
                                contact.userUuid?.let {
                                    userUuidList.add(
                                        it
                                    )
                                }
                            }

                            val notificationOverride = NotificationOverrideModel(
                                "media",
                                "create",
                                mediaModel.mediaUuid,
                                prospectChannel.value?.channelUuid,
                                Override(
                                    videoMessage.let { if(it.isNullOrBlank()) null else it },
                                    "media-create-with-message-consumer",
                                    customTitle.let { if(it.isBlank()) null else it.trim() },
                                    userUuidList
                                )
                            )

                            compilationRepository.notificationOverride(
                                headers,
                                notificationOverride
                            )
                        }

                        // Notification override.
                        if (reviewModel != null && reviewModel!!.isCustomVideo) {
                            val userUuidList = ArrayList<String>()
                            for (contact in selectedContacts) {
                                contact.userUuid?.let {
                                    userUuidList.add(
                                        it
                                    )
                                }
                            }
                            val notificationOverride = NotificationOverrideModel(
                                "media",
                                "create",
                                mediaModel.mediaUuid,
                                prospectChannel.value?.channelUuid,
                                Override(
                                    videoMessage.let { if(it.isNullOrBlank()) null else it },
                                    "media-create-with-message-consumer",
                                    customTitle.let { if(it.isBlank()) null else it.trim() },
                                    userUuidList
                                )
                            )

                            compilationRepository.notificationOverride(
                                headers,
                                notificationOverride
                            )
                        }


                        // Delete zip
                        FileUtils.deleteFileIfExist(zipPath)
                        FileUtils.deleteFileIfExist(file.absolutePath.toString())
                        showLoading.postValue(false)
                        showSuccess.postValue(true)
                        shareSuccessPendoEvent()
                    }else{
                        showLoading.postValue(false)
                        showUploadError.postValue(true)
                        shareFailPendoEvent()

                    }
                }

            } catch (exception: Exception) {
                exception.localizedMessage?.let { OneDayLog.e("shareVideo", it.toString()) }
                showLoading.postValue(false)
                // A failure caused by cancelUploading only resets the flag. Any other failure
                // shows the error dialog. Both send the failure event.
                if (isCancelJob){
                    isCancelJob = false
                }else{
                    showError.postValue(true)
                }
                shareFailPendoEvent()
            }
        }
    }

    /**
     * Besides the publish event, it reports the time since the stored create-video start, when one
     * exists.
     */
    private fun shareSuccessPendoEvent() {
        PendoManager.sendAnalyticsPendo(
            "Publish & Share",
            "Share Video", "Publish & share selected"
        )

        val startTime = OneDayApplication.sharedInstance.preferences.createVideoTime
        val audioVolumeEndTime = System.currentTimeMillis()
        if (startTime != null) {
            val audioVolumeTimeTaken = System.currentTimeMillis() - startTime
            PendoManager.sendTimeTakenCreateVideoEvent(
                "Time to create video",
                startTime, audioVolumeEndTime, audioVolumeTimeTaken
            )
        }
    }

    private fun shareFailPendoEvent() {
        PendoManager.sendAnalyticsPendo(
            "Error on publish",
            "Share Video", "Error when publishing video"
        )
    }

    /**
     * Divides by 1000 and rounds through a "#.##" pattern. A null input reaches format as null,
     * which DecimalFormat rejects with an exception, so callers need a value.
     */
    private fun convertIntoDecimal(thumbnailSec: Long?): Double {

        val d1 = thumbnailSec?.toDouble()

        val d = d1?.div(1000)

        // Fixed symbols so the formatted text can be parsed back as a double.
        val decimal = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(d)

        var conversion = decimal.toDouble()

        Log.e("DOUBLE", conversion.toString())

        return conversion

    }

    /**
     * Keeps the video local. It stores a preview under videoUUID with isSaveForLater true and the
     * recorded prompts, shows the saved toast and reports timing. It shares job with shareVideo,
     * so cancelUploading applies to it too.
     */
    fun saveToMyVideo(
        context: Context,
        promptsBufferList: ArrayList<PromptRecord>,
        backgroundVolumeLevel: Double
    ) {
        this.job = Coroutines.io {
             try {
                previewclips.clear()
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
                if (startTime != null) {
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create video",
                        startTime,
                        endTime,
                        System.currentTimeMillis() - startTime
                    )
                }
            }catch (e:Exception){
                OneDayLog.e("saveVideo",e.errorMessage())
                 if(isCancelJob) isCancelJob = false
                 else showError.postValue(true)

             }
        }
    }


    /**
     * Builds a Preview from previewclips, the theme and the music through PreviewHelper, then
     * copies the screen state into it. It stores the result under mediaUuid in the preferences
     * map. If the helper returns no preview, nothing is stored.
     */
    private fun saveVideoPreview(
        context: Context,
        mediaUuid: String,
        isStory: Boolean = false,
        isSaveForLater: Boolean = false,
        promptsBufferList: ArrayList<PromptRecord>?,
        backgroundVolumeLevel: Double
    ) {
        val videoId = videoUUID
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
        if (preview != null) {
            preview.apply {
                title = videoTitle
                this.videoMessage = this@ReviewViewModel.videoMessage
                this.customTitle = this@ReviewViewModel.customTitle
                // Previews for the "Custom-videos" channel are stored without contacts.
                this.contactsList =
                    if (prospectChannel.value?.title == "Custom-videos") arrayListOf() else contactList
                prospectTitle = prospectChannel.value?.title ?: ""
                createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
                communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
                this.isStory = isStory
                channelUuid = prospectChannel.value?.channelUuid
                volumeSliderLevel = backgroundVolumeLevel
                createdTime = Date().time
                thumbnailPath = videoThumbnailPath
                this.isSaveForLater = isSaveForLater
                // An empty or null prompt list leaves the preview's own prompts unchanged.
                if (promptsBufferList?.isNotEmpty() == true) {
                    this.promptsBufferList = promptsBufferList
                }
                doNotSHowPrompts = this@ReviewViewModel.mDoNotShowPrompts
            }

            // Reads the whole map, changes it and writes it back; a missing map starts empty.
            var localVideoMap = context.getPreferences().getLocalVideoMap()
            if (localVideoMap == null) {
                localVideoMap = HashMap()
            }
            localVideoMap[mediaUuid] = preview
            // After a real publish the local draft under videoUUID is dropped. Save-for-later
            // keeps it.
            if (!isSaveForLater) {
                if (videoUUID.isNotEmpty() && localVideoMap.containsKey(videoUUID)) {
                    localVideoMap.remove(videoUUID)
                }
            }
            context.getPreferences().setLocalVideoMap(localVideoMap)
        }
        OneDayLog.d(TAG, "localVideoMap = ${context.getPreferences().getLocalVideoMap()}")
    }

    /**
     * Stores a preview that points only at server data: master URL, server thumbnail and length
     * from the media item. It has no clips or contacts.
     */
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
            this.isStory = isStory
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

    /**
     * Writes the current contact list into the preview stored for the id, creating a blank Preview
     * when there is none.
     */
    fun updateLocalMap(context: Context,mVideoUniqueId: String) {
        var localVideoMap = context.getPreferences().getLocalVideoMap()
        if (localVideoMap == null) {
            localVideoMap = HashMap()
        }
        val preview = localVideoMap[mVideoUniqueId] ?: Preview(true)
        preview.contactsList = contactList
        localVideoMap[mVideoUniqueId] = preview
        context.getPreferences().setLocalVideoMap(localVideoMap)
    }

    /**
     * Any exception from the upload counts the same as a false result. When a cancel is pending,
     * it resets the flag and returns normally instead of throwing.
     */
    suspend fun uploadThumbnail(remoteUrl: String, file: File) {
        val uploadStatus: Boolean? = try {
            compilationRepository.uploadImage(HeaderUtils.getSalesHeaders(),
                file, remoteUrl )
        } catch (e: Exception) {
            null
        }
        // A failed upload after a cancel is swallowed; otherwise it is reported as offline.
        if (uploadStatus != true) {
            showLoading.postValue(false)
            if (isCancelJob)isCancelJob = false
            else throw OfflineException("No Internet Connection")
        }
    }

    // Used while upload
    private suspend fun uploadWithVideoProgress(context: Context, presignedUploadUrl: String, localZipFile: File){
        // Highest byte count seen so far. A lower report, such as a re-sent body, is only logged
        // with a different message.
        var updatedProgressStart = 0L
        // Create our own callback to pass to the ProgressRequestBody object
        val uploadInfo = ProgressRequestBody.UploadInfo()
        uploadInfo.setContentUri(Uri.fromFile(localZipFile))
        uploadInfo.setContentLength(localZipFile.length())
        val body = ProgressRequestBody(WeakReference(context), uploadInfo, object : ProgressRequestBody.ProgressCallback {
            override fun onProgress(uploadedBytes: Long, totalBytes: Long) {
                if (updatedProgressStart <= uploadedBytes) {
                    updatedProgressStart = uploadedBytes
                    OneDayLog.i(TAG, "Video upload progress :: $uploadedBytes :: total :: $totalBytes")
                } else {
                    OneDayLog.i(TAG, "Video upload progress Again :: $uploadedBytes :: total :: $totalBytes")
                }
                // Upload covers the range from 30 to 100 percent
                val progress = ((uploadedBytes * 100 / totalBytes).toInt()) * 0.7
                // For example, 50 of 200 bytes gives 25 percent, times 0.7 is 17.5, truncated to
                // 17, plus 30 shows 47. A finished upload shows 100.
                showProgressPercentage.postValue(progress.toInt() + 30)
                // totalBytes comes from the content length set above, so after any callback this
                // equals the zip file's size.
                localZipFileSize = totalBytes
            }
        })
        try {
            // Perform the upload
            val requestHeaders = HeaderUtils.getSalesHeaders()

            // A false result raises OfflineException, but the catch below only logs it, so the
            // method returns normally either way.
            val storyUploaded = compilationRepository.uploadVideo(requestHeaders, body, presignedUploadUrl)
            if (!storyUploaded){
                throw OfflineException("No Internet Connection")
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }

    /**
     * Returns true for images. For anything else it returns
     * VideoHelper.doesVideoHaveAudioTrack(video), and that value is what the Clip constructors
     * receive.
     */
    private fun isSilentVideo(type: String, video: String) =
        if (type==CompilationJsonModel.ContentType.IMAGE)
            true
        else VideoHelper.doesVideoHaveAudioTrack(video)

    fun cancelUploading() {
        try {
            // The flag is set before cancel so the failure handler that the cancellation triggers
            // already sees it.
            isCancelJob = true
            job?.cancel()
            showLoading.postValue(false)
        } catch (e: CancellationException) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }


    /**
     * Current contact usernames followed by blacklisted numbers, without removing duplicates.
     */
    fun getExistingContacts() : ArrayList<String> {
        val existingContacts = ArrayList<String>()
        val listOfSelectedContacts = ArrayList<String>()
        for (contact in contactList) {
            contact.username?.let { listOfSelectedContacts.add(it) }
        }
        existingContacts.addAll(listOfSelectedContacts)
        existingContacts.addAll(blacklistedContacts)
        return existingContacts
    }


    /**
     * To create new resident
     *
     *
     * @param model Contact
     * @param context Context
     * @param contactList Contacts to invite
     */
    fun createNewResident(model: Contact, context: Context, contactList: ArrayList<Contact>) {
        // A contact without a first name is rejected with INTERNAL_ERROR before any request.
        if (model.firstName.isNullOrEmpty()){
            residentFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val requestHeaders = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            prospect.channelPayload = ChannelPayload()
            // Residents are created as "story" channels; createNewProspect sets no type.
            prospect.channelPayload?.type = "Story".toLowerCase()
            prospect.channelPayload?.moderated = true
            prospect.channelPayload?.openInvite = false
            prospect.channelPayload?.content = ProspectContent()
            prospect.channelPayload?.content?.firstname = model.firstName
            prospect.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                prospect.channelPayload?.content?.lastname = model.lastName
                prospect.prospectLastname = model.lastName
            }
            prospect.channelPayload?.title = if (!model.lastName.isNullOrEmpty()) "${model.firstName} ${model.lastName}" else model.firstName.toString()

            if (model.contactAddress.isNotEmpty()) prospect.prospectAddress = model.contactAddress
            if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isNotEmpty()) prospect.channelPayload?.communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            try {
                val channel = channelRepository.createResident(requestHeaders, prospect)
                OneDayLog.d(TAG, "Channel/Resident = $channel")
                // An empty subject is replaced by the resource subject built from the new
                // channel's title. A null subject is left as it is.
                if (reviewModel?.customTitle?.trim()?.isEmpty() == true){
                    reviewModel?.customTitle = OneDayApplication.getSharedInstance().getString(R.string.custom_email_subject, channel.title)
                }
                initHeaderView(context, reviewModel!!)
                // These rows are built before the new channel is posted on the next lines, so they
                // use whatever prospectChannel held at this moment.
                initViewTypes()
                reviewModel?.channel = channel
                prospectChannel.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                // With several contacts they are all invited to the new channel. With one, the
                // channel's own contacts are loaded from the server.
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }

            } catch (e: ApiException) {
                // ApiException and any other exception both map to a retry code. A conflict maps
                // to an admin or already-exists code, depending on its message.
                residentFailed.postValue(Pair("ERROR_RESIDENT_RETRY", model))
            } catch (e: ApiConflictException) {
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    residentFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", model))
                } else {
                    residentFailed.postValue(Pair("RESIDENT_ALREADY_EXISTS", model))
                }
            } catch (ex: Exception) {
                residentFailed.postValue(Pair("ERROR_RESIDENT_RETRY", model))
            }
        }
    }

    /**
     * Create a new prospect channel for the given contact
     */
    fun createNewProspect(model: Contact, context: Context, contactList: ArrayList<Contact>) {
        // Same flow as createNewResident except that no channel type is set, and a null
        // reviewModel throws, which ends in ERROR_PROSPECT_RETRY.
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val prospectObj = Prospect()
            prospectObj.channelPayload = ChannelPayload()
            prospectObj.channelPayload?.moderated = true
            prospectObj.channelPayload?.openInvite = false
            prospectObj.channelPayload?.content = ProspectContent()
            prospectObj.channelPayload?.content?.firstname = model.firstName
            prospectObj.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                prospectObj.channelPayload?.content?.lastname = model.lastName
                prospectObj.prospectLastname = model.lastName
            }
            prospectObj.channelPayload?.title = if (!model.lastName.isNullOrEmpty()) {
                model.firstName + " " + model.lastName
            } else {
                model.firstName.toString()
            }
            if (model.contactAddress.isNotEmpty()) {
                prospectObj.prospectAddress = model.contactAddress
            }
            if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isNotEmpty()) {
                prospectObj.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            }
            try {
                val channel = channelRepository.createProspect(headers, prospectObj)
                OneDayLog.d(TAG, "Channel/Prospect = $channel")
                if (reviewModel?.customTitle?.trim()?.length == 0) {
                    reviewModel?.customTitle = OneDayApplication.sharedInstance
                        .getString(R.string.custom_email_subject, channel.title)
                }
                reviewModel?.let {
                    initHeaderView(context, it)
                } ?: kotlin.run {
                    throw NullPointerException()
                }
                initViewTypes()
                reviewModel?.channel = channel
                prospectChannel.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }
            } catch (exception: ApiException) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            } catch (exception: ApiConflictException) {
                if (exception.message != null && exception.message!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    prospectFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", model))
                } else {
                    prospectFailed.postValue(Pair("PROSPECT_ALREADY_EXISTS", model))
                }
            } catch (ex: Exception) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            }
        }
    }

    /**
     * Load the contacts of the channel into the invite list
     */
    fun loadContacts(channel: Channel) {
        // Clears contactList and blacklistedContacts first, so a failure leaves both empty.
        // Contacts are fetched, blacklisted numbers are removed through
        // filterUnsubscribedContacts, and the rest go through addAllToInviteList for sorting and
        // rows.
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()
                val contacts = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid))
                val blacklistedNumbers = getBlacklistedContacts(contacts)
                contacts.filterUnsubscribedContacts(blacklistedNumbers)
                addAllToInviteList(contacts)
                blacklistedContacts.addAll(blacklistedNumbers)
            } catch (ex: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * Load the contacts of the channel into the custom contact list
     */
    fun getCustomContacts(channel: Channel) {
        // Same fetch and filter as loadContacts, but the result goes only to customContactList;
        // contactList is untouched and errors are not caught here.
        Coroutines.main {
            val contacts = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid))
            val blacklistedNumbers = getBlacklistedContacts(contacts)
            contacts.filterUnsubscribedContacts(blacklistedNumbers)
            customContactList.postValue(contacts)
        }
    }

    /**
     * Get blacklisted contacts
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        // An empty list skips the blacklist request.
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        } else {
            ArrayList()
        }
    }

    /**
     * Both values are forced with !!: the channel's communityUuid and every username. The contacts
     * are sent as unformatted numbers joined with ", ".
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            "communityUuid" to prospectChannel.value?.communityUuid!!,
            "contacts" to contactsList.joinToString(
                separator = ", ",
                transform = {
                    it.username!!.nonFormattedMobileNo()
                })
        )
    }

    /**
     * Turns picked contacts into creator invites. Contacts with a blank address are dropped before
     * addContacts.
     */
    fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String = "") {
        val contactList = ArrayList<InvitationModel>()
        contacts.forEach { contact ->
            val item = InvitationModel()
            with(item) {
                username = contact.contactAddress
                contactType = contact.type
                firstname = contact.firstName
                lastname = contact.lastName
                accessType = "creator"
            }
            if (!item.username.isNullOrBlank()) {
                contactList.add(item)
            }
        }
        addContacts(contactList, channelUuid)
    }

    /**
     * Empty names become null, and the request goes to channelUuid, or to prospectChannel's
     * channel when channelUuid is empty. A null channel uuid turns into the text "null" through
     * toString.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>, channelUuid: String = "") {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()
        inviteList.forEach {
            if (it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }
            if (it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }
        val model = BulkInviteModel(
                if (channelUuid.isEmpty()) {
                    prospectChannel.value?.channelUuid.toString()
                } else {
                    channelUuid
                }, inviteList
        )

        Coroutines.main {
            var response: BulkInviteResponse? = null
            // On any exception the response stays null, every invite counts as failed and FAILED
            // is posted.
            try {
                response = userRepository.addNewContacts(
                    HeaderUtils.getSalesHeaders(), model
                )
            } catch (e: Exception) {
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
            }
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $")
            var failedList = ArrayList<String>()
            var errorList = ArrayList<String>()
            // Without a response, the lists stay empty and only the exception's invites count as
            // failed.
            response?.let {
                val successList = it.success ?: ArrayList()
                failedList = it.failed ?: ArrayList()
                errorList = if (it.errors != null) {
                    ArrayList(it.errors!!.values)
                } else {
                    ArrayList()
                }
                val usernameUuids = it.usernameUuids
                OneDayLog.d(
                    TAG, "success = " + successList +
                            "\nfailed = " + failedList
                )
                // A non-empty success list decides every invite: matched ones succeed and the rest
                // fail. Only when it is empty is the failed list used, and then invites in neither
                // list are neither added nor marked failed.
                if (successList.isNotEmpty()) {
                    for (invite in inviteList) {
                        val isSuccess = successList.firstOrNull { success ->
                            if (StringUtils.isEmailValid(success)) {
                                // Emails must match exactly. Numbers are stripped of spaces,
                                // dashes, plus signs and brackets first, so "+1 (555) 010-2000"
                                // matches "15550102000".
                                success == invite.username
                            } else {
                                // Phone numbers are compared without formatting characters
                                success == invite.username?.replace(Regex("[- +()]"), "")
                            }
                        }
                        OneDayLog.d(
                            TAG, "invite isSuccess = " + isSuccess +
                                    " and inviteFailedList.size = " + inviteFailedList.size
                        )
                        if (isSuccess != null) {
                            // Each successful invite takes the channel uuid of prospectChannel,
                            // not the channelUuid argument. Its userUuid is looked up by raw email
                            // or by unformatted number.
                            invite.channelUuid = prospectChannel.value?.channelUuid
                            invite.userUuid = if (invite.username?.isValidEmail() == true) {
                                usernameUuids?.get(invite.username!!)
                            } else {
                                usernameUuids?.get(invite.username?.nonFormattedMobileNo())
                            }
                            inviteSuccessList.add(invite)
                        } else {
                            inviteFailedList.add(invite)
                        }
                    }
                } else if (failedList.isNotEmpty()) {
                    for (invite in inviteList) {
                        val isFailed = failedList.firstOrNull { failed ->
                            if (StringUtils.isEmailValid(failed)) {
                                failed == invite.username
                            } else {
                                failed == invite.username?.replace(Regex("[- +()]"), "")
                            }
                        }
                        OneDayLog.d(
                            TAG, "invite isFailed = " + isFailed +
                                    " and inviteFailedList.size = " + inviteFailedList.size
                        )
                        if (isFailed != null) {
                            inviteFailedList.add(invite)
                        }
                    }
                }
            }
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // An error code is posted only when both failed and errors are non-empty.
            // INTERNAL_ERROR wins over ADMIN_EXISTS_WITH_USERNAME, which wins over
            // VALIDATION_ERROR, and anything else gives FAILED.
            if (failedList.isNotEmpty() && errorList.isNotEmpty()) {
                if (errorList.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errorList.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (errorList.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // Runs even after an exception, with an empty list, which still re-sorts and rebuilds
            // the rows.
            addAllToInviteList(inviteSuccessList)
        }
    }

    /**
     * Appends the invites, re-sorts, stores the sorted list in reviewModel and rebuilds the rows.
     * Sorting comes before storing because sorting reassigns contactList.
     */
    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        contactList.addAll(invites)
        doContactsSorting()
        reviewModel?.contactsList = contactList
        initViewTypes()
    }

    private fun doContactsSorting() {
        // Sorting uses the channel's associatedUsername.
        contactList = contactList.sortContacts(prospectChannel.value?.associatedUsername)
    }
}

/**
 * Groups a contact list, a channel, a duration string, optional profile settings and an
 * in-progress flag into one value.
 */
data class SetupChannelModel(
    var contactList: ArrayList<InvitationModel>,
    var channel: Channel,
    var videoDuration: String,
    var profileSettings: SettingsResponse?,
    var isApiInProgress: Boolean
)
