/*
 * The view model behind a prospect profile screen loads the channel's contacts and media feed,
 * archives the prospect, posts comments, builds per-media viewer lists, resends invites and adds
 * new contacts, and reports each result through LiveData fields. The work runs inside
 * Coroutines.main or Coroutines.io blocks, and results and loader flags reach the view through
 * postValue. contactList is the shared in-memory list: loadContacts clears and refills it,
 * addContacts appends successful invites, updateInvitationList swaps or removes entries, and
 * getMediaActions reads it for names and active flags. getVideoFeedList and addContacts
 * dereference channelUuid with !!, and the blacklist lookup does the same with communityUuid.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils

class ProspectProfileViewModel(
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    var channelUuid: String? = null
    var communityUuid: String? = null
    var channel: Channel? = null
    var hasNavigatedToNextScreen: Boolean = false
    /**
     * Usernames returned by the blacklist lookup in loadContacts. The list is cleared at the start
     * of each load and refilled only when the load succeeds.
     */
    var blacklistedContacts: ArrayList<String> = arrayListOf()

    var resendInvites = MutableLiveData<Boolean>()
    /**
     * Receives false only when an ApiException message contains "401". Every other resend outcome
     * goes to resendInvites.
     */
    var resendInvitesFailed = MutableLiveData<Boolean>()
    /**
     * Gets true 100 ms after a successful archive and null when the archive fails.
     */
    var prospectArchived = MutableLiveData<Boolean>()
    var channelLiveData = MutableLiveData<Channel>()
    val videosFeedModelList = MutableLiveData<ArrayList<VideoFeedModel>>()
    /**
     * Holds the per-user action list together with the createdByUser value that was passed to
     * getMediaActions.
     */
    val mediaActionsItemList = MutableLiveData<Pair<ArrayList<MediaActionsItem>, String>>()
    /**
     * Holds the adapter position the caller passed in and the Comment the server returned.
     */
    val newCommentAdded = MutableLiveData<Pair<Int, Comment>>()
    /**
     * The key is "LOADER_CONTENT" or "LOADER_PROGRESS". This class posts true when work starts and
     * false only in its error paths.
     */
    val progressLiveData = MutableLiveData<Pair<String, Boolean>>()

    /**
     * doContactsSorting reassigns this field to whatever sortContacts returns, so a reference kept
     * from before a sort may not be the current list.
     */
    var contactList = arrayListOf<InvitationModel>()
    var contactListLiveData = MutableLiveData<ArrayList<InvitationModel>>()
    /**
     * False while loadContacts is running. It becomes true only after contacts and blacklist are
     * both stored, so it stays false if the load throws.
     */
    var contactDetailsUpdated = false
    var contactFailed = MutableLiveData<String>()
    /**
     * Invites from the latest addContacts response that did not succeed. The list is cleared each
     * time a response is handled.
     */
    var failedContacts = ArrayList<InvitationModel>()
    var prospectUserName: String? = null

    companion object {
        private val TAG = ProspectProfileViewModel::class.java.simpleName
    }

    /**
     * Builds a new list of the non-null usernames in contactList. For example, three contacts
     * where one has a null username give two strings.
     */
    val existingContacts get() = ArrayList(contactList.mapNotNull { it.username })

    fun archiveProspect(channel: Channel?, archiveProspectModel: ArchiveProspectModel) {
        Coroutines.main {
            val responseData: Channel? = try {
                val headers = HeaderUtils.getSalesHeaders()
                // The If-Match header carries the channel's modifiedEp as the conditional-request
                // tag.
                headers["If-Match"] = channel?.modifiedEp.toString()
                channelRepository.archiveProspect(headers, channel!!, archiveProspectModel)
            } catch (e: ApiException) {
                null
            }
            if (responseData != null) {
                OneDayLog.d(TAG, "prospect updated successfully response = $responseData")
                //update live Data
                channelLiveData.value.also {
                    it?.associatedEntityUuid = responseData.associatedEntityUuid
                    it?.associatedUsername = responseData.associatedUsername
                    it?.title = responseData.title
                    it?.content?.firstName = responseData.content?.firstName
                    it?.content?.lastName = responseData.content?.lastName
                    it?.modifiedEp = responseData.modifiedEp
                    it?.status = responseData.status
                }
                channelLiveData.postValue(channelLiveData.value)
                // Handler() binds to the current thread's Looper, so prospectArchived fires 100 ms
                // after the channel update is posted.
                Handler().postDelayed({ prospectArchived.postValue(true) }, 100)

            } else {
                OneDayLog.d(TAG, "prospect update failed")
                prospectArchived.postValue(null)
            }
        }
    }

    fun getVideoFeedList() {
        Coroutines.main {
            // The success path does not post false for this loader; only the catch block below
            // clears it.
            progressLiveData.postValue("LOADER_CONTENT" to true)
            val params = HashMap<String, Any>()
            params["channelUuid"] = channelUuid!!
            params["includeComments"] = true
            try {
                // Each feed load also refreshes contactList through loadContacts.
                loadContacts()
                val videosFeed =
                    channelRepository.getMediaByChannel(HeaderUtils.getSalesHeaders(), params)
                val mediaAction =
                    channelRepository.getMediaActionsByChannel(
                        HeaderUtils.getSalesHeaders(),
                        channel?.channelUuid ?: ""
                    )
                // Media are ordered newest first by createdEp, and each item's comments are
                // ordered oldest first.
                val list = ArrayList(videosFeed.sortedByDescending { it.createdEp })
                list.forEach {
                    if (!it.comments.isNullOrEmpty()) {
                        it.comments = ArrayList(it.comments!!.sortedBy { comment -> comment.createdEp })
                    }
                    // mediaAction maps each mediaUuid to a map of userUuid to action flags. A
                    // media with no entry gets all four flags false.
                    val map = mediaAction[it.mediaUuid]
                    val currentUser =
                        getUserUuid(getPreferences(OneDayApplication.sharedInstance))
                    // Each flag is true when any user other than the current one has it set. For
                    // example, {self: opened, A: delivered} gives isDelivered true and isOpened
                    // false.
                    it.isDelivered =
                        map?.filterNot { item -> item.key == currentUser }?.asIterable()?.any { item -> item.value.isDelivered == true } == true
                    it.isOpened =
                        map?.filterNot { item -> item.key == currentUser }?.asIterable()?.any { item -> item.value.isOpened == true } == true
                    it.isCommented =
                        map?.filterNot { item -> item.key == currentUser }?.asIterable()?.any { item -> item.value.isCommented == true } == true
                    it.isPlayed =
                        map?.filterNot { item -> item.key == currentUser }?.asIterable()?.any { item -> item.value.isPlayed == true } == true
                }
                videosFeedModelList.postValue(list)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue("LOADER_CONTENT" to false)
            }
        }
    }

    /**
     * On success the returned Comment is posted with the given position. The progress loader is
     * cleared only when the call fails.
     */
    fun postCommentsOnMedia(position: Int, comment: PostComment) {
        Coroutines.main {
            try {
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                newCommentAdded.postValue(
                    position to channelRepository.postCommentsOnMedia(
                        HeaderUtils.getSalesHeaders(),
                        comment
                    )
                )
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue("LOADER_PROGRESS" to false)
            }
        }
    }

    fun getMediaActions(mediaUuid: String, createdByUser: String?) {
        Coroutines.main {
            try {
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                val mediaActionsData =
                    channelRepository.getMediaActions(HeaderUtils.getSalesHeaders(), mediaUuid)

                val list = arrayListOf<MediaActionsItem>()
                val selfUserUuid = getUserUuid(getPreferences(OneDayApplication.sharedInstance))
                // The current user's entry and any null values are skipped. Each kept item takes
                // its userUuid from the map key.
                mediaActionsData.forEach {
                    if (it.key != selfUserUuid)
                        it.value?.apply { userUuid = it.key }?.let { item -> list.add(item) }
                }
                var remainingContacts: List<InvitationModel>? = contactList
                // Each pass removes the kept item's user, so after the loop it holds contactList
                // minus every kept item's user. If no action entry was kept, it holds all of
                // contactList.
                list.forEach { item ->
                    remainingContacts = remainingContacts?.filter { it.userUuid != item.userUuid }
                }

                // Contacts with no action entry, except the current user, are added as items with
                // four false flags. This lets the list show everyone in the channel.
                remainingContacts?.filter { it.userUuid != selfUserUuid }?.forEach {
                    MediaActionsItem(
                        it.firstname, it.lastname,
                        false, false, false, false,
                        it.userUuid
                    ).apply {
                        // A placeholder is skipped when an item with the same non-null userUuid is
                        // already in the list.
                        if (list.none { item ->
                                item.userUuid == this.userUuid && item.userUuid != null
                            })
                            list.add(
                                this
                            )
                    }
                }
                list.forEach {
                    // Names are taken from the matching contact. isActive is true only for users
                    // still in contactList, so an action from a user who is not a contact stays in
                    // the list as inactive.
                    val contactItem = contactList.find { item -> item.userUuid == it.userUuid }
                    if (contactItem != null) {
                        it.firstName = contactItem.firstname
                        it.lastName = contactItem.lastname
                    }
                    it.isActive = contactItem != null

                }

                // Sorting on !isActive puts active users first. sortBy is stable, so each group
                // keeps its earlier order.
                if (list.size > 1) list.sortBy { !it.isActive }
                // A null createdByUser throws here. The catch then logs the error and clears the
                // progress loader.
                mediaActionsItemList.postValue(list to createdByUser!!)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue("LOADER_PROGRESS" to false)
            }
        }
    }

    fun resendVideoInvites(resendModel: ResendModel) {
        Coroutines.io {
            try {
                // The progress loader is set here, and this method never clears it.
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                channelRepository.resendInvites(HeaderUtils.getSalesHeaders(), resendModel)
                resendInvites.postValue(true)
            } catch (e: ApiException) {
                e.printStackTrace()
                // ApiException messages containing "401" are routed to resendInvitesFailed. All
                // other failures post false to resendInvites.
                if (e.message?.contains("401") == true)
                    resendInvitesFailed.postValue(false)
                else
                    resendInvites.postValue(false)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                resendInvites.postValue(false)
            }
        }
    }

    fun loadContacts() {
        Coroutines.main {
            try {
                // Nothing happens while channelUuid is null; the receiver `this` inside the block
                // is the channelUuid string.
                channelUuid?.run {
                    contactDetailsUpdated = false
                    // Both lists are cleared before the fetch, so a failed fetch leaves
                    // contactList and the blacklist empty.
                    contactList.clear()
                    //blacklisted users
                    blacklistedContacts.clear()

                    val userList = userRepository.getContacts(
                        HeaderUtils.getSalesHeaders(),
                        this
                    )
                    val inviteList: ArrayList<InvitationModel> = ArrayList(userList)
                    val blacklistedContacts =
                        getBlacklistedContacts(inviteList)
                    // This step runs before postContactsToSource, which sets isSelectedToShare
                    // from each contact's hasUserUnsubscribed.
                    inviteList.updateUnsubscribedContacts(blacklistedContacts)
                    postContactsToSource(inviteList)
                    this@ProspectProfileViewModel.blacklistedContacts.addAll(blacklistedContacts)
                    contactDetailsUpdated = true
                }
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
            }
        }
    }

    fun addBulkContacts(contacts: ArrayList<Contact>) {
        val list = arrayListOf<InvitationModel>()
        contacts.forEach {
            it.run {
                val firstName = firstName
                // An empty or null last name becomes null, but the first name is passed through
                // unchanged.
                val lastName = lastName.takeIf { !it.isNullOrEmpty() }
                val invitationModel =
                    InvitationModel(contactAddress, firstname = firstName, lastname = lastName)
                invitationModel.contactType = type
                invitationModel.accessType = "creator"
                // Contacts whose resulting username is null or empty are dropped before the bulk
                // call.
                if (!invitationModel.username.isNullOrEmpty())
                    list.add(invitationModel)
            }
        }
        addContacts(list)
    }

    //Add Invitation
    fun addContacts(inviteList: ArrayList<InvitationModel>) {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()

        // Empty names are sent as null
        inviteList.forEach {
            // Empty names are written as null into the caller's own InvitationModel objects, not
            // copies.
            if (it.firstname.isNullOrEmpty())
                it.firstname = null
            if (it.lastname.isNullOrEmpty())
                it.lastname = null
        }
        // channelUuid is read before the coroutine starts, so a null value throws in the caller's
        // thread.
        val bulkInviteModel = BulkInviteModel(channelUuid!!, inviteList)
        Coroutines.main {
            val responseData = try {
                userRepository.addNewContacts(
                    HeaderUtils.getSalesHeaders(),
                    bulkInviteModel
                )
            } catch (e: Exception) {
                // Any failure gives null, every invite counts as failed and FAILED is posted.
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
                null
            }

            // Cleared only after the response or failure, so failedContacts keeps the previous
            // call's entries while the request is in flight.
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $")
            var success: List<String> = arrayListOf()
            var failed: List<String> = arrayListOf()
            var errors: List<String> = arrayListOf()
            var usernameUuids: HashMap<String, String> = hashMapOf()
            if (responseData != null) {
                success = responseData.success ?: arrayListOf()
                failed = responseData.failed ?: arrayListOf()
                errors = responseData.errors?.values?.toList() ?: arrayListOf()
                usernameUuids = responseData.usernameUuids ?: hashMapOf()

                OneDayLog.d(
                    TAG, "success = $success" +
                            "\nfailed = $failed"
                )
                // When success is non-empty, each invite is matched against it. Emails compare
                // as-is, while phone numbers drop '-', ' ', '+', '(' and ')', so "+1 (555)
                // 123-4567" compares as "15551234567". Unmatched invites count as failed.
                if (success.isNotEmpty()) {
                    inviteList.forEach { inviteModel ->
                        val matched = success.find {
                            if (StringUtils.isEmailValid(it))
                                it == inviteModel.username
                            else
                                it == inviteModel.username?.replace("[- +()]".toRegex(), "")
                        }
                        OneDayLog.d(TAG, "invite isSuccess = $matched and inviteFailedList.size = ${inviteFailedList.size}")
                        if (matched != null) {
                            inviteModel.channelUuid = channelUuid
                            // userUuid is looked up in usernameUuids by the email, or by
                            // nonFormattedMobileNo for phone numbers. The result is null when
                            // there is no key.
                            inviteModel.userUuid = if (inviteModel.username?.isValidEmail() == true)
                                usernameUuids[inviteModel.username]
                            else
                                usernameUuids[inviteModel.username?.nonFormattedMobileNo()]
                            inviteSuccessList.add(inviteModel)
                        } else {
                            inviteFailedList.add(inviteModel)
                        }
                    }
                } else if (failed.isNotEmpty()) {
                    inviteList.forEach { inviteModel ->
                        val matched = failed.find {
                            if (StringUtils.isEmailValid(it))
                                it == inviteModel.username
                            else
                                it == inviteModel.username?.replace("[- +()]".toRegex(), "")

                        }
                        OneDayLog.d(TAG, "invite isFailed = $matched and inviteFailedList.size = ${inviteFailedList.size}")
                        if (matched != null) {
                            inviteFailedList.add(inviteModel)
                        }
                    }
                }
            }
            failedContacts.addAll(inviteFailedList)
            // An error code is posted only when both failed and errors are non-empty. The priority
            // is INTERNAL_ERROR, then ADMIN_EXISTS_WITH_USERNAME, then VALIDATION_ERROR, otherwise
            // FAILED. After an exception failed is empty, so FAILED is not posted a second time.
            if (failed.isNotEmpty() && errors.isNotEmpty()) {
                when {
                    errors.contains("INTERNAL_ERROR") -> contactFailed.postValue("FAILED")
                    errors.contains("ADMIN_EXISTS_WITH_USERNAME") -> contactFailed.postValue(
                        "ADMIN_EXISTS_WITH_USERNAME"
                    )
                    errors.contains("VALIDATION_ERROR") -> contactFailed.postValue(
                        "VALIDATION_ERROR"
                    )
                    else -> contactFailed.postValue("FAILED")
                }
            }
            // Successful invites are appended to contactList. The list is sorted and reposted even
            // when no invite succeeded.
            postContactsToSource(inviteSuccessList)
        }
    }


    /**
     * When remove is false, the entry whose userUuid equals oldContactUuid is replaced and keeps
     * its selection and unsubscribed flags. If no entry matches, nothing is replaced, but the list
     * is still sorted and posted. When remove is true, oldContactUuid is ignored and every entry
     * with the new model's userUuid is removed.
     */
    fun updateInvitationList(invitationModel: InvitationModel, oldContactUuid: String, remove: Boolean) {
        val contactItem = if (!remove) {
            contactList.find { it.userUuid == oldContactUuid }
        } else
            null
        if (!remove) {
            invitationModel.shouldShowCheckBox = true
            invitationModel.isSelectedToShare = contactItem?.isSelectedToShare ?: false
            invitationModel.hasUserUnsubscribed = contactItem?.hasUserUnsubscribed ?: false
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) contactList[index] = invitationModel
            doContactsSorting()
        } else contactList.removeAll {
            it.userUuid == invitationModel.userUuid
        }

        contactListLiveData.postValue(contactList)
    }

    private fun postContactsToSource(contactsList: ArrayList<InvitationModel>) {
        contactsList.forEach {
            // Contacts that have unsubscribed start unselected, and all others start selected for
            // sharing.
            it.shouldShowCheckBox = true
            it.isSelectedToShare = !it.hasUserUnsubscribed
        }
        contactList.addAll(contactsList)
        doContactsSorting()
        contactListLiveData.postValue(contactList)
    }

    private fun doContactsSorting() {
        // sortContacts receives prospectUserName alongside the list, and its result becomes the
        // new contactList.
        contactList = sortContacts(contactList, prospectUserName)
    }

    //Get blacklisted Contacts
    private suspend fun getBlacklistedContacts(
        inviteList: ArrayList<InvitationModel>
    ): ArrayList<String> {
        // The repository is not called for an empty list; an empty blacklist is returned instead.
        return if (inviteList.isNotEmpty()) userRepository.getBlacklistedContacts(
            HeaderUtils.getSalesHeaders(), paramsForBlacklisted(inviteList)
        ) else arrayListOf()
    }

    //Params for blacklisted contacts
    private fun paramsForBlacklisted(inviteList: ArrayList<InvitationModel>): HashMap<String, String> {
        // Each contact contributes its email, or nonFormattedMobileNo for a phone number, and the
        // entries are joined with ", ". Every username must be non-null, or !! throws.
        val contactParams = inviteList.joinToString(", ") {
            (if (it.username!!.isValidEmail()) it.username else it.username!!.nonFormattedMobileNo())!!
        }
        // communityUuid must be set before this point, or !! throws inside loadContacts, where the
        // exception is caught and logged.
        return hashMapOf(
            "communityUuid" to communityUuid!!,
            "contacts" to contactParams
        )
    }
}
