/*
 * Shows the videos of one resident's channel, merging the server's list with previews kept in
 * local preferences, and routes each row tap to playing, sharing or resend actions. onCreateView
 * reads the view model and arguments, builds the adapter and starts the first fetch.
 * onActivityCreated then subscribes to the view model's LiveData, so results come back through
 * observers rather than as return values. The list flows from myVideosLiveData into
 * loadEventsInUi, which puts unsent local previews first and drops local records the server
 * already lists. Tapping a row's action icon stores mediaUuid and videoTitle and asks for that
 * media's actions; the dialog built from them is handed this fragment, and the resendInvite and
 * resendAll paths both end in doResend, which sends to the stored mediaUuid.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentResidentStoriesBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideoListener
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper

class ResidentStoriesFragment :
    OneDayBaseFragment(), MyVideoListener, ResendListener {
    /**
     * Stays null if the fragment had no context when setupRecyclerView ran; every use goes through
     * a safe call, so rows are then never shown.
     */
    private var adapter: MyVideosAdapter? = null
    /**
     * Set by newInstance before attachment, or taken from the hosting ResidentProfileActivity in
     * onCreateView; all fetches and observers go through it.
     */
    private var viewModel: ResidentProfileViewModel? = null
    /**
     * Starts as an empty string and is replaced only when the activity holds a non-empty title, so
     * a null or empty title there keeps the current value.
     */
    var residentUserTitle: String? = ""
    private var channelTitle: String? = null
    /**
     * Filled when a row's action icon is tapped and read later by the media actions observer as
     * the dialog title, so it always belongs to the last tapped row.
     */
    private var videoTitle: String? = null
    /**
     * When true, the first list that arrives is scrolled to the row whose mediaUuid matches
     * mediaUuid.
     */
    internal var isFromMyVideos = false
    internal var layoutBinding: FragmentResidentStoriesBinding? = null
    /**
     * Both the scroll target and the media that doResend reinvites people to; the "action" tap
     * overwrites it with the tapped row's uuid.
     */
    internal var mediaUuid: String? = null

    /**
     * Must run after the binding is inflated, because it attaches the empty-state view and hands
     * the adapter to the layout through the binding variable.
     */
    private fun setupRecyclerView() {
        // Starts with an empty list; rows are added later by loadEventsInUi and events by
        // updateEventList.
        adapter =
            this.context?.let {
                MyVideosAdapter(
                    it,
                    arrayListOf(),
                    this,
                    true,
                    residentUserTitle,
                    channelTitle
                )
            }
        layoutBinding?.rvMyvideosList?.setEmptyView(layoutBinding!!.tvEmptyView)
        layoutBinding?.myvideosAdapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentResidentStoriesBinding.inflate(inflater, container, false)

        // The activity's title is only copied when non-empty, so an empty title never wipes the
        // default.
        if (!(activity as? ResidentProfileActivity)?.residentUserTitle.isNullOrEmpty()) {
            this.residentUserTitle = (activity as? ResidentProfileActivity)?.residentUserTitle
        }
        // newInstance stores a null title as an empty string, so only a fragment created without
        // these arguments gets null here.
        this.channelTitle = arguments?.getString("INTENT_EXTRA_CHANNEL_TITLE")
        // A fragment the system recreated has only its arguments: it reads these back and takes
        // the activity's view model.
        isFromMyVideos = arguments?.getBoolean("INTENT_EXTRA_IS_FROM_MY_VIDEOS") ?: isFromMyVideos
        // A uuid set directly by newInstance wins, and the argument is read only when the field is
        // still null.
        mediaUuid = mediaUuid ?: arguments?.getString("INTENT_EXTRA_MEDIA_UUID")
        viewModel = viewModel ?: (activity as? ResidentProfileActivity)?.viewModel
        // The adapter is built before the fetch starts, so the first results always have an
        // adapter to land in.
        setupRecyclerView()
        callMyVideosApi()
        return layoutBinding?.root
    }

    /**
     * Does nothing when the view model is missing or its channelUuid is null or empty, so no
     * request is ever made without a channel.
     */
    private fun callMyVideosApi() {
        if ((viewModel?.channelUuid?.length ?: 0) > 0) {
            showLoadingDialog(false)
            // Marks the list as loading and not yet complete; the loading flag is cleared again by
            // loadEventsInUi or showError, and completion comes from the fully-loaded observers.
            layoutBinding?.rvMyvideosList?.isFooterAvail = true
            layoutBinding?.rvMyvideosList?.isApiLoading = true
            layoutBinding?.rvMyvideosList?.isFullyLoaded = false
            viewModel?.fetchMyVideos(viewModel?.channelUuid ?: "")
        }
    }

    /**
     * Clears the rows currently shown before asking for the list again.
     */
    fun refreshMyVideos() {
        adapter?.removeAllItems()
        callMyVideosApi()
    }

    /**
     * Observers are attached here, after onCreateView has set viewModel, because each subscription
     * depends on it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Each subscription uses viewLifecycleOwner, so callbacks stop when the fragment's view is
        // destroyed and a new view subscribes afresh.
        viewModel?.eventVideoLiveData?.observe(viewLifecycleOwner) {
            adapter?.updateEventList(it as java.util.ArrayList<Event>)
            // The view model's collected events are reset to an empty list once the adapter has
            // taken them.
            viewModel?.allEventsList = arrayListOf()
        }
        // Thumbnails are preloaded on an IO coroutine while the rows are built on the main thread,
        // so the list does not wait for images.
        viewModel?.myVideosLiveData?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            Coroutines.io {
                context?.let { content ->
                    ImageHelper.preloadImageList(content, it.map {
                        it.thumbnailUrl
                    }.toMutableList())
                }
            }
            loadEventsInUi(it)
            if (isFromMyVideos) {
                // Finds the row matching the stored mediaUuid in the server list as it stands
                // after loadEventsInUi, which may have put local previews in front.
                val videoIndex = it.indexOfFirst { it.mediaUuid == mediaUuid }
                layoutBinding?.rvMyvideosList?.scrollToPosition(videoIndex)
            }
        })

        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner) {
            showError(it)
        }
        // The same flag drives both the completion state and the footer.
        viewModel?.videoDataLoadedFullyLiveData?.observe(viewLifecycleOwner) {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
            layoutBinding?.rvMyvideosList?.isFooterAvail = it
        }
        viewModel?.dataLoadedFullyLiveData?.observe(viewLifecycleOwner) {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
        }
        // Each value pairs a loader key with on or off. "LOADER" toggles both the dialog and the
        // inline progress bar, "LOADER_PROGRESS" only the dialog and "LOADER_CONTENT" only the
        // bar; any other key is ignored.
        viewModel?.progressLiveData?.observe(viewLifecycleOwner) {
            when (it.first) {
                "LOADER" -> {
                    if (it.second) {
                        showLoadingDialog()
                        view!!.findViewById<ProgressBar>(R.id.videosProgressBar).visibility =
                            View.VISIBLE

                    } else {
                        hideLoadingDialog()
                        view!!.findViewById<ProgressBar>(R.id.videosProgressBar).visibility =
                            View.GONE
                    }
                }
                "LOADER_PROGRESS" -> {
                    if (it.second)
                        showLoadingDialog()
                    else
                        hideLoadingDialog()
                }
                "LOADER_CONTENT" -> {
                    if (it.second) {
                        view!!.findViewById<ProgressBar>(R.id.videosProgressBar).visibility =
                            View.VISIBLE
                    } else {
                        view!!.findViewById<ProgressBar>(R.id.videosProgressBar).visibility =
                            View.GONE
                    }
                }
            }
        }
        // Each value pairs the list of actions with a user uuid; that uuid is compared with the
        // signed-in user's uuid to tell the dialog whether the video is the user's own.
        viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            if (it.first.isNotEmpty()) {
                val isOwnUser = (it.second ==
                        getUserUuid(getPreferences(OneDayApplication.getSharedInstance())))
                val fragment =
                    ActionDialogFragment.newInstance(
                        it.first,
                        videoTitle ?: "",
                        isOwnUser,
                        false,
                        this
                    )
                // The dialog is handed this fragment, through which the resendInvite and resendAll
                // paths below are reached.
                fragmentManager?.let { fragment.show(it, "dialog") }
            } else {
                showToast(R.string.no_action_items)
            }
        })
        // True shows a success dialog and false a toast; an unauthorised failure arrives on its
        // own stream, below.
        viewModel?.resendInvites?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            if (it)
                showMaterialDialog(
                    getString(R.string.successfully_reshared),
                    getString(R.string.alertOk),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog?.dismiss()
                    }, Color.BLACK
                )
            else
                showToast(R.string.failed_to_reshare)
        })
        viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            showToast(R.string.failed_to_reshare_unauth)
        })
    }

    /**
     * Builds the rows from the server list plus local previews. A local preview whose key matches
     * a server mediaUuid is only marked for removal. An unmatched one from the current channel
     * becomes a local row, and previews from other channels are left alone. The server list is
     * changed in place before it goes to the adapter.
     */
    internal fun loadEventsInUi(notificationsList: ArrayList<MyVideoResponseModelItem>) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        val preferences = context?.let { getPreferences(it) }
        val localPreviewList =
            if (context != null && preferences != null)
                getLocalVideoMap(preferences)
            else null
        val localPreviewUuidList = arrayListOf<String>()
        val localPreviewVideo = arrayListOf<MyVideoResponseModelItem>()
        // An empty or unreadable preview map adds no rows.
        localPreviewList?.let { map ->
            if (map.isNotEmpty()) {
                map.forEach {
                    OneDayLog.d(TAG, "localPreviewVideo = ${it.key}")
                    val item = notificationsList.find { model ->
                        model.mediaUuid == it.key
                    }
                    if (item != null) {
                        localPreviewUuidList.add(it.key)
                    } else if (it.value.channelUuid == viewModel?.channelUuid) {
                        val model = MyVideoResponseModelItem(
                            mediaUuid = it.key,
                            previewModel = it.value,
                            isLocal = true
                        )
                        OneDayLog.d(TAG, "localPreviewVideo  map size = ${map.size}")
                        localPreviewVideo.add(model)
                    }
                }
            }
        }

        // Sort local preview array list
        if (localPreviewVideo.size > 1) {
            // Sorting by ascending createdTime and then inserting each item at index 0 reverses
            // the order. For times 1, 2 and 3 the list starts 3, 2, 1, so the newest local preview
            // comes first.
            localPreviewVideo.sortBy {
                it.previewModel?.createdTime
            }
        }

        // Previews that the server already returns are dropped from the local map, so they are not
        // shown twice on later loads.
        localPreviewUuidList.forEach {
            localPreviewList?.remove(it)
        }
        if (localPreviewVideo.size > 0) {
            for (i in 0 until localPreviewVideo.size) {
                notificationsList.add(0, localPreviewVideo[i])
            }
        }
        // The map is written back only when there is something to show; an empty server list can
        // match no preview, so skipping the write then loses nothing.
        if (notificationsList.isNotEmpty()) {
            if (context != null) {
                val preferences = context?.let { getPreferences(it) }
                if (preferences != null) {
                    setLocalVideoMap(preferences, localPreviewList)
                }
            }
            layoutBinding?.let { binding ->
                binding.tvNumVideos?.text = ""
                if (notificationsList.isNotEmpty()) {
                    // The count includes the local preview rows that were inserted at the front.
                    binding.tvNumVideos?.text =
                        resources.getQuantityString(
                            R.plurals.video,
                            notificationsList.size,
                            notificationsList.size
                        )
                }
            }
            adapter?.addItems(notificationsList)
        }
    }

    /**
     * Marks the list as fully loaded and hides the footer, so no further page is requested after a
     * failure; an empty message shows no toast.
     */
    private fun showError(errorMessage: String) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        layoutBinding?.rvMyvideosList?.isFullyLoaded = true
        layoutBinding?.rvMyvideosList?.hideFooter()
        if (errorMessage.isNotEmpty()) Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Picks what to play. A non-empty masterUrl is used with the item's own title. Otherwise the
     * preview's remoteUrl is used, and its title is set only when that url is non-empty. With
     * neither, both url and title are empty strings.
     */
    private fun navigateToRemotePreview(myVideos: MyVideoResponseModelItem) {
        Coroutines.main {
            val remoteUrl = myVideos.masterUrl
            var title = ""
            val url = if (myVideos.masterUrl.isNullOrEmpty()) {
                if (!myVideos.previewModel?.remoteUrl.isNullOrEmpty())
                    title = myVideos.previewModel?.title.orEmpty()
                myVideos.previewModel?.remoteUrl ?: ""
            }
            else{
                title = myVideos.title.orEmpty()
                remoteUrl
             }
            val intent = Intent(context, RemotePlayerActivity::class.java)
            intent.putExtra("intent_video_title", title)
            intent.putExtra("intent_video_master_url", url)
            intent.putExtra("intent_resident_name", channelTitle)
            startActivity(intent)
        }
    }

    /**
     * Local previews with no remote url are played from the preview object itself, with the
     * compilation flag set.
     */
    private fun navigateToPreview(preview: Preview?) {

        Coroutines.main {
            val intent = Intent(context, MediaPlayerActivity::class.java)
            intent.putExtra("intent_extra_preview", preview)
            intent.putExtra("intent_extra_from_compilation", true)
            intent.putExtra("intent_resident_name", channelTitle)
            startActivity(intent)
        }
    }
    /**
     * The channel is looked up by uuid in the stored channel list and may be null. Both options
     * share one ReviewModel, and each listener sets its share status just before starting the
     * review screen.
     */
    private fun shareVideoOptions(mediaItem: MyVideoResponseModelItem) {
        val channelItem = ApiModelStore.getChannelList()
            .find { it.channelUuid == mediaItem.channelUuid }
        val reviewModel = ReviewModel(
            videoTitle = mediaItem.title.orEmpty(),
            isSendToYourself = false,
            videoThumbnailPath = mediaItem.thumbnailUrl.orEmpty(),
            videoDuration = 0,
            contactsList = arrayListOf(),
            blacklistedContacts = arrayListOf(),
            model = mediaItem,
            channel = null,
            customTitle = null,
            videoMessage = ""
        )
        val textColor: Int = ContextCompat.getColor(requireContext(), R.color.black)

        // Only this option attaches the channel and a custom email subject built from the channel
        // title.
        val shareWithContact = BottomSheetOption(
            title = "${getString(R.string.share_with)} " +
                    "${channelItem?.content?.firstName}'s "
                    + "${getString(R.string.contact_s)}",
            textColor = textColor,
            listener = {
                val intent = Intent(context, ReviewActivity::class.java)
                reviewModel.shareStatus = ShareStatus.SHARE_AGAIN
                reviewModel.channel = channelItem
                reviewModel.customTitle =
                    getString(R.string.custom_email_subject, channelItem?.title)
                intent.putExtra("intent_extra_review_model", reviewModel)
                intent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
                startActivity(intent)
            }
        )

        val shareWithOther = BottomSheetOption(
            title = getString(R.string.share_with_others),
            textColor = textColor,
            listener = {
                val intent = Intent(context, ReviewActivity::class.java)
                reviewModel.shareStatus = ShareStatus.SHARE_WITH_OTHER
                intent.putExtra("intent_extra_review_model", reviewModel)
                intent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
                startActivity(intent)
            }
        )

        val options = arrayListOf<BottomSheetOption>()
        // The contact option is hidden only when the item's channel title equals "Self-shared"
        // ignoring case and the channel's title equals it exactly; any other pairing keeps both
        // options.
        if (!(mediaItem.channelTitle.equals("Self-shared", true)
                    && channelItem?.title?.equals("Self-shared") == true)
        ) {
            options.add(shareWithContact)

        }
        options.add(shareWithOther)

        showBottomSheetFragment(options, object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }, Color.BLACK)
    }

    /**
     * Tap types other than "share", "play" and "action" are ignored.
     */
    override fun onClickVideoItems(model: MyVideoResponseModelItem, tapType: String) {
        when (tapType) {
            "share" -> {
                OneDayLog.d(TAG, "clicked Share")
                shareVideoOptions(model)
            }
            "play" -> {
                OneDayLog.d(TAG, "clicked play video")
                // A local preview with no remote url plays in the local player; a local preview
                // with a remote url and every server item go to the remote player.
                if (model.isLocal == true) {
                    if (model.previewModel?.remoteUrl.isNullOrEmpty())
                        navigateToPreview(model.previewModel)
                    else navigateToRemotePreview(model)
                } else {
                    navigateToRemotePreview(model)

                }

            }
            "action" -> {
                OneDayLog.d(TAG, "clicked action icons")
                // An item without a mediaUuid starts no request and leaves the stored uuid and
                // title unchanged.
                model.mediaUuid?.let {
                    mediaUuid = it
                    videoTitle = model.title
                    viewModel?.getMediaActions(it, model.createdByUser)
                }
            }
        }
    }

    /**
     * Only a contact with the same non-null userUuid who has not unsubscribed can be acted on;
     * otherwise a notice is shown and no options appear.
     */
    override fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean) {
        if (viewModel == null) return
        OneDayLog.d(TAG, "Resent :: ${mediaActionsItem.firstName} :: ${mediaActionsItem.userUuid}")
        context?.let {
            val contactUser = viewModel!!.contactList.find { contact ->
                contact.userUuid == mediaActionsItem.userUuid
                        && !contact.hasUserUnsubscribed
                        && contact.userUuid != null
            }
            if (contactUser == null) {
                showMaterialDialog(
                    "",
                    getString(R.string.resent_unsubscribed_user),
                    getString(R.string.alertOk)
                )
                return
            }

            OneDayLog.d(TAG, "Showing options for Adding Residents")
            val textColor = ContextCompat.getColor(it, R.color.black)

            // The user uuid is non-null here, because the lookup above only matches contacts whose
            // userUuid is not null.
            val resendInviteOption = BottomSheetOption(
                title = getString(R.string.resent_invite_to, contactUser.firstname),
                textColor = textColor,
                listener = {
                    val customMessage = getString(
                        R.string.resent_user_alert,
                        contactUser.name,
                        contactUser.username
                    )
                    doResend(message = customMessage, userUuids = listOf(contactUser.userUuid!!))
                }
            )

            // Editing is refused for prospect channels and for the contact whose username is the
            // channel's associated username. Otherwise a copy tied to the current channelUuid is
            // opened, together with every known non-null username.
            val editContactOption = BottomSheetOption(
                title = getString(R.string.edit_contact_profile),
                textColor = textColor,
                listener = {
                    if (viewModel?.channel?.isSherpaProspect == true) {
                        showToast(R.string.crm_contact_not_edit)
                        return@BottomSheetOption
                    }
                    if (contactUser.username != viewModel!!.channel?.associatedUsername) {
                        val editedInvitationModel =
                            contactUser.copy(channelUuid = viewModel!!.channelUuid)
                        // The unsubscribed flag is set on the copy explicitly, after the copy is
                        // made.
                        editedInvitationModel.hasUserUnsubscribed =
                            contactUser.hasUserUnsubscribed
                        val existingContactList = ArrayList(viewModel!!.contactList
                            .mapNotNull { model -> model.username })
                        val intent = Intent(requireContext(), EditContactActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_INVITATION", editedInvitationModel)
                        intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", existingContactList)
                        intent.putExtra(
                            "INTENT_EXTRA_UNSUBSCRIBED_CONTACT",
                            editedInvitationModel.hasUserUnsubscribed
                        )
                        startActivityForResult(intent, 10013)
                    } else showToast(R.string.prospect_contact_not_edit)
                }
            )

            val options = arrayListOf<BottomSheetOption>()
            // Resend is offered only when the caller enables it; editing is always offered.
            if (enableResend) {
                options.add(resendInviteOption)
            }
            options.add(editContactOption)
            showBottomSheetFragment(options, object : CustomClickListener {
                override fun onClick(view: View) {
                    OneDayLog.d(TAG, "bottomSheet cancelled")
                }
            }, Color.BLACK)
        }
    }

    /**
     * Keeps only contacts with a non-null userUuid that appears among the given items and who have
     * not unsubscribed. For example, three items with one unsubscribed contact give two uuids and
     * the plural message for 2.
     */
    override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
        if (viewModel == null) return
        OneDayLog.d(TAG, "Resend All")
        var contactListTuple = viewModel!!.contactList.filter { model ->
            val tuple = mediaActionsItems.find { contact ->
                contact.userUuid == model.userUuid
                        && model.userUuid != null
            }
            OneDayLog.d(TAG, tuple?.userUuid.toString())
            tuple != null && !model.hasUserUnsubscribed
        }
        if (contactListTuple.isEmpty()) {
            showMaterialDialog(
                "",
                getString(R.string.resent_unsubscribed_user),
                getString(R.string.alertOk)
            )
            return
        }
        val customMessage = resources.getQuantityString(
            R.plurals.resent_all_user_alert, contactListTuple.size, contactListTuple.size
        )
        doResend(message = customMessage, userUuids = contactListTuple.map {
            it.userUuid!!
        })
    }

    /**
     * Asks for confirmation first; the request is built only when the positive button is pressed,
     * using mediaUuid as it is at that moment.
     */
    private fun doResend(message: String, userUuids: List<String>) {
        val positiveClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                val resendModel = ResendModel(mediaUuid = mediaUuid, userUuids = userUuids)
                viewModel?.resendVideoInvites(resendModel)
            }
        val negativeClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
            }

        // Without a context both button colours fall back to black.
        val positiveTextColor = context?.let {
            ContextCompat.getColor(it, R.color.sales_primary)
        } ?: Color.BLACK
        val negativeTextColor = context?.let {
            ContextCompat.getColor(it, R.color.sales_black)
        } ?: Color.BLACK
        showMaterialDialog(
            message,
            getString(R.string.resend),
            getString(R.string.cancel),
            positiveClickListener,
            negativeClickListener,
            positiveTextColor,
            negativeTextColor,
            true
        )
    }

    companion object {
        /**
         * Sets the fields directly and also stores them as arguments, so a fragment created here
         * and one recreated from its arguments read the same values.
         */
        fun newInstance(
            viewModel: ResidentProfileViewModel,
            channelTitle: String?,
            isFromMyVideos: Boolean,
            mediaUUID: String?
        ): ResidentStoriesFragment {
            val bundle = Bundle()
            // The view model is not in the arguments bundle; a fragment rebuilt from its
            // arguments alone takes the activity's in onCreateView.
            bundle.putString("INTENT_EXTRA_CHANNEL_TITLE", channelTitle ?: "")
            bundle.putBoolean("INTENT_EXTRA_IS_FROM_MY_VIDEOS", isFromMyVideos)
            bundle.putString("INTENT_EXTRA_MEDIA_UUID", mediaUUID)
            val fragment = ResidentStoriesFragment()
            fragment.viewModel = viewModel
            fragment.arguments = bundle
            fragment.isFromMyVideos = isFromMyVideos
            fragment.mediaUuid = mediaUUID
            return fragment
        }

        /**
         * Computed on first use and shared by every instance for log tags.
         */
        private val TAG: String by lazy {
            ResidentStoriesFragment::class.java.simpleName
        }
    }
}
