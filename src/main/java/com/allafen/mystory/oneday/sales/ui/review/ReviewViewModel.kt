package com.allafen.mystory.oneday.sales.ui.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import kotlinx.coroutines.Job


class ReviewViewModel(
    private val mediaRepository : MediaRepository,
    private val compilationRepository: CompilationRepository,
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository

) : ViewModel() {

    var reviewModel: ReviewModel? = null

    private val clipList = ArrayList<SalesClips>()
    private val previewclips = ArrayList<Clip>()
    var videoThumbnailSec = 0L


    val viewTypes  = MutableLiveData<ArrayList<ReviewViewType>>()
    val salesVideo  = MutableLiveData<SalesVideo>()
    val updateUiLiveData = MutableLiveData<String>()
    val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<Boolean>()
    val showUploadError = MutableLiveData<Boolean>()
    val showSuccess = MutableLiveData<Boolean>()
    val showSaveToast = MutableLiveData<Boolean>()

    var privateChannel = MutableLiveData<Channel>()

    var prospectChannel = MutableLiveData<Channel>()
    var contactList = ArrayList<InvitationModel>()
    var customContactList = MutableLiveData<ArrayList<InvitationModel>>()
    var deSelectedContactList = ArrayList<InvitationModel>()

    var showProgressPercentage = MutableLiveData<Int>()
    var offsetContacts = 0

    val failedContacts = ArrayList<InvitationModel>()
    val contactFailed = MutableLiveData<String>()
    val isApiInProgress = MutableLiveData<Boolean>()
    var blacklistedContacts = ArrayList<String>()
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val residentFailed = MutableLiveData<Pair<String, Contact>>()
    private var job: Job? = null

    var showDuration = ""
    var finalDuration = ""

    var videoUUID = ""
    var videoTitle = ""
    var customTitle = ""
    var defaultTitle = ""
    var videoThumbnailPath = ""
    var videoMessage = ""
    private var isCancelJob = false



    private var isTitleEdited = false
    private var isVideoMessageEdited = false
    private var isSubjectEdited = false
    private var isClipThumbnailNeeded = false

    var sherpaTsz = ""

    private var localZipFileSize = 0L
    var mDoNotShowPrompts = false

    companion object {
        const val UPDATE_CONTACT = "UpdateContact"
        const val UPDATE_PUBLISH = "UpdatePublish"
        const val UPDATE_TEXT_COUNT = "UpdateTextCount"
        private val TAG = ReviewViewModel::class.java.simpleName
    }

    // Builds the list of view types for the review screen; posts it unless doNotUpdate is set
    fun initViewTypes(doNotUpdate : Boolean = false) : ArrayList<ReviewViewType>{
        val viewTypesTemp = ArrayList<ReviewViewType>()
        viewTypesTemp.add(ReviewViewType.TitleView)
        if(reviewModel != null && reviewModel?.isCustomVideo == false)
            viewTypesTemp.add(ReviewViewType.SectionProspect)


        // Custom videos never get a prospect row or button. The add-prospect button appears only
        // when there is no prospect channel and the share status is SHARE_WITH_OTHER.
        if (prospectChannel.value != null && reviewModel != null && reviewModel?.isCustomVideo == false) {
            viewTypesTemp.add(ReviewViewType.Prospect)
        }else if(reviewModel?.shareStatus == ShareStatus.SHARE_WITH_OTHER && reviewModel != null && reviewModel?.isCustomVideo == false){
            viewTypesTemp.add(ReviewViewType.ButtonAddProspect)
        }

        viewTypesTemp.add(ReviewViewType.SectionContact)

        // A null isSherpaProspect hides the add-contact button when a prospect exists; only an
        // explicit false shows it.
        if (prospectChannel.value == null || (prospectChannel.value?.isSherpaProspect != null && prospectChannel.value?.isSherpaProspect == false)
        ) {
            viewTypesTemp.add(ReviewViewType.ButtonAddContact)
        }


        if (prospectChannel.value != null) {
            // Contact rows start at this index, so a contact's list position is offsetContacts
            // plus its index in contactList. For example, Title, SectionProspect, Prospect,
            // SectionContact and ButtonAddContact give an offset of 5.
            offsetContacts = viewTypesTemp.size
            val contactList = contactList
            if (contactList.size > 0) {
                doContactsSorting()
                contactList.forEach { contactModel ->
                    contactModel.selectedToShare =
                        deSelectedContactList.firstOrNull {
                            it.userUuid == contactModel.userUuid
                        } == null
                    contactModel.shouldShowCheckBox = true
                }

                // Each row carries no contact data, so the adapter must map a row position back to
                // contactList through offsetContacts.
                contactList.forEach { contactModel ->
                    viewTypesTemp.add(ReviewViewType.Contact)
                }
            }
        }
        if(reviewModel != null && reviewModel?.isCustomVideo == true)
            viewTypesTemp.add(ReviewViewType.SendVideoToYourself)


        // Callers can build the list without notifying observers. offsetContacts is still updated
        // either way.
        if(!doNotUpdate)
            viewTypes.postValue(viewTypesTemp)

        return viewTypesTemp
    }

    fun getClipList(videoUniqueId : String) {
        Coroutines.io {
            val clipListTemp = mediaRepository.getClipsFromDB(videoUniqueId)
            // A null result keeps the previous clips, while an empty result clears them.
            clipListTemp?.let {
                clipList.clear()
                clipList.addAll(clipListTemp)
            }
        }
    }

    fun getVideo(videoUniqueId : String) {
        Coroutines.io {
            val videoTemp = mediaRepository.getVideoFromDB(videoUniqueId)
            videoTemp?.let {
                // A thumbnail is needed when the path is null or the file no longer exists.
                it.videoThumbnailPath?.let {  thumbnail ->
                    isClipThumbnailNeeded = !FileUtils.doesFileExist(thumbnail)
                } ?: run {
                    isClipThumbnailNeeded = true
                }
                // This is posted only when the video is found, so a missing video leaves the
                // previous value in place.
                salesVideo.postValue(it)
            }
        }
    }




}
