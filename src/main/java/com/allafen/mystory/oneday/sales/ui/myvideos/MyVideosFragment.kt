/*
 * Shows the signed-in sales user's videos for the selected community as a list and sends each tap
 * on an item to playback, profile, sharing or editing screens. The observers set up in
 * onActivityCreated drive the flow. A new selected community sets communityUuid and calls
 * refreshMyVideos. That method either asks the view model to fetch or posts the cached list from
 * preferences to myVideosLiveData. The observer of myVideosLiveData then calls loadEventsInUi,
 * which merges locally saved videos kept in preferences into the list, sorts it and hands it to
 * the adapter. The isShowLoading flag links the LinkedIn login flow to onResume, so the loading
 * dialog comes back while a login is still pending.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentMyvideosBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getMyVideoList
import com.allafen.mystory.oneday.extensions.getShouldShowWelcomeOnNotification
import com.allafen.mystory.oneday.extensions.isRefreshMyVideo
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.extensions.getChannelList
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.dialogs.WelcomeDialog
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.linkedinShare.LinkedInShareActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeViewModel
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.Linkedin
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.LinkedinLoginListener
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper

/**
 * Implements MyVideoListener so the adapter built in setupRecyclerView can report item taps back
 * through onClickVideoItems.
 */
class MyVideosFragment : OneDayBaseFragment(), MyVideoListener {

    private var viewModel: HomeViewModel? = null
    private var adapter: MyVideosAdapter? = null
    private var layoutBinding: FragmentMyvideosBinding? = null
    private lateinit var welcomeDialog: WelcomeDialog
    /**
     * The community whose videos are currently loaded. It starts empty, so the first
     * selected-community emission always triggers a refresh, and a repeated emission with the same
     * uuid is ignored.
     */
    var communityUuid = ""
    /**
     * Filled once in onCreateView from the session; it stays empty when no sales user uuid exists,
     * and refreshMyVideos then loads nothing.
     */
    private var userUuid = ""
    /**
     * OAuth scopes handed to Linkedin.initialize each time the view is created.
     */
    private val scope = listOf("r_liteprofile", "r_emailaddress", "w_member_social")
    /**
     * Set to true when a LinkedIn login starts and cleared by each of the login callbacks;
     * onResume reads it to decide whether to show the sharing dialog again.
     */
    var isShowLoading: Boolean = false

    companion object {
        private val TAG = MyVideosFragment::class.java.simpleName
        fun newInstance(vm: HomeViewModel?): MyVideosFragment {
            return MyVideosFragment().apply {
                // newInstance sets viewModel; a fragment the system recreates takes the activity's in
                // onCreateView. Without either, every viewModel?. call, including its observers, is skipped.
                viewModel = vm
            }
        }
    }

    /**
     * The binding is inflated before setupRecyclerView because that method stores the adapter on
     * the binding; a null context leaves the adapter null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = FragmentMyvideosBinding.inflate(inflater, container, false)
        // A fragment the system recreated takes the activity's view model.
        viewModel = viewModel ?: (activity as? HomeActivity)?.viewModel
        setupRecyclerView()
        // Keeps an existing uuid; a null salesUserUuid becomes an empty string, which keeps
        // refreshMyVideos from fetching.
        if (userUuid.isEmpty()) {
            userUuid = OneDayAccountSessionManager.instance.salesUserUuid ?: ""
        }
        Linkedin.initialize(
            context,
            getString(R.string.linkedin_client_id),
            getString(R.string.linkedin_client_secret),
            getString(R.string.linkedin_redirect_uri),
            getString(R.string.linkedin_random_state),
            scope
        )
        return layoutBinding?.root
    }

    /**
     * While a LinkedIn login is pending, the dialog is shown again on return to the fragment.
     * Otherwise it is hidden only once ApiModelStore.communityList has entries. Rows are always
     * rebound.
     */
    override fun onResume() {
        super.onResume()
        if (isShowLoading)
            showLoadingDialog("Sharing to LinkedIn")
        else if (ApiModelStore.communityList.isNotEmpty())
            hideLoadingDialog()
        adapter?.notifyDataSetChanged()
    }

    /**
     * The adapter starts with an empty list; rows arrive later through addItems in loadEventsInUi.
     */
    private fun setupRecyclerView() {
        adapter = context?.let {
            MyVideosAdapter(it, arrayListOf(), this)
        }
        layoutBinding?.myvideosAdapter = adapter
    }

