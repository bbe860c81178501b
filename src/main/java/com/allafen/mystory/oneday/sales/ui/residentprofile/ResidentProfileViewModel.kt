/*
 * Backs a resident profile screen for one channel, published to observers through MutableLiveData
 * fields set with postValue. It loads that channel's activity events into grouped notifications,
 * loads and invites contacts, and keeps the resident's video list. It also builds per-media viewer
 * lists, archives the resident and resends invites. Events are paged backward in windows from
 * lastFetchDate, and every event list is filtered by channelUuid, so channelUuid (and channel, for
 * blacklist lookups) must be set before loading. contactList is the shared contact store: load,
 * add and update calls change it, and existingContacts and getMediaActions read it.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils
import java.util.Date

/**
 * Every repository call runs inside a Coroutines.main or Coroutines.io block, and failures from
 * these calls are caught and reported through LiveData or the log rather than rethrown.
 */
class ResidentProfileViewModel(
        private val eventRepository: EventRepository,
        internal val channelRepository: ChannelRepository,
        private val userRepository: UserRepository
) : ViewModel() {

    companion object {
        internal val TAG = ResidentProfileViewModel::class.java.simpleName
    }

    /**
     * paramsForBlacklisted reads channel!!.communityUuid!!, so both must be non-null once
     * loadContacts finds any contacts; otherwise loadContacts catches the exception and only logs
     * it.
     */
    var channel: Channel? = null
    /**
     * Filters every fetched and real-time event and keys contact loading and bulk invites;
     * loadContacts does nothing while it is null, and addContacts throws before starting its
     * coroutine.
     */
    var channelUuid: String? = null
    var channelLiveData: MutableLiveData<Channel> = MutableLiveData()
    var residentUserName: String? = null

    /**
     * Begin date of the oldest window fetched so far; handleDateFunctions sets it and
     * fetchPagingEvents pages backward from the day before it.
     */
    private var lastFetchDate = Date()
    /**
     * Accumulates this channel's events across the first fetch, paging and real-time updates;
     * notifications are regrouped from the whole accumulated set each time, and only the public
     * fetchEvents clears it.
     */
    private val fetchedEvents: EventResponseModel =
            EventResponseModel(ArrayList(),ArrayList())
    val notificationsLiveData: MutableLiveData<ArrayList<NotificationModel>> = MutableLiveData()
    val realTimeNotificationsLiveData: MutableLiveData<ArrayList<NotificationModel>> = MutableLiveData()
    private var notificationModels: ArrayList<NotificationModel> = ArrayList()
    val eventApiErrorLiveData: MutableLiveData<String> = MutableLiveData()
    val dataLoadedFullyLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * False while loadContacts is replacing the list, true after it succeeds; it stays false if
     * that load fails.
     */
    var contactDetailsUpdated = false
    var hasNavigatedToNextScreen = false
    /**
     * Filled by loadContacts and addContacts through postContactsToSource and edited by
     * updateInvitationList; doContactsSorting reassigns it to the result of sortContacts.
     */
    var contactList = ArrayList<InvitationModel>()
    var contactListLiveData: MutableLiveData<ArrayList<InvitationModel>> = MutableLiveData()
    var contactFailed: MutableLiveData<String> = MutableLiveData()
    /**
     * Invites the latest addContacts response classified as failed; it is cleared before each
     * response is examined.
     */
    var failedContacts = ArrayList<InvitationModel>()
    /**
     * Kept newest first by createdEp after fetchMyVideos; updateMyVideoMedia puts changed or new
     * items at index 0.
     */
    var myVideosModels = ArrayList<MyVideoResponseModelItem>()
    val myVideosLiveData: MutableLiveData<ArrayList<MyVideoResponseModelItem>> = MutableLiveData()
    val videoDataLoadedFullyLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val mediaActionsItemList: MutableLiveData<Pair<ArrayList<MediaActionsItem>,String>> = MutableLiveData()
    val progressLiveData: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()
    var resendInvites: MutableLiveData<Boolean> = MutableLiveData()
    var resendInvitesFailed: MutableLiveData<Boolean> = MutableLiveData()
    var residentArchived: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Usernames returned by the blacklist call during the latest loadContacts.
     */
    var blacklistedContacts = ArrayList<String>()
    val eventVideoLiveData: MutableLiveData<ArrayList<Event>> = MutableLiveData()
    /**
     * Only appended to by updateEventsInMyVideos.
     */
    var allEventsList = ArrayList<Event>()
    val existingContacts: ArrayList<String>
        get() {
            // Builds a fresh list on each read; for example three contacts, one with a null
            // username, give a list of two usernames.
            return contactList.mapNotNull {
                it.username
            }.toCollection(ArrayList<String>().toMutableList()).let { ArrayList(it) }
        }

    /**
     * Sends the archive request, copies the returned fields into the Channel held by
     * channelLiveData, then signals residentArchived with true on success and null on any failure.
     */
    fun archiveResident(channel: Channel?, archiveResidentModel: ArchiveProspectModel) {
        Coroutines.main {
            var archiveResponse: Channel?

            val headers = HeaderUtils.getSalesHeaders(channel?.modifiedEp)

            // A null channel makes channel!! throw inside the try, so it ends on the failure path
            // like any other exception.
            archiveResponse = try {
                channelRepository.archiveProspect(headers, channel!!, archiveResidentModel)
            } catch (e: Exception) {
                e.printStackTrace()
                residentArchived.postValue(null)
                null
            }

            if (archiveResponse != null) {
                OneDayLog.d(TAG, "resident updated successfully response = $archiveResponse")

                // The profile's existing Channel object is updated in place, so observers receive
                // the same instance carrying the new title, names, status and modifiedEp; with no
                // current value, null is posted.
                val residentFromList: Channel? = channelLiveData.value

                residentFromList?.also {
                    it.associatedEntityUuid = archiveResponse.associatedEntityUuid
                    it.associatedUsername = archiveResponse.associatedUsername
                    it.title = archiveResponse.title
                    it.content?.firstName = archiveResponse.content?.firstName
                    it.content?.lastName = archiveResponse.content?.lastName
                    it.modifiedEp = archiveResponse.modifiedEp
                    it.status = archiveResponse.status

                }
                channelLiveData.postValue(residentFromList)
                // Posting the archive signal 100 ms later gives the channelLiveData update time to
                // reach observers first.
                val handler = Handler()
                handler.postDelayed({
                    residentArchived.postValue(true)

                }, 100)
            } else {
                OneDayLog.d(TAG, "resident update failed")
                residentArchived.postValue(null)
            }
        }
    }

    /**
     * Starts a fresh load: clears accumulated events, reloads contacts, then requests the window
     * from DateUtil.thirtyDaysAgo(now) up to now.
     */
    fun fetchEvents(communityUuid: String) {
        val endDate = Date()
        val beginDate = DateUtil.thirtyDaysAgo(endDate)

        fetchedEvents.events.clear()
        fetchedEvents.read.clear()
        loadContacts()
        fetchEvents(communityUuid, beginDate, endDate)
    }

    /**
     * Requests the next older window, ending the day before the last begin date; if the computed
     * begin is not before that end, nothing is fetched and an empty error string is posted
     * instead.
     */
    fun fetchPagingEvents(communityUuid: String) {
        val endDate = DateUtil.oneDayBack(lastFetchDate)
        val beginDate = DateUtil.thirtyDaysAgo(endDate)

        if (beginDate < endDate) {
            fetchEvents(communityUuid, beginDate, endDate)
        } else {
            eventApiErrorLiveData.postValue("")
        }
    }

    /**
     * Requests update events for the community between the two dates, keeps only those of
     * channelUuid, merges them into fetchedEvents and posts the regrouped notifications; any
     * exception becomes an error message.
     */
    private fun fetchEvents(communityUuid: String, beginDate: Date, endDate: Date) {
        Coroutines.main {
            try {
                /**
                 * Formatted end date
                 */
                val f_endDate = DateUtil.formatEventDate(endDate)
                /**
                 * Formatted begin date
                 */
                val f_beginDate = DateUtil.formatEventDate(beginDate)

                OneDayLog.d("fetchEvents", "Events for $communityUuid $f_endDate - $f_beginDate")
                val eventRequestModel =
                        EventRequestModel(communityUuid, "update", f_beginDate, f_endDate)

                val eventResponseModel =
                        eventRepository.getEventList(
                                HeaderUtils.getSalesHeaders(),
                                eventRequestModel
                        )

                // Runs before the emptiness check, so an empty window still moves lastFetchDate
                // back and the next page continues further back.
                handleDateFunctions(beginDate)
                if (!eventResponseModel.events.isNullOrEmpty()) {
                    val filteredEvents = EventResponseModel(
                            events = ArrayList(),
                            read = ArrayList()
                    )
                    // If no event matches channelUuid, an empty set is merged and the unchanged
                    // accumulated notifications are regrouped and posted.
                    eventResponseModel.events.filter { event -> event.channelUuid == channelUuid }
                            .forEach {
                                filteredEvents.events.add(it)
                            }
                    fetchedEvents.addNewEvents(filteredEvents)
                    notificationModels = NotificationModel.groupEvents(fetchedEvents)
                    notificationsLiveData.postValue(notificationModels)
                } else {
                    // A window with no events posts an empty list rather than the accumulated
                    // notifications.
                    notificationsLiveData.postValue(ArrayList())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(errorMessage(e))
            }
        }
    }

    /**
     * Merges real-time events: for incoming A (already fetched), B (another channel) and C, only C
     * is added. Null input or no new events posts nothing.
     */
    fun updateEvents(listEvent: ArrayList<Event>?) {
        try {
            val newEventList = listEvent?.let {
                val resultEventsList = ArrayList<Event>()
                it.forEach { event ->
                    if (!fetchedEvents.events.any { fetchedEvent ->
                                fetchedEvent.eventUuid == event.eventUuid
                            }) {
                        resultEventsList.add(event)
                    }
                }
                val filteredEvents = resultEventsList.filter { event ->
                    event.channelUuid == channelUuid
                }
                EventResponseModel(
                        ArrayList(filteredEvents),
                        ArrayList()
                )
            }
            newEventList?.let {
                if (!it.events.isNullOrEmpty()) {
                    fetchedEvents.addNewEvents(it, true)
                    val groupedEvents = NotificationModel.groupEvents(fetchedEvents)
                    // A copy is posted, so later changes to the grouped list are not seen through
                    // this value.
                    realTimeNotificationsLiveData.postValue(ArrayList(groupedEvents))
                }
            }
        }
        catch (e: Exception) {
            eventApiErrorLiveData.postValue(errorMessage(e))
        }
    }

    private fun handleDateFunctions(beginDate: Date) {
        // With beginDate 360 days back, the probe date is 361 days back, still under a year, so
        // false is posted and paging may continue.
        lastFetchDate = beginDate

        // Loading is complete once the next page would start more than a year back.
        dataLoadedFullyLiveData.postValue(
                !DateUtil.isLessThanYearAgo(DateUtil.oneDayBack(beginDate))
        )
    }

    /**
     * Loads the resident's videos newest first; false goes to videoDataLoadedFullyLiveData only
     * when videos exist, while an empty result posts an empty list and keeps myVideosModels
     * unchanged.
     */
    fun fetchMyVideos(channelUUID: String) {
        Coroutines.main {
            try {
                val myVideos = eventRepository
                    .getResidentVideosList(HeaderUtils.getSalesHeaders(), channelUUID)
                if (myVideos.size > 0) {
                    myVideosModels = ArrayList(myVideos.sortedByDescending { it.createdEp }
                        )
                    myVideosLiveData.postValue(myVideosModels)
                    videoDataLoadedFullyLiveData.postValue(false)
                } else {
                    myVideosLiveData.postValue(ArrayList())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(errorMessage(e))
            }
        }
    }

    fun updateEventsInMyVideos(listEvent: ArrayList<Event>?) {
        listEvent?.let {
            // The accumulated list is posted even when the input is null, and repeated events are
            // appended again.
            allEventsList.addAll(it)
        }
        eventVideoLiveData.postValue(allEventsList)
    }


    /**
     * Acts only on videos created by the signed-in sales user: any item with the same mediaUuid is
     * replaced, a missing channelTitle is filled from ApiModelStore.channelList, and the item is
     * placed first.
     */
    fun updateMyVideoMedia(myVideoObject: MyVideoResponseModelItem) {
        try {
    val salesUserUuid = OneDayAccountSessionManager.getInstance().salesUserUuid
    if (myVideoObject.createdByUser == salesUserUuid) {
        val existingItem = myVideosModels.find {
            it.mediaUuid == myVideoObject.mediaUuid
        }
        if (existingItem != null) {
            myVideosModels.remove(existingItem)
        }
        if (myVideoObject.channelTitle == null) {
            val channel = ApiModelStore.channelList.find { channelItem ->
                channelItem.channelUuid == myVideoObject.channelUuid
            }
            myVideoObject.channelTitle = channel?.title
        }
        myVideosModels.add(0, myVideoObject)
        // The same list instance is posted each time, so observers see the reordered contents
        // through the same reference.
        myVideosLiveData.postValue(myVideosModels)
    }
}
catch (e: Exception) {
    eventApiErrorLiveData.postValue(errorMessage(e))
    }
}
    /**
     * Clears contacts and blacklist first, so on failure the list stays empty and
     * contactDetailsUpdated stays false.
     */
    fun loadContacts() {
        Coroutines.main {
            channelUuid?.let { channelUuid ->
                try {
                    contactDetailsUpdated = false
                    contactList.clear()
                    blacklistedContacts.clear()

                    val contactsList =
                            userRepository.getContacts(HeaderUtils.getSalesHeaders(), channelUuid)
                                    .toCollection(ArrayList())
                    val blacklistedContactsList = getBlacklistedContacts(contactsList)
                    // Blacklist state is applied before postContactsToSource, which derives
                    // isSelectedToShare from hasUserUnsubscribed.
                    contactsList.updateUnsubscribedContacts(blacklistedContactsList)
                    postContactsToSource(contactsList)
                    blacklistedContacts.addAll(blacklistedContactsList)
                    contactDetailsUpdated = true
                } catch (e: Exception) {
                    OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                }
            }
        }
    }

    /**
     * Maps picked device contacts to creator invitations; a blank last name becomes null, and only
     * models with a non-empty username are sent.
     */
    fun addBulkContacts(contacts: ArrayList<Contact>) {
        val inviteList: ArrayList<InvitationModel> = ArrayList()
        contacts.forEach { contact ->

            val firstName = contact.firstName
            val lastName = if(contact.lastName.isNullOrEmpty()) null else contact.lastName

            val contactEntity = contact.contactAddress
            val invitationModel = InvitationModel(contactEntity,
                    firstname = firstName,
                    lastname = lastName)
            invitationModel.contactType = contact.type
            invitationModel.accessType = "creator"
            if(!invitationModel.username.isNullOrEmpty()) {
                inviteList.add(invitationModel)
            }
        }
        addContacts(inviteList)
    }

    /**
     * Sends the invites in one bulk request and appends only the accepted ones to contactList;
     * failures go to failedContacts and an error code to contactFailed.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>) {

        OneDayLog.d(TAG, "inviteList = $inviteList")

        val inviteSuccessList: ArrayList<InvitationModel> = ArrayList()
        val inviteFailedList: ArrayList<InvitationModel> = ArrayList()

        // Empty names are sent as null rather than as empty strings.
        inviteList.forEach {
            if(it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }
            if(it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }


        val bulkInviteModel =
                BulkInviteModel(channelUuid!!, inviteList)
        Coroutines.main {

            // A failed request gives a null response: nothing is classified, contactFailed is not
            // posted, and contactList is only re-sorted and posted again.
            val addContactsResponse = try {
                userRepository.addNewContacts(HeaderUtils.getSalesHeaders(), bulkInviteModel)
            } catch (e: Exception) {
                null
            }

            failedContacts.clear()

            OneDayLog.d(TAG, "invite response = $")

            var success: ArrayList<String> = ArrayList()
            var failed: ArrayList<String> = ArrayList()
            var errors: ArrayList<String> = ArrayList()
            var usernameUuid: HashMap<String, String>? = null

            addContactsResponse?.let { response ->
                success = response.success ?: ArrayList()
                failed = response.failed ?: ArrayList()
                errors = ArrayList(response.errors?.values ?: ArrayList())
                usernameUuid = response.usernameUuids

                OneDayLog.d(TAG, "success = $success\nfailed = $failed")
                // When success is non-empty, the failed list is not consulted: every invite
                // missing from success is treated as failed; the failed branch runs only when
                // nothing succeeded.
                when {
                    success.isNotEmpty() -> {
                        inviteList.forEach { invitationModel: InvitationModel ->
                            val username = invitationModel.username
                            // Emails compare exactly; other usernames compare after removing
                            // dashes, spaces, plus signs and parentheses, so "+1 (555) 123-4567"
                            // matches "15551234567".
                            val isSuccess = success.find {
                                if (StringUtils.isEmailValid(it))
                                    (it == username) else (it == username?.replace("[- +()]".toRegex(), ""))
                            }

                            OneDayLog.d(
                                    TAG, "invite isSuccess = $isSuccess and inviteFailedList.size = " +
                                    "${inviteFailedList.size}"
                            )

                            if (isSuccess != null) {
                                invitationModel.channelUuid = channelUuid

                                // The uuid map is keyed by the email as sent, or by the phone
                                // number after nonFormattedMobileNo.
                                val uuid: String? = if (username != null && username.isValidEmail()) {
                                    usernameUuid?.get(username)
                                } else {
                                    val nonFormattedNumber = username?.nonFormattedMobileNo()
                                    usernameUuid?.get(nonFormattedNumber)
                                }
                                invitationModel.userUuid = uuid
                                inviteSuccessList.add(invitationModel)
                            } else {
                                inviteFailedList.add(invitationModel)
                            }
                        }
                    }
                    failed.isNotEmpty() -> {
                        inviteList.forEach { invitationModel: InvitationModel ->
                            val username = invitationModel.username
                            val isFailed = failed.find {
                                if (StringUtils.isEmailValid(it))
                                    (it == username) else (it == username?.replace("[- +()]".toRegex(), ""))
                            }
                            OneDayLog.d(
                                    TAG, "invite isFailed = $isFailed and inviteFailedList.size = " +
                                    "${inviteFailedList.size}"
                            )
                            if (isFailed != null) {
                                inviteFailedList.add(invitationModel)
                            }
                        }
                    }
                }
            }

            failedContacts.addAll(inviteFailedList)

            // Error codes are checked in priority order INTERNAL_ERROR,
            // ADMIN_EXISTS_WITH_USERNAME, VALIDATION_ERROR, with unknown codes reported as FAILED;
            // nothing is posted unless both failed and errors are non-empty.
            if(failed.isNotEmpty() && errors.isNotEmpty()) {
                when {
                    errors.contains("INTERNAL_ERROR") -> {
                        contactFailed.postValue("FAILED")
                    }
                    errors.contains("ADMIN_EXISTS_WITH_USERNAME") -> {
                        contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                    }
                    errors.contains("VALIDATION_ERROR") -> {
                        contactFailed.postValue("VALIDATION_ERROR")
                    }
                    else -> {
                        contactFailed.postValue("FAILED")
                    }
                }
            }


            // Only invites confirmed by the response are appended, checked and preselected for
            // sharing.
            postContactsToSource(inviteSuccessList)

        }
    }

    /**
     * Replaces the contact stored under [oldContactUuid] with [invitationModel], keeping its
     * selection and unsubscribe state.
     * @param remove - if true, contacts with the same user uuid as [invitationModel] are removed instead.
     */
    fun updateInvitationList(
            invitationModel: InvitationModel,
            oldContactUuid: String,
            remove: Boolean
    ) {
        if (!remove) {
            val oldInvitedContact = contactList.find { it.userUuid == oldContactUuid }

            invitationModel.apply {
                shouldShowCheckBox = true
                isSelectedToShare = oldInvitedContact?.isSelectedToShare ?: false
                hasUserUnsubscribed = oldInvitedContact?.hasUserUnsubscribed ?: false
            }

            // If no contact has oldContactUuid, the list is only re-sorted and posted, and the new
            // model keeps both flags false.
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            doContactsSorting()
        } else {
            // Removal matches the new model's userUuid, not oldContactUuid, and the list is not
            // re-sorted.
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        contactListLiveData.postValue(contactList)
    }

    /**
     * An empty contact list skips the network call and also skips the !! reads in
     * paramsForBlacklisted.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>):
            ArrayList<String> {
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        } else {
            arrayListOf()
        }
    }

    /**
     * Contacts are joined with ", ", emails as written and phone numbers through
     * nonFormattedMobileNo; a null username throws.
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
                "communityUuid" to channel!!.communityUuid!!,
                "contacts" to contactsList.joinToString(", ") {
                    val username = it.username!!
                    if (username.isValidEmail()) username
                    else username.nonFormattedMobileNo()
                }
        )
    }

    /**
     * Each contact gets a checkbox and is preselected unless unsubscribed, then appended rather
     * than replacing, so loadContacts clears the list first.
     */
    private fun postContactsToSource(contactsList: ArrayList<InvitationModel>) {
        contactsList.forEach {
            it.shouldShowCheckBox = true
            it.isSelectedToShare = !it.hasUserUnsubscribed
        }
        contactList.addAll(contactsList)
        doContactsSorting()
        contactListLiveData.postValue(contactList)
    }

    private fun doContactsSorting() {
        contactList = sortContacts(contactList, residentUserName)
    }

    /**
     * Builds the viewer list for one media item from the response map keyed by user uuid, leaving
     * out the signed-in user, and adds contacts that have no entry as items with all flags false.
     */
    fun getMediaActions(mediaUuid: String,createdByUser: String?) {
        Coroutines.main {
            try {
                progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
                val response =
                        channelRepository.getMediaActions(HeaderUtils.getSalesHeaders(), mediaUuid)
                val responseItemList = ArrayList<MediaActionsItem>()

                val userUuid = getUserUuid(getPreferences(OneDayApplication.sharedInstance))

                for (key: String? in response.keys) {
                    if (key != userUuid) {
                        val actionItem = response[key]
                        actionItem?.userUuid = key
                        actionItem?.let { responseItemList.add(it) }
                    }
                }
                // Each pass removes contacts already present in the response, leaving those who
                // have no recorded action yet.
                var differenceContactList : List<InvitationModel>? = contactList
                for (item in responseItemList) {
                    differenceContactList =
                        differenceContactList?.filter { it.userUuid != item.userUuid }
                }
                differenceContactList?.forEach {
                    if (it.userUuid != userUuid) {
                            val firstName = it.firstname
                            val lastName = it.lastname
                            val userId = it.userUuid
                            val arrivalResponseItem = MediaActionsItem(
                                firstName,
                                lastName,
                                isDelivered = false,
                                isOpened = false,
                                isCommented = false,
                                isPlayed = false,
                                userUuid = userId
                            )
                            // Prevents a second item for the same userUuid; items with a null uuid
                            // are never treated as duplicates.
                            if(responseItemList.none {
                                    (it.userUuid == arrivalResponseItem.userUuid) &&
                                    (it.userUuid != null)
                                }) {
                                responseItemList.add(arrivalResponseItem)
                            }
                    }
                }
                // Names are refreshed from contactList, and items whose user is no longer a
                // contact are marked inactive.
                responseItemList.forEach {
                    val uuid = it.userUuid
                    val contactObject = contactList.find { user ->
                        uuid == user.userUuid
                    }
                    if (contactObject != null) {
                        it.firstName = contactObject.firstname
                        it.lastName = contactObject.lastname
                    }
                    it.isActive = contactObject != null
                }
                if(responseItemList.size > 1) {
                    // sortBy is stable and orders false before true, so active viewers come first
                    // in their existing order.
                    responseItemList.sortBy {
                        !it.isActive
                    }
                }
                // A null createdByUser throws here and ends on the catch path, which hides the
                // loader.
                mediaActionsItemList.postValue(Pair(responseItemList,createdByUser!!))
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue(Pair("LOADER_PROGRESS", false))
            }
        }
    }

    /**
     * Runs in Coroutines.io: success posts true to resendInvites; an ApiException whose message
     * contains "401" posts false to resendInvitesFailed; any other failure posts false to
     * resendInvites.
     */
    fun resendVideoInvites(resendModel: ResendModel) {
        Coroutines.io {
            try {
                progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
                channelRepository.resendInvites(HeaderUtils.getSalesHeaders(), resendModel)
                resendInvites.postValue(true)
            } catch (e: ApiException) {
                e.printStackTrace()
                if(e.message?.contains("401") == true) {
                    resendInvitesFailed.postValue(false)
                } else  {
                    resendInvites.postValue(false)
                }
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                resendInvites.postValue(false)
            }
        }
    }
}
