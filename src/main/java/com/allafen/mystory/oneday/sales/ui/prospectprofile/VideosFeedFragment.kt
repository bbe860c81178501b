/*
 * Shows the video feed for one prospect channel, with each video's comments, using a
 * ProspectProfileViewModel that newInstance hands in or that is taken from the hosting
 * ProspectProfileActivity. onCreateView reads the bundle arguments, and onActivityCreated attaches
 * LiveData observers before asking the view model to load the feed. The feed observer builds the
 * adapter, highlights a target comment and scrolls to it. Adapter clicks request media actions,
 * open the remote player or post replies, and the ResendListener methods end in a confirmation
 * dialog that calls resendVideoInvites. Realtime comment events from SocketMessageHelper, or
 * buffered in ApiModelStore, are appended to matching feed items.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentVideosFeedBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.Serializable

class VideosFeedFragment : OneDayBaseFragment(), WebSocketListener, ResendListener {

    /**
     * Null until the first non-empty feed arrives, so refresh and socket updates do nothing to
     * rows before then.
     */
    private var adapter: VideoFeedAdapter? = null
    /**
     * Set only by newInstance and not stored in the arguments, so a recreated fragment gets it
     * again in onCreateView from the activity.
     */
    private var viewModel: ProspectProfileViewModel? = null
    /**
     * Set by newInstance, then replaced by the bundle copy in onCreateView, and replaced again
     * each time a video row is tapped; doResend reads the current value, so a resend targets the
     * last tapped video.
     */
    private var mediaUuid: String? = null
    /**
     * Captured when a video row is tapped and shown as the title of the action dialog.
     */
    private var videoTitle: String? = null
    /**
     * Uuid of the comment to highlight and scroll to on the first feed load.
     */
    private var commentUuid: String? = null
    /**
     * Pushed into the adapter in setupRecyclerView and refresh.
     */
    private var isArchived: Boolean? = false
    private var channelTitle: String? = null
    private var layoutBinding: FragmentVideosFeedBinding? = null
    /**
     * Not written to the arguments, so a fragment the system recreates keeps the default false.
     */
    private var isFromMyVideos: Boolean? = false

    companion object {
        val TAG: String = VideosFeedFragment::class.java.simpleName
        /**
         * Null strings are stored as "" and a null flag as false, so onCreateView reads "" rather
         * than null; setupRecyclerView's isNullOrEmpty checks treat both alike.
         */
        fun newInstance(
            viewModel: ProspectProfileViewModel, mediaUuid: String?,
            commentUuid: String?, isArchived: Boolean?,channelTitle: String?, isFromMyVideos: Boolean?
        ):
                VideosFeedFragment {
            val bundle = Bundle()
            bundle.putString("INTENT_EXTRA_MEDIA_UUID", mediaUuid ?: "")
            bundle.putString("INTENT_EXTRA_ENTITY_UUID", commentUuid ?: "")
            bundle.putBoolean("INTENT_EXTRA_IS_ARCHIVED", isArchived ?: false)
            bundle.putString("INTENT_EXTRA_CHANNEL_TITLE", channelTitle ?: "")
            val fragment = VideosFeedFragment()
            // The view model and isFromMyVideos are set on the instance directly and live only as
            // long as this object.
            fragment.viewModel = viewModel
            fragment.arguments = bundle
            // Overwritten by the argument read in onCreateView, where a null mediaUuid comes back
            // as "".
            fragment.mediaUuid = mediaUuid
            fragment.isFromMyVideos = isFromMyVideos
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentVideosFeedBinding.inflate(inflater, container, false)
        // A fragment the system recreated takes the activity's view model.
        viewModel = viewModel ?: (activity as? ProspectProfileActivity)?.viewModel
        // The arguments are read again on every view creation, so an isArchived value set by
        // refresh is replaced by the bundle value when the view is rebuilt.
        mediaUuid = arguments?.getString("INTENT_EXTRA_MEDIA_UUID")
        commentUuid = arguments?.getString("INTENT_EXTRA_ENTITY_UUID")
        // getBoolean gives false when the key is absent.
        isArchived = arguments?.getBoolean("INTENT_EXTRA_IS_ARCHIVED")
        channelTitle = arguments?.getString("INTENT_EXTRA_CHANNEL_TITLE")
        return layoutBinding?.root
    }

    /**
     * Observers are attached to viewLifecycleOwner first, then the load is requested; each rebuilt
     * view requests the feed again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        viewModel?.getVideoFeedList()
    }

    override fun onResume() {
        super.onResume()
        // Registration lasts until onDestroy, so socket events keep arriving while the fragment is
        // paused.
        SocketMessageHelper.addReceiver(this)
        // Events buffered in ApiModelStore while this fragment was not listening are applied here;
        // updateEvents then swaps in a fresh empty list, so each buffered batch is applied once.
        if (ApiModelStore.realtimeEventListTemp.isNotEmpty()) {
            applyEventUpdates(ApiModelStore.realtimeEventListTemp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SocketMessageHelper.removeReceiver(this)
    }

    /**
     * Only request code 10013, started by the edit-contact option in resendInvite, is handled; the
     * result carries the edited invitation, the replaced user id (default "") and the unsubscribed
     * flag, all passed to updateInvitationList. A result without extras is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10013) {
            val bundle = data?.extras
            if (bundle != null) {
                val invitation = bundle.getSerializable("INTENT_EXTRA_INVITATION")
                        as InvitationModel
                val oldUserId = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                val isUnsubscribedContact =
                    bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                viewModel?.updateInvitationList(invitation, oldUserId, isUnsubscribedContact)
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none of them runs after the view is
     * destroyed.
     */
    private fun initObservers() {
        // Each non-empty emission rebuilds the adapter through setupRecyclerView; an empty list
        // hides the list and shows the empty text instead.
        viewModel?.videosFeedModelList?.observe(viewLifecycleOwner, Observer { videoFeeds ->
            view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility = View.GONE
            if (videoFeeds.isNotEmpty()) {
                setupRecyclerView(videoFeeds)
            } else {
                view?.findViewById<RecyclerView>(R.id.rv_videos_list)?.visibility = View.GONE
                view?.findViewById<CesTextView>(R.id.emptyTextView)?.visibility = View.VISIBLE
            }
        })

        // Emits a pair of the feed position and the posted comment; the loading dialog opened for
        // the post is closed before the comment is added to that row.
        viewModel?.newCommentAdded?.observe(
            viewLifecycleOwner,
            Observer { (mediaPosition, comment) ->
                hideLoadingDialog()
                adapter?.addNewComment(mediaPosition, comment)
            })
        // The pair is (mode, show): "LOADER" toggles both the loading dialog and the inline
        // progress bar, "LOADER_PROGRESS" only the dialog, "LOADER_CONTENT" only the bar; any
        // other mode is ignored.
        viewModel?.progressLiveData?.observe(viewLifecycleOwner, Observer { (mode, show) ->
            when (mode) {
                "LOADER" -> {
                    if (show) {
                        showLoadingDialog()
                        view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility =
                            View.VISIBLE
                    } else {
                        hideLoadingDialog()
                        view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility =
                            View.GONE
                    }
                }
                "LOADER_PROGRESS" -> {
                    if (show) {
                        showLoadingDialog()
                    } else {
                        hideLoadingDialog()
                    }
                }
                "LOADER_CONTENT" -> {
                    view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility =
                        if (show)
                            View.VISIBLE
                        else
                            View.GONE
                }
            }
        })

        // The pair holds the action items for the tapped video and the uuid of the user who
        // created it; an empty item list only shows a toast.
        viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner, Observer { pair ->
            val (actionItems, createdByUser) = pair
            hideLoadingDialog()
            when {
                actionItems.isNotEmpty() -> {
                    // The signed-in user's uuid from preferences decides whether the delete option
                    // is offered.
                    val uuid = getUserUuid(getPreferences(OneDayApplication.getSharedInstance()))
                    // On a channel titled "Custom-videos" hasDelete is always false; on any other
                    // channel it is true only when the creator uuid equals the signed-in uuid,
                    // e.g. creator "a" with user "a" gives true and with user "b" gives false.
                    val isFromAll = viewModel?.channel?.title == "Custom-videos"
                    val hasDelete = if (isFromAll) false else (createdByUser == uuid)

                    val isAllChannel = viewModel?.channel?.title == "Custom-videos"
                    val dbFragment =
                        ActionDialogFragment.newInstance(
                            actionItems,
                            videoTitle ?: "",
                            hasDelete,
                            isAllChannel,
                            this
                        )
                    // fragmentManager is null once the fragment is detached, and then no dialog is
                    // shown.
                    fragmentManager?.let {
                        dbFragment.show(it, "dialog")
                    }
                }
                else -> {
                    showToast(R.string.no_action_items)
                }
            }
        })
        // true shows a confirmation dialog with a single OK button that dismisses it; false shows
        // a failure toast.
        viewModel?.resendInvites?.observe(viewLifecycleOwner, Observer { status ->
            hideLoadingDialog()
            if (status) {
                val okListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog?.dismiss()
                    }

                showMaterialDialog(
                    getString(R.string.successfully_reshared),
                    getString(R.string.alertOk),
                    okListener,
                    Color.BLACK
                )
            } else {
                showToast(R.string.failed_to_reshare)
            }
        })

        // A separate failure stream for resends the server refused, with its own toast.
        viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            showToast(R.string.failed_to_reshare_unauth)
        })

    }

    /**
     * Updates the archived flag in the adapter and redraws every row; before the adapter exists
     * only the field changes, and setupRecyclerView applies it later.
     */
    fun refresh(archived: Boolean) {
        this.isArchived = archived
        adapter?.isArchived = this.isArchived
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView(videoFeedsList: ArrayList<VideoFeedModel>) {
        context?.let { context ->
            if (videoFeedsList.isNotEmpty()) {
                var mediaIndex = -1
                var commentIndex = -1
                // Both uuids are needed to find the comment; "" from the arguments counts as
                // missing, so no highlight or comment scroll is done.
                if (!commentUuid.isNullOrEmpty() && !mediaUuid.isNullOrEmpty()) {

                    // The first video whose mediaUuid matches is used.
                    for (i in videoFeedsList.indices) {
                        if (videoFeedsList[i].mediaUuid == mediaUuid) {
                            mediaIndex = i
                            break
                        }
                    }

                    if (mediaIndex != -1) {
                        val commentsList = videoFeedsList[mediaIndex].comments

                        if (commentsList != null) {
                            // Null entries in the comment list are skipped by the safe call and
                            // never match.
                            for (i in commentsList.indices) {
                                if (commentsList[i]?.commentUuid == commentUuid) {
                                    commentIndex = i
                                    break
                                }
                            }
                        }
                        // Expands the comment list when it has more than two comments and the
                        // target is not the last one; with 5 comments, target index 1 expands and
                        // index 4 does not. A comment that is not found (index -1) also expands a
                        // list of three or more.
                        if (commentsList != null && commentsList.size > 2 && commentIndex != commentsList.lastIndex)
                            videoFeedsList[mediaIndex].shouldShowAllComments = true

                        // Marks the found comment so the adapter can draw it highlighted.
                        if (commentIndex != -1) {
                            commentsList?.get(commentIndex)?.isHighlighted = true
                        }
                    }
                }

                // The callback receives the clicked view, the row position, the comment typed in
                // that row and the row's video, and dispatches on the view id.
                adapter =
                    VideoFeedAdapter(
                        requireContext(),
                        videoFeedsList
                    ) { viewItem, position, comment, videoFeed ->
                        when (viewItem.id) {
                            R.id.cl_video_item -> {
                                // Taps are ignored until contactDetailsUpdated is true; on a tap
                                // the mediaUuid field and title are updated before the actions are
                                // requested, so the later action dialog and resend use this video.
                                if (viewModel?.contactDetailsUpdated == true) {
                                    videoFeed!!.mediaUuid?.let { mediaUuid ->
                                        this@VideosFeedFragment.mediaUuid = mediaUuid
                                        videoTitle = videoFeed.videoTitle()
                                        viewModel?.getMediaActions(mediaUuid, videoFeed.createdByUser)
                                    }
                                }
                            }
                            // Opens the player only when the video has a master URL, passing its
                            // title, the URL and the channel title as the resident name.
                            R.id.cv_video_item -> {
                                if (!videoFeed!!.masterUrl.isNullOrEmpty()) {
                                    val intent = Intent(context, RemotePlayerActivity::class.java)
                                    intent.putExtra(
                                        "intent_video_title",
                                        videoFeed.title
                                    )
                                    intent.putExtra(
                                        "intent_video_master_url",
                                        videoFeed.masterUrl
                                    )
                                    intent.putExtra(
                                        "intent_resident_name",
                                        channelTitle
                                    )

                                    startActivity(intent)
                                }
                            }
                            // Blank replies are not posted; the row position goes with the comment
                            // so newCommentAdded can add it to the right row.
                            R.id.tv_reply_post -> {
                                if (!comment!!.comment.isNullOrEmpty()) {
                                    viewModel?.postCommentsOnMedia(position, comment)
                                }
                            }
                        }
                    }
                adapter?.isArchived = this.isArchived
                // The adapter is handed to the binding's videoFeedAdapter variable rather than set
                // on the RecyclerView here.
                layoutBinding?.videoFeedAdapter = adapter

                Log.e("tag", mediaIndex.toString())
                // Brings the target video into view first.
                if (mediaIndex != -1) {
                    layoutBinding?.rvVideosList?.scrollToPosition(mediaIndex)
                    // The extra scroll is only needed when the target comment is at index 2 or
                    // beyond in an expanded list.
                    if (commentIndex >= 2 && adapter?.videoFeedsList?.get(mediaIndex)?.shouldShowAllComments == true) {
                        // Scroll further down so the highlighted comment comes into view
                        layoutBinding?.rvVideosList?.postDelayed(
                            {
                                // Runs 100 ms later, after the list has laid out from
                                // scrollToPosition; for commentIndex 4 it scrolls (4 - 2) * 330 +
                                // 450 = 1110 pixels down.
                                layoutBinding?.rvVideosList?.scrollBy(
                                    0,
                                    (((commentIndex - 2) * 330) + 450)
                                )
                            }, 100
                        )
                    }
                }

                // From My Videos this scroll runs after the comment scroll above and replaces its
                // target position; indexOfFirst gives -1 when no video matches.
                if (isFromMyVideos == true){
                    val index = videoFeedsList.indexOfFirst { it.mediaUuid == mediaUuid }
                        layoutBinding?.rvVideosList?.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Clears the pending event list first, then appends each comment event for this view model's
     * channel to the video whose mediaUuid matches; other identifiers and channels are ignored.
     * With no adapter, mediaPosition is null and the !! throws; the catch below then ends the
     * loop, so the remaining events in the batch are dropped.
     */
    private fun updateEvents(listEvent: List<Event>) {
        ApiModelStore.realtimeEventListTemp = arrayListOf()
        try {
            if (listEvent.isNotEmpty()) {
                for(listEvents in listEvent){
                    if (viewModel?.channelUuid == listEvents?.channelUuid) {
                        when (listEvents?.identifier) {
                            MediaIdentifier.comment -> {
                                val aVideoModel = adapter?.videoFeedsList?.find { videoModel ->
                                    videoModel.mediaUuid == listEvents.mediaUuid
                                }
                                val mediaPosition = adapter?.videoFeedsList?.indexOf(aVideoModel)
                                // The event's comment text is the first argument; the author
                                // details come from the event's user fields.
                                val comment = Comment(
                                    listEvents.comment,
                                    createdByUser = listEvents.userUuid,
                                    createdEp = listEvents.createdEp,
                                    createdFirstname = listEvents.firstName,
                                    createdLastname = listEvents.lastName,
                                    createdUsername = listEvents.userName
                                )
                                adapter?.addNewComment(mediaPosition!!, comment)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A null list is ignored; otherwise updateEvents runs inside Coroutines.main, so the adapter
     * changes happen in that block.
     */
    override fun applyEventUpdates(listEvent: java.util.ArrayList<Event>?) {

        Coroutines.main {
            listEvent?.let { events ->
                updateEvents(events)
            }
        }
    }

    /**
     * Resender section
     * */

    override fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean) {
        // Offers a bottom sheet for one recipient, only if the contact list holds a subscribed
        // contact with a non-null uuid matching the item; otherwise a dialog explains that the
        // user has unsubscribed.
        if (viewModel == null) {
            return
        }
        OneDayLog.d(TAG, "Resent :: ${mediaActionsItem.firstName} :: ${mediaActionsItem.userUuid}")
        context?.run {
            val list = viewModel!!.contactList
            val user = list.firstOrNull {
                it.userUuid == mediaActionsItem.userUuid && !it.hasUserUnsubscribed && it.userUuid != null
            }
            if (user == null) {
                val message = getString(R.string.resent_unsubscribed_user)
                val alertOk = getString(R.string.alertOk)
                showMaterialDialog("", message, alertOk)
                return
            }
            OneDayLog.d(TAG, "Showing options for Adding Prospects")

            val optionTitleColor = ContextCompat.getColor(this, R.color.black)
            val contactTitle = getString(R.string.resent_invite_to, user.firstname)
            // Confirms, then resends the current video to this one user through doResend.
            val contactAction: ((Boolean) -> Unit) = {
                val message = getString(R.string.resent_user_alert, user.name, user.username)
                doResend(message, listOf(user.userUuid!!))
            }
            val contactOption =
                BottomSheetOption(contactTitle, optionTitleColor, contactAction)

            val editContactProfileString = getString(R.string.edit_contact_profile)
            // Editing is refused on Sherpa prospect channels and for the contact whose username
            // equals the channel's associated username; otherwise a copy bound to this channel,
            // every contact username and the unsubscribed flag go to EditContactActivity, whose
            // result comes back under code 10013 in onActivityResult.
            val editContactProfileAction: ((Boolean) -> Unit) = {
                if (viewModel?.channel?.isSherpaProspect == true) {
                    showToast(R.string.crm_contact_not_edit)
                } else if (user.username != viewModel!!.channel?.associatedUsername) {
                    val mUser = user.copy(channelUuid = viewModel!!.channelUuid)
                    // The unsubscribed flag is set again explicitly on the copy.
                    mUser.hasUserUnsubscribed = user.hasUserUnsubscribed
                    val contacts = viewModel!!.contactList.mapNotNull { it?.username }
                    val existingUserIdArray = ArrayList(contacts)
                    val intent = Intent(requireContext(), EditContactActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_INVITATION", mUser as Serializable)
                    intent.putExtra(
                        "INTENT_EXTRA_EXISTING_CONTACT",
                        existingUserIdArray as Serializable
                    )
                    intent.putExtra(
                        "INTENT_EXTRA_UNSUBSCRIBED_CONTACT",
                        mUser.hasUserUnsubscribed
                    )
                    startActivityForResult(intent, 10013)
                } else {
                    showToast(R.string.prospect_contact_not_edit)
                }
            }
            val editContactProfileOption = BottomSheetOption(
                editContactProfileString,
                optionTitleColor,
                editContactProfileAction
            )

            val bottomSheetOptions = ArrayList<BottomSheetOption>()
            // The resend option appears only when enableResend is true; the edit option is always
            // offered.
            if (enableResend)
                bottomSheetOptions.add(contactOption)
            bottomSheetOptions.add(editContactProfileOption)

            // The cancel listener only logs.
            showBottomSheetFragment(bottomSheetOptions, object : CustomClickListener {
                override fun onClick(view: View) {
                    OneDayLog.d(TAG, "bottomSheet cancelled")
                }
            }, Color.BLACK)
        }
    }


    /**
     * Keeps contacts with a non-null uuid that matches any action item and are still subscribed;
     * with items for A and B and contacts A (subscribed), B (unsubscribed) and C, only A is
     * resent. If none remain, the unsubscribed dialog is shown instead.
     */
    override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
        if (viewModel == null) {
            return
        }
        OneDayLog.d(TAG, "Resend All")
        val list = viewModel!!.contactList
        val users = list.filter { contact ->
            val item = mediaActionsItems.find { it.userUuid == contact.userUuid && contact.userUuid != null}
            OneDayLog.d(TAG, item?.userUuid.toString())
            item != null && !contact.hasUserUnsubscribed
        }
        if (users.isNullOrEmpty()) {
            val message = getString(R.string.resent_unsubscribed_user)
            val alertOk = getString(R.string.alertOk)
            showMaterialDialog("", message, alertOk)
            return
        }
        // The count is passed as both the plural quantity and the format argument.
        val message = resources.getQuantityString(
            R.plurals.resent_all_user_alert,
            users.size,
            users.size
        )
        doResend(message, users.map { it.userUuid!! })
    }

    /**
     * Shows a Resend/Cancel confirmation; Resend builds a ResendModel from the current mediaUuid
     * and the given ids and calls resendVideoInvites, whose outcome arrives at the resendInvites
     * and resendInvitesFailed observers.
     */
    private fun doResend(msg: String, userIds: List<String>) {
        val yesAction =
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface?.dismiss()
                val request = ResendModel(mediaUuid, userIds)
                viewModel?.resendVideoInvites(request)
            }

        val noAction =
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }
        // Both button colours fall back to black when the fragment has no context.
        val color = context?.let { ContextCompat.getColor(it, R.color.sales_primary) } ?: Color.BLACK
        val color2 = context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK
        val resentOptionText = getString(R.string.resend)
        val cancelText = getString(R.string.cancel)
        showMaterialDialog(
            msg,
            resentOptionText,
            cancelText,
            yesAction,
            noAction,
            color,
            color2,
            true
        )
    }
}
