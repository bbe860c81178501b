package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OfflineException
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.network.ProgressRequestBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

// Members used here but declared elsewhere in this class:
//   val prospectChannel: MutableLiveData<Channel>
//   val reviewModel: ReviewModel?
//   val showProgressPercentage: MutableLiveData<Int>
//   val isApiInProgress: MutableLiveData<Boolean>
//   val residentFailed: MutableLiveData<Pair<String, Contact>>
//   fun initViewTypes(...): ArrayList<...>  (all parameters have defaults)
//   fun initHeaderView(context: Context, reviewModel: ReviewModel)
//   fun loadContacts(channel: Channel)
//   fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String)
class ReviewViewModel : ViewModel() {

    private lateinit var channelRepository: ChannelRepository

    private lateinit var compilationRepository: CompilationRepository

    lateinit var contactList: ArrayList<InvitationModel>

    private lateinit var showLoading: MutableLiveData<Boolean>

    private var job: Job? = null

    private var localZipFileSize = 0L

    private var isCancelJob = false

    private lateinit var blacklistedContacts: ArrayList<String>

    // Used while upload
    private suspend fun uploadWithVideoProgress(context: Context, presignedUploadUrl: String, localZipFile: File){
        var updatedProgressStart = 0L
        // Create our own callback to pass to the ProgressRequestBody object
        val uploadInfo = ProgressRequestBody.UploadInfo()
        uploadInfo.setContentUri(Uri.fromFile(localZipFile))
        uploadInfo.setContentLength(localZipFile.length())
        val body = ProgressRequestBody(WeakReference(context), uploadInfo, object : ProgressRequestBody.ProgressCallback {
            override fun onProgress(uploadedBytes: Long, totalBytes: Long) {
                // This keeps the highest byte count seen. A smaller count means the body is being
                // written again, and that is only logged differently; the percentage is still
                // posted, so the bar can move backwards.
                if (updatedProgressStart <= uploadedBytes) {
                    updatedProgressStart = uploadedBytes
                    OneDayLog.i(TAG, "Video upload progress :: $uploadedBytes :: total :: $totalBytes")
                } else {
                    OneDayLog.i(TAG, "Video upload progress Again :: $uploadedBytes :: total :: $totalBytes")
                }
                // Upload covers the range from 30 to 100 percent
                val progress = ((uploadedBytes * 100 / totalBytes).toInt()) * 0.7
                showProgressPercentage.postValue(progress.toInt() + 30)
                // This is overwritten with the latest total reported by each progress callback.
                localZipFileSize = totalBytes
            }
        })
        try {
            // Perform the upload
            val requestHeaders = HeaderUtils.getSalesHeaders()

            val storyUploaded = compilationRepository.uploadVideo(requestHeaders, body, presignedUploadUrl)
            if (!storyUploaded){
                // A false result becomes an exception, but the catch below only logs it. The
                // function returns normally whether or not the upload succeeded.
                throw OfflineException("No Internet Connection")
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }

    /**
     * Images always give true; any other type gives the result of doesVideoHaveAudioTrack.
     */
    private fun isSilentVideo(type: String, video: String) =
        if (type==CompilationJsonModel.ContentType.IMAGE)
            true
        else VideoHelper.doesVideoHaveAudioTrack(video)

    fun cancelUploading() {
        try {
            // The flag is set before the job is cancelled.
            isCancelJob = true
            job?.cancel()
            showLoading.postValue(false)
        } catch (e: CancellationException) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }


    /**
     * This combines the usernames from contactList, skipping nulls, with the blacklisted contacts.
     * Duplicates are kept, and both lists must be initialised first.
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
        // A missing or empty first name is reported before any network call is made.
        if (model.firstName.isNullOrEmpty()){
            residentFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val requestHeaders = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            prospect.channelPayload = ChannelPayload()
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
            // The title is "first last" when a last name exists, otherwise just the first name.
            prospect.channelPayload?.title = if (!model.lastName.isNullOrEmpty()) "${model.firstName} ${model.lastName}" else model.firstName.toString()

            if (model.contactAddress.isNotEmpty()) prospect.prospectAddress = model.contactAddress
            // The community is attached only when one is selected in the session.
            if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isNotEmpty()) prospect.channelPayload?.communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            try {
                val channel = channelRepository.createResident(requestHeaders, prospect)
                OneDayLog.d(TAG, "Channel/Resident = $channel")
                // The title is replaced only when customTitle is non-null and blank; a null title
                // stays null.
                if (reviewModel?.customTitle?.trim()?.isEmpty() == true){
                    reviewModel?.customTitle = OneDayApplication.getSharedInstance().getString(R.string.custom_email_subject, channel.title)
                }
                // If reviewModel is null, this throws, and the general catch reports
                // ERROR_RESIDENT_RETRY.
                initHeaderView(context, reviewModel!!)
                initViewTypes()
                reviewModel?.channel = channel
                prospectChannel.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                // With more than one contact, they are all invited to the new channel; otherwise
                // the channel's contacts are loaded.
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }

            } catch (e: ApiException) {
                residentFailed.postValue(Pair("ERROR_RESIDENT_RETRY", model))
            } catch (e: ApiConflictException) {
                // Conflicts are told apart only by the text of the exception message.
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

    companion object {
        private val TAG = ReviewViewModel::class.java.simpleName
    }

}
