/*
 * Runs the sales home screen: a two-page pager (my videos, then notifications) whose fragments
 * share one HomeViewModel, under a spinner for choosing a community. onCreate reads the
 * notification's target ids from the launching intent, then wires views, observers and a local
 * broadcast receiver and builds the pager. After that it either opens the notified channel's
 * profile or fills the community spinner. The selectedCommunityModel LiveData is the shared state:
 * initCommunityUI and onItemSelected post to it, and its observer updates the logo, preferences
 * and video list. Realtime changes arrive through the WebSocketListener callbacks, and onResume
 * applies any that were buffered in ApiModelStore fields, then clears those fields.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setCommunityName
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.setCrmVendor
import com.allafen.mystory.oneday.extensions.getCommunityList
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.adapter.CommunityAdapter
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideosFragment
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_notification.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * The activity itself handles clicks, spinner selection and socket updates, so one instance
 * receives all of these callbacks; Kodein supplies the view model factory.
 */
class HomeActivity : OneDayBaseActivity(), KodeinAware, View.OnClickListener, AdapterView.OnItemSelectedListener, WebSocketListener {

    override val kodein by kodein()
    private val factory: NotificationViewModelFactory by instance()

    private var notificationPagerAdapter: NotificationPagerAdapter? = null

    private var toolBar: Toolbar? = null
    /**
     * Created in onCreate before setupUI, because setupViewPager passes it with !! to both
     * fragments so they observe the same LiveData as this activity.
     */
    internal var viewModel: HomeViewModel? = null

    private var activeTabTitle = ""

    /**
     * Starts as the community to preselect; after each spinner choice it holds the community
     * registered for socket messages, so the next choice can unregister it first.
     */
    private var communityUuidToSelect = ""
    /**
     * These three come from a notification; an empty string means the extra was absent.
     */
    private var channelUuid = ""
    private var mediaUuidToHighlight = ""
    private var commentUuidToHighlight = ""

