/*
 * Shows one resident's profile in a pager of up to three tabs: notifications, videos and
 * recipients. The resident is found by matching the channel UUID from the launching intent against
 * the shared ApiModelStore channel list. If that lookup fails, a local broadcast receiver retries
 * it and runs setup on its first success. Until then the view model, pager and observers do not
 * exist, which is why every viewModel access is null-safe. The view model is shared with all the
 * fragments and holds the channel, its UUID and the resident user name. Edits return through
 * onActivityResult, and socket updates staged in ApiModelStore are applied on resume and then
 * cleared.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityResidentProfileBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.Serializable
import java.util.UUID

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Receives binding clicks through CustomClickListener and realtime event and media updates through
 * WebSocketListener.
 */
class ResidentProfileActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, WebSocketListener {

    override val kodein by closestKodein()
    /**
     * Resolved lazily through Kodein, so the factory is first needed inside setup, when the view
     * model is created.
     */
    private val factory by instance<ResidentProfileViewModelFactory>()
    private lateinit var layoutBinding: ActivityResidentProfileBinding
    /**
     * Null until setup runs, which happens only once a matching channel is found.
     */
    internal var viewModel: ResidentProfileViewModel? = null
    private var channel: Channel? = null
    private var channelUuid: String? = null
    var residentUserTitle: String? = ""
    private var isIntentFromNotification: Boolean? = false
    /**
     * Decides whether the videos tab is built: when the intent has no extras this stays null and
     * no ResidentStoriesFragment is created.
     */
    internal var isFromMyVideos: Boolean? = false
    private var mediaUUID: String? = ""

    private var residentStoriesFragment: ResidentStoriesFragment? = null
    private var residentNotificationFragment: ResidentNotificationFragment? = null
    private var residentContactListFragment: ResidentContactListFragment? = null

    internal lateinit var residentProfilePagerAdapter: ResidentProfilePagerAdapter
    private var reviewModel: ReviewModel? = null