    /**
     * Observers are registered here because they need the activity and viewLifecycleOwner, which
     * exist by this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20001 is the request code used when opening EditVideoActivity for a saved video, so
        // returning from editing reloads the list.
        if (requestCode == 20001) {
            refreshMyVideos()
        }
    }

    /**
     * Requires the host activity to be a OneDayBaseActivity; the cast throws otherwise.
     */
    private fun initObservers() {
        (activity as OneDayBaseActivity).networkStatusMonitor?.networkStatus?.observe(viewLifecycleOwner, { isOnline ->
            if (isOnline) {
                adapter?.let {
                    // Reloads on reconnect only when the list is empty; a null list makes the
                    // comparison false, so nothing is reloaded.
                    if (it.myVideosList?.size == 0) {
                        refreshMyVideos()
                    }
                }
            }
        })

        // The events are passed to the adapter, then the view model's allEventsList is reset to a
        // new empty list.
        viewModel?.eventVideoLiveData?.observe(viewLifecycleOwner, { events ->
            adapter?.updateEventList(events)
            viewModel?.allEventsList = arrayListOf()
        })

        viewModel?.selectedCommunityModel?.observe(viewLifecycleOwner, { model ->
            if (communityUuid == model.communityUuid)
                return@observe
            communityUuid = model.communityUuid
            OneDayLog.d("fetchMyVideos", "Observing fetchMyVideos")

            // Registers the new community with SocketMessageHelper before the reload starts.
            Coroutines.main {
                SocketMessageHelper.registerCommunity(requireContext(), model.communityUuid)
            }
            refreshMyVideos()
        })
        // Both the fetch path and the cached path of refreshMyVideos end here. Thumbnails are
        // preloaded first, then loadEventsInUi runs inside the nested Coroutines.main block.
        viewModel?.myVideosLiveData?.observe(viewLifecycleOwner, {
            Coroutines.io {
                context?.let { context ->
                    ImageHelper.preloadImageList(context, it.map { it.thumbnailUrl }.toMutableList())
                }
                Coroutines.main {
                    OneDayApplication.sharedInstance.applicationModel.isVsAppDataInitialized = true
                    loadEventsInUi(it)
                }
            }
        })

        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner, {
            showError(it)
        })

        // This flag also sets isFooterAvail, while dataLoadedFullyLiveData below sets only
        // isFullyLoaded.
        viewModel?.videoDataLoadedFullyLiveData?.observe(viewLifecycleOwner, {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
            layoutBinding?.rvMyvideosList?.isFooterAvail = it
        })

