/*
 * The first fetch starts in onCreateView, and the observers that consume its results are attached
 * in onActivityCreated. Each page arrives in loadEventsInUi, which appends it and keeps requesting
 * further pages while fewer than 10 items show. Real-time events go into the same adapter, and the
 * list then scrolls to the top. An API error ends loading and paging. A flag in ApiModelStore,
 * when set, makes the next onResume reload from scratch.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.databinding.FragmentNotificationBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

/**
 * Shows notification events for the selected community and pages through them with the view model.
 * The view model is set by newInstance, or taken from the activity when the system recreates the
 * fragment, and every use of it is a safe call, so without it nothing is fetched or observed.
 */
class ResidentNotificationFragment : OneDayBaseFragment(), CesRecyclerView.RecyclerPagingListener {

    /**
     * Null until onCreateView inflates it, which is why every access below goes through a safe
     * call.
     */
    internal var layoutBinding: FragmentNotificationBinding? = null
    internal var adapter: NotificationAdapter? = null
    private var viewModel: ResidentProfileViewModel? = null
    /**
     * Stays empty until the session manager supplies a community, and no request is made while it
     * is empty.
     */
    private var communityUuid = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = FragmentNotificationBinding.inflate(inflater, container, false)
        // Keeps the view model given to newInstance, and falls back to the activity's one when the
        // fragment was built without it.
        viewModel = viewModel ?: (activity as? ResidentProfileActivity)?.viewModel
        // The session is read only when no value is held yet, so a community already stored on
        // this instance is kept.
        if (communityUuid.isEmpty()) {
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        }
        setupRecyclerView()
        // fetchEvents runs setupRecyclerView again, so the first page always lands in a freshly
        // created empty adapter.
        fetchEvents()
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and added
        // again on the next view creation.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // One-shot flag: after the reload it is cleared, so later resumes do not fetch again until
        // something sets it.
        if (ApiModelStore.isForceRefreshNotificationEvents == true) {
            fetchEvents()
            ApiModelStore.isForceRefreshNotificationEvents = false
        }
    }

    override fun onRecyclerPaging(parent: RecyclerView.Adapter<*>?, pagingType: Int) {
        // Only paging type 1 asks for the next page, and every other type is ignored.
        if (pagingType == 1) {
            fetchPagingEvents()
        }
    }

    private fun initObservers() {
        this.viewModel?.notificationsLiveData?.observe(viewLifecycleOwner, { notificationsList ->
            loadEventsInUi(notificationsList)
        })

        this.viewModel?.realTimeNotificationsLiveData?.observe(viewLifecycleOwner, { newEvents ->
            //* Real time Events.
            //* If no real time events arrived, nothing will be added.
            if (newEvents.isNotEmpty()) {
                this.adapter?.addItems(newEvents)
                // The 200 ms delay lets the new rows lay out before scrolling to position 0.
                this.layoutBinding?.rvNotificationList?.postDelayed({
                    this.layoutBinding?.rvNotificationList?.scrollToPosition(0)
                }, 200)
            }
        })

        this.viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner, { errorMsg ->
            showError(errorMsg)
        })
    }

    private fun fetchEvents() {
        //* Initialize Adapter.
        setupRecyclerView()

        if (communityUuid.isNotEmpty()) {
            // Turns the footer on, marks loading and clears isFullyLoaded, so paging is allowed
            // again after an earlier error or end of data.
            this.layoutBinding?.rvNotificationList?.isFooterAvail = true
            this.layoutBinding?.rvNotificationList?.isApiLoading = true
            this.layoutBinding?.rvNotificationList?.isFullyLoaded = false
            adapter?.notifyDataSetChanged()
            this.viewModel?.fetchEvents(communityUuid)
        }
    }

    private fun fetchPagingEvents() {

        if (communityUuid.isEmpty()) {
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        }

        if (communityUuid.isNotEmpty()) {
            // loadEventsInUi or showError resets this loading flag when the view model answers.
            this.layoutBinding?.rvNotificationList?.isApiLoading = true
            this.viewModel?.fetchPagingEvents(communityUuid)
        }
    }

    private fun loadEventsInUi(notificationsList: ArrayList<NotificationModel>) {
        //* set loading false.
        this.layoutBinding?.rvNotificationList?.isApiLoading = false
        if (notificationsList.isNotEmpty()) {
            this.adapter?.addItems(notificationsList)
        }
        //* If fewer than 10 items are shown or nothing arrived, and not fully loaded yet. Call paging events.
        if ((adapter?.itemCount ?: 0) < 10 || notificationsList.isEmpty()) {
            if (this.layoutBinding?.rvNotificationList?.isFullyLoaded == false) {
                fetchPagingEvents()
            }
        }

        if (this.layoutBinding?.rvNotificationList?.isFullyLoaded == true) {
            //* Load complete.
            if ((adapter?.getCesItemCount() ?: 0) > 0) {
                //* add footer.
                this.layoutBinding?.rvNotificationList?.updateFooterView()
            } else {
                //* hide footer.
                this.layoutBinding?.rvNotificationList?.hideFooter()
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter stays null when the fragment has no context, and row clicks are ignored by
        // the empty callback.
        adapter = context?.let {
            NotificationAdapter(it, arrayListOf()) { _, _ -> }
        }
        // The !! requires the binding to be inflated already, which holds because this runs only
        // from onCreateView and fetchEvents.
        this.layoutBinding?.rvNotificationList?.setEmptyView(this.layoutBinding!!.tvEmptyView)
        this.layoutBinding?.rvNotificationList?.pagingListener = this
        this.layoutBinding?.notificationAdapter = this.adapter
    }

    private fun showError(errorMessage: String) {
        this.layoutBinding?.rvNotificationList?.isApiLoading = false
        // Marking the list fully loaded stops further paging until fetchEvents resets the flag.
        this.layoutBinding?.rvNotificationList?.isFullyLoaded = true
        this.layoutBinding?.rvNotificationList?.hideFooter()

        // An empty message still ends loading, but no toast is shown.
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun newInstance(viewModel: ResidentProfileViewModel): ResidentNotificationFragment {
            val fragment = ResidentNotificationFragment()
            // The view model lives only in this field and not in the arguments, so a recreated
            // fragment gets it from the activity instead.
            fragment.viewModel = viewModel

            return fragment
        }
    }

}
