/*
 * Drives the share-review screen for a recorded sales video. It reads a ReviewModel and launch
 * options from the intent, asks ReviewViewModel to load the video, its clips and the list of view
 * types, and renders them through ReviewVideoAdapter. LiveData observers registered in
 * initObservers carry most of the control flow: they rebuild the list, show or hide the loading
 * and upload dialogs, and turn error codes into dialogs. Taps from the adapter arrive through
 * reviewListener and open bottom sheets or child activities, whose results come back through
 * request codes in onActivityResult and update the tagged channel and the invite list in the
 * ViewModel. The screen exits either to the video editor, carrying the deselected contacts in the
 * ReviewModel, or to HomeActivity after a save or a successful upload.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityReviewBinding
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType.ThemeDownloadSuccess
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.dialogs.UploadProgressDialog
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.Serializable
import java.util.ArrayList

import kotlin.ranges.IntRange

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Activity that handles the publish and save buttons bound in the layout through
 * CustomClickListener, and the upload dialog's buttons through ProgressDialogListener. Its
 * ViewModel is built with a factory injected from the Kodein graph.
 */
class ReviewActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, UploadProgressDialog.ProgressDialogListener {

    override val kodein by kodein()
    /**
     * Lazily resolved from the Kodein container on first access, which happens in onCreate when
     * the ViewModel is created.
     */
    private val factory: ReviewViewModelFactory by instance()

    /**
     * Exposed as a plain field for Java callers and assigned in setupNavigationBar from the
     * layout's toolbar view.
     */
    @JvmField
    var toolBar: Toolbar? = null

    /**
     * Created once in setupRecyclerView when the first non-empty view-type list arrives. It stays
     * null until then, so every use goes through a safe call, and configurePublish registers
     * nothing while it is null.
     */
    private var reviewAdapter: ReviewVideoAdapter? = null
    private var layoutBinding: ActivityReviewBinding? = null
    /**
     * State handed over by the previous screen. This class changes its channel, customTitle,
     * contactsList and deselectedContacts before it forwards the model back to EditVideoActivity.
     */
    private var reviewModel: ReviewModel? = null
    private var viewModel: ReviewViewModel? = null
    /**
     * Holds the latest SalesVideo emitted by the ViewModel; only the salesVideo observer writes
     * it.
     */
    private var mVideo: SalesVideo? = null
    private var uploadProgressDialog: UploadProgressDialog? = null
    /**
     * Key used for every video lookup in the ViewModel and for the extra forwarded to the editor;
     * it is the empty string when the intent lacks it.
     */
    private var mVideoUniqueId: String = ""
    /**
     * Compared with "ShareVideoResident" throughout to switch between resident and prospect
     * wording, child activities and ViewModel calls. Any other value, empty included, takes the
     * prospect path.
     */
    private var screenIdentifier: String = ""
    var isLocalSaved = false
    /**
     * Set to true when shareStatus is SHARE_AGAIN or SHARE_WITH_OTHER, and pushed into the binding
     * so the layout can react.
     */
    var isReshare = false
    /**
     * The same list instance is handed to the adapter, so observers clear and refill it in place
     * instead of replacing it, and the adapter keeps reading the current contents.
     */
    private val viewTypeList = ArrayList<ReviewViewType>()
    /**
     * Prompt recordings and the background volume come from the intent and are passed unchanged to
     * saveToMyVideo; the volume stays 0.0 when the extra is absent.
     */
    private var promptsBufferList = ArrayList<PromptRecord>()
    private var backgroundVolumeLevel: Double = 0.0

    /**
     * While the screen is resumed, this receiver handles ThemeDownloadSuccess broadcasts. For the
     * selected community it reposts the contact list, which makes the configurePublish observer
     * re-evaluate the theme-wait condition and possibly enable publishing.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == ThemeDownloadSuccess.name) {
                val community = intent.getSerializableExtra("intent_extra_community_uuid")
                // An extra that is not a Value casts to null, so it matches only when the
                // session's selected community uuid is also null.
                if ((community as? Value)?.getValue() == OneDayAccountSessionManager.getInstance().selectedCommunityUuid) {
                    reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
                }
            } else {
                OneDayLog.d(TAG, "Broadcast notification")
            }
        }
    }

    /**
     * Callbacks from ReviewVideoAdapter rows. Each one only decides which toast, bottom sheet or
     * child activity to open; data changes happen later in onActivityResult and the ViewModel.
     */
    private val reviewListener = object : ReviewListener {

        override fun tappedThumbnail() {
            // Only videos with status NEW return to the editor from the thumbnail; a tap under any
            // other status is ignored.
            if (reviewModel?.shareStatus == ShareStatus.NEW) {
                navigateToEditVideoScreen()
            }
        }

        override fun tappedContact(invitationModel: InvitationModel) {
            // The copy attaches the current channel's uuid for EditContactActivity and leaves the
            // adapter's row model unchanged.
            val invitation: InvitationModel = invitationModel.copy(channelUuid = viewModel?.prospectChannel?.value?.channelUuid)
            // Contacts on a channel flagged isSherpaProspect cannot be edited here; a toast is
            // shown and nothing opens.
            if (viewModel?.prospectChannel?.value?.isSherpaProspect == true) {
                showToast(R.string.crm_contact_not_edit)
                return
            }
            // The channel's own associated username cannot be edited and gets a resident- or
            // prospect-specific toast. Any other invitation opens the editor together with the
            // existing usernames, and the result comes back under request code 10013.
            if (invitation.username != viewModel?.prospectChannel?.value?.associatedUsername) {
                val intent = Intent(this@ReviewActivity, EditContactActivity::class.java)
                intent.putExtra("INTENT_EXTRA_INVITATION", invitation)
                intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", reviewModel?.getExistingContacts() ?: ArrayList<String>())
                startActivityForResult(intent, 10013)
            } else {
                if (screenIdentifier == "ShareVideoResident") {
                    showToast(R.string.resident_contact_not_edit)
                } else {
                    showToast(R.string.prospect_contact_not_edit)
                }
            }
        }

        override fun tappedProspectOrResident(channel: Channel) {
            OneDayLog.d(TAG, "clicked ADD RESIDENT")
            // Two flags choose the menu: whether this is the resident screen, and whether the
            // current channel is flagged isSherpaProspect.
            if (viewModel?.prospectChannel?.value?.isSherpaProspect == true) {
                if (screenIdentifier == "ShareVideoResident") {
                    showTappedChannel(isResident = true, isSherpa = true)
                } else {
                    showTappedChannel(isResident = false, isSherpa = true)
                }
            } else {
                if (screenIdentifier == "ShareVideoResident") {
                    showTappedChannel(isResident = true, isSherpa = false)
                } else {
                    showTappedChannel(isResident = false, isSherpa = false)
                }
            }
        }

        override fun tappedAddProspect() {
            OneDayLog.d(TAG, "clicked ADD PROSPECT")
            showAddProspectOptions()
        }

        override fun tappedAddContacts() {
            OneDayLog.d(TAG, "clicked ADD CONTACT")
            // Nothing happens until a channel has been tagged. Custom videos get the wider sheet
            // that can also pull contacts from a prospect or resident, except when sharing with
            // others, which uses the plain contact sheet.
            val channel = viewModel?.prospectChannel?.value
            if (channel != null) {
                if (reviewModel?.isCustomVideo == true && reviewModel?.shareStatus != ShareStatus.SHARE_WITH_OTHER) {
                    showAddContactsForCustomVideo()
                } else {
                    showAddContactOptions()
                }
            }
        }

        override fun tappedAddResident() {
            OneDayLog.d(TAG, "clicked ADD RESIDENT")
            showAddResidentOptions()
        }

        override fun tappedShareToYourSelf() {
            showShareToSelfDialog()
        }
    }