        viewModel?.dataLoadedFullyLiveData?.observe(viewLifecycleOwner, {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
        })
    }

    /**
     * The adapter is cleared even when an id is missing, which leaves an empty list. With both ids
     * set, the loading state and count text are reset before the data source is chosen by the
     * isRefreshMyVideo preference.
     */
    private fun refreshMyVideos() {
        adapter?.removeAllItems()
        if (communityUuid.isNotEmpty() && userUuid.isNotEmpty()) {
            layoutBinding?.rvMyvideosList?.isFooterAvail = true
            layoutBinding?.rvMyvideosList?.isApiLoading = true
            layoutBinding?.rvMyvideosList?.isFullyLoaded = false
            layoutBinding?.tvNumVideos?.text = ""
            adapter?.notifyDataSetChanged()
            if (OneDayApplication.sharedInstance.getPreferences().isRefreshMyVideo()) {

                viewModel?.fetchMyVideos(communityUuid, userUuid)
            } else {
                val listOfExistingVideo = OneDayApplication.sharedInstance.getPreferences().getMyVideoList()

                // Posting the stored list reuses the myVideosLiveData observer, so cached data
                // goes through the same merge in loadEventsInUi.
                viewModel?.myVideosLiveData?.postValue(listOfExistingVideo)
            }
        }
    }

    /**
     * Runs only when getCesItemCount is 0 (a null adapter counts as 0) and the preference allows
     * it. The dialog is created once and reused on later calls.
     */
    private fun showWelcomeAlert() {
        if ((adapter?.getCesItemCount() ?: 0) == 0) {
            context?.let {
                it.getPreferences()?.let { sharePref ->
                    if (sharePref.getShouldShowWelcomeOnNotification()) {
                        if (!::welcomeDialog.isInitialized)
                            welcomeDialog = WelcomeDialog(requireContext())
                        welcomeDialog.showDialog()
                    }
                }
            }
        }
    }

    /**
     * Merges locally saved videos into the fetched list. For example, take a map with keys A and B
     * and a list holding a non-local A. A is dropped from the map as superseded. B, if created by
     * this user in the selected community, is wrapped as a local item and inserted.
     * notificationsList itself is modified.
     */
    private fun loadEventsInUi(notificationsList: ArrayList<MyVideoResponseModelItem>) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        // Can be null when there is no context or nothing is stored; the null-or-empty check below
        // skips the merge in that case.
        var localVideoMap = context?.getPreferences()?.getLocalVideoMap()

        val mutableLocalVideoMap = mutableListOf<String>()
        val localVideoListNew = arrayListOf<MyVideoResponseModelItem>()
        if (!localVideoMap.isNullOrEmpty()) {
            localVideoMap?.forEach {
                OneDayLog.d(TAG, "localPreviewVideo = ${it.key}")
                val isIdExist = notificationsList.firstOrNull() { allNotification -> allNotification.mediaUuid == it.key }
                // A non-local server copy replaces the local entry, so its key is queued for
                // removal. A missing item or a local copy leads to the local entry being
                // considered for display.
                if (isIdExist != null && !isIdExist.isLocal) {
                    mutableLocalVideoMap.add(it.key)
                } else {
                    val notificationForId = it.value
                    // Entries made by another user or for another community stay in the map but
                    // are not shown.
                    if (notificationForId.createdBy == OneDayAccountSessionManager.instance.salesUserUuid &&
                        notificationForId.communityUuid == OneDayAccountSessionManager.instance.selectedCommunityUuid
                    )
                    {
                            val item = MyVideoResponseModelItem(mediaUuid = it.key, previewModel = notificationForId, createdEp = notificationForId.createdTime, title = notificationForId.title, isLocal = true)
                            OneDayLog.d(TAG, "localPreviewVideo  map size = ${localVideoMap?.size}")
                            localVideoListNew.add(item)
                        }
                    }
                }
            }
        // Orders the local items by creation time; the final order is decided by the descending
        // sort on createdEp below.
        if (localVideoListNew.size > 1) {
            localVideoListNew.sortBy { it.previewModel?.createdTime }
        }

        // Removals are collected during the loop and applied afterwards, so the map is not changed
        // while it is being iterated.
        mutableLocalVideoMap.forEach {
            localVideoMap?.remove(it)
        }

        // Each local item is inserted at index 0 only if no item with the same mediaUuid is
        // already in the list, so duplicates are not added.
        if (localVideoListNew.size > 0) {
            localVideoListNew.forEach { local ->
                val done = notificationsList.firstOrNull { it.mediaUuid == local.mediaUuid }
                if (done == null) {
                    notificationsList.add(0, local)
                }
            }
        }

        // Newest createdEp first; for local items createdEp was copied from createdTime.
        val finalList = notificationsList.sortedByDescending { it.createdEp }
        if (finalList.isNotEmpty()) {
            // Copies the delivery, open, comment and play counters held in
            // ApiModelStore.myvideoLocalList onto the list item with the same mediaUuid; with no
            // match, nothing changes.
            if (ApiModelStore.myvideoLocalList != null) {
                val data = finalList.firstOrNull { it.mediaUuid == ApiModelStore.myvideoLocalList?.mediaUuid }
                data?.textDeliver = ApiModelStore.myvideoLocalList?.textDeliver
                data?.textOpened = ApiModelStore.myvideoLocalList?.textOpened
                data?.comment = ApiModelStore.myvideoLocalList?.comment
                data?.emailDeliver = ApiModelStore.myvideoLocalList?.emailDeliver
                data?.emailOpen = ApiModelStore.myvideoLocalList?.emailOpen
                data?.videoPlayed = ApiModelStore.myvideoLocalList?.videoPlayed
                ApiModelStore.myvideoLocalList
            }
            val mutableFinalList = ArrayList(finalList)
            // The trimmed map is saved back to preferences only on this non-empty path.
            context?.let {
                it.getPreferences()?.setLocalVideoMap(localVideoMap)
            }
            // Shows the plural count, for example 3 videos; the text is blank for an empty list.
            layoutBinding?.tvNumVideos?.text = if (mutableFinalList.isEmpty()) "" else context?.resources?.getQuantityString(R.plurals.video, mutableFinalList.size, mutableFinalList.size)
            adapter?.addItems(mutableFinalList)

            // Everything arrives in one batch, so paging is marked finished and the footer is
            // removed.
            layoutBinding?.rvMyvideosList?.isFullyLoaded = true
            layoutBinding?.rvMyvideosList?.isFooterAvail = false
            layoutBinding?.rvMyvideosList?.hideFooter()

            layoutBinding?.tvEmptyView?.visibility = View.GONE
        } else {
            // With an empty list the empty view is shown and loading stops, but the local map is
            // not saved.
            layoutBinding?.tvEmptyView?.visibility = View.VISIBLE

            layoutBinding?.rvMyvideosList?.isApiLoading = false
            layoutBinding?.rvMyvideosList?.isFullyLoaded = true
            layoutBinding?.rvMyvideosList?.hideFooter()
        }
        // Runs in both branches, after the adapter has been filled.
        showWelcomeAlert()
    }

    /**
     * Ends the loading state like an empty result does; an empty message ends loading without
     * showing a toast.
     */
    private fun showError(errorMessage: String) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        layoutBinding?.rvMyvideosList?.isFullyLoaded = true
        layoutBinding?.rvMyvideosList?.hideFooter()
        if (errorMessage.isNotEmpty()) {
            showToast(errorMessage)
        }
    }

    /**
     * Picks the URL in this order: a non-empty masterUrl with the item's title and channel title,
     * else a non-empty previewModel.remoteUrl with the preview's titles, else empty strings for
     * all three extras.
     */
    private fun navigateToRemotePreview(model: MyVideoResponseModelItem) {
        Coroutines.main {
            val masterVideoFileUrl: String
            val videoName: String
            val residentName: String
            if (model.masterUrl != null && model.masterUrl!!.isNotEmpty()) {
                masterVideoFileUrl = model.masterUrl ?: ""
                videoName = model.title ?: ""
                residentName = model.channelTitle ?: ""
            } else if (model.previewModel != null && model.previewModel!!.remoteUrl != null && model.previewModel!!.remoteUrl!!.isNotEmpty()) {
                masterVideoFileUrl = model.previewModel!!.remoteUrl ?: ""
                videoName = model.previewModel!!.title ?: ""
                residentName = model.previewModel!!.prospectTitle ?: ""
            } else {
                masterVideoFileUrl = ""
                videoName = ""
                residentName = ""
            }

            val intent = Intent(context, RemotePlayerActivity::class.java)
            intent.putExtra("intent_video_title", videoName)
            intent.putExtra("intent_video_master_url", masterVideoFileUrl)
            intent.putExtra("intent_resident_name", residentName)

            startActivity(intent)
        }
    }

    /**
     * Plays the local preview and passes the whole previewModel. Resident extras are added only
     * for stories.
     */
    private fun navigateToPreview(model: MyVideoResponseModelItem) {
        val previewModel = model.previewModel

        Coroutines.main {
            val intent = Intent(context, MediaPlayerActivity::class.java)
            intent.putExtra("intent_extra_preview", previewModel)
            intent.putExtra("intent_extra_from_compilation", true)
            intent.putExtra("intent_story_title", previewModel?.title ?: "")
            if (model.previewModel?.isStory == true) {
                intent.putExtra("intent_from_resident_story", true)
                intent.putExtra("intent_resident_name", previewModel?.prospectTitle ?: "")
            }
            startActivity(intent)
        }
    }

    /**
     * Both share options use the same reviewModel and change it inside their listeners just before
     * opening ReviewActivity. The channel comes from ApiModelStore.channelList, and the
     * Custom-videos title check is case-sensitive.
     */
    private fun shareVideoOptions(model: MyVideoResponseModelItem) {
        val channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == model.channelUuid }
        val reviewModel = ReviewModel(
                videoTitle = model.title ?: "",
                videoThumbnailPath = model.thumbnailUrl ?: "",
                videoMessage = "",
                channel = null,
                customTitle = null,
                contactsList = null,
                blacklistedContacts = arrayListOf(),
                model = model
        )
        if (channel?.title?.equals("Custom-videos",false) == true){
            reviewModel.isCustomVideo = true
            reviewModel.channel = channel
        }

        val color = ContextCompat.getColor(requireContext(), R.color.black)

        // Shares to the channel's contacts and marks the share as SHARE_AGAIN, with the channel
        // and a subject built from the channel title.
        val shareWithResidentOption = BottomSheetOption(
                "${getString(R.string.share_with)} ${channel?.content?.firstName}'s ${getString(R.string.contact_s)}",
                color,
                listener = { isCustomVideo ->
                    val intentMain = Intent(context, ReviewActivity::class.java)
                    reviewModel.shareStatus = ShareStatus.SHARE_AGAIN
                    reviewModel.channel = channel
                    reviewModel.customTitle = getString(R.string.custom_email_subject, channel?.title)
                    reviewModel.isEditable = model.isEditable
                    intentMain.putExtra("intent_extra_review_model", reviewModel)
                    if (channel?.type == "Story".toLowerCase()) {
                        // Story channels get an extra screen identifier; the type is compared with
                        // the lowercase string story.
                        intentMain.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
                    }
                    startActivity(intentMain)
                }
        )

        // Shares to other recipients, marked as SHARE_WITH_OTHER; this option leaves the channel
        // as it is.
        val shareWithoutResidentOption = BottomSheetOption(
                getString(R.string.share_with_others),
                color,
                listener = { isCustomVideo ->
                    val intentMain = Intent(context, ReviewActivity::class.java)
                    reviewModel.shareStatus = ShareStatus.SHARE_WITH_OTHER
                    reviewModel.isEditable = model.isEditable
                    intentMain.putExtra("intent_extra_review_model", reviewModel)
                    if (channel?.type == "Story".toLowerCase()) {
                        intentMain.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
                    }
                    startActivity(intentMain)
                }
        )

        val options = arrayListOf<BottomSheetOption>()

        // The contacts option is dropped only when the item's channelTitle is Self-shared
        // (ignoring case) and the channel's title is exactly Self-shared; with a null channel it
        // is kept. It is also dropped for Custom-videos items.
        if (!model.channelTitle.equals("Self-shared",true) || (channel == null || channel.title == null || !channel.title?.equals("Self-shared",false)!!)) {
            if (!model.channelTitle.equals("Custom-videos",true)) {
                options.add(shareWithResidentOption)
            }
        }
        // Sharing with others is always offered, so the sheet never has an empty list of options.
        options.add(shareWithoutResidentOption)

        // The social icons open LinkedIn, Facebook or copy the link; Facebook does nothing when
        // externalShareUrl is null.
        showBottomSheetSocial(options, object : CustomClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    // These view ids come from the com.allafen.business resources, not this
                    // module's R.
                    com.allafen.business.R.id.iv_linkedin -> {
                        shareLinkedInUrl(model)
                    }

                    com.allafen.business.R.id.iv_facebook -> {
                        model.externalShareUrl?.let { shareFbUrl(it) }
                    }
                    com.allafen.business.R.id.iv_copy_link -> {
                        copyLinkToClipboard(model)
                    }
                }
            }

        }, Color.BLACK)

    }

    /**
     * Returns early with no toast when externalShareUrl is null; otherwise it puts the parsed URI
     * on the clipboard and confirms with a toast.
     */
    private fun copyLinkToClipboard(model: MyVideoResponseModelItem) {
        val clipboard = (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        val uri: Uri = Uri.parse(model.externalShareUrl ?: return)
        val clip = ClipData.newUri(activity?.contentResolver, "URI", uri)
        clipboard.setPrimaryClip(clip)
        showToast(R.string.copy_clipboard)
    }

    /**
     * The flag is set before login so that onResume shows the sharing dialog if the login leaves
     * the fragment. Each of the three callbacks hides the dialog and clears the flag, but only a
     * successful login opens LinkedInShareActivity.
     */
    private fun shareLinkedInUrl(model: MyVideoResponseModelItem) {
        isShowLoading = true
        Linkedin.login(context, object : LinkedinLoginListener {
            override fun failedLinkedinLogin(message: String) {
                if (isShowLoading) {
                    hideLoadingDialog()
                    isShowLoading = false
                }
            }

            override fun successLinkedInLogin(userModel: SocialUser) {
                if (isShowLoading) {
                    hideLoadingDialog()
                    isShowLoading = false
                }
                val intentMain = Intent(context, LinkedInShareActivity::class.java)
                intentMain.putExtra("model", model)
                intentMain.putExtra("socialUser", userModel)

                startActivity(intentMain)

            }

            override fun cancelLogin() {
                if (isShowLoading) {
                    hideLoadingDialog()
                    isShowLoading = false
                }
            }
        })
    }

    /**
     * Opens Facebook's ShareDialog with link content built from the given URL.
     */
    fun shareFbUrl(url: String) {
        val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build()
        ShareDialog.show(this, content)
    }

    /**
     * Dispatches on the tapType string sent by the adapter; any other value is ignored.
     */
    override fun onClickVideoItems(model: MyVideoResponseModelItem, tapType: String) {
        when (tapType) {
            "action" -> {
                OneDayLog.d(TAG, "clicked action icons")
                val channelList = OneDayApplication.sharedInstance.getPreferences().getChannelList()
                val channel = channelList?.firstOrNull { it.channelUuid == model.channelUuid }
                // Self-shared items (case-insensitive) open no profile. The channel comes from the
                // list in preferences, and the Custom-videos check here is case-sensitive.
                if (!model.channelTitle.equals("Self-shared",true)) {
                   if ( channel?.type == "Story".toLowerCase()){
                       navigateToResidentProfile(model)
                   }else{
                       navigateToProspectProfile(model, channel?.title?.equals("Custom-videos") ?: false)
                   }
                }
            }
            "play" -> {
                OneDayLog.d(TAG, "clicked play video")
                // A local item with no remoteUrl plays from the preview; every other item uses the
                // remote player.
                if (model.isLocal && model.previewModel?.remoteUrl.isNullOrEmpty()) {
                    navigateToPreview(model)
                } else {
                    navigateToRemotePreview(model)
                }
            }
            "share" -> {
                OneDayLog.d(TAG, "clicked Share")
                shareVideoOptions(model)
            }
            "saved_video" -> {
                OneDayLog.d(TAG, "clicked saved video, go to edit video ")
                // The channel is looked up by the preview's channelUuid, not the item's own
                // channelUuid.
                val channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == model.previewModel?.channelUuid }
                val reviewModel = ReviewModel(
                    videoTitle = model.title ?: "",
                    videoThumbnailPath = model.previewModel?.thumbnailPath ?: "",
                    videoMessage = model.previewModel?.videoMessage ?: "",
                    customTitle = model.previewModel?.customTitle,
                    contactsList = model.previewModel?.contactsList,
                    channel = channel,
                    isCustomVideo = channel?.title == "Custom-videos",
                    model = model,
                    blacklistedContacts = arrayListOf()
                )
                val intent = Intent(activity, EditVideoActivity::class.java)
                intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", model.previewModel?.videoUuid)
                intent.putExtra("intent_extra_review_model", reviewModel)
                intent.putExtra("intent_from_resident_story", model.previewModel?.isStory)

                // Optional extras are added only when they are present, so the editor receives no
                // empty prompts list and no null volume.
                if (model.previewModel?.promptsBufferList?.isNotEmpty() == true) {
                    intent.putExtra("intent_extra_prompts_buffer", model.previewModel?.promptsBufferList)
                }
                model.previewModel?.volumeSliderLevel?.let {
                    intent.putExtra("intent_extra_bg_vol_lvl", it)
                }
                intent.putExtra("do_not_show_prompts", model.previewModel?.doNotSHowPrompts ?: false)
                intent.putExtra("intent_is_local_saved", true)
                // The result comes back with code 20001, which triggers refreshMyVideos in
                // onActivityResult.
                startActivityForResult(intent, 20001)
            }
        }
    }

    /**
     * The custom-video flag is sent under the key Custom-videos.
     */
    private fun navigateToProspectProfile(model: MyVideoResponseModelItem, customVideo: Boolean) {
        val intent = Intent(activity, ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", model.channelUuid)
        intent.putExtra("INTENT_EXTRA_MEDIA_UUID", model.mediaUuid)
        intent.putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION", true)
        intent.putExtra("Custom-videos", customVideo)
        startActivity(intent)
    }

    /**
     * Unlike the prospect profile, no custom-video flag is sent here.
     */
    private fun navigateToResidentProfile(model: MyVideoResponseModelItem) {
        val intent = Intent(activity, ResidentProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", model.channelUuid)
        intent.putExtra("INTENT_EXTRA_MEDIA_UUID", model.mediaUuid)
        intent.putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION", true)
        startActivity(intent)
    }

}