    /**
     * Generated once per activity instance and shared by the database row from saveVideoInDB and
     * the extra sent to SelectStoryActivity, so both refer to the same video; repeated
     * create-video taps in one instance reuse it.
     */
    val videoUUID = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_resident_profile)
        channelUuid = intent?.extras?.getString("INTENT_EXTRA_CHANNEL_UUID")
        residentUserTitle = intent?.extras?.getString("INTENT_EXTRA_RESIDENT_TITLE")
        isIntentFromNotification = intent?.extras?.getBoolean("intent_extra_from_notification", false)
        isFromMyVideos = intent?.extras?.getBoolean("INTENT_EXTRA_IS_FROM_NOTIFICATION", false)
        mediaUUID= intent?.extras?.getString("INTENT_EXTRA_MEDIA_UUID");

        // Null when the list has not been loaded yet or holds no channel with this UUID.
        channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
        setupNavigationBar()
        // Registered on both paths so a later load broadcast can complete setup; it is
        // unregistered in onDestroy.
        initReceiver()
        if (channel != null) {
            setup()
        } else {
            // Channel list not loaded yet; the receiver finishes setup once it is
            if (ApiModelStore.channelList.isEmpty()) {
                showLoadingDialog()
            }
        }
        // The forced refresh of notification events stays on for as long as this screen lives;
        // onDestroy turns it off.
        isIntentFromNotification?.let {
            if (it) {
                ApiModelStore.isForceRefreshNotificationEvents = true
            }
        }

    }

    /**
     * Order matters: initUI builds the pager from viewModel, so the view model must exist first.
     * postValue hands the channel over on the main thread later, so the observer added by
     * initObservers still receives it.
     */
    private fun setup() {
        layoutBinding.channel = channel
        layoutBinding.clickListener = this
        viewModel = ViewModelProvider(this, factory).get(ResidentProfileViewModel::class.java)
        viewModel?.channelLiveData?.postValue(channel)
        initUI()
        initObservers()
    }

    /**
     * The right label is configured and then hidden here; initUI reveals it for non-archived
     * residents. Its click opens the editor with request code 10024, the same code
     * onActivityResult checks.
     */
    override fun setupNavigationBar() {
        layoutBinding.toolbarResidentProfile?.apply {
            background =
                ContextCompat.getDrawable(this@ResidentProfileActivity, R.color.transparent)
            findViewById<CesTextView>(R.id.titleView)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ResidentProfileActivity,
                    R.drawable.baseline_close_black_24
                )
            )
            findViewById<RelativeLayout>(R.id.iv_rl_left)
                ?.setOnClickListener { finish() }
            findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.right_tv)?.text =
                getString(R.string.edit)
            findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(
                    this@ResidentProfileActivity,
                    R.color.sales_text_gray
                )
            )
            findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
            findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
                channel?.let {
                    startActivityForResult(
                        Intent(
                            this@ResidentProfileActivity,
                            EditProspectActivity::class.java
                        )
                            .putExtra("INTENT_EXTRA_CHANNEL", it as Serializable),
                        10024
                    )
                }
            }
        }

    }

    /**
     * The edit label shows only when isArchived is exactly false; a null flag hides it like an
     * archived resident.
     */
    override fun initUI() {

        layoutBinding.toolbarResidentProfile?.findViewById<CesTextView>(R.id.right_tv)?.visibility =
            if (channel != null && channel?.isArchived == false) View.VISIBLE else View.GONE

        layoutBinding.viewpagerResidentProfile?.apply {
            setupViewPager(this)
            layoutBinding.tabLayoutResidentProfile?.setupWithViewPager(this)
        }
        // For any vendor other than these two, both logos keep their layout defaults.
        if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "enquire") {
            layoutBinding.ivEnquireLogo.visibility = View.VISIBLE
            layoutBinding.ivSherpaLogo.visibility = View.GONE

        } else if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "sherpa") {
            layoutBinding.ivEnquireLogo.visibility = View.GONE
            layoutBinding.ivSherpaLogo.visibility = View.VISIBLE

        }

    }

    /**
     * Every broadcast hides the loading dialog, but the lookup and setup run only while channel is
     * still null, so setup is never repeated from here.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideLoadingDialog()
            if (channel == null) {
                channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
                if (channel != null) {
                    setup()
                }
            }
        }
    }

    private fun initReceiver() {
        val filter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    /**
     * Called only from setup, after viewModel is assigned, so none of these registrations is
     * skipped by the null-safe calls.
     */
    override fun initObservers() {
        viewModel?.residentArchived?.observe(this, Observer {
            hideLoadingDialog()
            // Empty old values make the name comparison differ whenever the channel has a title or
            // username. For example, a title of "Ann" gives "" != "Ann", so contacts are reloaded
            // after unarchiving.
            if (it) {
                changeUiBasedOnArchiveFlag("", "")
            } else {
                showMaterialDialog(
                    "",
                    getString(R.string.resident_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })

        viewModel?.contactListLiveData?.observe(this, androidx.lifecycle.Observer {
            // Index 2 is the recipients tab, given the add order in setupViewPager. With four
            // contacts, the count 4 is formatted into recipients_with_count and written to both
            // the adapter and the tab's custom view.
            val title = String.format(getString(R.string.recipients_with_count), it.size)
            residentProfilePagerAdapter?.updateFragmentTitle(title, 2)
            layoutBinding.tabLayoutResidentProfile?.getTabAt(2)?.customView?.findViewById<TextView>(
                R.id.tv_tab_title
            )?.text = title
        })
        viewModel?.eventApiErrorLiveData?.observe(this, Observer {
            if (it.isNotEmpty())
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        viewModel?.channelLiveData?.observe(this, Observer {
            OneDayLog.d("TAG", "Updated Resident loaded : " + channel)
            // The first delivery is the channel posted in setup; later deliveries replace the
            // activity's copy with whatever the view model publishes.
            channel = it
            if (channel != null) {
                layoutBinding.channel = channel
                layoutBinding.invalidateAll()
            }
        })
    }

    /**
     * Any result that carries extras is applied, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10024) {
            val intentData = data?.extras
            if (intentData != null) {
                // Captured before the channel is replaced, so changeUiBasedOnArchiveFlag can tell
                // whether the name changed.
                val oldTitle = channel?.title ?: ""
                val oldUserName = channel?.associatedUsername ?: ""
                channel =
                    intentData.getSerializable("INTENT_EXTRA_CHANNEL") as Channel
                changeUiBasedOnArchiveFlag(oldTitle, oldUserName)
            }
        }
    }

    /**
     * Does nothing when the channel or its isArchived flag is null; otherwise it syncs the edit
     * label and binding and refreshes the fragments.
     */
    private fun changeUiBasedOnArchiveFlag(
        residentOldTitle: String?,
        residentOldUsername: String?
    ) {
        channel?.isArchived?.let { isArchived ->
            layoutBinding.toolbarResidentProfile?.findViewById<CesTextView>(R.id.right_tv)?.visibility =
                if (isArchived) View.GONE else View.VISIBLE
            layoutBinding.channel = channel
            layoutBinding.invalidateAll()
            // Contacts depend on the resident's name, so reload them when it changed
            if (residentOldTitle != channel?.title || residentOldUsername != channel?.associatedUsername) {
                viewModel?.residentUserName = channel?.associatedUsername
                residentContactListFragment?.loadContacts()
            }
            // Videos are refreshed on every call, whether or not the name changed.
            residentStoriesFragment?.refreshMyVideos()
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // The view model's fields are filled before the fragments are created, because each
        // fragment receives this view model in newInstance.
        viewModel?.apply {
            channelUuid = this@ResidentProfileActivity.channelUuid
            channel = this@ResidentProfileActivity.channel
            residentUserName = this@ResidentProfileActivity.channel?.associatedUsername
            residentNotificationFragment =
                ResidentNotificationFragment.newInstance(this)
            isFromMyVideos?.let {
                residentStoriesFragment =
                    ResidentStoriesFragment.newInstance(this, this@ResidentProfileActivity.channel?.title, it,mediaUUID)
            }
            residentContactListFragment = ResidentContactListFragment.newInstance(this)
        }

        residentProfilePagerAdapter = ResidentProfilePagerAdapter(supportFragmentManager)
        // The add order fixes the tab indices: 0 notifications, 1 videos (when created), 2
        // recipients.
        residentProfilePagerAdapter.let { adapter ->
            residentNotificationFragment?.let {
                adapter.addFragment(it, getString(R.string.str_notifications))
            }
            residentStoriesFragment?.let {
                residentProfilePagerAdapter.addFragment(it, getString(R.string.str_videos))
            }
            residentContactListFragment?.let {
                residentProfilePagerAdapter.addFragment(it, getString(R.string.recipients))
            }
        }
        viewPager.adapter = residentProfilePagerAdapter
        // A limit of 2 with three pages keeps every page alive from any position, so loadContacts
        // and refreshMyVideos reach live fragments.
        viewPager.offscreenPageLimit = 2

        val tabLayout = layoutBinding.tabLayoutResidentProfile
        val colorPrimary = ContextCompat.getColor(this,R.color.colorPrimary)
        val colorTitle = ContextCompat.getColor(this,R.color.sales_title_black)
        // Tabs are coloured once they have been laid out
        tabLayout?.postDelayed({
            tabLayout.setTabTextColors(colorTitle, colorPrimary)
        }, 100)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_archived -> {
                showUnarchiveConfirmationDialog()
            }
            // The database insert runs on an IO coroutine, and navigation proceeds at once without
            // waiting for it.
            com.allafen.business.R.id.btn_create_video -> {
                channel?.let {

                    saveVideoInDB()
                    val subject = getString(R.string.video_for_you)
                    val emailSignOff = getString(R.string.custom_email_subject, it.title)
                    val contactsList = ArrayList<InvitationModel>()
                    val thumbnailUrls = ArrayList<String>()

                    reviewModel = ReviewModel(
                        subject,
                        "",
                        "",
                        0,
                        "",
                        it, emailSignOff, contactsList, thumbnailUrls, false
                    )

                    // Replaces the empty list passed to the constructor with the view model's
                    // contacts, which may be null.
                    reviewModel?.contactsList = viewModel?.contactList
                    reviewModel?.blacklistedContacts =
                        viewModel?.blacklistedContacts ?: ArrayList()
                    navigateToSelectStory(videoUUID, reviewModel)
                }
            }
        }
    }

    /**
     * Stores a row keyed by videoUUID that links the video to the channel and prospect, using
     * empty strings when the view model has no channel.
     */
    private fun saveVideoInDB() {
        Coroutines.io {
            val videoEntity = SalesVideo().apply {
                this.videoUniqueId = videoUUID
                this.channelId = viewModel?.channel?.channelUuid ?: ""
                this.prospectUUID = viewModel?.channel?.associatedEntityUuid ?: ""
                this.doNotShowPrompts = true
            }
            SalesDatabase.getAppDataBase(this@ResidentProfileActivity)
                .getVideoDao().insertVideo(videoEntity)
            OneDayLog.d("TAG", "Story Video inserted " + videoUUID)

        }
    }

    private fun navigateToSelectStory(videoUID: String, reviewModel: ReviewModel?) {
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUID)
        // The review model travels as a Serializable extra, so ReviewModel must stay serializable
        // along with the channel it holds.
        intent.putExtra("intent_extra_review_model", reviewModel as Serializable?)
        intent.putExtra("intent_from_resident_story", true)
        startActivity(intent)
    }

    /**
     * On confirm, the loading dialog shown here is hidden by the residentArchived observer when
     * the archive call reports back.
     */
    private fun showUnarchiveConfirmationDialog() {
        val positiveCallback =
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                showLoadingDialog()
                val archiveProspectModel =
                    ArchiveProspectModel("published", "null")
                viewModel?.archiveResident(channel, archiveProspectModel)
            }
        val negativeCallback =
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
        showMaterialDialog(
            message = getString(R.string.unarchive_resident_confirmation),
            positiveText = getString(R.string.unarchive),
            positiveCallBack = positiveCallback,
            negativeText = getString(R.string.alertCancel),
            negativeCallBack = negativeCallback,
            positiveColor = ContextCompat.getColor(this, R.color.sales_primary),
            negativeColor = ContextCompat.getColor(this, R.color.sales_black)
        )


    }

    override fun onResume() {
        super.onResume()
        // Media updates staged while the screen was away are applied once and then cleared.
        if (ApiModelStore.realtimeMyVideoMediaListTemp != null) {
            applyMyVideoMediaUpdates(ApiModelStore.realtimeMyVideoMediaListTemp!!)
            ApiModelStore.realtimeMyVideoMediaListTemp = null
        }
        if (ApiModelStore.realtimeEventListTemp.isNotEmpty()) {
            // Events are left for applyEventUpdates, which clears the staged list itself.
            applyEventUpdates(ApiModelStore.realtimeEventListTemp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turns off the forced refresh set in onCreate, so it lasts only as long as this screen.
        ApiModelStore.isForceRefreshNotificationEvents = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun applyEventUpdates(listEvent: ArrayList<Event>?) {
        // The shared staging list is swapped for a new empty one first. The argument still points
        // to the old list, so its events are processed once and onResume will not replay them.
        ApiModelStore.realtimeEventListTemp = ArrayList()
        listEvent?.let {
            // The same events update both the notification list and the my-videos data.
            viewModel?.updateEvents(it)
            viewModel?.updateEventsInMyVideos(it)
        }
    }

    override fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        viewModel?.updateMyVideoMedia(listEvent)
        // Cleared here too, so a direct socket delivery is not applied again by onResume.
        ApiModelStore.realtimeMyVideoMediaListTemp = null
    }

}
