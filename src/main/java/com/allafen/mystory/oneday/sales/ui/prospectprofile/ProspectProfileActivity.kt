/*
 * Shows one prospect's profile: a header bound to a Channel and a pager with a videos/comments
 * page, plus a recipients page unless the screen was opened for custom videos. onCreate looks the
 * channel up by UUID in the shared ApiModelStore channel list. If the channel is found, setup
 * binds it, obtains the view model and builds the pager. If the list is still empty, a loading
 * dialog waits for a local broadcast that repeats the lookup. Edits come back through
 * onActivityResult, and unarchiving returns through the view model's prospectArchived LiveData;
 * both paths end in changeUiBasedOnArchiveFlag. The create-video button stores a SalesVideo row in
 * the background and opens SelectStoryActivity with a ReviewModel.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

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

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityProspectProfileBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.UUID

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Implements CustomClickListener so the data-bound layout can send clicks on the archived label
 * and the create-video button to onClick.
 */
class ProspectProfileActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {
    override val kodein: Kodein by kodein()
    private val factory: ProspectProfileViewModelFactory by instance()
    /**
     * Filled from the intent extras in onCreate and passed unchanged to
     * VideosFeedFragment.newInstance.
     */
    private var isFromMyVideos: Boolean? = false
    private var isIntentFromNotification: Boolean? = false
    /**
     * Stays null until setup runs, so every call made through viewModel?. does nothing while the
     * channel is still unknown.
     */
    var viewModel: ProspectProfileViewModel? = null
    /**
     * Generated once per activity instance, so every create-video tap on this screen stores and
     * forwards this same id.
     */
    private val videoUUID: String = UUID.randomUUID().toString()
    /**
     * The prospect being shown; it is replaced by channelLiveData updates and by the result of
     * EditProspectActivity.
     */
    private var channel: Channel? = null
    private var channelUuid: String? = null
    private var mediaUuid: String? = null
    var prospectProfilePagerAdapter: ProspectProfilePagerAdapter? = null
    private var commentUuid: String? = null
    private var videoFeedFragment: VideosFeedFragment? = null
    private var contactsListFragment: ContactsListFragment? = null
    /**
     * True when the screen is opened with the "Custom-videos" extra; it hides the create-video
     * button, the edit action and the recipients page, and shows the community logo and a fixed
     * title in the header.
     */
    private var isCustomVideos = false
    private var layoutBinding: ActivityProspectProfileBinding? = null
    private var reviewModel: ReviewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(
            this@ProspectProfileActivity,
            R.layout.activity_prospect_profile
        )
        val intent = intent
        val arguments = intent?.extras
        // Missing extras leave these fields null; a null channelUuid then matches only a channel
        // whose own UUID is null.
        channelUuid = arguments?.getString("INTENT_EXTRA_CHANNEL_UUID")
        mediaUuid = arguments?.getString("INTENT_EXTRA_MEDIA_UUID")
        commentUuid = arguments?.getString("INTENT_EXTRA_ENTITY_UUID")
        isIntentFromNotification =
            arguments?.getBoolean("intent_extra_from_notification", false)
        isFromMyVideos = arguments?.getBoolean("INTENT_EXTRA_IS_FROM_NOTIFICATION", false)
        isCustomVideos = arguments?.getBoolean("Custom-videos", false) ?: false
        // The lookup only sees the list already cached in ApiModelStore; the receiver repeats it
        // once the list has been loaded.
        channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
        setupNavigationBar()
        // The receiver is registered before the channel check, so a broadcast that arrives while
        // the loading dialog is showing reaches it.
        initReceiver()
        // There are three outcomes: a found channel is set up now; an empty list shows the loading
        // dialog until the broadcast; a non-empty list with no match sets nothing up, and only a
        // later broadcast can still find the channel.
        if (channel != null)
            setup()
        else if (ApiModelStore.channelList.isEmpty())
            showLoadingDialog()
        // Opened from a notification: make the notification events reload
        if (isIntentFromNotification == true)
            ApiModelStore.isForceRefreshNotificationEvents = true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@ProspectProfileActivity)
            .unregisterReceiver(receiver)
    }

    private fun setup() {
        // The view model must exist before initUI, because setupViewPager copies the channel into
        // it and creates both fragments from it.
        layoutBinding?.channel = channel
        layoutBinding?.clickListener = this
        viewModel =
            ViewModelProvider(this, factory).get(ProspectProfileViewModel::class.java)
        // postValue delivers on the main thread later, so the channelLiveData observer registered
        // in initObservers still receives this value and rebinds the channel.
        viewModel?.channelLiveData?.postValue(channel)
        initUI()
        initObservers()
    }

    // Sets the screen up once the channel list is available, if the channel was not found before
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The dialog is hidden on every broadcast. The channel != null guard stops setup from
            // running a second time when onCreate or an earlier broadcast has already set the
            // screen up.
            hideLoadingDialog()
            if (channel != null) {
                return
            } else {
                channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
                if (channel != null)
                    setup()
            }
        }
    }

    override fun setupNavigationBar() {
        val toolbar = layoutBinding?.toolbarProspectProfile
        toolbar?.background = ContextCompat.getDrawable(
            this,
            R.color.transparent
        )
        toolbar?.findViewById<CesTextView>(R.id.titleView)?.visibility = View.GONE
        toolbar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolbar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.baseline_close_black_24
            )
        )
        toolbar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { finish() }
        // The edit label is made visible and then hidden again, so it starts hidden. initUI shows
        // it only for a non-archived prospect on a non-custom screen, and
        // changeUiBasedOnArchiveFlag toggles it later.
        toolbar?.findViewById<CesTextView>(R.id.right_tv)?.apply {

            visibility = View.VISIBLE
            text = getString(R.string.edit)
            val color = ContextCompat.getColor(this@ProspectProfileActivity, R.color.sales_text_gray)
            setTextColor(color)
            visibility = View.GONE
            setOnClickListener {
                channel?.let { channel ->
                    val editProspectIntent =
                        Intent(this@ProspectProfileActivity, EditProspectActivity::class.java)
                    editProspectIntent.putExtra("INTENT_EXTRA_CHANNEL", channel)
                    // Request code 10017 is matched in onActivityResult, which reads the edited
                    // channel back from the result extras.
                    startActivityForResult(editProspectIntent, 10017)
                }
            }
        }
    }

    override fun initUI() {
        val toolbar :View? = layoutBinding?.toolbarProspectProfile
        if (!isCustomVideos) {
            // isArchived == false is also false for a null channel, so without a channel both the
            // edit label and the create-video button stay hidden.
            toolbar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = if(channel?.isArchived == false) View.VISIBLE else View.GONE
            findViewById<CesButton>(R.id.btn_create_video)?.visibility = if(channel?.isArchived == false) View.VISIBLE else View.GONE
            findViewById<CesTextView>(R.id.tv_prospect_name).text = channel?.content?.getFullName()
        }else{
            findViewById<CesButton>(R.id.btn_create_video).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_prospect_name).text = getString(R.string.custom_video)
            val community = OneDayAccountSessionManager.getInstance().selectedCommunity
            val viewPager = findViewById<TabLayout>(R.id.tab_layout_prospect_profile)
            viewPager.tabMode = TabLayout.MODE_SCROLLABLE
            Glide.with(this)
                .load(community?.logoUrl)
                .into(findViewById<CircleImageView>(R.id.iv_contact_type))
        }
        // setupViewPager must fill the adapter before setupWithViewPager, which builds the tabs
        // from the adapter's page titles.
        layoutBinding?.viewpagerProspectProfile?.let {
            setupViewPager(it)
            layoutBinding?.tabLayoutProspectProfile?.setupWithViewPager(it)
        }

        // Only the values "enquire" and "sherpa" switch the logos; any other vendor value leaves
        // both views as the layout sets them.
        if(getPreferences(OneDayApplication.sharedInstance).getCrmVendor() == "enquire"){
            layoutBinding?.apply {
                ivEnquireLogo?.visibility = View.VISIBLE
                ivSherpaLogo?.visibility = View.GONE
            }
        }else if(getPreferences(OneDayApplication.sharedInstance).getCrmVendor() == "sherpa"){
            layoutBinding?.apply {
                ivEnquireLogo?.visibility = View.GONE
                ivSherpaLogo?.visibility = View.VISIBLE
            }
        }
    }

    override fun initObservers() {
        // This handles the answer to archiveProspect. True refreshes the header, the edit label
        // and the video feed; false leaves the UI unchanged and shows a failure dialog. The
        // loading dialog opened by the unarchive confirmation is hidden in both cases.
        viewModel?.prospectArchived?.observe(this, Observer {
            hideLoadingDialog()
            if (it)
                changeUiBasedOnArchiveFlag()
            else
                showMaterialDialog(
                    "",
                    getString(R.string.prospect_update_failed),
                    getString(R.string.alertOk)
                )
        })
        viewModel?.channelLiveData?.observe(this, Observer {
            OneDayLog.d("TAG", "Updated prospect loaded : $channel")
            // A null value still clears channel but leaves the binding showing the previous
            // channel.
            channel = it
            if (channel != null) {
                layoutBinding?.channel = channel
                layoutBinding?.invalidateAll()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10017) {
            // The block runs only when the result carries extras; a result without data leaves the
            // current channel unchanged.
            val bundle = data?.extras
            bundle?.apply {
                // The old title and username are captured before channel is replaced, so
                // changeUiBasedOnArchiveFlag can tell whether the contacts need reloading.
                val prospectOldTitle = channel?.title ?: ""
                val prospectOldUsername = channel?.associatedUsername ?: ""
                channel = bundle.getSerializable("INTENT_EXTRA_CHANNEL") as Channel
                changeUiBasedOnArchiveFlag(
                    prospectOldTitle = prospectOldTitle,
                    prospectOldUsername = prospectOldUsername
                )
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.tv_archived -> {
                showUnarchiveConfirmationDialog()
            }

            com.allafen.business.R.id.btn_create_video -> {
                channel?.let {
                    // saveVideoInDB only launches the insert through Coroutines.io and does not
                    // wait for it, so SelectStoryActivity can start before the row for videoUUID
                    // is written.
                    saveVideoInDB()
                    viewModel?.hasNavigatedToNextScreen = true
                    val videoTitle = getString(R.string.video_for_you)
                    // For example, for a channel titled "Ann Lee" the subject is the
                    // custom_email_subject string formatted with "Ann Lee".
                    val subject = getString(R.string.custom_email_subject, it.title)
                    val publicChannelList: ArrayList<InvitationModel> = ArrayList()
                    val privateChannelList: ArrayList<String> = ArrayList()
                    // The public and private channel lists start empty, and the other fields get
                    // empty strings, zero and false. Only the contacts and blacklisted contacts
                    // are copied from the view model, and an empty list is used when it has no
                    // blacklisted contacts.
                    reviewModel = ReviewModel(
                        videoTitle,
                        "",
                        "",
                        0,
                        "",
                        it,
                        subject,
                        publicChannelList,
                        privateChannelList,
                        false
                    )
                    reviewModel?.contactsList = viewModel?.contactList
                    reviewModel?.blacklistedContacts =
                        viewModel?.blacklistedContacts ?: arrayListOf()
                    navigateToSelectStory(videoUUID, reviewModel)
                }
            }
        }
    }

    private fun saveVideoInDB() {
        Coroutines.io {
            val salesVideo = SalesVideo()
            salesVideo.videoUniqueId = videoUUID
            // Reads the channel from the view model, which setupViewPager filled; without that
            // channel both ids fall back to empty strings.
            salesVideo.channelId = viewModel?.channel?.channelUuid ?: ""
            salesVideo.prospectUUID = viewModel?.channel?.associatedEntityUuid ?: ""
            salesVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this@ProspectProfileActivity).videoDao.insertVideo(
                salesVideo
            )
            OneDayLog.d("TAG", "Story Video inserted $videoUUID")
        }
    }

    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel?) {
        val intent = Intent(this@ProspectProfileActivity, SelectStoryActivity::class.java)
        // The same videoUUID links the inserted SalesVideo row to the id that SelectStoryActivity
        // receives.
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", false)
        startActivity(intent)
    }

    private fun initReceiver() {
        // Listens only for this action on the local broadcast manager; onDestroy unregisters the
        // same receiver.
        val filter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this@ProspectProfileActivity)
            .registerReceiver(receiver, filter)
    }

    /**
     * Updates the recipients page whenever the view model's contact list changes. For example,
     * with 3 contacts, recipients_with_count is formatted with 3 and becomes both the adapter's
     * title for page 1 and the text of tab 1's tv_tab_title view, if that tab has a custom view.
     */
    internal fun initObserver(viewModel: ProspectProfileViewModel) {
        viewModel.contactListLiveData.observe(this, Observer { contacts ->
            if (!isCustomVideos) {
                val title =
                    String.format(getString(R.string.recipients_with_count), contacts.size)
                prospectProfilePagerAdapter?.updateFragmentTitle(title, 1)
                val tab =
                    layoutBinding?.tabLayoutProspectProfile?.getTabAt(1)?.customView?.findViewById<TextView>(
                        R.id.tv_tab_title
                    )
                tab?.text = title
            }
        })
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Both fragments are created from the view model, so if viewModel is null neither fragment
        // exists and the pager stays empty.
        viewModel?.apply {
            channelUuid = this@ProspectProfileActivity.channelUuid
            channel = this@ProspectProfileActivity.channel
            communityUuid = this@ProspectProfileActivity.channel?.communityUuid
            prospectUserName = this@ProspectProfileActivity.channel?.associatedUsername
            videoFeedFragment = VideosFeedFragment.newInstance(
                this,
                mediaUuid,
                commentUuid,
                this@ProspectProfileActivity.channel?.isArchived,
                this@ProspectProfileActivity.channel?.title,
                isFromMyVideos
            )
            contactsListFragment = ContactsListFragment.newInstance(this)
        }
        prospectProfilePagerAdapter = ProspectProfilePagerAdapter(supportFragmentManager)
        // Pages are added in order, videos at index 0 and recipients at index 1; initObserver
        // relies on index 1.
        videoFeedFragment?.apply {
            prospectProfilePagerAdapter?.addFragment(
                this, this@ProspectProfileActivity.getString(R.string.videos_comments)
            )
        }

        if(!isCustomVideos){
            contactsListFragment?.apply {
                prospectProfilePagerAdapter?.addFragment(
                    this, this@ProspectProfileActivity.getString(R.string.recipients)
                )
            }
        }

        viewPager.adapter = prospectProfilePagerAdapter
        // The tab text colours are set 100 ms after this call through the tab layout's message
        // queue, not immediately.
        val tabLayout = layoutBinding?.tabLayoutProspectProfile
        val selectedTabColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val normalTabColor = ContextCompat.getColor(this, R.color.sales_title_black)
        // Tab colours are applied once the tabs have been laid out
        tabLayout?.let { layout ->
            layout.postDelayed(
                { layout.setTabTextColors(normalTabColor, selectedTabColor) },
                100
            )
        }
    }

    /**
     * The empty-string defaults mean that a call from the archive observer reloads the contacts
     * unless the channel's title and username both equal "". For example, a title of "Ann" differs
     * from "" and triggers a reload, and a null title also differs from "".
     */
    private fun changeUiBasedOnArchiveFlag(
        prospectOldTitle: String = "",
        prospectOldUsername: String = ""
    ) {
        channel?.apply {
            val isArchived = isArchived
            // An archived prospect hides the edit label, and an active prospect shows it again.
            layoutBinding?.toolbarProspectProfile?.findViewById<CesTextView>(R.id.right_tv)?.visibility =
                if (isArchived) View.GONE else View.VISIBLE
            layoutBinding?.channel = channel
            layoutBinding?.invalidateAll()
            videoFeedFragment?.refresh(isArchived)
            // Only a changed title or username reloads the contacts. The new username is stored in
            // the view model first, so ContactsListFragment can use it when it reloads.
            if (prospectOldTitle != channel?.title || prospectOldUsername != channel?.associatedUsername) {
                viewModel?.prospectUserName = channel?.associatedUsername
                contactsListFragment?.loadContacts()
            }
        }
    }

    private fun showUnarchiveConfirmationDialog() {
        // Confirming dismisses the dialog, shows the loading dialog and asks the view model to
        // archiveProspect with the literal values shown. The prospectArchived observer closes the
        // loading dialog.
        val positiveCallback = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            showLoadingDialog()
            val archiveProspectModel = ArchiveProspectModel("published", "null")
            viewModel?.archiveProspect(channel = channel, archiveProspectModel = archiveProspectModel)
        }
        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
        showMaterialDialog(
            getString(R.string.unarchive_prospect_confirmation),
            getString(R.string.unarchive),
            getString(R.string.alertCancel),
            positiveCallback,
            negativeCallback,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }
}
