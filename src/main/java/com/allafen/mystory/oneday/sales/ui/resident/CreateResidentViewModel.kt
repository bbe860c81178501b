/*
 * Backs a screen where a resident or prospect channel is created and contacts are invited to it;
 * the UI renders rows from the posted viewTypes list. createNewResident or createNewProspect
 * creates the channel, posts it to channelData, and then either bulk-invites the picked contacts
 * through addContactsToInvite and addContacts or reloads the channel's contacts through
 * loadContacts. Both paths end in addAllToInviteList, which sorts contactList and rebuilds the
 * rows with initViewTypes. Failures are reported as string codes on contactFailed, residentFailed
 * and prospectFailed, and isApiInProgress is posted false once a contact call ends.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.createVideoTime
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils

import java.util.Locale

import kotlinx.coroutines.delay

/**
 * Shared state is contactList, blacklistedContacts, channelData and screenIdentifier. Every row
 * rebuild reads all of them, so they must be updated before initViewTypes runs.
 */
class CreateResidentViewModel(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) :
    ViewModel() {

    /**
     * Stored by initViewTypes so that later internal rebuilds reuse the same row layout without
     * the caller passing it again.
     */
    private var screenIdentifier: String? = null

    /**
     * Returns the usernames already held, whether invited or blacklisted. Contacts with a null
     * username are left out, and the result is a new list each call.
     */
    fun getExistingContacts(): ArrayList<String> {
        val usernames = ArrayList<String>()
        usernames.addAll(contactList.mapNotNull { it.username })
        usernames.addAll(blacklistedContacts)
        return usernames
    }

    companion object {
        private val TAG: String = CreateResidentViewModel::class.java.simpleName
    }

    /**
     * Row layout for the screen, one entry per rendered row, in display order.
     */
    val viewTypes = MutableLiveData<ArrayList<CreateResidentViewType>>()
    /**
     * Index of the first Contact row in viewTypes, so the contact at contactList[i] is at row
     * offsetContacts + i. It is only updated when contactList is non-empty; otherwise it keeps its
     * previous value.
     */
    var offsetContacts: Int = 0

    var contactList = ArrayList<InvitationModel>()

    var blacklistedContacts = ArrayList<String>()

    /**
     * Builds the rows as a resident header, then the resident row or an add button, then a
     * contacts header, an optional add-contact button and one Contact row per contact. For
     * example, with a channel set, a null identifier and 3 contacts, the rows are four fixed rows
     * plus 3 contact rows, and offsetContacts is 4.
     */
    fun initViewTypes(screenIdentifier: String?) {
        this.screenIdentifier = screenIdentifier
        val views = ArrayList<CreateResidentViewType>()
        views.add(CreateResidentViewType.SectionResident)
        if (channelData.value != null) {
            views.add(CreateResidentViewType.Resident)
        } else {
            views.add(CreateResidentViewType.ButtonAddResident)
        }
        views.add(CreateResidentViewType.SectionContact)
        // A null identifier and any other identifier both show the add-contact button; only the
        // two named identifiers hide it, which lowers offsetContacts by one.
        if (screenIdentifier == null) {
            views.add(CreateResidentViewType.ButtonAddContact)
        } else if (screenIdentifier == "SelectSherpaProspect" || screenIdentifier == "SelectSherpaResident") {
            // do nothing
        } else {
            views.add(CreateResidentViewType.ButtonAddContact)
        }

        if (contactList.isNotEmpty()) {
            offsetContacts = views.size
            for (i in contactList) {
                views.add(CreateResidentViewType.Contact)
            }
        }
        // VIEWMODEL: using postValue viewTypes
        viewTypes.postValue(views)
    }

    /**
     * Set only through postValue in this class, so value reads made right after a post can still
     * see the old channel.
     */
    val channelData = MutableLiveData<Channel>()

    val isApiInProgress = MutableLiveData<Boolean>()
    val contactFailed = MutableLiveData<String>()

    /**
     * True only when a channel exists and at least one contact is listed.
     */
    fun isAllDetailsFilled(): Boolean {
        return channelData.value != null && contactList.size > 0
    }

    /**
     * Contacts from the most recent addContacts call that did not succeed. The list is cleared at
     * the start of each result handling.
     */
    val failedContacts = ArrayList<InvitationModel>()

    /**
     * Pairs a failure code with the Contact whose prospect creation failed, so the UI can offer a
     * retry with the same data.
     */
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()

    val residentFailed = MutableLiveData<Pair<String, Contact>>()

    /**
     * Both lists are cleared before the fetch, so a failed fetch leaves them empty. Rows are not
     * rebuilt on the failure path.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()
                val invites = userRepository.getContacts(HeaderUtils.getSalesHeaders(), channel.channelUuid)
                val inviteList = ArrayList(invites)

                // The blacklist is fetched for the full fetched list before
                // filterUnsubscribedContacts is given both lists. Any exception here, including a
                // null from paramsForBlacklisted, ends in the catch.
                val blackListedContacts = getBlacklistedContacts(inviteList)
                filterUnsubscribedContacts(inviteList, blackListedContacts)

                addAllToInviteList(inviteList)
                blacklistedContacts.addAll(blackListedContacts)
                isApiInProgress.postValue(false)
            } catch (e: Exception) {
                // isApiInProgress is reset on both the success and the failure path.
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * An empty list skips the network call and yields an empty blacklist.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        if (contactsList.isNotEmpty()) {
            return userRepository.getBlacklistedContacts(
                HeaderUtils.getSalesHeaders(),
                paramsForBlacklisted(contactsList)
            )
        }
        return arrayListOf()
    }

    /**
     * Needs channelData to hold a channel with a communityUuid, and every contact to have a
     * username. Otherwise the !! operators throw. Usernames are joined with ", ": emails are sent
     * as is and anything else goes through nonFormattedMobileNo.
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            Pair("communityUuid", channelData.value?.communityUuid!!),
            Pair(
                "contacts", contactsList.joinToString(", ") {
                    if (it.username!!.isValidEmail()) {
                        it.username!!
                    } else {
                        it.username!!.nonFormattedMobileNo()
                    }
                })
        )
    }

    /**
     * Appends before sorting and rebuilds rows afterwards, so the Contact rows and offsetContacts
     * match the final sorted order.
     */
    private fun addAllToInviteList(inviteList: ArrayList<InvitationModel>) {
        contactList.addAll(inviteList)
        doContactsSorting()

        initViewTypes(screenIdentifier)
    }

    /**
     * Reassigns contactList to the list returned by sortContacts. Any reference to the old list
     * taken earlier no longer sees later changes.
     */
    private fun doContactsSorting() {
        contactList =
            sortContacts(contactList, channelData.value?.associatedUsername)
    }

    /**
     * An empty channelUuid means the invite targets the channel currently in channelData.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>, channelUuid: String = "") {
        OneDayLog.d(TAG, "inviteList = " + inviteList)
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()
        // Blank first and last names are turned into null before the request is built.
        inviteList.forEach {
            if (it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }
            if (it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }
        val inviteChannelUuid =
            if (channelUuid.isEmpty()) channelData.value?.channelUuid.toString() else channelUuid
        val request = BulkInviteModel(inviteChannelUuid, inviteList)
        Coroutines.main {
            var result: BulkInviteResponse? = null
            try {
                // A thrown error leaves result null and posts a failure, and the empty
                // success list below only re-sorts and rebuilds the rows.
                result = userRepository.addNewContacts(HeaderUtils.getSalesHeaders(), request)
            } catch (e: Exception) {
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
            }
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = " + "$")
            var inviteSuccess = ArrayList<String>()
            var inviteFailed = ArrayList<String>()
            var inviteErrorTypeList = ArrayList<String>()
            // With a null result, as after an exception, all lists stay empty and no error code
            // below is posted beyond the one already sent.
            result?.let {
                inviteSuccess = it.success ?: ArrayList()
                inviteFailed = it.failed ?: ArrayList()
                // Only the error values are kept; the keys are dropped, so the codes below are not
                // tied to a specific contact.
                inviteErrorTypeList = if (it.errors != null) {
                    ArrayList(it.errors?.values)
                } else ArrayList()
                val uuids = it.usernameUuids
                OneDayLog.d(TAG, "success = " + inviteSuccess + "\nfailed = " + inviteFailed)
                // When the success list is non-empty, every contact not found in it counts as
                // failed. When it is empty, only contacts named in the failed list are marked, and
                // the rest are dropped silently.
                if (inviteSuccess.isNotEmpty()) {
                    inviteList.forEach { contact ->
                        val isSuccess = inviteSuccess.firstOrNull {
                            if (StringUtils.isEmailValid(it)) {
                                it == contact.username
                            } else {
                                it == contact.username?.replace("[- +()]".toRegex(), "")
                            }
                        }
                        OneDayLog.d(
                            TAG,
                            "invite isSuccess = " + isSuccess + " and inviteFailedList.size = " + inviteFailedList.size
                        )
                        if (isSuccess != null) {
                            contact.channelUuid = channelData.value?.channelUuid
                            // The uuid map is keyed by the raw email, or by the
                            // nonFormattedMobileNo form for phone numbers, which can differ from
                            // the regex-stripped form used for matching above.
                            val contactUuid = if (contact.username != null && contact.username?.isValidEmail() == true) {
                                uuids?.get(contact.username!!)
                            } else {
                                uuids?.get(contact.username?.nonFormattedMobileNo())
                            }
                            contact.userUuid = contactUuid
                            inviteSuccessList.add(contact)
                        } else {
                            inviteFailedList.add(contact)
                        }
                    }
                } else {
                    if (inviteFailed.isNotEmpty()) {
                        inviteList.forEach { contact ->
                            val isFailed = inviteFailed.firstOrNull {
                                if (StringUtils.isEmailValid(it)) {
                                    it == contact.username
                                } else {
                                    it == contact.username?.replace("[- +()]".toRegex(), "")
                                }
                            }
                            OneDayLog.d(
                                TAG,
                                "invite isFailed = " + isFailed + " and inviteFailedList.size = " + inviteFailedList.size
                            )
                            if (isFailed != null) {
                                inviteFailedList.add(contact)
                            }
                        }
                    }
                }
            }

            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // One code is posted per call, by priority: INTERNAL_ERROR, then
            // ADMIN_EXISTS_WITH_USERNAME, then VALIDATION_ERROR, then a generic FAILED. It is
            // posted only when the server returned both failed usernames and error types.
            if (inviteFailed.isNotEmpty() && inviteErrorTypeList.isNotEmpty()) {
                if (inviteErrorTypeList.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (inviteErrorTypeList.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (inviteErrorTypeList.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // Only successful contacts are appended. This always runs, so the rows are rebuilt
            // even when nothing succeeded.
            addAllToInviteList(inviteSuccessList)
        }
    }

    /**
     * The contactList parameter shadows the field of the same name, so the size check below reads
     * the caller's picked contacts, not the loaded ones. An empty first name fails at once without
     * any network call.
     */
    fun createNewResident(model: Contact, contactList: ArrayList<Contact>) {
        if (model.firstName.isNullOrEmpty()) {
            residentFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val createResident = Prospect()
            createResident.channelPayload = ChannelPayload()
            // Only the resident payload sets a type. The prospect payload leaves it unset, which
            // is the one difference between the two builders.
            createResident.channelPayload?.type = "Story".lowercase(Locale.getDefault())
            createResident.channelPayload?.moderated = true
            createResident.channelPayload?.openInvite = false
            createResident.channelPayload?.content = ProspectContent()
            createResident.channelPayload?.content?.firstname = model.firstName
            createResident.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                createResident.channelPayload?.content?.lastname = model.lastName
                createResident.prospectLastname = model.lastName
            }
            // The title is "First Last" when a last name exists, else just the first name; for
            // example, "Ann" and "Lee" give "Ann Lee".
            createResident.channelPayload?.title =
                if (!model.lastName.isNullOrEmpty()) "${model.firstName} ${model.lastName}" else {
                    model.firstName.toString()
                }
            if (!model.contactAddress.isNullOrEmpty()) {
                createResident.prospectAddress = model.contactAddress
            }

            // The community is taken from the session only when it is non-empty; otherwise the
            // payload carries none.
            if (!OneDayAccountSessionManager.instance.selectedCommunityUuid.isNullOrEmpty()) {
                createResident.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.instance.selectedCommunityUuid
            }
            try {
                val channel = channelRepository.createResident(headers, createResident)
                OneDayLog.d(TAG, "Channel/Resident = " + channel)
                // postValue applies the channel later on the main thread. The pause follows it
                // because the invite and contact-loading paths below read channelData.value.
                channelData.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                // More than one picked contact triggers a bulk invite to the new channel; zero or
                // one only loads the channel's existing contacts.
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }

                PendoManager.sendAnalyticsPendo(
                    "Add from contacts",
                    "Add Resident",
                    "Add from devices contacts"
                )

                // The recipient-creation timing is only sent when a video start time was stored in
                // preferences.
                val videoCreateTime =
                    OneDayApplication.sharedInstance.preferences.createVideoTime
                val recipientCreateTime = System.currentTimeMillis()
                if (videoCreateTime != null) {
                    val timeTaken = System.currentTimeMillis() - videoCreateTime
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient",
                        videoCreateTime,
                        recipientCreateTime,
                        timeTaken
                    )
                }

            } catch (e: ApiException) {
                // Any failure after the channel was created, including one from the analytics
                // calls, also lands in these handlers even though channelData was already posted.
                residentFailed.postValue(Pair("ERROR_RESIDENT_RETRY", model))
            } catch (e: ApiConflictException) {
                // A conflict whose message mentions an existing admin gets its own code; every
                // other conflict is reported as the resident already existing.
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true)
                    residentFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", model))
                else
                    residentFailed.postValue(Pair("RESIDENT_ALREADY_EXISTS", model))

            } catch (e: Exception) {
                residentFailed.postValue(Pair("ERROR_RESIDENT_RETRY", model))
            }
        }
    }

    /**
     * Mirrors createNewResident with prospect-specific failure codes and analytics labels. Here
     * too the contactList parameter shadows the field.
     */
    fun createNewProspect(model: Contact, contactList: ArrayList<Contact>) {
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue(Pair("INTERNAL_ERROR", model))
            return
        }
        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val createProspect = Prospect()
            createProspect.channelPayload = ChannelPayload()
            createProspect.channelPayload?.moderated = true
            createProspect.channelPayload?.openInvite = false
            createProspect.channelPayload?.content = ProspectContent()
            createProspect.channelPayload?.content?.firstname = model.firstName
            createProspect.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                createProspect.channelPayload?.content?.lastname = model.lastName
                createProspect.prospectLastname = model.lastName
            }
            createProspect.channelPayload?.title =
                if (!model.lastName.isNullOrEmpty()) "${model.firstName} ${model.lastName}" else {
                    model.firstName.toString()
                }

            if (!model.contactAddress.isNullOrEmpty()) {
                createProspect.prospectAddress = model.contactAddress
            }

            if (!OneDayAccountSessionManager.instance.selectedCommunityUuid.isNullOrEmpty()) {
                createProspect.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.instance.selectedCommunityUuid
            }

            try {
                // The same post, pause and branch order as the resident path applies here, for the
                // same reason.
                val channel = channelRepository.createProspect(headers, createProspect)
                OneDayLog.d(TAG, "Channel/Prospect = " + channel)
                channelData.postValue(channel)
                delay(300)
                isApiInProgress.postValue(true)
                OneDayLog.d(TAG, "result multiple contacts")
                if (contactList.size > 1) {
                    addContactsToInvite(contactList, channel.channelUuid)
                } else {
                    loadContacts(channel)
                }

                PendoManager.sendAnalyticsPendo(
                    "Add from contacts",
                    "Add Prospect",
                    "Add from devices contacts"
                )

                val videoCreateTime =
                    OneDayApplication.sharedInstance.preferences.createVideoTime
                val recipientCreateTime = System.currentTimeMillis()
                if (videoCreateTime != null) {
                    val timeTaken = System.currentTimeMillis() - videoCreateTime
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient",
                        videoCreateTime,
                        recipientCreateTime,
                        timeTaken
                    )
                }
            } catch (e: ApiException) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            } catch (e: ApiConflictException) {
                // A conflict naming an existing admin is reported separately; other conflicts mean
                // the prospect already exists.
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true)
                    prospectFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", model))
                else
                    prospectFailed.postValue(Pair("PROSPECT_ALREADY_EXISTS", model))
            } catch (e: Exception) {
                prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", model))
            }
        }
    }

    /**
     * Each picked Contact becomes an invite with creator access, using its address as the
     * username. Contacts with a null or blank address are dropped. addContacts is still called if
     * none remain.
     */
    fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String = "") {
        val contactListToInvite = ArrayList<InvitationModel>()
        contacts.forEach {
            val invitationModel = InvitationModel()
            invitationModel.username = it.contactAddress
            invitationModel.contactType = it.type
            invitationModel.firstname = it.firstName
            invitationModel.lastname = it.lastName
            invitationModel.accessType = "creator"
            if (invitationModel.username?.isNotBlank() == true) contactListToInvite.add(
                invitationModel
            )
        }
        addContacts(contactListToInvite, channelUuid)
    }

    /**
     * Without remove, the contact found by oldContactUuid is replaced in place by invitationModel,
     * keeping its share selection. With remove, contacts are matched on invitationModel.userUuid
     * instead.
     */
    fun updateInvitationList(
        invitationModel: InvitationModel,
        oldContactUuid: String,
        remove: Boolean
    ) {
        if (!remove) {
            val alreadySelectedContact =
                contactList.firstOrNull { it.userUuid == oldContactUuid }
            // The replacement always hides its checkbox and inherits isSelectedToShare from the
            // contact it replaces, or false if none matched.
            invitationModel.shouldShowCheckBox = false
            invitationModel.isSelectedToShare = alreadySelectedContact?.isSelectedToShare ?: false
            val position =
                contactList.indexOfFirst { it.userUuid == oldContactUuid }
            // When no contact has oldContactUuid, nothing is replaced, but the list is still
            // re-sorted and the rows rebuilt.
            if (position != -1) {
                contactList[position] = invitationModel
            }
            doContactsSorting()
        } else {
            // Removes every contact sharing that userUuid, so duplicates disappear together.
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        // Runs on both branches so the Contact rows stay in step with the changed list.
        initViewTypes(screenIdentifier)
    }
}
