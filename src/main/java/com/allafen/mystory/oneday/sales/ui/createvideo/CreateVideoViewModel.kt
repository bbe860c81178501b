/*
 * Holds the state for a create-video screen: a title, a prospect channel created through
 * channelRepository, and the contacts invited to that channel. createNewProspect posts
 * prospectChannel and then calls loadContacts. loadContacts fetches the channel's contacts and
 * their blacklist, then merges them through addAllToInviteList, which sorts contactList and
 * rebuilds viewTypes. addContactsToInvite and addContacts send a bulk invite for the current
 * prospect channel and merge only the invites the server confirms. Results and error codes reach
 * the screen through MutableLiveData. addContacts and paramsForBlacklisted need
 * prospectChannel.value to be set first.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils

import kotlinx.coroutines.delay

class CreateVideoViewModel(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository): ViewModel() {

    /**
     * Adapter position of the first contact row, set by initViewTypes. For a non-Sherpa prospect
     * the rows before the contacts are title, section, prospect, section and add button, so it is
     * 5; for a Sherpa prospect it is 4.
     */
    var offsetContacts = 0
    val title = MutableLiveData<String>()
    /**
     * A var because doContactsSorting replaces the whole list with a sorted copy.
     */
    var contactList = arrayListOf<InvitationModel>()
    /**
     * Usernames the blacklist lookup returned for this channel's contacts; refilled on each
     * loadContacts.
     */
    var blacklistedContacts = arrayListOf<String>()
    val viewTypes = MutableLiveData<ArrayList<CreateVideoViewType>>()
    val privateChannel = MutableLiveData<Channel>()
    val prospectChannel = MutableLiveData<Channel>()
    val isApiInProgress = MutableLiveData<Boolean>()
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val contactFailed = MutableLiveData<String>()
    /**
     * Invites that failed in the most recent addContacts call; cleared once each request returns.
     */
    val failedContacts = ArrayList<InvitationModel>()

    /**
     * Invitee usernames (nulls dropped) followed by blacklisted usernames; a name in both lists
     * appears twice.
     */
    fun getExistingContacts(): ArrayList<String> =
        arrayListOf<String>().apply {
            val data = contactList.mapNotNull { it.username }.toMutableList()
            addAll(data)
            addAll(blacklistedContacts)
        }

    /**
     * Rebuilds the ordered list of row types from the current prospect and contacts, and is run
     * again after every change to contactList.
     */
    fun initViewTypes(){
        val viewTypesList = ArrayList<CreateVideoViewType>().apply {
            add(CreateVideoViewType.TitleView)
            add(CreateVideoViewType.SectionProspect)
            if (prospectChannel.value != null) {
                add(CreateVideoViewType.Prospect)
            } else {
                add(CreateVideoViewType.ButtonAddProspect)
            }
            add(CreateVideoViewType.SectionContact)
            // The add-contact button shows when there is no prospect yet, or when the prospect is
            // not a Sherpa prospect.
            if (prospectChannel.value == null || prospectChannel.value?.isSherpaProspect == false) {
                add(CreateVideoViewType.ButtonAddContact)
            }
            // Contact rows appear only once a prospect exists: one row per entry in contactList,
            // with offsetContacts marking where they start.
            if (prospectChannel.value != null) {
                offsetContacts = size
                contactList.map {
                    add(CreateVideoViewType.Contact)
                }
            }
            add(CreateVideoViewType.SendVideoToYourself)
        }
        viewTypes.postValue(viewTypesList)
    }

    fun setVideoTitle(text: CharSequence) {
        title.postValue(text.trim().toString())
        // postValue applies the value later on the main thread, so this log can still show the
        // previous title.
        OneDayLog.d(TAG, "title = ${title.value}")
    }

    /**
     * The text is only measured, not cut: "hello" gives "5/140 characters" and an empty string
     * gives "Max 140 characters".
     */
    fun getRemainingText(text: String): String = if (text.isEmpty()) "Max 140 characters" else "${text.length}/140 characters"

    fun isAllDetailsFilled(): Boolean {
        // Requires a non-empty title, a prospect channel and at least one invited contact.
        return title.value.isNullOrEmpty().not() && prospectChannel.value != null && contactList.size  > 0
    }

    /**
     * Maps picked contacts to creator invitations. Entries whose address is blank are dropped
     * before the bulk invite is sent.
     */
    fun addContactsToInvite(contacts: ArrayList<Contact>) {
        val list = ArrayList<InvitationModel>()
        contacts.forEach {
            val model = InvitationModel()
            model.username = it.contactAddress
            model.contactType = it.type
            model.firstname = it.firstName
            model.lastname = it.lastName
            model.accessType = "creator"
            if (model.username?.isNotBlank() == true) {
                list.add(model)
            }
        }
        addContacts(list)
    }

    /**
     * Uses the session's sales user id. It posts the first returned channel, or null when none
     * comes back. A blank id only clears the progress flag.
     */
    fun getChannelDetailsBySearch() {
        Coroutines.main {
            val selectedProspect = OneDayAccountSessionManager.instance.salesUser?.userId
            if (!selectedProspect.isNullOrBlank()) {
                val channelDetails = userRepository.getUserChannelDetails(
                    HeaderUtils.getSalesHeaders(),
                    selectedProspect
                )
                privateChannel.postValue(channelDetails.firstOrNull())
            } else {
                isApiInProgress.postValue(false)
            }
        }
    }

    /**
     * A missing first name is reported as INTERNAL_ERROR at once, without any network call.
     */
    fun createNewProspect(model: Contact) {
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue("INTERNAL_ERROR" to model)
            return
        }
        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            prospect.channelPayload = ChannelPayload()
            prospect.channelPayload?.moderated = true
            prospect.channelPayload?.openInvite = false
            prospect.channelPayload?.content = ProspectContent()
            prospect.channelPayload?.content?.firstname = model.firstName
            prospect.prospectFirstname = model.firstName

            if (model.lastName.isNullOrEmpty().not()) {
                prospect.channelPayload?.content?.lastname = model.lastName
                prospect.prospectLastname = model.lastName
            }
            // Titles the channel "Ann Lee" when a last name is given, or just "Ann" otherwise.
            prospect.channelPayload?.title =
                if (model.lastName.isNullOrEmpty().not()) "${model.firstName} ${model.lastName}" else "${model.firstName}"
            if (model.contactAddress.isNotEmpty()){
                prospect.prospectAddress = model.contactAddress
            }

            // The community is attached only when one is selected in the session.
            if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty())
                prospect.channelPayload?.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid

            try {
                val response = channelRepository.createProspect(headers, prospect)
                OneDayLog.d(TAG, "Channel/Prospect = $response")
                prospectChannel.postValue(response)
                // The pause gives the posted channel time to be applied before loadContacts reads
                // prospectChannel.value for sorting and the blacklist request.
                delay(300)
                isApiInProgress.postValue(true)
                loadContacts(response)
            } catch (e: ApiException) {
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            }catch (e: ApiConflictException) {
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    prospectFailed.postValue("ADMIN_EXISTS_WITH_USERNAME" to model)
                } else {
                    prospectFailed.postValue("PROSPECT_ALREADY_EXISTS" to model)
                }
            }  catch (e: Exception) {
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            }
        }
    }

    /**
     * Precondition: prospectChannel.value must be set, or the !! below throws before any request
     * is sent.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>) {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()

        // Blank names are turned into null on the caller's own objects before they are sent.
        inviteList.map {
            it.firstname = if (it.firstname.isNullOrEmpty()) null else it.firstname
            it.lastname = if (it.lastname.isNullOrEmpty()) null else it.lastname
        }
        val inviteBulk = BulkInviteModel(
            channelUuid = prospectChannel.value!!.channelUuid,
            inviteList
        )
        Coroutines.main {
            var success = ArrayList<String>()
            var failed = ArrayList<String>()
            var errorMessages = ArrayList<String?>()
            // A failed request is reported, then handled like an empty response
            val inviteResponse = try {
                userRepository.addNewContacts(HeaderUtils.getSalesHeaders(), inviteBulk)
            } catch (exception: Exception) {
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
                null
            }
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = \$")

            inviteResponse?.run {
                success = this.success ?: arrayListOf()
                failed = this.failed ?: arrayListOf()
                errorMessages = ArrayList(this.errors?.map { entry -> entry.value } ?: emptyList())
                val mapResponse = this.usernameUuids

                OneDayLog.d(TAG, "success = $success\nfailed = $failed")
                // Matching rule: an email is compared as is, while other usernames are stripped of
                // dashes, spaces, pluses and parentheses. For example, "+1 (555) 123-4567" is
                // compared as "15551234567".
                if (success.isNotEmpty()) {
                    inviteList.forEach {
                        var isSuccess = success.find { succes ->
                            if (StringUtils.isEmailValid(succes)) succes == it.username else succes == it.username?.replace("[- +()]".toRegex(),"")
                        }
                        OneDayLog.d(TAG, "invite isSuccess = $isSuccess and inviteFailedList.size = ${inviteFailedList.size}")
                        if (isSuccess != null) {
                            it.channelUuid = prospectChannel.value?.channelUuid
                            // The new user's uuid is looked up in usernameUuids under the email,
                            // or under the nonFormattedMobileNo form of a phone number.
                            it.userUuid =
                                if (it.username?.isValidEmail() == true) mapResponse?.get(it.username) else mapResponse?.get(it.username?.let { num ->
                                    num.nonFormattedMobileNo()
                                })
                            inviteSuccessList.add(it)
                        } else {
                            inviteFailedList.add(it)
                        }
                    }
                } else if (failed.isNotEmpty()) {
                    inviteList.forEach {
                        val isFailed = failed.find { fail ->
                            if (StringUtils.isEmailValid(fail)) fail == it.username else fail == it.username?.replace("[- +()]".toRegex(),"")
                        }
                        OneDayLog.d(TAG, "invite isFailed = $isFailed and inviteFailedList.size = ${inviteFailedList.size}")
                        if (isFailed != null) {
                            inviteFailedList.add(it)
                        }
                    }
                }
            }
            // Also reached when the request failed: every invite counts as failed, nothing is added
            // and the progress flag is cleared.
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // An error code is posted only when the server listed failures. INTERNAL_ERROR takes
            // precedence over ADMIN_EXISTS_WITH_USERNAME. When the request threw, failed stays
            // empty and only the earlier FAILED is posted.
            if (failed.isNotEmpty() && errorMessages.isNotEmpty()) {
                if (errorMessages.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errorMessages.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }

            // Only server-confirmed invites join contactList, which is then re-sorted and turned
            // into rows again.
            addAllToInviteList(inviteSuccessList)
        }
    }

    /**
     * Both lists are cleared before the fetch, so a failed load leaves them empty and reports
     * ERROR_LOAD_CONTACTS.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()
                val response = userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid)

                val list = ArrayList(response)
                val listBlacklisted = getBlacklistedContacts(list)
                // Passes the fetched list and the blacklisted usernames to
                // filterUnsubscribedContacts before anything is merged.
                filterUnsubscribedContacts(list, listBlacklisted)
                addAllToInviteList(list)
                blacklistedContacts.addAll(listBlacklisted)
            } catch (exception: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * Without remove, the entry whose userUuid equals oldContactUuid is replaced and the list
     * re-sorted; an unknown uuid replaces nothing but still re-sorts. With remove, every entry
     * sharing the invitation's userUuid is deleted. Both paths rebuild the rows.
     */
    fun updateInvitationList(
        invitationModel: InvitationModel,
        oldContactUuid: String,
        remove: Boolean
    ) {
        if (!remove) {
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            doContactsSorting()
        } else {
            contactList.removeAll {
                it.userUuid == invitationModel.userUuid
            }
        }
        initViewTypes()
    }

    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        contactList.addAll(invites)
        doContactsSorting()
        initViewTypes()
    }

    private fun doContactsSorting() {
        // sortContacts gets the prospect's associated username and returns a new list, which
        // replaces contactList.
        contactList = sortContacts(contactList, prospectChannel.value?.associatedUsername)
    }

    /**
     * An empty list skips the network call and yields no blacklisted names.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        } else {
            arrayListOf()
        }
    }

    /**
     * Sends the community uuid and all usernames joined with ", ", with emails as is and phone
     * numbers in nonFormattedMobileNo form. It requires communityUuid and every username to be
     * non-null.
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            "communityUuid" to prospectChannel.value?.communityUuid!!,
            "contacts" to contactsList.joinToString(", "){ it.username!!.run {
                    if (isValidEmail()) this else nonFormattedMobileNo()
                }
            }
        )
    }

    companion object {
        private val TAG = CreateVideoViewModel::class.java.simpleName
    }
}
