/*
 * Loads a community's events in thirty-day windows, groups them into notification models and
 * publishes them through LiveData; it also loads and maintains the signed-in user's video list.
 * The public fetchEvents resets the accumulated events and starts with the thirty days ending now.
 * After each successful response, lastFetchDate moves back, so every fetchPagingEvents call
 * reaches further into the past. updateEvents merges pushed events that are not already held.
 * Creating the ViewModel marks the session as alive, and onCleared clears the session's
 * single-instance data.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getMyVideoList
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isRefreshMyVideo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.request.MyVideosRequestModel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.HeaderUtils

import java.util.Date

class HomeViewModel(private val eventRepository: EventRepository) : ViewModel() {
    /**
     * Holds the begin date of the last successful window, and paging continues from the day before
     * it; until the first response arrives it is the creation time.
     */
    private var lastFetchDate: Date = Date()
    /**
     * Accumulates events and read entries across pages; only the public fetchEvents clears it.
     */
    private val fetchedEvents = EventResponseModel(ArrayList(), ArrayList())
    val notificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()
    val realTimeNotificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()
    val initializeCommunityLiveData = MutableLiveData<Boolean>()
    val selectedCommunityModel = MutableLiveData<CommunityResponseModel>()
    val eventApiErrorLiveData = MutableLiveData<String>()
    val dataLoadedFullyLiveData = MutableLiveData<Boolean>()
    var notificationModels = ArrayList<NotificationModel>()
    var myVideosModels = ArrayList<MyVideoResponseModelItem>()
    val myVideosLiveData = MutableLiveData<ArrayList<MyVideoResponseModelItem>>()
    val videoDataLoadedFullyLiveData = MutableLiveData<Boolean>()
    val eventVideoLiveData = MutableLiveData<ArrayList<Event>>()
    /**
     * Only grows: updateEventsInMyVideos appends to it and posts this same list instance.
     */
    var allEventsList = ArrayList<Event>()

    init {
        OneDayLog.i("AppStarted", "true")
        OneDayAccountSessionManager.getInstance().isAppAliveAndLoggedIn = true
    }

    override fun onCleared() {
        super.onCleared()
        OneDayLog.i("AppStarted", "false")
        OneDayAccountSessionManager.getInstance().clearVsSingleInstanceData()
    }


    /**
     * Call this before paging, because it empties the accumulator and anchors the window at the
     * current time.
     */
    fun fetchEvents(communityUuid: String) {
        val endDate = Date()
        val beginDate = DateUtil.thirtyDaysAgo(endDate)
        fetchedEvents.events.clear()
        fetchedEvents.read.clear()
        fetchEvents(communityUuid, beginDate, endDate)
    }

    /**
     * For example, if the last window began on the 31st, the next one ends on the 30th and begins
     * thirty days before that; when the begin date is not earlier than the end date, it posts an
     * error value and sends no request.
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


    private fun fetchEvents(communityUuid: String, beginDate: Date, endDate: Date) {

        // The request runs inside Coroutines.main, and any exception, including a network failure,
        // is posted to eventApiErrorLiveData instead of being thrown.
        Coroutines.main {
            try {
                val end = DateUtil.formatEventDate(endDate)
                val begin = DateUtil.formatEventDate(beginDate)
                OneDayLog.d("fetchEvents", "Events for $communityUuid $end - $begin")
                val eventRequestModel = EventRequestModel(communityUuid, "update", begin, end)
                val headers = HeaderUtils.getSalesHeaders()
                val response = eventRepository.getEventList(headers, eventRequestModel)
                // This runs only after getEventList returns, so a failed request leaves
                // lastFetchDate unchanged and the same page can be requested again.
                handleDateFunctions(beginDate)
                if (response.events.isNotEmpty()) {
                    fetchedEvents.addNewEvents(response)
                    // Grouping covers every page accumulated so far, not just this response.
                    notificationModels = NotificationModel.groupEvents(fetchedEvents)
                    notificationsLiveData.postValue(notificationModels)
                } else {
                    // An empty page posts an empty list but leaves notificationModels and the
                    // accumulator as they were.
                    notificationsLiveData.postValue(ArrayList())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(e.errorMessage())
            }
        }
    }


    /**
     * Keeps only the incoming events whose eventUuid is not already in fetchedEvents; a null list
     * does nothing, and two equal uuids inside the incoming list both pass.
     */
    fun updateEvents(listEvent: ArrayList<Event>?) {
        try {
            val updatedEvents =
                listEvent?.let { listEvent ->
                    val newListEvent = ArrayList<Event>()
                    listEvent.forEach { eventItem ->
                        (if (fetchedEvents.events.none() { it.eventUuid == eventItem.eventUuid }) {
                            newListEvent.add(eventItem)
                        } else
                            null)
                    }
                    EventResponseModel(newListEvent, ArrayList())
                }

            updatedEvents?.let {
                if (updatedEvents.events.isNotEmpty()) {
                    fetchedEvents.addNewEvents(updatedEvents, true)
                    val list: ArrayList<NotificationModel> = NotificationModel.groupEvents(fetchedEvents)
                    // Posts a copy of the grouped list, so observers get a new instance on each
                    // update.
                    realTimeNotificationsLiveData.postValue(ArrayList(list))
                }
            }
        } catch (e: Exception) {
            eventApiErrorLiveData.postValue(e.errorMessage())
        }


    }

    private fun handleDateFunctions(beginDate: Date) {
        lastFetchDate = beginDate
        // Posts true once the day before beginDate is no longer within a year according to
        // DateUtil.isLessThanYearAgo, meaning no further page is wanted.
        dataLoadedFullyLiveData.postValue(!DateUtil.isLessThanYearAgo(DateUtil.oneDayBack(beginDate)))
    }

    /**
     * The community model is used only to check that at least one community exists;
     * selectedCommunityModel is not set here.
     */
    fun initializeCommunity() {
        val model: CommunityResponseModel? = ApiModelStore.getCommunityList().firstOrNull()
        if (model != null) {
            initializeCommunityLiveData.postValue(true)

        } else {
            eventApiErrorLiveData.postValue("")
        }
    }

    fun fetchMyVideos(communityUuid: String, userUuid: String) {
        Coroutines.main {
            try {
                val myVideosRequestModel = MyVideosRequestModel(communityUuid, userUuid)
                val headers = HeaderUtils.getSalesHeaders()
                val response = eventRepository.getMyVideosList(headers, myVideosRequestModel)
                if (response.size > 0) {
                    // Sorts by createdEp in descending order, so the newest video comes first,
                    // then caches the list in the session manager and clears the pending-refresh
                    // flag.
                    myVideosModels = ArrayList(response.sortedByDescending { it.createdEp })
                    myVideosLiveData.postValue(myVideosModels)
                    videoDataLoadedFullyLiveData.postValue(false)
                    OneDayAccountSessionManager.getInstance().saveMyVideo(myVideosModels)
                    OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(false)
                } else {
                    // An empty response posts an empty list but keeps the previous myVideosModels
                    // and the stored list.
                    myVideosLiveData.postValue(ArrayList())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(e.errorMessage())
            }
        }

    }
    fun updateEventsInMyVideos(listEvent: ArrayList<Event>?) {
        // A null list adds nothing, but the current list is still posted.
        listEvent?.forEach { eventItem ->
            allEventsList.add(eventItem)
        }
        eventVideoLiveData.postValue(allEventsList)

    }

    fun updateMyVideoMedia(myVideoObject: MyVideoResponseModelItem) {
        try {
            val createdByUserUuid = myVideoObject.createdByUser
            val openedUserUuid = OneDayAccountSessionManager.getInstance().salesUserUuid
            // Only videos created by the current session user are applied; for any other creator
            // the method does nothing.
            if(createdByUserUuid.equals(openedUserUuid)) {
                // With a pending refresh the in-memory list is updated, otherwise the stored list
                val myVideoRefresh = OneDayApplication.sharedInstance.getPreferences().isRefreshMyVideo()
                if (myVideoRefresh) {
                    myVideosModels.find { it.mediaUuid == myVideoObject.mediaUuid }
                        ?.let { myVideosModels.remove(it) }
                    if(myVideoObject.channelTitle == null) {
                        val selectedChannelModel =
                            ApiModelStore.getChannelList().firstOrNull { it.channelUuid == myVideoObject.channelUuid }
                        myVideoObject.channelTitle = selectedChannelModel?.title
                    }
                    myVideosModels.add(0, myVideoObject)
                    myVideosLiveData.postValue(myVideosModels)
                } else {
                    // The stored list may be null, in which case nothing is saved and null is
                    // posted.
                    val data = OneDayApplication.sharedInstance.getPreferences().getMyVideoList()
                    data?.find { it.mediaUuid == myVideoObject.mediaUuid }?.let { data.remove(it) }
                    if(myVideoObject.channelTitle == null) {
                        val selectedChannelModel =
                            ApiModelStore.getChannelList().firstOrNull { it.channelUuid == myVideoObject.channelUuid }
                        myVideoObject.channelTitle = selectedChannelModel?.title
                    }
                    data?.add(0, myVideoObject)
                    data?.let { OneDayAccountSessionManager.getInstance().saveMyVideo(it) }
                    myVideosLiveData.postValue(data)
                }
            }
        } catch (e: Exception) {
            // Errors from the preferences, the channel lookup or the session manager are posted
            // rather than thrown.
            eventApiErrorLiveData.postValue(e.errorMessage())
        }
    }
}
