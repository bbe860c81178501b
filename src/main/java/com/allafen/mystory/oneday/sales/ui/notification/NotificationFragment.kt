/*
 * Shows one community's notification events as a paged list, loading the first page when a
 * community is chosen and further pages as the list scrolls or stays short. Observers set up in
 * initObservers drive everything: network recovery, community changes, page results, live pushes
 * and errors all feed fetchEvents, fetchPagingEvents, loadEventsInUi or showError. The shared
 * state is communityUuid, the isApiCalled guard and the paging flags on the list view. Observers
 * are attached only after onCreateView has built the binding and adapter. A tap routes to a
 * resident or prospect profile, depending on the channel's stored type.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.databinding.FragmentNotificationBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getChannelList
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

class NotificationFragment : Fragment(), CesRecyclerView.RecyclerPagingListener {

    /**
     * Null until onCreateView runs, so every view access goes through safe calls.
     */
    private var layoutBinding: FragmentNotificationBinding? = null
    /**
     * Set either by newInstance or, after the system recreates the fragment, from HomeActivity in
     * onCreateView.
     */
    private var viewModel: HomeViewModel? = null
    private var adapter: NotificationAdapter? = null
    /**
     * The community whose events are shown. While it is empty, fetchEvents sends no request.
     */
    private var communityUuid = ""
    /**
     * Set when a first-page request is sent and cleared when a result or error arrives, so
     * repeated triggers in between are ignored. Paging requests never set it.
     */
    var isApiCalled = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentNotificationBinding.inflate(inflater, container, false)
        // A fragment the system recreated takes the activity's view model.
        viewModel = viewModel ?: (activity as? HomeActivity)?.viewModel
        setupRecyclerView()
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from scratch once per forced-refresh flag and then clears the flag, so later
        // resumes keep the current list.
        if (ApiModelStore.isForceRefreshNotificationEvents == true){
            adapter?.removeAll()
            fetchEvents()
            ApiModelStore.isForceRefreshNotificationEvents = false
        }
    }

    //observe the viewModel model
    private fun initObservers() {
        (activity as OneDayBaseActivity).networkStatusMonitor?.networkStatus?.observe(
            viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(event: Boolean?) {
                    event?.let {
                        if (event) {
                            // After reconnecting, the list is fetched only if it is empty, so
                            // items already shown are not reloaded.
                            if (adapter?.notificationsList?.size == 0) {
                                OneDayLog.d("fetchEvents", "Observing self events")
                                fetchEvents()
                            }
                        }
                    }
                }
            })
        this.viewModel?.selectedCommunityModel?.observe(
            viewLifecycleOwner, object : Observer<CommunityResponseModel> {
                override fun onChanged(event: CommunityResponseModel) {
                    // A repeated community, such as the last value LiveData redelivers to a new
                    // observer, is ignored, so the list is not reloaded for the same community.
                    if (communityUuid == event.communityUuid)
                        return
                    else
                        communityUuid = event.communityUuid
                    OneDayLog.d("fetchEvents", "Observing self events")
                    fetchEvents()
                }
            })
        this.viewModel?.notificationsLiveData?.observe(
            viewLifecycleOwner, object : Observer<ArrayList<NotificationModel>> {
                override fun onChanged(event: ArrayList<NotificationModel>) {
                    // This result serves both first and paging pages. Clearing the guard lets the
                    // next community change or refresh start a new first-page load.
                    isApiCalled = false
                    loadEventsInUi(event)
                }
            })

        this.viewModel?.realTimeNotificationsLiveData?.observe(
            viewLifecycleOwner, object : Observer<ArrayList<NotificationModel>> {
                override fun onChanged(event: ArrayList<NotificationModel>) {
                    if (event.isNotEmpty()) {
                        adapter?.addItems(event)
                        // The jump to the top is delayed by 200 ms.
                        layoutBinding?.rvNotificationList?.postDelayed({
                            layoutBinding?.rvNotificationList?.scrollToPosition(0)
                        }, 200)

                    }
                }
            })

        this.viewModel?.eventApiErrorLiveData?.observe(
            viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(event: String) {
                    showError(event)
                }
            })
    }

    //fetch the notifications
    private fun fetchEvents() {
        if (!isApiCalled) {
            // Builds a new, empty adapter, so items from the previous community are dropped before
            // the new request goes out.
            setupRecyclerView()
            if (communityUuid.isNotEmpty()) {
                // Resets the paging state so the footer shows loading and further pages may be
                // requested.
                layoutBinding?.rvNotificationList?.isFooterAvail = true
                layoutBinding?.rvNotificationList?.isApiLoading = true
                layoutBinding?.rvNotificationList?.isFullyLoaded = false
                adapter?.removeAll()
                viewModel?.fetchEvents(communityUuid)
                isApiCalled = true
            }
        }
    }

    //fetch notifications in pagination mode
    private fun fetchPagingEvents() {
        // Falls back to the session's selected community when no community event has arrived yet.
        if (communityUuid.isEmpty())
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        if (communityUuid.isNotEmpty()) {
            layoutBinding?.rvNotificationList?.isApiLoading = true
            viewModel?.fetchPagingEvents(communityUuid)
        }
    }

    //render notification data in ui
    private fun loadEventsInUi(it: ArrayList<NotificationModel>) {
        layoutBinding?.rvNotificationList?.isApiLoading = false
        if (it.isNotEmpty())
            adapter?.addItems(it)


        /*If there is space available load more events*/
        if (adapter?.itemCount ?: 0 < 10 || it.isEmpty()) {
            if (layoutBinding?.rvNotificationList?.isFullyLoaded == false) {
                fetchPagingEvents()
            }
        }
        /*When data is fully loaded change the UI*/
        if (layoutBinding?.rvNotificationList?.isFullyLoaded == true) {
            // Once fully loaded, a non-empty list gets its footer updated. An empty one hides the
            // footer so the empty view shows.
            if (adapter?.getCesItemCount() ?: 0 > 0) {
                layoutBinding?.rvNotificationList?.updateFooterView()
            } else
                layoutBinding?.rvNotificationList?.hideFooter()
        }
    }

    //initilise the recyclerview
    private fun setupRecyclerView() {
        adapter = context?.let {
            NotificationAdapter(
                it,
                arrayListOf()
            ) { _: View, notification: NotificationModel ->
                val channelList = getChannelList(
                    getPreferences(
                        OneDayApplication.getSharedInstance()
                    )
                )
                // Finds the tapped notification's channel in the channel list kept in preferences.
                // If no channel matches, the tap goes to the prospect profile with the
                // custom-video flag false.
                val ieConstant = channelList?.firstOrNull {
                    it.channelUuid == notification.channelUuid
                }
                // Channels whose type equals the lowercase "story" open the resident profile. All
                // others open the prospect profile.
                if (ieConstant?.type == "Story".toLowerCase()) {
                    navigateToResidentProfile(notification)
                } else {
                    val isCustomVideo = ieConstant?.title == "Custom-videos"
                    navigateToProspectProfile(notification, isCustomVideo)
                }
            }
        }
        /*Attach list view on empty view*/
        layoutBinding?.rvNotificationList?.setEmptyView(layoutBinding!!.tvEmptyView)
        // This fragment receives the list's paging callbacks in onRecyclerPaging.
        layoutBinding?.rvNotificationList?.pagingListener = this
        layoutBinding?.notificationAdapter = adapter
    }

    //show error in case of api failures
    private fun showError(event: String) {
        isApiCalled = false
        layoutBinding?.rvNotificationList?.isApiLoading = false
        // After an error, marking the list fully loaded stops further paging requests. An empty
        // message hides the footer without showing a toast.
        layoutBinding?.rvNotificationList?.isFullyLoaded = true
        layoutBinding?.rvNotificationList?.hideFooter()
        if (event.isNotEmpty())
            Toast.makeText(context, event, Toast.LENGTH_SHORT).show()
    }

    /**
     * load the next page when the list asks for more
     */
    override fun onRecyclerPaging(parent: RecyclerView.Adapter<*>?, pagingType: Int) {
        // Only paging type 1 requests another page. Any other value is ignored.
        if (pagingType == 1) {
            fetchPagingEvents()
        }
    }

    //navigate to prospect profile on click of a non-story event
    private fun navigateToProspectProfile(
        notification: NotificationModel,
        isCustomVideo: Boolean
    ) {
        val intent = Intent(activity, ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", notification.channelUuid)
        intent.putExtra(
            "INTENT_EXTRA_MEDIA_UUID",
            notification.mediaUuids.firstOrNull()
        )
        intent.putExtra("Custom-videos", isCustomVideo)
        // The entity id is passed only for notifications that carry a comment.
        if (notification.comment.isNotEmpty()) {
            intent.putExtra(
                "INTENT_EXTRA_ENTITY_UUID",
                notification.entityUuids.firstOrNull()
            )
        }
        startActivity(intent)
    }

    //navigate to resident profile on click of resident events
    private fun navigateToResidentProfile(notification: NotificationModel) {
        val intent = Intent(activity, ResidentProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", notification.channelUuid)
        intent.putExtra(
            "INTENT_EXTRA_MEDIA_UUID",
            notification.mediaUuids.firstOrNull()
        )
        startActivity(intent)
    }


    companion object {
        /**
         * Hands over the view model directly. A fragment recreated by the system skips this, so
         * onCreateView takes the view model from the activity instead.
         */
        fun newInstance(viewModel: HomeViewModel) = NotificationFragment().apply {
            this.viewModel = viewModel
        }
    }
}