    /**
     * Fires on the local "INTENT_EXTRA_INITIALIZED" broadcast: it dismisses the loading dialog and
     * asks the view model to initialize the community again.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            hideLoadingDialog()
            viewModel?.initializeCommunity()
        }
    }

    companion object {
        val TAG: String = HomeActivity::class.java.simpleName

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        viewModel = ViewModelProvider(this, factory).get(HomeViewModel::class.java)

        // Falls back to the session's selected community when the intent has no "communityUuid";
        // the other three extras fall back to empty.
        communityUuidToSelect = intent.extras?.getString("communityUuid") ?: OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        channelUuid = intent.extras?.getString("channelUuid") ?: ""
        mediaUuidToHighlight = intent.extras?.getString("mediaUuid") ?: ""
        commentUuidToHighlight = intent.extras?.getString("commentUuid") ?: ""

        // Observers and the receiver are set up before setupUI, because setupUI may call
        // viewModel.initializeCommunity.
        setupNavigationBar()
        initClickListeners()
        initObservers()
        initReceiver()
        setupUI()

        // Highlighting needs a channel and at least one target: channel "c1" with media "" and
        // comment "x" opens the profile, while channel "" never does. The channel lookup runs on
        // an IO coroutine.
        if ((channelUuid.isNotEmpty()) && (mediaUuidToHighlight.isNotEmpty() || commentUuidToHighlight.isNotEmpty())) {
            Coroutines.io {
                ApiModelStore.channelList.highlightContent(this)
            }
        } else {
            // The spinner is built here only when no channels are cached and the device is online;
            // both branches call initCommunityUI, and the non-empty-store branch hides the loading
            // dialog first.
            if (ApiModelStore.channelList.isEmpty() && NetworkUtil.isConnected(this)) {
                if (ApiModelStore.communityList.isEmpty()) {
                    initCommunityUI()
                } else {
                    hideLoadingDialog()
                    initCommunityUI()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies updates that were buffered in ApiModelStore while the screen was not showing,
        // and clears each buffer so the same update is not applied again on the next resume.
        OneDayAccountSessionManager.getInstance().clearAllNotification()
        ApiModelStore.realTimeCommunityResponseModel?.apply {
            applyCommunityUpdates(this, false)
            ApiModelStore.realTimeCommunityResponseModel = null
        }

        ApiModelStore.realtimeMyVideoMediaList?.apply {
            applyMyVideoMediaUpdates(this)
            ApiModelStore.realtimeMyVideoMediaList = null
            ApiModelStore.realtimeMyVideoMediaListTemp = null

        }

        // The event buffers are replaced with new empty lists rather than cleared in place.
        if (ApiModelStore.realtimeEventList.isNotEmpty()) {
            applyEventUpdates(ApiModelStore.realtimeEventList)
            ApiModelStore.realtimeEventList = arrayListOf()
            ApiModelStore.realtimeEventListTemp = arrayListOf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver that initReceiver registered in onCreate.
        ApiModelStore.isForceRefreshNotificationEvents = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar_notification)
    }

    private fun initReceiver() {
        // This action string must match the one the sender broadcasts, or the receiver never
        // fires.
        val intentFilter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }

    private fun initClickListeners() {
        iv_filter.setOnClickListener(this)
        btn_notification_menu.setOnClickListener(this)
        fab_notification.setOnClickListener(this)
    }

    override fun initObservers() {
        communitySpinner.onItemSelectedListener = this

        // Every new community value refreshes the logo, writes the CRM vendor, uuid and name to
        // preferences, marks my videos for refresh, and then fetches them off the main thread.
        viewModel?.selectedCommunityModel?.observe(this, androidx.lifecycle.Observer {
            changeCommunityUI(it)
            setCrmVendor(getPreferences(this), it.crmVendor.toString())
            setCommunityUuid(getPreferences(this), it.communityUuid)
            setCommunityName(getPreferences(this), it.communityName)
            OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
            Coroutines.io {
                refreshMyVideo()
            }
        })

        // Any emission rebuilds the spinner; the emitted value itself is not read.
        viewModel?.initializeCommunityLiveData?.observe(this, androidx.lifecycle.Observer {
            initCommunityUI()
        })
    }

    // Opens the profile of the notified channel with the media/comment to highlight; an unknown
    // channel falls back to the community setup.
    private fun ArrayList<Channel>.highlightContent(context: Context) {
        // Takes the first cached channel whose uuid matches the notification's channelUuid, on the
        // calling thread, before switching to the main thread.
        val channel = firstOrNull { it.channelUuid == channelUuid }
        Coroutines.main {
            if (channel == null) {
                initCommunityUI()
            } else {
                // "Story".toLowerCase() gives "story", so only a channel type of exactly "story"
                // opens the resident profile; every other type opens the prospect profile.
                val intent = Intent(context, if (channel.type == "Story".toLowerCase()) ResidentProfileActivity::class.java else ProspectProfileActivity::class.java)
                intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", channelUuid)
                intent.putExtra("INTENT_EXTRA_MEDIA_UUID", mediaUuidToHighlight)
                intent.putExtra("INTENT_EXTRA_ENTITY_UUID", commentUuidToHighlight)
                intent.putExtra("intent_extra_from_notification", true)
                // True only when the channel title equals "Custom-videos" exactly.
                intent.putExtra("Custom-videos", channel.title == "Custom-videos")
                context.startActivity(intent)
            }
        }
    }

    // fetchMyVideos switches to the main thread itself and posts the list to the fragment.
    private fun refreshMyVideo() {
        val sessionManager = OneDayAccountSessionManager.getInstance()
        // Uses the session's selected community, and a null sales user uuid becomes an empty
        // string.
        viewModel?.fetchMyVideos(sessionManager.selectedCommunityUuid, sessionManager.salesUserUuid ?: "")
    }

    private fun setupUI() {

        // The adapter must exist before setupViewPager adds the fragments to it.
        notificationPagerAdapter = NotificationPagerAdapter(supportFragmentManager)
        setupViewPager(viewpager_notification)
        tabs_notification.setupWithViewPager(viewpager_notification)
        addPageChangeListener()
        // A missing adapter counts as -1, so with no adapter yet and 0 stored communities, -1 < 0
        // still triggers initializeCommunity; with 3 entries shown and 3 stored, it does not.
        if ((communitySpinner.adapter?.count ?: -1) < ApiModelStore.communityList.size) {
            viewModel?.initializeCommunity()
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {

        // The order of addFragment sets the tab order: my videos at index 0, notifications at
        // index 1.
        var myVideoFrag = MyVideosFragment.newInstance(viewModel!!)
        notificationPagerAdapter?.addFragment(myVideoFrag, getString(R.string.my_videos))
        var notificationsFragment = NotificationFragment.newInstance(viewModel!!)
        notificationPagerAdapter?.addFragment(notificationsFragment, getString(R.string.notifications))
        viewPager.adapter = notificationPagerAdapter

        // style the tab titles once the tabs have been created
        Handler().postDelayed({
            val count: Int? = notificationPagerAdapter?.count
            count!!.apply {
                (0 until count).forEach { i ->
                    val tabView = tabs_notification.getTabAt(i)
                    tabView?.apply {
                        // Each tab gets the custom title view with the adapter's title, the bold
                        // asset font and black text; afterwards only the selected tab is recolored
                        // to the primary color.
                        setCustomView(R.layout.tab_text)
                        val customViewText = customView?.findViewById<TextView>(R.id.tv_tab_title)
                        customViewText?.text = notificationPagerAdapter?.getPageTitle(i)
                        customViewText?.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                        customViewText?.setTextColor(Color.BLACK)
                    }
                }
                var colorActive = ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary)
                val customViewText = tabs_notification.getTabAt(tabs_notification.selectedTabPosition)?.customView?.findViewById<TextView?>(R.id.tv_tab_title)
                customViewText?.setTextColor(colorActive)

                // tab selection listener
                tabs_notification.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        val customViewText = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                        customViewText?.setTextColor(Color.BLACK)
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val customViewText = tab?.customView?.findViewById<TextView?>(R.id.tv_tab_title)
                        customViewText?.setTextColor(colorActive)
                    }
                })
            }
        }, 100)
    }

    private fun addPageChangeListener() {
        viewpager_notification.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                OneDayLog.d(TAG, "page scrolled state = ${state}")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                OneDayLog.d(TAG, "page scrolled position = ${position}")
            }

            override fun onPageSelected(position: Int) {
                // The position indexes titles in addFragment order; "0" is used when the adapter
                // or its title list is null.
                activeTabTitle = notificationPagerAdapter?.getFragmentTitleList()?.get(position) ?: "0"
                OneDayLog.d(TAG, "page selected title = ${activeTabTitle}")
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Marks my videos for refresh so that they reload the next time they are shown.
        OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
        this.finish()
    }

    /**
     * Views are compared by identity. The filter button only logs, and the fab opens the video
     * type chooser only once a community is selected.
     */
    override fun onClick(v: View?) {
        if (v == iv_filter) {
            OneDayLog.d(TAG, "clicked filter button")
        } else if (v == btn_notification_menu) {
            OneDayLog.d(TAG, "clicked notification menu")
            hideLoadingDialog()
            navigateToMenuActivity()
        } else if (v == fab_notification) {
            OneDayLog.d(TAG, "clicked notification fab")
            viewModel?.selectedCommunityModel?.value?.let {
                hideLoadingDialog()
                navigateToSelectVideoType()
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        if (communitySpinner.adapter?.isEmpty == false) {
            // The position indexes the list the adapter was built from, which is the preference
            // list when the store list was empty.
            val communityResponseModel = communitySpinner.adapter.getItem(position) as CommunityResponseModel

            // When switching from community A to B, B is posted and saved, A is unregistered from
            // sockets, B is registered and remembered, and then sales data is initialized. With no
            // previous uuid, the unregister step is skipped.
            if (viewModel?.selectedCommunityModel?.value != communityResponseModel) {
                viewModel?.selectedCommunityModel?.postValue(communityResponseModel)
                setCommunityUuid(getPreferences(this), communityResponseModel.communityUuid)
                if (communityUuidToSelect != "") {
                    SocketMessageHelper.unRegisterCommunity(this, communityUuidToSelect)
                }
                SocketMessageHelper.registerCommunity(this, communityResponseModel.communityUuid)
                communityUuidToSelect = communityResponseModel.communityUuid
                OneDayApplication.sharedInstance.applicationModel.initializeSales()
            }

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    fun changeCommunityUI(communityResponseModel: CommunityResponseModel) {
        // A null logo URL shows the placeholder directly; otherwise the remote image loads with
        // the same placeholder.
        if (communityResponseModel.logoUrl != null) {
            ImageHelper.loadRemoteImages(
                this@HomeActivity, communityImageView,
                communityResponseModel.logoUrl!!, R.drawable.placeholder
            )
        } else {
            communityImageView.setImageResource(R.drawable.placeholder)
        }
    }

    fun initCommunityUI() {
        // The list comes from the store, else from the preference cache, else is empty, and a new
        // adapter is built on every call.
        var communityList = ApiModelStore.communityList
        if (communityList.isEmpty()) {
            communityList = getCommunityList(getPreferences(OneDayApplication.sharedInstance)) ?: arrayListOf()
        }
        val customSpinnerAdapter = CommunityAdapter(this@HomeActivity, communityList)
        communitySpinner.adapter = customSpinnerAdapter
        var selectedCommunityPositionIndex = -1
        OneDayLog.d(TAG, "selected community: $communityUuidToSelect")
        // For the list [A, B, C] with B to select, the index is 1, so the spinner moves to 1 and B
        // is posted. An unknown uuid gives -1 and falls through to the first community.
        selectedCommunityPositionIndex = communityList.indexOfFirst { it.communityUuid == communityUuidToSelect }
        if (selectedCommunityPositionIndex != -1) {
            communitySpinner.setSelection(selectedCommunityPositionIndex)
            viewModel?.selectedCommunityModel?.postValue(communityList.firstOrNull { it.communityUuid == communityUuidToSelect })
            OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
        } else {
            if (communityList.isNotEmpty()) {
                viewModel?.selectedCommunityModel?.postValue(communityList.first())
                OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
            } else if (communityList.isEmpty()) {
                // Checks the store again one second later, without blocking the main thread, so
                // the store has a chance to fill meanwhile. If it is still empty then, the user is
                // signed out rather than retrying again.
                Handler().postDelayed({
                    // The retry re-runs initCommunityUI, which reads the store and then the
                    // preference cache again.
                    if (ApiModelStore.communityList.isNotEmpty()) {
                        initCommunityUI()
                    } else {
                        OneDayLog.e(TAG, "Logout due to no community list")
                        OneDayAccountSessionManager.getInstance().salesAppSignOut()
                        val intent = Intent(this, LoginActivity::class.java)
                        // These two flags clear the back stack, so that the login screen becomes
                        // the only activity in the new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }
                }, 1000)
            }
        }
    }

    private fun navigateToSelectVideoType() {
        // Sends the analytics event and stores the creation time in milliseconds before opening
        // the chooser.
        PendoManager.sendAnalyticsPendo("Create Video Tapped",
            "Home", "+ Button tapped")
        OneDayAccountSessionManager.getInstance()
            .saveCreatedTime(System.currentTimeMillis())
        val intent = Intent(this, SelectVideoTypeActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToMenuActivity() {
        PendoManager.sendAnalyticsPendo("Menu selected",
            "Home", "App menu selected")
        val intent = Intent(this, MenuActivity::class.java)
        startActivity(intent)
    }

    override fun applyUserUpdates(user: User?) {
        // The work is moved to the main thread. Only a user marked deleted causes a sign-out; a
        // null user or one not deleted changes nothing.
        Coroutines.main {

            if (user?.isDeleted == true) {


                OneDayAccountSessionManager.getInstance()
                    .salesAppSignOut()
                val intent = Intent(this@HomeActivity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)

            }
        }
    }

    override fun applyEventUpdates(listEvent: ArrayList<Event>?) {
        // The buffer is reset before the list is applied. When onResume passes the buffer itself,
        // the argument still refers to the old list, so its events are still applied; a null list
        // only resets the buffer.
        ApiModelStore.realtimeEventList = arrayListOf()
        listEvent?.let {

            viewModel?.updateEvents(it)
            viewModel?.updateEventsInMyVideos(it)
        }
    }

    override fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        // Only realtimeMyVideoMediaList is dropped here; onResume also clears the temp copy.
        viewModel?.updateMyVideoMedia(listEvent)
        ApiModelStore.realtimeMyVideoMediaList = null
    }

    override fun applyCommunityUpdates(communityResponseModel: CommunityResponseModel?, isDeleted: Boolean) {
        communityResponseModel?.let {
            OneDayLog.d(TAG, "applyCommunityUpdates")
            // This runs on the UI thread and refreshes the logo only when the update is for the
            // selected community; updates for other communities are ignored here.
            runOnUiThread {
                if (viewModel?.selectedCommunityModel?.value?.communityUuid == it.communityUuid) {
                    changeCommunityUI(it)
                }
            }
        }
    }
}