    /**
     * The order matters. The binding and the intent extras are read before the toolbar is
     * configured and the observers are registered, and the observers exist before the ViewModel
     * loads start at the end, so the first results reach them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutBinding = DataBindingUtil.setContentView<ActivityReviewBinding>(this, R.layout.activity_review)
        layoutBinding?.clickListener = this
        // A missing extra leaves reviewModel null. The let block at the end is then skipped, so no
        // video, clips or view types are requested.
        reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?

        mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
        // ViewModelProvider returns the same ReviewViewModel for this activity across
        // configuration changes, with the factory from Kodein building it on first use.
        viewModel = ViewModelProvider(this, factory).get(ReviewViewModel::class.java)


        if (intent != null && intent.hasExtra("intent_extra_screen_identifier"))
            screenIdentifier = intent.getStringExtra("intent_extra_screen_identifier") ?: ""

        if (intent.hasExtra("intent_is_local_saved")) {
            isLocalSaved = intent.getBooleanExtra("intent_is_local_saved", false)
        }

        if(intent.hasExtra("intent_extra_prompts_buffer")) {
            // The sender must store an ArrayList of PromptRecord under this key; a different
            // serializable type makes this cast throw.
            promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
        }

        if(intent.hasExtra("intent_extra_bg_vol_lvl")) {
            backgroundVolumeLevel = intent.getDoubleExtra(("intent_extra_bg_vol_lvl"), 10.0)
        }

        if (reviewModel?.shareStatus == ShareStatus.SHARE_AGAIN ||
            reviewModel?.shareStatus == ShareStatus.SHARE_WITH_OTHER
        )
            isReshare = true

        // Defaults to false when the extra is absent; the ViewModel reads mDoNotShowPrompts.
        viewModel?.mDoNotShowPrompts = intent?.getBooleanExtra("do_not_show_prompts", false) ?: false

        layoutBinding?.isReshare = isReshare
        // Built once, with this activity as both context and listener. Making it non-cancelable
        // keeps the back key from dismissing it during an upload.
        if (uploadProgressDialog == null)
            uploadProgressDialog = UploadProgressDialog(this, this)

        uploadProgressDialog?.setCancelable(false)

        setupNavigationBar()
        initObservers()
        reviewModel?.let {

            // A send-to-yourself video puts the signed-in user's title into the default email
            // subject, and other videos use the current channel's title. At this point the channel
            // may not be set yet, so the format argument can be null.
            val reviewChannelTitle =
                if (it.isSendToYourself) OneDayAccountSessionManager.getInstance().salesUser?.title else viewModel?.prospectChannel?.value?.title

            // videoUUID is set before the loads. initViewTypes produces the list that the
            // viewTypes observer uses to build the adapter.
            viewModel?.videoUUID = mVideoUniqueId
            viewModel?.initHeaderView(this, it)
            viewModel?.getVideo(mVideoUniqueId)
            viewModel?.getClipList(mVideoUniqueId)
            viewModel?.initViewTypes()
            viewModel?.defaultTitle = getString(R.string.custom_email_subject, reviewChannelTitle)
        }
    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered here and removed in onPause, so theme broadcasts are handled
        // only while the screen is in the foreground.
        NotificationSystem.addObserver(this, this.receiver, ThemeDownloadSuccess)

        if (reviewModel?.shareStatus == ShareStatus.SHARE_AGAIN)
            // A re-share reloads the channel's contacts on every resume, including the first
            // resume after onCreate and each return from a child activity.
            reviewModel?.channel?.let { loadContacts(it) }
    }

    override fun onPause() {
        super.onPause()

        NotificationSystem.removeObserver(this, this.receiver);
    }

    /**
     * Finds the toolbar and gives it the share title in gray, non-capitalised text with a back
     * arrow. The left icon calls onBackPressed, so it follows the same exit rules as the system
     * back key.
     */
    override fun setupNavigationBar() {
        when (screenIdentifier) {
            "ShareVideoResident" -> {
                // The toolbar id comes from the business module's R class, while the inner views
                // use this module's ids.
                toolBar = this.findViewById(com.allafen.business.R.id.toolbar)
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.share_video)
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.sales_text_gray
                    )
                )
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_navigate_back_24
                    )
                )

                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
                    onBackPressed()
                }
            }
            else -> {
                toolBar = this.findViewById(com.allafen.business.R.id.toolbar)
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.share_video)
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.sales_text_gray
                    )
                )
                toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_navigate_back_24
                    )
                )

                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
                    onBackPressed()
                }
            }
        }
    }


    /**
     * Every observer uses this activity as lifecycle owner, so callbacks run only while it is
     * started and are removed on destroy. A second call would add a second observer to each
     * source.
     */
    override fun initObservers() {
        viewModel?.salesVideo?.observe(this, Observer { video ->
            mVideo = video
        })

        viewModel?.viewTypes?.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                viewTypeList.clear()
                viewTypeList.addAll(list)
                setupRecyclerView()
                hideLoadingDialog()
                configurePublish()
            }
        })

        viewModel?.updateUiLiveData?.observe(this, Observer { updateUi ->
            updateUi?.let {
                // The ViewModel signals refreshes with string keys. Unknown keys and null do
                // nothing here, but configurePublish still runs afterwards.
                when (updateUi) {
                    "UpdateTextCount" -> {
                        reviewAdapter?.updateTextCount()
                    }
                    "UpdateContact" -> {
                        // Rebuilds the view types with initViewTypes(true) into the shared list,
                        // pushes the contacts to the adapter and stores them on reviewModel, so
                        // they travel with it when it is forwarded to the editor.
                        viewModel?.contactList?.let { contactList ->
                            val list = viewModel?.initViewTypes(true)
                            list?.let { updatedList ->
                                viewTypeList.clear()
                                viewTypeList.addAll(updatedList)
                            }
                            reviewAdapter?.updateContacts(contactList)
                            reviewModel?.contactsList = contactList
                        }
                    }
                    "UpdatePublish" -> {
                        // Reposting the same contacts re-triggers the publish-button observer
                        // without changing any rows.
                        reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
                    }
                    else -> {}
                }
            }
            configurePublish()
        })

        // A true value shows the upload progress dialog, and false resets and closes it.
        viewModel?.showLoading?.observe(this, Observer { loading ->
            handleLoading(loading)
        })

        viewModel?.showSuccess?.observe(this, Observer {
            showUploadSuccess()
        })

        viewModel?.showSaveToast?.observe(this,
            Observer {
                showSaveToast()
            })


        // A general failure shows the plain upload error, and showUploadError signals use the
        // try-again text. Both close the progress dialog first.
        viewModel?.showError?.observe(this, Observer {
            handleLoading(false)
            showUploadError()
        })

        viewModel?.showUploadError?.observe(this, Observer {
            handleLoading(false)
            showUploadError(true)
        })

        viewModel?.showProgressPercentage?.observe(this, Observer {
            // Forwards each percentage straight to the dialog; handleLoading resets it to 0 when
            // the dialog closes.
            uploadProgressDialog?.setProgressUpdate(it)
        })

        viewModel?.prospectChannel?.observe(this, Observer {
            // A non-null channel regenerates the view types, which then reach the adapter through
            // the viewTypes observer.
            if (it != null) {
                OneDayLog.d(TAG, "Prospect added = $it")
                viewModel?.initViewTypes()
            }
        })

        // Maps contact error codes to dialogs. Null and unknown codes both go to
        // showContactsFailed, which returns at once when the ViewModel has no failed contacts.
        viewModel?.contactFailed?.observe(this, Observer { error ->
            if (error != null) {
                when (error) {
                    "ERROR_LOAD_CONTACTS" -> {
                        showContactsLoadingFailed()
                    }
                    "ADMIN_EXISTS_WITH_USERNAME" -> {
                        showContactIsAdmin()
                    }
                    "VALIDATION_ERROR" -> {
                        showMaterialDialog("", getString(R.string.valid_num), getString(R.string.alertOk))
                    }
                    else -> {
                        showContactsFailed()
                    }
                }
            } else {
                showContactsFailed()
            }
        })

        // The pair holds an error code and the Contact involved. Codes not listed only hide the
        // loading dialog.
        viewModel?.prospectFailed?.observe(this, Observer { error ->
            hideLoadingDialog()
            when (error.first) {
                "ERROR_PROSPECT_RETRY" -> {
                    showProspectCreationError(error.second)
                }
                "PROSPECT_ALREADY_EXISTS" -> {
                    showConflict(error.second, false)
                }
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showIsAdmin()
                }
            }
        })

        // Mirrors the prospect handler with resident codes and passes the resident flag to the
        // conflict and admin dialogs.
        viewModel?.residentFailed?.observe(this, Observer { error ->
            hideLoadingDialog()
            when (error.first) {
                "ERROR_RESIDENT_RETRY" -> {
                    showResidentCreationError(error.second)
                }
                "RESIDENT_ALREADY_EXISTS" -> {
                    showConflict(error.second, true)
                }
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showIsAdmin(true)
                }
            }
        })

        viewModel?.isApiInProgress?.observe(this, Observer { isApiInProgress ->
            if (isApiInProgress) {
                // The generic loading dialog follows this flag, independent of the upload progress
                // dialog driven by showLoading.
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })

        // This is the second step of send-to-yourself. The private channel becomes the review
        // channel and the share starts with the adapter's current selection. The cast throws if no
        // ReviewVideoAdapter is attached yet.
        viewModel?.privateChannel?.observe(this, Observer { privateChannel ->
            reviewModel?.channel = privateChannel
            val reviewAdapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
            viewModel?.configureShareVideo(this, reviewAdapter.getSelectedContacts())

        })

        viewModel?.customContactList?.observe(this, Observer {
            // Contacts fetched for a channel picked on a custom video are added to the invite
            // list.
            viewModel?.addContacts(it)
        })

    }

    /**
     * Matches the clicked view by identity against the two buttons looked up by id. Other views
     * that share this listener do nothing.
     */
    override fun onClick(view: View) {
        when {
            view === findViewById<RelativeLayout>(R.id.rl_publish) -> {
                showShareDialog()
            }

            view === findViewById<RelativeLayout>(R.id.rl_save_to_myvideo) -> {
                viewModel?.saveToMyVideo(this, promptsBufferList, backgroundVolumeLevel)
            }
        }
    }

    override fun onBackPressed() {
        // New and locally saved videos go back to the editor instead of just closing;
        // navigateToEditVideoScreen finishes this activity. For LOCAL_SAVED the ViewModel also
        // updates its local map after the navigation starts.
        if (reviewModel?.shareStatus == ShareStatus.NEW || reviewModel?.shareStatus == ShareStatus.LOCAL_SAVED) {
            navigateToEditVideoScreen()
            if (reviewModel?.shareStatus == ShareStatus.LOCAL_SAVED) {
                viewModel?.updateLocalMap(this, mVideoUniqueId)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches only on the request code. A result without extras is dropped by the null-bundle
        // or empty-channel checks below.
        when (requestCode) {

            // contacts picked to invite
            10012 -> {
                OneDayLog.d(TAG, "result multiple contacts")
                val bundle: Bundle? = data?.extras
                if (bundle != null) {
                    val contacts =
                        bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                    OneDayLog.d(TAG, "result multiple contacts = $contacts")
                    addContactsToInvite(contacts)
                }
            }

            // contact edited
            10013 -> {
                OneDayLog.d(TAG, "result edit contact activity")
                val bundle: Bundle? = data?.extras
                if (bundle != null) {
                    // The edited invitation, a username to replace (empty when absent) and a
                    // removal flag go together to updateInvitationList.
                    val invitationModel = bundle.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                    val usernameToReplace = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                    val removeContact = bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                    OneDayLog.d(TAG, "updated invitation = $invitationModel")
                    viewModel?.updateInvitationList(invitationModel, usernameToReplace, removeContact)
                }
            }

            // prospect created
            10014 -> {
                loadContactOfProspect(data)
            }

            // prospect or resident profile edited
            10025 -> {
                loadContactOfProspect(data, true)
            }

            // resident created
            10022 -> {
                loadContactOfProspect(data)
            }

            // prospect or resident selected
            10016 -> {
                // For a custom video the chosen channel only supplies contacts to add. Otherwise
                // it becomes the tagged prospect or resident.
                if (reviewModel?.isCustomVideo == true) {
                    getCustomContacts(data)
                } else {
                    loadContactOfProspect(data)
                }
            }

            // contact picked to become a prospect or resident
            10020 -> {
                val bundle: Bundle? = data?.extras
                if (bundle != null) {
                    val contacts =
                        bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                    // pickFromContacts limits this picker to one contact, so contacts[0] is the
                    // pick that becomes the new resident or prospect; the whole list is still
                    // passed along.
                    if (contacts.isNotEmpty()) {
                        showLoadingDialog()
                        if (screenIdentifier == "ShareVideoResident") {
                            viewModel?.createNewResident(contacts[0], this, contacts)
                        } else {
                            viewModel?.createNewProspect(contacts[0], this, contacts)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog first, then asks the ViewModel to add the picked phone contacts to
     * the invite list.
     */
    private fun addContactsToInvite(contacts: ArrayList<Contact>) {
        showLoadingDialog()
        viewModel?.addContactsToInvite(contacts)
    }

    /**
     * Turns a channel JSON returned by a child activity into the tagged channel. It may rewrite
     * the email subject, refreshes the header and view types, posts the channel and loads its
     * contacts.
     */
    private fun loadContactOfProspect(data: Intent?, isEditProfile: Boolean = false) {
        // In the edit case a missing extra becomes the text "null". Gson parses that to null, so
        // the channel check below skips it.
        var channelInput: String? = if (isEditProfile)
            data?.extras?.get("INTENT_EXTRA_EDIT_CHANNEL").toString()
        else data?.getStringExtra("INTENT_EXTRA_CHANNEL")

        if (channelInput?.isNotEmpty() == true) {
            val channel = Gson().fromJson(channelInput, Channel::class.java)

            if (channel != null) {
                // The subject is replaced only when it is blank or still equals the default built
                // from the previous channel's title, so a subject the user typed is kept. Example:
                // the old title is A and the subject equals the format filled with A, so it
                // switches to the format filled with the new title.
                if (reviewModel?.customTitle?.trim()?.isEmpty() == true ||
                    getString(R.string.custom_email_subject, reviewModel?.channel?.title) == reviewModel?.customTitle
                ) {
                    reviewModel?.customTitle = getString(R.string.custom_email_subject, channel.title)
                }
                // Throws if the activity started without a review model.
                viewModel?.initHeaderView(this, reviewModel!!)
                viewModel?.initViewTypes()
                // postValue delivers on the main thread later, so the prospectChannel observer
                // runs after this method returns, while reviewModel.channel is updated right away.
                viewModel?.prospectChannel?.postValue(channel)
                reviewModel?.channel = channel

                // A re-share skips this because onResume, which runs after onActivityResult,
                // reloads the contacts of the channel just stored in reviewModel.
                if (reviewModel?.shareStatus != ShareStatus.SHARE_AGAIN) {
                    loadContacts(channel)
                }
            }
        }
    }

    private fun getCustomContacts(data: Intent?) {
        // A missing or empty extra does nothing. Otherwise the loading dialog is shown and the
        // ViewModel fetches that channel's contacts.
        val channelInput: String? = data?.getStringExtra("INTENT_EXTRA_CHANNEL")

        if (channelInput?.isNotEmpty() == true) {
            val channel = Gson().fromJson(channelInput, Channel::class.java)

            showLoadingDialog()
            viewModel?.getCustomContacts(channel)
        }
    }

    private fun loadContacts(channel: Channel) {
        OneDayLog.d(TAG, "loading contacts for channel = $channel")
        // Posts the loading dialog and the request 100 ms later on the current thread's looper, so
        // they run after the current callback has returned.
        Handler().postDelayed({
            showLoadingDialog()
            viewModel?.loadContacts(channel)
        }, 100)
    }

    private fun showResidentCreationError(contact: Contact) {
        // Retry calls createNewResident again for the same contact with an empty contact list,
        // unlike the first attempt from the picker, which passed the picked list.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.createNewResident(contact, this, ArrayList())
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            getString(R.string.resident_creation_error), getString(R.string.retry), getString(R.string.cancel),
            positiveCallback, negativeCallback,
            CompanyAttributes.getPrimaryColor(), CompanyAttributes.getPrimaryColor()
        )
    }

    private fun showProspectCreationError(contact: Contact) {
        // Retry recreates the prospect for the same contact with an empty contact list; cancel
        // only closes the dialog.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.createNewProspect(contact, this, ArrayList())
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            getString(R.string.prospect_creation_error), getString(R.string.retry), getString(R.string.cancel),
            positiveCallback, negativeCallback,
            CompanyAttributes.getPrimaryColor(), CompanyAttributes.getPrimaryColor()
        )
    }

    /**
     * Finds the existing channel whose associatedUsername equals the contact's address. Its title
     * fills the message placeholder, or the empty string if nothing matches. Accepting replays
     * loadContactOfProspect with a built intent that carries the channel as JSON, the same shape a
     * selector returns. With no match, and on cancel, the screen finishes.
     */
    private fun showConflict(contact: Contact, isResident: Boolean = false) {
        var message = if (isResident) getString(R.string.resident_conflict) else getString(R.string.prospect_conflict)
        var buttonMessage =
            if (isResident) getString(R.string.use_existing_resident) else getString(R.string.use_existing_prospect)

        var selectedChannel = ApiModelStore.getChannelList()
            .firstOrNull() { it.associatedUsername == contact.contactAddress }

        message = String.format(message, selectedChannel?.title ?: "")
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            if (selectedChannel != null) {
                val channel = Gson().toJson(selectedChannel, Channel::class.java)
                val intent = Intent()
                intent.putExtra("INTENT_EXTRA_CHANNEL", channel)
                loadContactOfProspect(intent)
            } else {
                finish()
            }
        }

        val negativeCallBack = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        showMaterialDialog(
            message,
            buttonMessage,
            getString(R.string.cancel),
            positiveCallback,
            negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_primary),
            CompanyAttributes.getPrimaryColor()
        )
    }

    /**
     * OK only closes the dialog, while cancel also finishes the activity.
     */
    private fun showIsAdmin(isResident: Boolean = false) {
        val message =
            if (isResident) getString(R.string.admin_cannot_add_as_resident) else getString(R.string.admin_cannot_add_as_prospect)

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        val negativeCallBack = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        showMaterialDialog(
            message,
            getString(R.string.alertOk),
            getString(R.string.cancel),
            positiveCallback,
            negativeCallBack,
            CompanyAttributes.getPrimaryColor(),
            CompanyAttributes.getPrimaryColor()
        )
    }

    /**
     * Contacts that fail to load are treated as fatal: the only button closes the screen.
     */
    private fun showContactsLoadingFailed() {
        val message: String = getString(R.string.error_contacts_failed_to_load)

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        showMaterialDialog(
            message,
            getString(R.string.alertOk),
            positiveCallback,
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * Builds a retry prompt from the ViewModel's failed contacts and returns when there are none.
     * One contact shows its name and two show both names. Three show two names plus " + 1 other".
     * For n above three it shows two names plus " + (n-2) others", so five contacts end with " + 3
     * others".
     */
    private fun showContactsFailed() {
        var contactsWhoFailedToLoad = viewModel?.failedContacts ?: ArrayList()
        if (contactsWhoFailedToLoad.isEmpty())
            return

        var alertDialog: AlertDialog? = null
        val message = getString(R.string.contact_creation_failed)
        val contactsFailedToAdd: String
        // This only aliases the list; the retry callbacks read whatever it holds when they run.
        val copyFailedContacts = contactsWhoFailedToLoad
        val moreFailedTextRange: ClickTextRange? = if (contactsWhoFailedToLoad.size > 1) {
            val fistElementText = " " + contactsWhoFailedToLoad[0].name + ", " + contactsWhoFailedToLoad[1].name
            val thirdString = when (contactsWhoFailedToLoad.size) {
                2 -> ""
                3 -> " + 1 other"
                else -> " + " + (contactsWhoFailedToLoad.size - 2) + " others"
            }

            contactsFailedToAdd =
                "$message\n\n" + getString(R.string.error_contacts_failed_to_add) + fistElementText + thirdString
            // The clickable span runs from the first name's position to the end of the text. It is
            // added only when three or more failed, where names are cut short, and opens the full
            // list.
            if (contactsWhoFailedToLoad.size > 2) {
                // tapping the names opens the full list of failed contacts
                ClickTextRange(
                    listOf(
                        IntRange(
                            contactsFailedToAdd.indexOf(
                                contactsWhoFailedToLoad[0].name,
                                ignoreCase = false
                            ), contactsFailedToAdd.length
                        )
                    ),
                    clickListener = object : SpannableClickListener {
                        override fun onClick(position: Int, view: View) {
                            // alertDialog is assigned after this listener is built, but it is read
                            // only on a tap, when the dialog already exists.
                            alertDialog?.dismiss()
                            showFailedContactsName(copyFailedContacts)
                        }
                    })
            } else null
        } else {
            contactsFailedToAdd = "$message\n\n" + getString(R.string.error_contacts_failed_to_add) +
                    " " + contactsWhoFailedToLoad[0].name
            null
        }

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // Retry shows the loading dialog and sends a fresh ArrayList of the failed contacts to
            // addContacts.
            showLoadingDialog()
            viewModel?.addContacts(ArrayList(copyFailedContacts))
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        alertDialog = showMaterialDialog(
            contactsFailedToAdd,
            getString(R.string.retryNow),
            getString(R.string.cancel),
            positiveCallback,
            negativeCallback,
            ContextCompat.getColor(this, R.color.sales_black),
            false,
            true,
            moreFailedTextRange
        )
    }

    /**
     * Joins the names after the header: the first after a blank line, the last with " & " and the
     * rest with ", ". For A, B and C the text ends "A, B & C". A single contact matches index 0
     * first, so it gets no ampersand.
     */
    private fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
        var failedContactsName = getString(R.string.error_contacts_failed_to_add)
        failedContacts.forEachIndexed { index, contact ->
            failedContactsName += when (index) {
                0 -> {
                    "\n\n" + contact.name
                }
                failedContacts.lastIndex -> {
                    " & " + contact.name
                }
                else -> {
                    ", " + contact.name
                }
            }
        }

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            // Retrying from the full list has the same effect as retrying from the summary dialog.
            viewModel?.addContacts(ArrayList(failedContacts))
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            failedContactsName, getString(R.string.retry), getString(R.string.cancel), positiveCallback,
            negativeCallback, ContextCompat.getColor(this, R.color.sales_black), false, true
        )
    }

    /**
     * With more than one failure it quotes the first two usernames on separate lines, then adds
     * "and other" for exactly three or "and others" for four or more. Zero or one failure uses the
     * singular message.
     */
    private fun showContactIsAdmin() {
        var contactsWhoFailedToLoad = viewModel?.failedContacts ?: ArrayList()
        val message: String = if (contactsWhoFailedToLoad.size > 1) {
            var failedStr = getString(R.string.admin_cannot_add_as_contacts)
            failedStr += "\n\"${contactsWhoFailedToLoad[0].username}\""
            failedStr += "\n\"${contactsWhoFailedToLoad[1].username}\""

            failedStr += when (contactsWhoFailedToLoad.size) {
                2 -> ""
                3 -> {
                    "\nand other"
                }
                else -> {
                    "\nand others"
                }
            }

            failedStr
        } else {
            getString(R.string.admin_cannot_add_as_contact)
        }
        showMaterialDialog(
            "", message,
            getString(R.string.alertOk)
        )
    }

    override fun cancelProgress() {

    }

    override fun minimizeProgress() {

    }

    /**
     * The upload dialog's cancel button asks for confirmation before the ViewModel cancels the
     * upload.
     */
    override fun cancelAlert() {
        OneDayLog.d(TAG, "tapped cancelAlert button")
        showConfirmCancelAlert()
    }

    /**
     * The first call creates the adapter, and later calls only push the ViewModel and its
     * offsetContacts into it. Before creation, contacts listed in reviewModel.deselectedContacts
     * are marked unselected and all others selected, which restores the choices saved by
     * navigateToEditVideoScreen.
     */
    private fun setupRecyclerView() {

        if (reviewAdapter == null && viewModel != null) {

            reviewModel?.let {
                if (!it.deselectedContacts.isNullOrEmpty()) {
                    viewModel?.let { viewModel ->
                        viewModel.contactList?.forEach { invitationModel ->
                            invitationModel.isSelectedToShare =
                                !reviewModel!!.deselectedContacts!!.contains(invitationModel.username)
                        }
                    }
                }
            }

            // The adapter reads viewTypeList by reference. When reviewModel is null the
            // custom-video flag defaults to false.
            reviewAdapter = ReviewVideoAdapter(
                this,
                viewTypeList,
                viewModel!!,
                viewModel!!.offsetContacts,
                screenIdentifier,
                reviewListener,
                reviewModel?.let { it.isCustomVideo } ?: false
            )
            layoutBinding?.rvReview?.adapter = reviewAdapter
            configurePublish()
            // Seeds selectedContact so the publish observer just added by configurePublish
            // evaluates the current contacts.
            reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
        } else if (reviewAdapter != null) {
            reviewAdapter!!.updateItemValues(
                viewModel!!,
                viewModel!!.offsetContacts
            )
        }
    }

    /**
     * Hiding resets the progress to 0 before cancelling, so the next upload starts from zero;
     * nothing happens if the dialog is not showing.
     */
    private fun handleLoading(showLoading: Boolean) {
        if (showLoading) {
            uploadProgressDialog?.show()
        } else {
            if (uploadProgressDialog != null && uploadProgressDialog!!.isShowing) {
                uploadProgressDialog?.setProgressUpdate(0)
                uploadProgressDialog?.cancel()
            }
        }
    }

    /**
     * Saves the usernames of unselected contacts into reviewModel, dropping null usernames, so
     * setupRecyclerView can restore them. It then opens the editor with the same unique id and
     * model. The activity finishes even when reviewModel is null and nothing was opened.
     */
    private fun navigateToEditVideoScreen() {
        reviewModel?.let {
            it.deselectedContacts = viewModel?.contactList?.filter { invitation ->
                !invitation.isSelectedToShare
            }?.mapNotNull { invitation ->
                invitation.username
            }

            val intent = Intent(this, EditVideoActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_review_model", reviewModel as Serializable)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Starts HomeActivity, then finishAffinity closes this activity and the ones below it in the
     * task that share its affinity, so back does not return to the flow.
     */
    private fun showSaveToast() {
        showToast(getString(R.string.saved_to_myvideos), Toast.LENGTH_SHORT)
        startActivity(Intent(this, HomeActivity::class.java))
        finishAffinity()
    }

    private fun showUploadSuccess() {
        // Only the OK button leaves. It resets the stack to HomeActivity in the same way a save
        // does.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finishAffinity()
        }

        showMaterialDialog(
            getString(R.string.uploadSuccess), getString(R.string.alertOk), positiveCallback,
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    private fun showUploadError(isUploadError: Boolean = false) {
        // Try again repeats configureShareVideo with the adapter's selection at the moment of the
        // tap; the flag only picks the message text.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            val reviewAdapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
            viewModel?.configureShareVideo(this, reviewAdapter.getSelectedContacts())
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            getString(
                if (isUploadError)
                    R.string.uploadErrorTryAgain
                else
                    R.string.uploadError
            ),
            getString(R.string.alertTryAgain),
            getString(R.string.alertCancel),
            positiveCallback,
            negativeCallback, ContextCompat.getColor(
                this,
                R.color.sales_black
            ), ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    private fun showShareDialog() {
        // Returns while no adapter is attached. Send-to-yourself gets the private text and other
        // shares list the selected names. Confirming reads the selection again at tap time.
        if (layoutBinding?.rvReview?.adapter == null) return
        val reviewAdapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
        val selectedUsernames: String? = viewModel?.getSelectedContactsName(reviewAdapter.getSelectedContacts())
        val message =
            if (reviewModel?.isSendToYourself == true)
                getString(R.string.str_share_private_alert)
            else
                getString(R.string.str_share_alert, selectedUsernames)

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            viewModel?.configureShareVideo(this, reviewAdapter.getSelectedContacts())
        }

        val negativeListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            message,
            getString(R.string.share_button),
            getString(R.string.cancel),
            positiveCallback,
            negativeListener,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    private fun configurePublish() {
        // Adds an observer on the adapter's selectedContact and does nothing while the adapter is
        // null. Publish is enabled only if send-to-yourself is set or a contact is selected, no
        // theme or music wait is pending, and the title is not blank. Example: two contacts with
        // one selected, the theme ready and the title "Tour" give true.
        reviewAdapter?.selectedContact?.observe(this, Observer { selectedContacts ->
            var isEnabled = false
            val selectedContactsFiltered = selectedContacts.filter { it.isSelectedToShare }

            isEnabled =
                (((reviewModel?.isSendToYourself == true) || selectedContactsFiltered.isNotEmpty()) && !ThemeResponse.shouldWaitOnTheme(
                    this
                ) && !ThemeResponse.shouldWaitOnMusic(this) && !reviewModel?.videoTitle.isNullOrBlank())

            // The extra time-zone rule applies only for this vendor value in preferences, off the
            // resident screen, and when isCustomVideo is explicitly false. A null reviewModel
            // makes that comparison false and skips the rule.
            val isSherpa = OneDayApplication.sharedInstance.getPreferences().crmVendor == "sherpa" &&
                    screenIdentifier != "ShareVideoResident" && reviewModel?.isCustomVideo == false

            // sherpa videos need a valid time zone before they can be published
            if (isSherpa && (reviewModel?.sherpaTsz.isNullOrEmpty() || reviewModel?.sherpaTsz?.equals("00:00") == true)) {
                isEnabled = false
            }

            findViewById<RelativeLayout>(R.id.rl_publish)?.isEnabled = isEnabled
        })
    }

    private fun pickFromContacts(forProspect: Boolean) {
        // A pick for a prospect or resident uses code 10020 and a one-contact limit. A pick of
        // invitees uses code 10012 and passes the existing contacts to the picker.
        val requestCode = if (forProspect) 10020 else 10012

        val intent = Intent(this, SelectMultipleContactActivity::class.java)
        if(forProspect) {
            intent.putExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 1)
        }else{
            intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.getExistingContacts() as Serializable?)
        }
        startActivityForResult(intent, requestCode)
    }

    private fun showAddProspectOptions() {
        val selectedComm = OneDayAccountSessionManager.getInstance().selectedCommunity
        var isCrmEnabled = false
        // A community counts as CRM-linked only when both crmCompanyId and crmCommunityId are set.
        // It then gets the active-prospect, CRM and create options; otherwise it gets existing,
        // create and phone contacts.
        if (selectedComm?.crmCompanyId != null && selectedComm?.crmCommunityId != null) {
            isCrmEnabled = true
            OneDayLog.d(TAG, "crm enabled for crmCompanyId = ${selectedComm?.crmCompanyId}")
        }

        val black = ContextCompat.getColor(this, R.color.black)
        val option1 = BottomSheetOption(getString(R.string.add_existing_prospect), black) {

            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
            intent.putExtra("intent_extra_for_tag", true)
            // The selection options report back under 10016 and creation under 10014; the
            // identifier extra tells SelectProspectActivity which list to show.
            startActivityForResult(intent, 10016)
        }
        val option2 = BottomSheetOption(getString(R.string.create_new_prospect), black) {
            val intent = Intent(this@ReviewActivity, AddProspectActivity::class.java)
            startActivityForResult(intent, 10014)
        }
        val option3 = BottomSheetOption(getString(R.string.add_from_contacts), black) {
            pickFromContacts(true)
        }
        val option4 = BottomSheetOption(getString(R.string.select_from_active_prospect), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
            startActivityForResult(intent, 10016)
        }

        val option5 = BottomSheetOption(getString(R.string.select_from_crm), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaProspect")
            intent.putExtra("intent_extra_for_tag", true)
            startActivityForResult(intent, 10016)
        }

        // Empty listener passed to showBottomSheetFragment; each option's lambda handles its own
        // tap.
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {

            }
        }

        val bottomSheetOptions: ArrayList<BottomSheetOption> = ArrayList()
        if (isCrmEnabled) {
            bottomSheetOptions.add(option4)
            bottomSheetOptions.add(option5)
            bottomSheetOptions.add(option2)
        } else {
            bottomSheetOptions.add(option1)
            bottomSheetOptions.add(option2)
            bottomSheetOptions.add(option3)
        }
        showBottomSheetFragment(bottomSheetOptions, listener, Color.BLACK)
    }

    private fun showAddResidentOptions() {
        // Resident options switch on the CRM vendor preference rather than on the community's CRM
        // ids. Creation reports under 10022 and selections under 10016. The phone-contact option
        // creates a resident because screenIdentifier picks the resident branch of 10020.
        val isEnquireEnabled = OneDayApplication.sharedInstance.getPreferences().crmVendor == "enquire"
        val black = ContextCompat.getColor(this, R.color.black)
        val option1 = BottomSheetOption(getString(R.string.add_existing_resident), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectResident")
            intent.putExtra("intent_extra_for_tag", true)
            startActivityForResult(intent, 10016)
        }
        val option2 = BottomSheetOption(getString(R.string.create_new_resident), black) {
            val intent = Intent(this@ReviewActivity, AddProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "CreateResident")
            startActivityForResult(intent, 10022)
        }
        val option3 = BottomSheetOption(getString(R.string.add_from_contacts), black) {
            pickFromContacts(true)
        }
        val option4 = BottomSheetOption(getString(R.string.select_from_active_resident), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveResident")
            startActivityForResult(intent, 10016)
        }

        val option5 = BottomSheetOption(getString(R.string.select_from_crm), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaResident")
            startActivityForResult(intent, 10016)
        }

        val listener = object : CustomClickListener {
            override fun onClick(view: View) {

            }
        }

        val bottomSheetOptions: ArrayList<BottomSheetOption> = ArrayList()
        if (isEnquireEnabled) {
            bottomSheetOptions.add(option4)
            bottomSheetOptions.add(option5)
            bottomSheetOptions.add(option2)
        } else {
            bottomSheetOptions.add(option1)
            bottomSheetOptions.add(option2)
            bottomSheetOptions.add(option3)
        }
        showBottomSheetFragment(bottomSheetOptions, listener, Color.BLACK)
    }

    /**
     * Offers three fixed ways to add invitees: phone contacts with result 10012, or an email
     * address or mobile number typed into a dialog that calls addContacts directly.
     */
    private fun showAddContactOptions() {
        OneDayLog.d(TAG, "Showing options for Adding Contact")
        val black = ContextCompat.getColor(this, R.color.black)
        val option1 = BottomSheetOption(getString(R.string.add_new_contact_from_phone), black) {
            pickFromContacts(false)
        }
        val option2 = BottomSheetOption(getString(R.string.add_new_contact_email), black) {
            OneDayLog.d(TAG, "add contact email")
            showEmailDialog()
        }
        val option3 = BottomSheetOption(getString(R.string.add_new_contact_mobile), black) {
            OneDayLog.d(TAG, "add contact mobile")
            showMobileDialog()
        }

        val listener = object : CustomClickListener {
            override fun onClick(view: View) {

            }
        }

        val bottomSheetOptions: ArrayList<BottomSheetOption> = ArrayList()
        bottomSheetOptions.add(option1)
        bottomSheetOptions.add(option2)
        bottomSheetOptions.add(option3)
        showBottomSheetFragment(bottomSheetOptions, listener, Color.BLACK)

    }

    /**
     * Custom videos can also pick a prospect or resident whose contacts are added, through 10016
     * and then getCustomContacts. The resident option is left out when AppUtil.isConveyApp() is
     * true.
     */
    private fun showAddContactsForCustomVideo() {
        OneDayLog.d(TAG, "Showing options for Adding Contact")
        val black = ContextCompat.getColor(this, R.color.black)
        val option1 = BottomSheetOption(getString(R.string.select_prospect), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
            startActivityForResult(intent, 10016)
        }

        val option2 = BottomSheetOption(getString(R.string.select_resident), black) {
            val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectResident")
            intent.putExtra("intent_extra_for_tag", true)
            startActivityForResult(intent, 10016)
        }

        val option3 = BottomSheetOption(getString(R.string.add_new_contact_from_phone), black) {
            pickFromContacts(false)
        }
        val option4 = BottomSheetOption(getString(R.string.add_new_contact_email), black) {
            OneDayLog.d(TAG, "add contact email")
            showEmailDialog()
        }
        val option5 = BottomSheetOption(getString(R.string.add_new_contact_mobile), black) {
            OneDayLog.d(TAG, "add contact mobile")
            showMobileDialog()
        }

        val listener = object : CustomClickListener {
            override fun onClick(view: View) {

            }
        }

        val bottomSheetOptions: ArrayList<BottomSheetOption> = ArrayList()
        bottomSheetOptions.add(option1)
        if(!AppUtil.isConveyApp()) {
            bottomSheetOptions.add(option2)
        }
        bottomSheetOptions.add(option3)
        bottomSheetOptions.add(option4)
        bottomSheetOptions.add(option5)
        showBottomSheetFragment(bottomSheetOptions, listener, Color.BLACK)
    }

    /**
     * The text listeners write into local vars that all callbacks capture. Add is enabled only
     * with a trimmed first name and a mobile value that passes isValidPhoneEmail. The last name is
     * optional and set only when non-empty, and the contact is added with access type "creator".
     */
    private fun showMobileDialog() {
        var firstName = ""
        var lastName = ""
        var mobile = ""

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            OneDayLog.d(TAG, "add button clicked")
            hideKeyBoard()
            dialog.dismiss()
            val contact = InvitationModel()
            contact.username = mobile
            contact.firstname = firstName
            if (lastName.isNotEmpty()) {
                contact.lastname = lastName
            }

            contact.accessType = "creator"

            val contacts: ArrayList<InvitationModel> = ArrayList()
            contacts.add(contact)
            showLoadingDialog()
            viewModel?.addContacts(contacts)
        }

        val negativeCallback = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                this@ReviewActivity.hideKeyBoard()
                dialog?.dismiss()
            }
        }

        val nameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                // Each listener re-checks all fields because any one of them can change the button
                // state; a whitespace-only name trims to empty and disables the button.
                firstName = text.trim()
                if ((firstName.isNotEmpty() && mobile.isNotEmpty())
                    && mobile.isValidPhoneEmail(this@ReviewActivity)
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                lastName = text.trim()
                if ((firstName.isNotEmpty() && mobile.isNotEmpty())
                    && mobile.isValidPhoneEmail(this@ReviewActivity)
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val mobileChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "address changed to $text")
                // The mobile value is stored untrimmed, unlike the names.
                mobile = text
                if ((firstName.isNotEmpty() && mobile.isNotEmpty())
                    && mobile.isValidPhoneEmail(this@ReviewActivity)
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_mobile),
            "mobile",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveCallback,
            negativeCallback,
            nameChangeListener,
            lastNameChangeListener,
            mobileChangeListener,
            Color.BLACK,
            false,
            viewModel?.getExistingContacts() ?: ArrayList()
        )
    }

    /**
     * Same flow as the mobile dialog, but the address is stored lower-cased as typed. Name edits
     * check it with isValidEmail and address edits with StringUtils.isEmailValid, so the button
     * state follows whichever check ran last.
     */
    private fun showEmailDialog() {
        var firstName = ""
        var lastName = ""
        var email = ""

        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            OneDayLog.d(TAG, "add button clicked")
            hideKeyBoard()
            dialog.dismiss()
            val contact = InvitationModel()
            contact.username = email
            contact.firstname = firstName
            if (lastName.isNotEmpty()) {
                contact.lastname = lastName
            }

            contact.accessType = "creator"

            val contacts: ArrayList<InvitationModel> = ArrayList()
            contacts.add(contact)
            showLoadingDialog()
            viewModel?.addContacts(contacts)
        }

        val negativeCallback = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                this@ReviewActivity.hideKeyBoard()
                dialog?.dismiss()
            }
        }

        val nameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                firstName = text.trim()
                if ((firstName.isNotEmpty() && email.isNotEmpty())
                    && email.isValidEmail()
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "name changed to $text")
                lastName = text.trim()
                if ((firstName.isNotEmpty() && email.isNotEmpty())
                    && email.isValidEmail()
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val emailChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                OneDayLog.d(TAG, "address changed to $text")
                email = text.toLowerCase()
                if ((firstName.isNotEmpty() && email.isNotEmpty())
                    && StringUtils.isEmailValid(email)
                ) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            this@ReviewActivity,
                            R.color.sales_primary
                        )
                    )
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_email),
            "email",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveCallback,
            negativeCallback,
            nameChangeListener,
            lastNameChangeListener,
            emailChangeListener,
            Color.BLACK,
            false,
            viewModel?.getExistingContacts() ?: ArrayList()
        )
    }

    /**
     * Edit profile opens EditProspectActivity with the current channel and archiving hidden,
     * reporting under 10025. Tag different opens the resident or sales-prospect selector under
     * 10016. Channels flagged isSherpa get only the tag option.
     */
    private fun showTappedChannel(isResident: Boolean = false, isSherpa: Boolean = false) {
        OneDayLog.d(TAG, "Showing options for TappedChannel")
        val option1 =
            BottomSheetOption((if (isResident) getString(R.string.editResidentProfileSales) else getString(R.string.edit_prospect_profile)), ContextCompat.getColor(this, R.color.black)) {
                // Does nothing when there is no review model or channel to edit.
                if (reviewModel != null && reviewModel?.channel != null) {
                    val intent = Intent(this@ReviewActivity, EditProspectActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_CHANNEL", reviewModel?.channel)
                    intent.putExtra("intent_extra_hide_archive", true)
                    startActivityForResult(intent, 10025)
                }
            }
        val option2 =
            BottomSheetOption(( if (isResident) getString(R.string.tagDifferentSales) else getString(R.string.tag_different_prospect)), ContextCompat.getColor(this, R.color.black)) {
                val intent = Intent(this@ReviewActivity, SelectProspectActivity::class.java)
                if (isResident) {
                    intent.putExtra("intent_extra_screen_identifier", "SelectResident")
                } else {
                    intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
                }
                intent.putExtra("intent_extra_for_tag", true)
                startActivityForResult(intent, 10016)
            }

        val listener = object : CustomClickListener {
            override fun onClick(view: View) {}
        }

        val bottomSheetOptions: ArrayList<BottomSheetOption> = ArrayList()
        if (!isSherpa) {
            bottomSheetOptions.add(option1)
        }
        bottomSheetOptions.add(option2)

        showBottomSheetFragment(bottomSheetOptions, listener, Color.BLACK)
    }

    /**
     * Returns while no adapter is attached. Confirming asks the ViewModel for the user's private
     * channel; the privateChannel observer then stores it and starts the share. An analytics event
     * records the choice.
     */
    private fun showShareToSelfDialog() {
        if (layoutBinding?.rvReview?.adapter == null) return

        val message = getString(R.string.str_share_private_alert)
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.getChannelDetailsBySearch()
            PendoManager.sendAnalyticsPendo(
                "Video Sent to self",
                "Share Video",
                "Send to myself selected"
            )
        }

        val negativeListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            message,
            getString(R.string.share_button),
            getString(R.string.cancel),
            positiveCallback,
            negativeListener,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    private fun showConfirmCancelAlert() {
        // OK asks the ViewModel to cancel the upload, while declining only closes the prompt and
        // the upload continues.
        val positiveCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            viewModel?.cancelUploading()
        }

        val negativeCallback = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        showMaterialDialog(
            getString(R.string.str_cancel_upload), getString(R.string.alertOk), getString(R.string.alertCancel),
            positiveCallback,
            negativeCallback, ContextCompat.getColor(
                this,
                R.color.sales_black
            ), ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    companion object {
        /**
         * Log tag built from the simple class name.
         */
        val TAG: String = ReviewActivity::class.java.simpleName
    }
}
