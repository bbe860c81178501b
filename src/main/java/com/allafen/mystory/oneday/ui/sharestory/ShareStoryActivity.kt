/*
 * Lets the user tag a stored story video with a resident or marketing member, choose recipients,
 * and then upload and share it, or save it locally when the device is offline or the server is
 * reported unhealthy. onCreate reads the STORY_ID extra, builds the recipient list and sets the
 * share or save button from connectivity and server health. onResume registers the notification
 * and connectivity receivers, and onPause removes them. Child screens are opened with
 * startActivityForResult, and onActivityResult routes each request code to an apply method that
 * changes mVideo or starts a background task. The share mode decides which member currentMember
 * returns and which fetch setupMember runs. The fetch callbacks rebuild the list through
 * setupShareList. A separate copy flow duplicates the video, thumbnail and clips under a new story
 * id, stores them in the database and returns to the library.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.allowedCellDataUpload
import com.allafen.mystory.oneday.extensions.communityName
import com.allafen.mystory.oneday.extensions.marketingMembersId
import com.allafen.mystory.oneday.extensions.contactInfo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.model.RecipientModel.Recipient
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.model.SherpaContactModel
import com.allafen.mystory.oneday.ui.adapter.ShareAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.custommessage.CustomMessageActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity
import com.allafen.mystory.oneday.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.Date
import java.util.UUID

import kotlin.comparisons.compareBy

import retrofit2.Call

class ShareStoryActivity : OneDayBaseActivity(),
        ShareListInterface, View.OnClickListener {

    /**
     * Tag passed to every OneDayLog call in this activity.
     */
    internal val TAG = ShareStoryActivity::class.java.simpleName

    /**
     * Story being shared. It stays null until something assigns it, and every use guards for null,
     * so the screen can render with no story and the adapter then gets an empty Video.
     */
    var mVideo: Video? = null

    /**
     * Copy built by addVideoDbEntry on the worker thread started by createCopyOfVideo. It is
     * inserted into the database only if the video file copy succeeds.
     */
    private var mVideoNew: Video? = null

    /**
     * Random UUID created on each createCopyOfVideo call. It becomes the copy's videoUniqueId, the
     * folder for its files, and the videoUniqueId of every copied clip.
     */
    private var mVideoUniqueIdNew: String = ""

    /**
     * Cached in showShareVideoOption. Its text is the switch-mode or reuse label chosen for the
     * current share state.
     */
    private var shareForResidentTv: TextView? = null

    /**
     * Options sheet inflated anew by each showShareVideoOption call. applyCompanyAttributes
     * recolours it only after the sheet has been opened at least once, because it stays null until
     * then.
     */
    var shareBottomSheet: View? = null

    /**
     * Kept after residentSelected builds the sheet so applyCompanyAttributes can recolour its
     * options later.
     */
    private var bottomSheetResidentView: View? = null

    /**
     * Kept after recipientSelected builds the sheet so applyCompanyAttributes can recolour it;
     * option two is the red delete entry.
     */
    private var bottomSheetRecipientView: View? = null

    /**
     * Re-entry guard for residentSelected. It is set before the sheet is built and cleared once
     * dialog.show returns.
     */
    private var mResidentSelected = false

    /**
     * Re-entry guard for recipientSelected, handled the same way as mResidentSelected.
     */
    private var mRecipientSelected = false

    /**
     * Set by navigateToEditThumbnail. onResume then calls updateThumbnail when the user comes back
     * from the thumbnail editor.
     */
    var isEditThumbnailTapped = false

    /**
     * Blocks a second EnquireCRMActivity launch from repeated taps. onResume clears it after the
     * child screen returns.
     */
    private var isEnquireTapped = false

    /**
     * Comes from the STORY_ID extra and may be null. A null or empty value skips the owner lookup,
     * and createCopyOfVideo then queries with an empty id.
     */
    internal var mVideoUniqueId: String? = null

    /**
     * Starts as Resident. setupMember changes it from the stored owner or story type, and
     * switchToMarketing flips it in both directions.
     */
    var mode: ShareMode = ShareMode.Resident

    /**
     * Passed to every new ShareAdapter. setupShareList calls updateListViewTypes just before
     * building the adapter so the list matches the current state.
     */
    var viewTypeList: ArrayList<ShareViewType> = ArrayList()

    /**
     * Owner id read from the database on the thread started in onCreate. It is an empty string
     * when the story row or its userId is missing.
     */
    private var originalUserId: String = ""

    /**
     * Owner name, filled by the same background read as originalUserId.
     */
    private var originalUserName: String = ""

    /**
     * Source file for an export. savetoGalleryIntent records it before opening the document
     * picker, and applySave exports it once the picker returns a destination Uri.
     */
    private var tempVideoFilePath = ""

    /**
     * First entry returned by fetchMarketingMember. currentMember returns it while the mode is
     * Marketing.
     */
    private var marketingMember: Member? = null

    /**
     * Member returned by fetchMember. currentMember returns it while the mode is Resident.
     */
    var selectedMember: Member? = null

    // Member the story is shared for, depending on the current share mode
    internal var currentMember: Member? = null
        get() = when (mode) {
            // The getter runs on every read and ignores the backing field, so a mode change takes
            // effect at once. For example, switching to Marketing before fetchMarketingMember
            // succeeds yields null, and startShareProcess then refuses to share online.
            ShareMode.Resident -> selectedMember
            ShareMode.Marketing -> marketingMember
        }

    /**
     * Replaced on every setupShareList call. It is kept so applyCompanyAttributes can redraw the
     * rows in new colours.
     */
    private var shareAdapter: ShareAdapter? = null

    /**
     * Recipients that fetchMarketingMember puts on the video after a successful fetch, but only
     * when this list is not empty.
     */
    var tempMarketingRecipients: ArrayList<Recipient> = arrayListOf()

    //Flag selected when user tap on resend
    var isResendTapped = false

    /**
     * Set to true just before a normal, non-resend share starts, including the start that follows
     * cell-data consent.
     */
    private var isShared = false

    /**
     * Gates the connected branch of networkUpdateReceiver. onPause clears it, and the member fetch
     * callbacks set it again on both success and failure. Until then, a broadcast that arrives
     * while connected only resets the resend flag and the copied label.
     */
    private var allowNetworkMonitoring = false

    /**
     * Handles app notifications registered in onResume: asset downloads and the server health
     * check.
     */
    private val mReceivers = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // An audio or image download may complete the story's theme, so the share buttons are
            // re-evaluated only once ThemeUtil reports the theme as downloaded.
            if (action == NotificationType.AudioDownloaded.name ||
                    action == NotificationType.ImageDownloaded.name) {
                if (mVideo != null) {
                    if (ThemeUtil.isThemeDownloaded(this@ShareStoryActivity, mVideo?.theme)){
                        enableShareButton()
                    }
                }
            } else if (action == NotificationType.ServerHealthCheckUp.name) {
                // A health-check notification hides the server banner and reloads the share view
                // without reading isServerHealthy again.
                val tvNoNetwork = findViewById<CesTextView>(R.id.tv_no_network)
                tvNoNetwork?.visibility = View.GONE
                setupShareView()
            }
        }
    }

    /**
     * Reacts to CONNECTIVITY_ACTION. That broadcast is sticky, so it is normally delivered right
     * after registration in onResume as well as on later network changes.
     */
    private val networkUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideLoadingDialog()
            // Any connectivity change cancels resend mode, so the button label falls back to the
            // normal share or save wording.
            isResendTapped = false
            setCopiedVideoLabel()
            // Online with monitoring allowed shows the share button. If the server is unhealthy,
            // the share button is still shown but with the server banner and no reload. Going
            // offline always swaps to the save button and reloads the view, whatever
            // allowNetworkMonitoring is.
            if (NetworkUtil.isConnected(this@ShareStoryActivity) && allowNetworkMonitoring) {
                findViewById<CesButton>(R.id.shareButton).visibility = View.VISIBLE
                findViewById<CesButton>(R.id.saveButton).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string
                        .share_button)
                // Only a healthy server triggers a reload through setupShareView. Otherwise the
                // server_not_available banner stays visible.
                if (OneDayAccountSessionManager.getInstance().isServerHealthy) {
                    findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
                    setupShareView()
                } else {
                    findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string
                            .server_not_available)
                    findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                }
            } else if (!NetworkUtil.isConnected(this@ShareStoryActivity)) {
                // Offline state: save replaces share, and the no-internet banner is shown.
                findViewById<CesButton>(R.id.shareButton).visibility = View.GONE
                findViewById<CesButton>(R.id.saveButton).visibility = View.VISIBLE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string
                        .internet_connection_not_detected)
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                setupShareView()
                hideLoadingDialog()
            }
        }
    }

    private var isSherpaTapped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val extras = intent?.extras
        // Read before setContentView. The id is used by the owner lookup below, customizeMessage,
        // the thumbnail editor and the copy flow.
        mVideoUniqueId = extras?.getString("STORY_ID")
        setContentView(R.layout.activity_share_story)
        setupToolbar()

        findViewById<ConstraintLayout>(R.id.shareLayout).setBackgroundColor(CompanyAttributes.mainActionButtonColor)
        if (!mVideoUniqueId.isNullOrEmpty()) {
            // Reads the original owner on a worker thread to keep database access off the UI
            // thread. Nothing in onCreate waits for this thread, so the two owner fields may still
            // be empty when later code runs.
            val thread = Thread(object : Runnable {
                override fun run() {
                    val mDb = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                    val video = mDb?.videoDao?.getVideo(mVideoUniqueId)
                    originalUserId = video?.userId ?: ""
                    originalUserName = video?.userName ?: ""
                }
            })

            thread.start()
        }

        // mVideo has not been assigned at this point, so the first adapter is built around an
        // empty Video.
        setupShareList()

        // Three states are possible. Network and healthy server shows share. Network with an
        // unhealthy server shows save plus server_not_available. No network shows save plus
        // internet_connection_not_detected.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (OneDayAccountSessionManager.getInstance().isServerHealthy) {
                findViewById<CesButton>(R.id.shareButton).visibility = View.VISIBLE
                findViewById<CesButton>(R.id.saveButton).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.share_button)
            } else {
                findViewById<CesButton>(R.id.shareButton).visibility = View.GONE
                findViewById<CesButton>(R.id.saveButton).visibility = View.VISIBLE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
                } else {
                    if (!OneDayAccountSessionManager
                                    .getInstance()
                                    .isServerHealthy) {
                        findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.server_not_available)
                    } else {
                        findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
                    }
                }
            }
        } else {
            findViewById<CesButton>(R.id.shareButton).visibility = View.GONE
            findViewById<CesButton>(R.id.saveButton).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
            findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
        }

        // Starts LoadShareVideoRunnable on a new thread.
        setupShareView()
        // The activity itself is the click listener; onClick tells the four buttons apart by
        // comparing view identity.
        findViewById<CesButton>(R.id.shareButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.saveButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.editThumbnailBtnShare).setOnClickListener(this)
        findViewById<ImageButton>(R.id.share_story_play).setOnClickListener(this)

        // Calls clearAll on the helper objects whose selectedUsers and selectedRecipients this
        // screen later adds to and reads.
        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
    }

    override fun onResume() {
        super.onResume()

        // The thumbnail may have changed in StoryThumbnailActivity, so it is reloaded in the
        // background.
        if (isEditThumbnailTapped)
            updateThumbnail()

        // Registered here and removed in onPause, so mReceivers runs only while the screen is in
        // the foreground.
        NotificationSystem.addObserver(
                this,
                mReceivers,
                NotificationType.UploadVideoProgress, NotificationType.ImageDownloaded,
                NotificationType.AudioDownloaded, NotificationType.ServerHealthCheckUp
        )

        // Child screens return through onResume, so clearing these guards lets the Enquire and
        // Sherpa entries open their screens again.
        isEnquireTapped = false
        isSherpaTapped = false

        //Monitors network connectivity
        registerReceiver(networkUpdateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Paired with removeReceiver in onPause.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        // Monitoring stays off after a pause until a later member fetch callback turns it back on.
        allowNetworkMonitoring = false

        //Monitors network connectivity
        unregisterReceiver(networkUpdateReceiver)

        CompanyAttributes.removeReceiver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled child screens return a code other than RESULT_OK and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 10000 comes from the resident screens (edit, tag different, create).
                10000 -> {
                    applyResidentResult(data)
                }
                // 10001 comes from CreateRecipientActivity, for both add and edit.
                10001 -> {
                    applyRecipientResult(data)
                }
                // 10003 comes from EnquireCRMActivity, whose choices are read from EnquireHelper
                // rather than from the Intent.
                10003 -> {
                    applyEnquireResult()
                }
                // 10007 comes from SherpaActivity; its choices are read from SherpaHelper.
                10007 -> {
                    applySherpaResult()
                }
                // 10004 comes from CustomMessageActivity.
                10004 -> {
                    applyAddMessageResult()
                }
                // 11001 comes from the document picker opened by savetoGalleryIntent.
                11001 -> {
                    applySave(data)
                }
            }
        }
    }

    /**
     * Without a returned Uri nothing is exported and no toast appears. With one, the file at
     * tempVideoFilePath is written to that Uri.
     */
    fun applySave(data: Intent?) {
        if (data != null && data.data != null) {
            val result = data.data
            OneDayMovieShare.exportFile(this, tempVideoFilePath, result!!)
            showToastFileSaved()
        }
    }

    fun showToastFileSaved() {
        val toast: Toast = Toast.makeText(this, getString(R.string.save_to_gallery_sl2),
                Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onBackPressed() {
        OneDayLog.d(TAG, "onBackPressed called ")
        // Clears the globally held custom message and subject, so the next story starts with the
        // default subject built by getDefaultSubject.
        AppConstants.customMessage = ""
        AppConstants.customSubject = ""
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<CesButton>(R.id.editThumbnailBtnShare)) {
            navigateToEditThumbnail()
        } else if (v == findViewById<ImageButton>(R.id.share_story_play)) {
            navigateToStoryPreview()
        } else if (v == findViewById<CesButton>(R.id.saveButton)) {
            // Save-only work runs PrepareShareRunnable on a new thread.
            Thread(PrepareShareRunnable(this)).start()
        } else if (v == findViewById<CesButton>(R.id.shareButton)) {
            // Resend sends only to recipients flagged isResend. For example, recipients 12 and 40
            // become the id string "12,40". An empty selection shows shareStoryNeedRecipient and
            // stops.
            if (isResendTapped) {
                mVideo?.resend = true
                val recipients = mVideo?.recipients?.filter { it.isResend } ?: arrayListOf()
                if (recipients.isEmpty()) {
                    val string = getString(R.string.shareStoryNeedRecipient)
                    displayShareError(string)
                    return
                } else {
                    val idString = recipients.map { it.recipientUserId }.joinToString(",")
                    mVideo?.recipientIdString = idString
                    startShareProcess(false)
                }
            } else {
                if (mVideo != null) {
                    // A composed video over mobile data asks for consent while the stored
                    // preference is "OFF". The share then continues only from the dialog's
                    // positive button.
                    if (mVideo!!.isComposed) {
                        if (NetworkUtil.isConnectedMobile(this)) {
                            val allowedCellData = preferences.allowedCellDataUpload
                            if (allowedCellData == "OFF") {
                                askCellDataToUpload(this)
                                return
                            }
                        }
                    }
                }
                isShared = true
                startShareProcess(false)
            }
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Posts to the UI thread, because the views touched below may only be changed there.
        runOnUiThread(object : Runnable {
            override fun run() {
                findViewById<CesTextView>(R.id.titleView).setTextColor(attributes.pageHeaderColor)
                shareAdapter?.notifyDataSetChanged()

                findViewById<CesButton>(R.id.editThumbnailBtnShare)?.setTextColor(attributes.optionalButtonColor)

                val shareBtn =
                        findViewById<CesButton>(R.id.shareButton)
                // The save button is looked up only when share is disabled. The layout turns grey
                // only when both are disabled; an enabled share button leaves saveBtn null and
                // keeps the brand colour.
                val saveBtn = if (shareBtn?.isEnabled == false) {
                    findViewById<CesButton>(R.id.saveButton)
                } else {
                    null
                }

                if (shareBtn?.isEnabled == false && saveBtn?.isEnabled == false) {
                    findViewById<ConstraintLayout>(R
                            .id.shareLayout)?.setBackgroundColor(ContextCompat.getColor
                    (this@ShareStoryActivity,
                            R.color.gray))
                } else {
                    findViewById<ConstraintLayout?>(R
                            .id
                            .shareLayout)?.setBackgroundColor(CompanyAttributes.mainActionButtonColor)
                }

                // Runs only if the options sheet has been opened at least once.
                shareBottomSheet?.let {
                    enableSaveToCamera()

                    shareBottomSheet?.findViewById<TextView>(R.id
                            .shareForResidentTv)
                            ?.setTextColor(CompanyAttributes.secondaryColor)
                    shareBottomSheet?.findViewById<TextView>(R.id
                            .shareVideoCancelButton)
                            ?.setBackgroundColor(CompanyAttributes.secondaryColor)

                    // The delete entry's id comes from com.allafen.business.R, not from this
                    // module's R.
                    shareBottomSheet?.findViewById<TextView>(com.allafen.business.R.id
                            .deleteShareTv)
                            ?.setTextColor(CompanyAttributes.secondaryColor)
                }


                // The same colour rule as showShareVideoOption. Online, the entry is grey when the
                // server is unhealthy and the video is neither shared nor restored. Offline, it is
                // grey unless the video is shared or restored.
                if (NetworkUtil.isConnected(this@ShareStoryActivity)) {
                    val enableShareView = !OneDayAccountSessionManager.getInstance().isServerHealthy && NetworkUtil.isConnected(this@ShareStoryActivity) && (mVideo == null || !mVideo!!.videoShared) && (mVideo == null || !mVideo!!.videoRestored)
                    if (enableShareView) {
                        shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                ?.setTextColor(ContextCompat.getColor(this@ShareStoryActivity, R.color.gray))
                    } else {
                        shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                ?.setTextColor(CompanyAttributes.secondaryColor)
                    }
                } else {
                    if (mVideo == null || !mVideo!!.videoShared) {
                        if (mVideo?.videoRestored != true) {
                            shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                    ?.setTextColor(ContextCompat.getColor(this@ShareStoryActivity, R.color.gray))
                        } else {
                            shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                    ?.setTextColor(CompanyAttributes.secondaryColor)
                        }
                    } else {
                        shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                ?.setTextColor(CompanyAttributes.secondaryColor)
                    }
                }

                // The recipient sheet shows its second option, delete, in red. The resident sheet
                // keeps both options in the member colour.
                bottomSheetRecipientView?.findViewById<TextView>(R.id.option1TextView)
                        ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetRecipientView?.findViewById<TextView>(R.id.option2TextView)
                        ?.setTextColor(Color.RED)
                bottomSheetRecipientView?.findViewById<Button>(R.id.cancelAction)
                        ?.setBackgroundColor(CompanyAttributes.newMemberColor)

                bottomSheetResidentView?.findViewById<TextView>(R.id.option1TextView)
                        ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)
                        ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetResidentView?.findViewById<Button>(R.id.cancelAction)
                        ?.setBackgroundColor(CompanyAttributes.newMemberColor)

            }
        })

    }

    private fun applyResidentResult(data: Intent?) {
        // Cast without a null check; the resident screens return their choice under
        // INTENT_EXTRA_RESIDENT.
        val member = data?.getSerializableExtra("INTENT_EXTRA_RESIDENT") as Member
        mVideo?.member = member
        mVideo?.userId = member.userId
        mVideo?.userName = member.name
        // storyType records the mode as text, which setupMember reads back when no owner id is
        // stored.
        if (member.isMarketing) {
            mVideo?.storyType = ShareMode.Marketing.name
        } else {
            mVideo?.storyType = ShareMode.Resident.name
        }
        setupShareView()
    }

    private fun applyRecipientResult(data: Intent?) {
        // A missing old id reads as -1, and so does a fresh add that carries no old id. When no
        // recipient has that id, the result is appended. For example, ids 5 and 9 plus a new 14
        // become "5,9,14".
        val oldId = data?.getIntExtra("INTENT_EXTRA_OLD_RECIPIENT_ID", -1)
        val newRecipient = data?.getSerializableExtra("INTENT_EXTRA_RECIPIENT") as Recipient
        if (mVideo?.recipients?.none { it.recipientUserId == oldId } == true) {
            mVideo?.recipients?.add(newRecipient)
            val recipients = mVideo?.recipients?.map { it.recipientUserId } ?: arrayListOf()
            mVideo?.recipientIdString = recipients.joinToString(",")
            val thread = Thread(RecipientResultTask(this, newRecipient))
            thread.start()
        } else {
            // Editing replaces the entry in place so list order is kept. An index of -1 leaves the
            // list unchanged, but the id string is still rebuilt.
            mVideo?.recipients?.let { list ->
                val index = list.indexOfFirst { it.recipientUserId == oldId }
                if (index != -1)
                    list[index] = newRecipient
            }
            val recipients = mVideo?.recipients?.map { it.recipientUserId } ?: arrayListOf()
            mVideo?.recipientIdString = recipients.joinToString(",")
            val thread = Thread(RecipientUpdateTask(this, oldId, newRecipient))
            thread.start()
        }

    }

    private fun applyEnquireResult() {
        // EnquireActivity leaves its choices in EnquireHelper. A background task applies them to
        // the story.
        val recipients = EnquireHelper.selectedRecipients
        val thread = Thread(EnquireResultTask(this, recipients))
        thread.start()
    }

    private fun applySherpaResult() {
        // SherpaActivity leaves its choices in SherpaHelper, and ApplySherpaResultTask applies
        // them on a new thread.
        val recipients = SherpaHelper.selectedRecipients
        OneDayLog.d(TAG, "recipients = $recipients")
        val thread = Thread(ApplySherpaResultTask(this, recipients))
        thread.start()
    }

    private fun applyAddMessageResult() {
        // The custom message is kept in AppConstants, not in the result Intent.
        // AddMessageResultTask handles it off the UI thread.
        val thread = Thread(AddMessageResultTask(this))
        thread.start()
    }

    /**
     * Does nothing when no video is loaded, when the video is restored, or when AssetsUtil has no
     * theme for the id. Otherwise both buttons are enabled exactly when all theme assets are
     * downloaded, and the layout colour follows the same rule as applyCompanyAttributes.
     */
    fun enableShareButton() {
        if (mVideo != null && !mVideo!!.videoRestored) {
            val theme = AssetsUtil.getThemeFor(mVideo?.videoThemeId)
            if (theme != null) {
                findViewById<CesButton?>(R.id.shareButton)?.isEnabled =
                        theme.isAllAssetsDownloaded()
                findViewById<CesButton>(R.id.saveButton)?.isEnabled =
                        theme.isAllAssetsDownloaded()

                val shareBtn =
                        findViewById<CesButton>(R.id.shareButton)
                val saveBtn = if (shareBtn?.isEnabled == false) {
                    findViewById<CesButton>(R.id.saveButton)
                } else {
                    null
                }

                if (shareBtn?.isEnabled == false && saveBtn?.isEnabled == false) {
                    findViewById<ConstraintLayout?>(R
                            .id.shareLayout)?.setBackgroundColor(ContextCompat.getColor
                    (this@ShareStoryActivity,
                            R.color.gray))
                } else {
                    findViewById<ConstraintLayout?>(R
                            .id
                            .shareLayout)?.setBackgroundColor(CompanyAttributes.mainActionButtonColor)
                }
            }
        }
    }

    private fun askCellDataToUpload(context: Context) {
        // Accepting stores R.string.on as the cell-data preference and starts the share, marked as
        // shared.
        val positive = DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
            context.preferences.allowedCellDataUpload = getString(R.string.on)
            isShared = true
            startShareProcess(false)
        }

        // Declining only logs the upload queue size and closes the dialog; the share does not
        // start.
        val negative = DialogInterface.OnClickListener { di, _ ->
            OneDayLog.d(TAG, "uploadVideoQueue size = ${OneDayMovieShare.uploadVideoQueue.size}")
            di.dismiss()
        }

        showMaterialDialog(
                getString(R.string.use_cell_data),
                getString(R.string.message_to_upload_using_cell_data),
                getString(R.string.use_cellular),
                getString(R.string.cancel),
                positive, negative, CompanyAttributes.primaryColor
        )
    }

    /**
     * Builds the resident options sheet. Option one edits the current member, and option two tags
     * a different resident. Both return with request code 10000.
     */
    override fun residentSelected() {
        OneDayLog.d(TAG, "resident selected")
        if (mResidentSelected) {
            return
        }
        mResidentSelected = true

        bottomSheetResidentView = View.inflate(this, R.layout.share_bottom_sheet, null)
        val dialog = BottomSheetDialog(this)
        bottomSheetResidentView?.let {
            dialog.setContentView(it)

            it.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
            it.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.newMemberColor)
            it.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)

            it.findViewById<TextView>(R.id.option1TextView)?.text = getString(R.string.editResidentProfile)
            it.findViewById<TextView>(R.id.option2TextView)?.text = getString(R.string.tagDifferent)

            // Once the video is shared or restored the resident can no longer be changed, so the
            // whole second row is hidden.
            if (mVideo?.videoShared == true || mVideo?.videoRestored == true) {
                it.findViewById<TextView>(R.id.option2TextView)?.visibility = View.GONE
                it.findViewById<View>(R.id.line1)?.visibility = View.GONE
                it.findViewById<Button>(R.id.option2Button)?.visibility = View.GONE
                it.findViewById<RelativeLayout>(R.id
                        .row2)?.visibility = View.GONE
            }

            it.findViewById<Button>(R.id.option1Button)?.setOnClickListener {
                val intent = Intent(this, CreateResidentActivity::class.java)
                intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
                intent.putExtra("FROM_SHARE", true)
                // Passes currentMember, so the editor receives the marketing member in Marketing
                // mode.
                intent.putExtra("memberKey", currentMember)
                startActivityForResult(intent, 10000)
                dialog.dismiss()
            }

            it.findViewById<Button>(R.id.option2Button)?.setOnClickListener {
                val intent = Intent(this, SelectResidentActivity::class.java)
                intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
                intent.putExtra("FROM_SHARE", true)
                startActivityForResult(intent, 10000)
                dialog.dismiss()
            }

            it.findViewById<Button>(R.id.cancelAction)?.setOnClickListener(ResidentSelectedCancelListener(dialog))

            dialog.show()
            mResidentSelected = false
        }
    }

    /**
     * Opens the edit or delete sheet for one recipient. Recipients already shared are ignored, so
     * they can be neither edited nor deleted here.
     */
    override fun recipientSelected(recipient: Recipient) {

        // Check if the Recipient is already shared to disable edit
        if (recipient.isShared) {
            return
        }

        // Used only for the log line. It falls back from email to phone to an empty string.
        val idString = recipient.email ?: recipient.phoneNumber ?: ""
        OneDayLog.d(TAG, "existingRecipient selected : $idString")

        if (mRecipientSelected) {
            return
        } else {
            mRecipientSelected = true
        }

        bottomSheetRecipientView = View.inflate(this, R.layout.share_bottom_sheet, null)
        bottomSheetRecipientView?.let {
            val dialog = BottomSheetDialog(this)
            dialog.setContentView(it)

            // Labels follow the contact type: any email means an email recipient, otherwise phone.
            it.findViewById<TextView>(R.id.option1TextView)?.text = if (recipient.email != null) {
                getString(R.string.editEmail)
            } else {
                getString(R.string.editPhone)
            }
            it.findViewById<TextView>(R.id.option2TextView)?.text = if (recipient.email != null) {
                getString(R.string.deleteEmail)
            } else {
                getString(R.string.deletePhone)
            }

            // Enquire and Sherpa recipients come from their own contact screens, so the edit row
            // is hidden and only delete remains.
            if (recipient.isEnquireRecipient || recipient.isSherpaRecipient) {
                it.findViewById<RelativeLayout>(R.id
                        .row1)?.visibility = View.GONE
                it.findViewById<View>(R.id.line1)?.visibility = View.GONE
            }

            it.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
            it.findViewById<TextView>(R.id.option2TextView)?.setTextColor(Color.RED)
            it.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)

            it.findViewById<Button>(R.id.option1Button)?.setOnClickListener {
                val intent = Intent(this, CreateRecipientActivity::class.java)
                intent.putExtra("INTENT_EXTRA_RESIDENT_ID", mVideo?.userId)
                if (mode == ShareMode.Marketing) {
                    intent.putExtra("INTENT_EXTRA_IS_MARKETING", true)
                } else {
                    intent.putExtra("INTENT_EXTRA_IS_MARKETING", false)
                    intent.putExtra("INTENT_EXTRA_RESIDENT_NAME", mVideo?.userName)
                }
                intent.putExtra("INTENT_EXTRA_RECIPIENT", recipient)
                // The editor gets the full current list together with the recipient being edited.
                // Its result comes back through applyRecipientResult.
                intent.putExtra("INTENT_EXTRA_RECIPIENTS", mVideo?.recipients)
                startActivityForResult(intent, 10001)
                dialog.dismiss()
            }

            it.findViewById<Button>(R.id.option2Button)?.setOnClickListener {
                dialog.dismiss()
                // The sheet is dismissed here, and again inside showDeleteRecipientAlert, before
                // the confirmation dialog opens.
                showDeleteRecipientAlert(recipient, dialog)
            }

            it.findViewById<Button>(R.id.cancelAction)?.setOnClickListener(RecipientSelectedCancelListener(dialog))

            dialog.show()
            mRecipientSelected = false
        }
    }

    /**
     * Checks run in priority order: offline shows save, then resend shows resend_invites, then a
     * SHARE extra on an already shared video shows send_new_invites. Otherwise the label depends
     * on whether any recipients exist. With no video the label is left as it was.
     */
    private fun setShareButtonLabel() {
        val intent = intent
        val extras = intent?.extras
        val shareClicked = extras?.getBoolean("SHARE")

        if (!NetworkUtil.isConnected(this)) {
            findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
            return
        }
        if (isResendTapped) {
            findViewById<CesTextView>(R.id.tv_btn_share_save)?.text = resources.getString(R.string.resend_invites)
            return
        }
        if (shareClicked == true) {
            if (mVideo != null && mVideo!!.videoShared) {
                findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                        resources.getString(R.string.send_new_invites)
                return
            }
        }
        if (mVideo != null) {
            if (mVideo!!.recipients.size > 0) {
                findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                        resources.getString(R.string.upload_send_invites)
            } else {
                findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                        resources.getString(R.string.upload)
            }
        }

    }

    /**
     * The copied-video notice appears only for a copy with no recipients and no member while
     * online. For example, a fresh copy from addVideoDbEntry shows it until a resident is tagged.
     */
    private fun setCopiedVideoLabel() {
        if (mVideo != null && mVideo!!.videoCopied) {
            if (mVideo!!.recipients.isEmpty()) {
                if (mVideo?.member == null && NetworkUtil.isConnected(this)) {
                    findViewById<CesTextView>(R.id.tv_copied_video)?.visibility = View.VISIBLE
                } else {
                    findViewById<CesTextView>(R.id.tv_copied_video)?.visibility = View.GONE
                }
            } else {
                findViewById<CesTextView>(R.id.tv_copied_video)?.visibility = View.GONE
            }
        } else {
            findViewById<CesTextView>(R.id.tv_copied_video)?.visibility = View.GONE
        }
    }

    private fun showDeleteRecipientAlert(recipient: Recipient, bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.dismiss()
        val title = if (recipient.email != null) {
            getString(R.string.removeEmailAlert)
        } else {
            getString(R.string.removePhoneAlert)
        }
        val positive = DeleteRecipientClickListener(this, recipient)
        val negative = DismissDialogListener
        // The message names whichever contact the recipient has, email first. The confirm button
        // is drawn in red.
        val message = String.format(getString(R.string.deleteAlertMessage),
                recipient.email
                        ?: recipient.phoneNumber ?: "")
        val positiveText = getString(R.string.alertRemove)
        val negativeText = getString(R.string.cancel)
        showMaterialDialog(
                title,
                message,
                positiveText, negativeText, positive,
                negative,
                ContextCompat.getColor(this, R.color.red),
                CompanyAttributes.primaryColor
        )
    }

    override fun shareForMarketing() {
        OneDayLog.d(TAG, "share marketing")
    }

    override fun saveForCamera() {
        OneDayLog.d(TAG, "save for camera")
    }

    /**
     * Opens the same resident picker as the tag-different option, so both return through request
     * code 10000.
     */
    override fun createResident() {
        OneDayLog.d(TAG, "create resident")
        val intent = Intent(this, SelectResidentActivity::class.java)
        intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
        intent.putExtra("FROM_SHARE", true)
        startActivityForResult(intent, 10000)
    }

    /**
     * Unlike the edit path in recipientSelected, no existing recipient is passed, so the editor
     * starts empty.
     */
    override fun addRecipient() {
        OneDayLog.d(TAG, "add existingRecipient")

        val intent = Intent(this, CreateRecipientActivity::class.java)
        intent.putExtra("INTENT_EXTRA_RESIDENT_ID", mVideo?.userId)
        if (mode == ShareMode.Marketing) {
            intent.putExtra("INTENT_EXTRA_IS_MARKETING", true)
        } else {
            intent.putExtra("INTENT_EXTRA_IS_MARKETING", false)
            intent.putExtra("INTENT_EXTRA_RESIDENT_NAME", mVideo?.userName)
        }
        intent.putExtra("INTENT_EXTRA_RECIPIENTS", mVideo?.recipients)
        startActivityForResult(intent, 10001)
    }

    /**
     * Sends the current custom message, the subject (custom or default), and whether a subject
     * applies at all.
     */
    override fun customizeMessage() {
        val intent = Intent(this, CustomMessageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", AppConstants.customMessage)
        intent.putExtra("INTENT_EXTRA_SUBJECT_FLAG", getEmailSubject())
        intent.putExtra("INTENT_EXTRA_IS_SUBJECT_FLAG", shouldEnableEmailSubject())
        startActivityForResult(intent, 10004)
    }

    /**
     * True only if some unshared recipient has an email. For example, a list of unshared phone
     * recipients yields false, since a subject applies only to email.
     */
    private fun shouldEnableEmailSubject(): Boolean {
        if (mVideo == null) {
            return false
        }
        for (recipient in mVideo!!.recipients) {
            if (!recipient.isShared && !recipient.email.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * A custom subject wins over the default; an empty custom subject falls back to
     * getDefaultSubject.
     */
    private fun getEmailSubject(): String {
        return if (AppConstants.customSubject.isNotEmpty()) {
            AppConstants.customSubject
        } else {
            getDefaultSubject()
        }
    }

    /**
     * Marketing members get the community-wide text. Otherwise the member's first name is used,
     * and "Resident" when the member or name is missing.
     */
    fun getDefaultSubject(): String {
        return if (mVideo?.member?.isMarketing == true) {
            getMarketingSubject()
        } else {
            val firstName = mVideo?.member?.firstName ?: "Resident"
            getResidentSubject(firstName)
        }
    }

    private fun getMarketingSubject(): String {
        return preferences.communityName + " has shared a video with you!"
    }

    private fun getResidentSubject(firstName: String): String {
        return preferences.communityName +
                " has shared a video about " + firstName + " with you!"
    }

    /**
     * The early return and the flag inside synchronized keep rapid taps from opening two enquire
     * screens. onResume clears the flag again.
     */
    override fun addEnquireTapped() {

        if (isEnquireTapped) {
            return
        }
        synchronized(this) {
            isEnquireTapped = true
            val intent = Intent(this, EnquireCRMActivity::class.java)
            intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
            startActivityForResult(intent, 10003)
        }
    }

    /**
     * Same guard as addEnquireTapped, applied to the Sherpa contact screen.
     */
    override fun addSherpaTapped() {
        if (isSherpaTapped) return
        OneDayLog.d(TAG, "Add sherpa tapped")
        synchronized(this) {
            isSherpaTapped = true
            val intent = Intent(this, SherpaActivity::class.java)
            startActivityForResult(intent, 10007)
        }
    }

    override fun resendTapped() {
        // Only the first tap counts. It clears the custom message and subject, rebuilds the list
        // in resend mode, and relabels the button.
        if (!isResendTapped) {
            isResendTapped = true
            AppConstants.customMessage = ""
            AppConstants.customSubject = ""
            setupShareList()
            findViewById<CesTextView>(R.id.tv_btn_share_save)
                    .text = getString(R.string.resend_invites)
        }
    }

    private fun displayShareError(error: String) {
        val positive = getString(R.string.alertOk)
        showMaterialDialog("", error, positive)
    }

    /**
     * Fetches the marketing members with a loading dialog. On success the first member becomes the
     * story's member and its name is set to "Sales and Marketing". All ids are stored in the
     * session and in preferences, where setupMember and fetchRecipients look them up. An empty
     * list returns early without enabling monitoring.
     */
    private fun fetchMarketingMember() {

        // Display progress loading indicator
        var loadingMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(loadingMessage, false)
        val restCallback = object : RestCallback<List<Member>> {
            override fun onSuccess(responseData: List<Member>?) {
                // Hide progress loading indicator
                hideLoadingDialog()
                if (responseData.isNullOrEmpty()) {
                    return
                }
                marketingMember = responseData.first()
                mVideo?.member = responseData.first()
                mVideo?.member?.isMarketing = true
                mVideo?.userId = responseData.first().userId
                val userIds: MutableSet<String> = HashSet()
                for (member in responseData) {
                    userIds.add(member.userId)
                }
                OneDayAccountSessionManager.getInstance().marketingMembersId = userIds
                OneDayApplication.getSharedInstance().preferences.marketingMembersId = userIds
                mVideo?.member?.name = "Sales and Marketing"
                if (!tempMarketingRecipients.isNullOrEmpty()) {
                    mVideo?.recipients = tempMarketingRecipients
                }
                // The list is rebuilt before recipients are fetched, so the new member shows at
                // once and recipients follow when their call returns.
                setupShareList()
                allowNetworkMonitoring = true
                fetchRecipients()
            }

            override fun onFailure(error: RestResponseError) {
                Logger.e(error.message ?: "Marketing Member Response Failed")
                hideLoadingDialog()
                allowNetworkMonitoring = true
            }
        }
        OneDayAccountSessionManager.getInstance().fetchMarketingMembers(restCallback)
    }

    /**
     * Fetches one resident by id and makes it the story's member. It then rebuilds the list,
     * fetches recipients and enables connectivity monitoring. Failure only logs and enables
     * monitoring.
     */
    private fun fetchMember(userId: String) {

        // Display progress loading indicator
        val loadingMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(loadingMessage, false)
        val callback: RestCallback<Member> = object : RestCallback<Member> {
            override fun onSuccess(responseData: Member?) {
                // Hide progress loading indicator
                hideLoadingDialog()
                selectedMember = responseData
                mVideo?.member = selectedMember
                val channelType = selectedMember?.channelType ?: "Member not valid"
                OneDayLog.d(TAG, channelType)
                setupShareList()
                fetchRecipients()
                allowNetworkMonitoring = true
            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                Logger.e(error.message ?: "Member Response Failed")
                allowNetworkMonitoring = true
            }
        }
        val call = OneDayAccountSessionManager.getInstance().api.fetchOneMember(
                OneDayAccountSessionManager.getInstance().authHeader(), userId)
        OnedayApiManager.doCallOperation(call, callback)
    }

    /**
     * Loads CRM contacts with the forceGet header, using 0 for any company or community id missing
     * from the account. Each contact is matched by user id against the story's recipients. A match
     * flags both sides and adds the contact to EnquireHelper.selectedUsers, so the enquire screen
     * opens with it preselected.
     */
    fun fetchEnquireMembers() {
        val headerParams = HashMap<String, String>()
        headerParams["forceGet"] = "true"
        val headerKey = OneDayAccountSessionManager.getInstance().authHeader()
        val communityId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
        val companyId = OneDayAccountSessionManager.getInstance().account?.companyId ?: 0
        val call = OneDayAccountSessionManager.getInstance().enquireApi.fetchCrmContacts(headerKey, companyId, communityId,
                headerParams)

        val callback = object : RestCallback<List<EnquireUserModel>> {
            override fun onSuccess(responseData: List<EnquireUserModel>?) {

                if (responseData != null) {
                    if (mVideo != null) {
                        for (user in responseData) {
                            // sortedWith returns a new list that holds the same Recipient objects,
                            // so the flags set below still change mVideo's recipients. Because
                            // false sorts first, non-resend, unshared recipients are matched
                            // before others.
                            val recipients = mVideo?.recipients?.sortedWith(compareBy(
                                    Recipient::isResend,
                                    Recipient::isShared,
                                    Recipient::isEmailShared)) ?: arrayListOf()

                            for (recipient in recipients) {
                                if (recipient.recipientUserId == user.userId) {
                                    recipient.isEnquireRecipient = true
                                    user.isShared = recipient.isShared
                                    user.isSelected = true
                                    user.isAdded = true
                                    recipient.enquireUserModel = user
                                    EnquireHelper.selectedUsers.add(user)
                                    break
                                }
                            }
                        }
                    }
                }

                hideLoadingDialog()
                setupShareList()
            }
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, error.message ?: "Enquire User Response Failed")
                val positive = FetchEnquireDismissListener
                showMaterialDialog(getString(R.string.enquire_contact_failure),
                        resources.getString(R.string.alertOk),
                        positive,
                        CompanyAttributes.secondaryColor)
            }
        }

        OnedayApiManager.doCallOperation(call, callback)
    }

    fun fetchSherpaMembers() {

        val headerKey = OneDayAccountSessionManager.getInstance().authHeader()
        val communityId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0

        val call = OneDayAccountSessionManager.getInstance().sherpaApi.fetchSherpaContacts(headerKey, communityId)


        val callback = object : RestCallback<List<SherpaContactModel>> {
            override fun onSuccess(responseData: List<SherpaContactModel>?) {

                if (responseData != null) {
                    if (mVideo != null) {
                        // Sherpa contacts arrive nested and are flattened first, so each flat
                        // entry carries one email and one phone.
                        val sherpaList: List<SherpaContactFlatModel> = SherpaHelper.flattenSherpaModel(responseData)
                        for (user in sherpaList){
                            val recipients = mVideo?.recipients?.sortedWith(compareBy(
                                    Recipient::isResend,
                                    Recipient::isShared,
                                    Recipient::isEmailShared)) ?: arrayListOf()

                            for (recipient in recipients) {
                                // && binds tighter than ||, so a match is either an equal
                                // non-empty email or an equal non-empty phone. Two empty values
                                // never match.
                                if (!recipient.email.isNullOrEmpty() && recipient.email == user.email
                                        || !recipient.phoneNumber.isNullOrEmpty() && recipient.phoneNumber == user.phone) {
                                    recipient.isSherpaRecipient = true
                                    user.isShared = recipient.isShared
                                    user.isSelected = true
                                    user.isAdded = true
                                    recipient.sherpaContactModel = user
                                    SherpaHelper.selectedUsers.add(user)
                                    break
                                }
                            }
                        }
                    }
                }

                hideLoadingDialog()
                setupShareList()
                OneDayLog.d(TAG, "response Sherpa Contacts  = $responseData")
            }
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, error.message ?: "Sherpa User Response Failed")
                val positive = PositiveCallBack
                showMaterialDialog(getString(R.string.sherpa_contact_failure),
                        resources.getString(R.string.alertOk),
                        positive,
                        CompanyAttributes.secondaryColor)
            }
        }

        OnedayApiManager.doCallOperation(call, callback)

    }

    /**
     * Does nothing offline. A shared video owned by the current member or by a marketing id loads
     * the recipients of that share. A non-marketing owner loads its saved recipients. An unshared
     * marketing story uses FetchRecipientsRunnable on a thread and no REST call.
     */
    private fun fetchRecipients() {
        if (NetworkUtil.isConnected(this)) {
            val userId = mVideo?.userId ?: ""
            // Display progress loading indicator
            var loadingMessage = resources.getString(R.string.retreivingMember)
            showLoadingDialog(loadingMessage, false)
            val callback = RecipientCallback(this)
            var call: Call<List<Recipient>>? = null
            val marketingUserIds = preferences.marketingMembersId
            // The marketing ids saved by fetchMarketingMember decide the marketing paths below. A
            // missing owner becomes an empty id.
            val doesContainMarketingId = marketingUserIds.contains(userId)
            if (mVideo != null && mVideo!!.videoShared && (userId == currentMember?.userId || doesContainMarketingId)) {
                val api = OneDayAccountSessionManager.getInstance().api
                val headerKey = OneDayAccountSessionManager.getInstance().authHeader()
                val videoShareId = mVideo?.videoShareId ?: ""
                call = api.fetchRecipientsForVideo(headerKey, userId, videoShareId)
            } else {
                if (!doesContainMarketingId) {
                    call = OneDayAccountSessionManager.getInstance().api.fetchRecipients(
                            OneDayAccountSessionManager.getInstance().authHeader(), userId)
                } else {
                    val thread = Thread(FetchRecipientsRunnable(this))
                    thread.start()
                }
            }
            if (call != null) {
                OnedayApiManager.doCallOperation(call, callback)
            }
        }
    }

    fun setupMember() {
        val userId = mVideo?.userId
        // "0" is handled like no owner.
        if (userId != null && userId != "0") {
            // An owner found among the session's marketing ids switches to Marketing. Other owners
            // keep the current mode rather than forcing Resident.
            if (OneDayAccountSessionManager.getInstance().marketingMembersId.contains(userId)) {
                mode = ShareMode.Marketing
            }
            when (mode) {
                ShareMode.Marketing -> {
                    if (NetworkUtil.isConnected(this)) {
                        fetchMarketingMember()
                    }
                }
                ShareMode.Resident -> {
                    if (NetworkUtil.isConnected(this)) {
                        fetchMember(userId)
                    }
                }
            }
        } else {
            // With no owner, the mode comes from the stored storyType. For example, "Marketing"
            // leads to fetchMarketingMember, which here runs without the connectivity check used
            // above.
            if (mVideo != null) {
                mode = if (mVideo?.storyType == ShareMode.Marketing.name) {
                    ShareMode.Marketing
                } else {
                    ShareMode.Resident
                }
            }
            if (ShareMode.Marketing.name == mode.name) {
                fetchMarketingMember()
            }
        }
    }

    private fun updateThumbnail() {
        // ThumbnailUpdateRunnable runs on a new thread.
        val thread = Thread(ThumbnailUpdateRunnable(this))
        thread.start()
    }

    fun setupShareView() {
        // Each call starts a new thread, and several callers may start overlapping loads.
        val thread = Thread(LoadShareVideoRunnable(this))
        thread.start()
    }

    fun setupShareList() {
        // View types are refreshed before the adapter reads viewTypeList. The labels are updated
        // afterwards because they depend on the same state.
        updateListViewTypes()
        shareAdapter = ShareAdapter(
                this,
                viewTypeList,
                isResendTapped,
                mVideo ?: Video(),
                this
        )
        findViewById<RecyclerView>(R.id.shareRecyclerView).adapter = shareAdapter
        setShareButtonLabel()
        setCopiedVideoLabel()
    }

    private fun setupToolbar() {
        findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.shareStory)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.inflateMenu(R.menu.menu_share_options)

        toolbar.setNavigationOnClickListener({
            onBackPressed()
        })

        // Any exception while building the options sheet is caught and discarded, and the click is
        // always reported as handled.
        toolbar.setOnMenuItemClickListener { item ->
            if (item?.itemId == R.id.menuShareOptions) {
                try {
                    showShareVideoOption()
                } catch (e: Exception) {

                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Opens the story options sheet. Unshared stories offer a switch to the other mode. Shared
     * stories, or a missing video, offer reuse as a copy plus delete. Save-to-camera is handled by
     * ShareOptionListener.
     */
    private fun showShareVideoOption() {
        shareBottomSheet = View.inflate(this, R.layout.share_video_options_bottom_sheets, null)
        shareBottomSheet?.let {
            val dialog = BottomSheetDialog(this)
            dialog.setContentView(it)
            dialog.show()

            // Despite the name, a true value greys the entry. It is true only online with an
            // unhealthy server while the video is neither shared nor restored.
            val enableShareView = !OneDayAccountSessionManager.getInstance().isServerHealthy && NetworkUtil.isConnected(this) && (mVideo == null || !mVideo!!.videoShared) && (mVideo == null || !mVideo!!.videoRestored)

            if (NetworkUtil.isConnected(this)) {
                if (enableShareView) {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                } else {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
                }
            } else {
                if (mVideo == null || !mVideo!!.videoShared) {
                    if (mVideo?.videoRestored != true) {
                        shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                ?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                    } else {
                        shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                                ?.setTextColor(CompanyAttributes.secondaryColor)
                    }
                } else {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
                            ?.setTextColor(CompanyAttributes.secondaryColor)
                }
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)
                    ?.setBackgroundColor(CompanyAttributes.secondaryColor)

            shareForResidentTv = shareBottomSheet?.findViewById(R.id.shareForResidentTv)

            // The label names the other mode, because tapping it switches. For example, Resident
            // mode shows share_for_marketing.
            if (mVideo != null && !mVideo!!.videoShared) {
                if (mode == ShareMode.Resident) {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_marketing)
                } else {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_resident)
                }
                findViewById<CesTextView?>(R.id.deleteShareTv)?.visibility = View.GONE
                findViewById<View>(R.id.shareVideoOptions2divider)?.visibility = View.GONE
            } else {
                shareForResidentTv?.text = resources.getString(R.string.reuse_video_for_new_share)

                shareBottomSheet?.findViewById<TextView>(com.allafen.business.R.id
                        .deleteShareTv)
                        ?.setTextColor(CompanyAttributes.secondaryColor)
                shareBottomSheet?.findViewById<TextView>(com.allafen.business.R.id
                        .deleteShareTv)
                        ?.visibility = View.VISIBLE
                shareBottomSheet?.findViewById<View>(com.allafen.business.R.id.shareVideoOptions2divider)?.visibility = View.VISIBLE
            }

            shareBottomSheet?.findViewById<TextView>(com.allafen.business.R.id
                    .deleteShareTv)
                    ?.setOnClickListener {
                        dialog.dismiss()
                        deleteVideo()
                    }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)
                    ?.setOnClickListener(DismissOptionListener(dialog))

            shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setOnClickListener {
                // A healthy server online closes the sheet and then switches mode or copies.
                // Otherwise only restored or shared videos can be copied, and the sheet stays
                // open.
                if (OneDayAccountSessionManager.getInstance().isServerHealthy && NetworkUtil.isConnected(this)) {
                    dialog.dismiss()
                    if (mVideo != null && !mVideo!!.videoShared) {
                        switchToMarketing()
                    } else {
                        createCopyOfVideo()
                    }
                } else {
                    if (mVideo != null && (mVideo!!.videoRestored || mVideo!!.videoShared)) {
                        createCopyOfVideo()
                    }
                }
            }

            shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)?.setOnClickListener(
                    ShareOptionListener(this, dialog)
            )
        }

        // Runs EnableSaveToCameraTask on a new thread every time the sheet is opened.
        enableSaveToCamera()
    }

    private fun enableSaveToCamera() {
        Thread(EnableSaveToCameraTask(this)).start()
    }

    private fun deleteVideo() {
        // ShowDeleteDialogTask is posted to the UI thread because it builds a dialog.
        runOnUiThread(ShowDeleteDialogTask(this))
    }

    /**
     * Reloads the story fresh from the database on a worker thread before copying, then builds the
     * copy on that same thread. Any exception is logged, and nothing is copied.
     */
    private fun createCopyOfVideo() {
        mVideoUniqueIdNew = UUID.randomUUID().toString()
        val thread = object : Thread() {
            override fun run() {
                try {
                    val mDb = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                    mVideo = mDb?.videoDao?.getVideo(mVideoUniqueId ?: "")
                    mVideoNew = Video()
                    addVideoDbEntry()
                } catch (e: Exception) {
                    OneDayLog.d(TAG, errorMessage(e))
                }
            }
        }
        thread.start()
    }

    private fun switchToMarketing() {
        // Contact selections belong to the previous mode's member, so both helpers are cleared
        // before flipping.
        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
        if (mode == ShareMode.Resident) {
            mode = ShareMode.Marketing
            val thread = Thread(MarketingSwitchRunnable(this))
            thread.start()
        } else {
            mode = ShareMode.Resident
            val thread = Thread(ResidentSwitchRunnable(this))
            thread.start()
        }

    }

    /**
     * Builds the ownerless copy (empty user id, Resident story type, new dates, flagged as
     * copied). It copies the video and thumbnail files, starts one copy thread per clip, and
     * inserts the row only if the video file copied. A null videoId throws at the !! and is caught
     * below.
     */
    private fun addVideoDbEntry() {
        try {
            mVideoNew?.videoUniqueId = mVideoUniqueIdNew
            mVideoNew?.let {
                it.videoId = mVideo?.videoId!!
            }
            mVideoNew?.videoName = mVideo?.videoName
            mVideoNew?.userId = ""
            mVideoNew?.userName = ""
            mVideoNew?.companyId = mVideo?.companyId ?: ""
            mVideoNew?.communityAdminId = mVideo?.communityAdminId ?: ""

            OneDayLog.d(TAG, "new video id = ${mVideoNew?.videoUniqueId}")
            if (mVideo?.communityId != null) {
                mVideoNew?.communityId = mVideo?.communityId!!
                OneDayLog.d(TAG, "communityId = ${mVideoNew?.communityId}")
            }

            // The clip list is read again from the database so the copy includes every stored
            // clip.
            mVideo?.run {
                val moments = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                        ?.clipsDao?.getClip(videoUniqueId) ?: arrayListOf()
                videoClipList = moments as MutableList<Clips>
            }
            mVideoNew?.videoClipList = mVideo?.videoClipList ?: arrayListOf()
            mVideoNew?.storyType = ShareMode.Resident.name
            mVideoNew?.videoThemeId = mVideo?.videoThemeId ?: 0
            mVideoNew?.videoDateCreated = Date()
            mVideoNew?.videoDateModified = Date()
            // Falls back to the contactInfo preference only when mVideo is null, and to false when
            // both are null.
            mVideoNew?.showContactInfo = (if (mVideo !=
                    null) mVideo?.showContactInfo else preferences.contactInfo?.addToMovies) ?: false
            mVideoNew?.isComposed = true
            mVideoNew?.videoPath = FileUtils.getUniqueStoryPath("", mVideoUniqueIdNew) + File.separator + "video.mp4"
            mVideoNew?.videoThumbnailPath = FileUtils.getStoryThumbnailPath("", mVideoUniqueIdNew) +
                    UUID.randomUUID() + "thumbnail.jpg"

            // The restored video file is preferred over the local one. Only this copy's success
            // decides below whether the new row is stored.
            var videoCopied = false
            if (FileUtils.doesFileExist(mVideo?.restoredVideoPath ?: "")) {
                videoCopied = copyFile(mVideo?.restoredVideoPath ?: "", mVideoNew?.videoPath
                        ?: "")
            } else if (FileUtils.doesFileExist(mVideo?.videoPath ?: "")) {
                videoCopied = copyFile(mVideo?.videoPath ?: "", mVideoNew?.videoPath ?: "")
            }

            // Thumbnail sources are tried in order: restored, downloaded, local, then the first
            // clip's thumbnail. A failed thumbnail copy does not stop the copy.
            if (FileUtils.doesFileExist(mVideo?.restoredThumbnailPath ?: "")) {
                copyFile(mVideo!!.restoredThumbnailPath!!, mVideoNew!!.videoThumbnailPath!!)
            } else if (FileUtils.doesFileExist(mVideo?.thumbnailUrlPath ?: "")) {
                copyFile(mVideo!!.thumbnailUrlPath!!, mVideoNew!!.videoThumbnailPath!!)
            } else if (FileUtils.doesFileExist(mVideo?.videoThumbnailPath ?: "")) {
                copyFile(mVideo!!.videoThumbnailPath!!, mVideoNew!!.videoThumbnailPath!!)
            } else {
                if (!mVideo?.videoClipList.isNullOrEmpty()) {
                    val path = mVideo?.videoClipList!![0]?.thumbnail ?: ""
                    if (FileUtils.doesFileExist(path)) {
                        copyFile(path, mVideoNew!!.videoThumbnailPath!!)
                    }
                }
            }

            mVideoNew?.doNotShowPrompts = mVideo?.doNotShowPrompts ?: false
            mVideoNew?.videoCopied = true
            if (!mVideo?.momentQuestionList.isNullOrEmpty()) {
                mVideoNew?.momentQuestionList = mVideo?.momentQuestionList!!
            }
            mVideoNew?.videoAudioId = mVideo?.videoAudioId ?: 0

            if (mVideoNew != null && videoCopied) {
                if (mVideo?.videoClipList != null) {
                    // Each clip is copied on its own thread, and the video row is inserted without
                    // waiting for them to finish.
                    for (clip in mVideo?.videoClipList!!) {
                        addClipDbEntry(mVideoUniqueIdNew, clip)
                        OneDayLog.d(TAG, "creating copy for video clip order = ${clip.clipOrder}")
                    }
                }

                val mDb = OneDayDataBase.getAppDataBase(this)
                mDb?.videoDao?.insertVideo(mVideoNew!!)
                OneDayLog.d(TAG, "Added Video Entry")
                // UI work runs on the main thread. CLEAR_TOP returns to an existing library
                // screen, and finish closes this one.
                Coroutines.main {
                    Toast.makeText(this, getString(R.string.story_copied),
                            Toast.LENGTH_SHORT).show()
                    val intent = Intent(this, UserLibraryActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            } else {
                OneDayLog.e(TAG, "Cannot copy video")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    /**
     * Copies one clip into the new story on its own thread. It gives the clip a new id and paths
     * under that story, copies the clip and thumbnail (plus the trimmed files when trimmed), and
     * inserts the row only when both main copies succeed.
     */
    private fun addClipDbEntry(storyId: String, oldClip: Clips) {
        val thread = object : Thread() {
            override fun run() {
                try {
                    val clips = Clips()
                    clips.clipUniqueId = UUID.randomUUID().toString()
                    clips.clipId = oldClip.clipId
                    clips.videoUniqueId = storyId
                    clips.clipName = oldClip.clipName
                    // getVideoFilePath also creates the empty target file, so the path exists
                    // before copyFile writes into it.
                    clips.clipPath = getVideoFilePath(storyId, clips.clipUniqueId!!)
                    clips.clipDuration = oldClip.clipDuration
                    clips.clipThumbnailPath = FileUtils.getStoryMomentsThumbnail("", storyId, clips.clipUniqueId) + "/thumbnail.jpg"
                    clips.userId = ""
                    clips.clipDateCreated = Date()
                    clips.clipDateModified = Date()
                    clips.isMomentLess = oldClip.isMomentLess
                    clips.namePlatePrimaryText = oldClip.namePlatePrimaryText
                    clips.namePlateSecondaryText = oldClip.namePlateSecondaryText
                    clips.clipTrimStart = oldClip.clipTrimStart
                    clips.clipTrimEnd = oldClip.clipTrimEnd
                    clips.isClipTrimmed = oldClip.isClipTrimmed
                    clips.clipTrimDuration = oldClip.clipTrimDuration
                    clips.clipTrimPath = FileUtils.getStoryMoments("", storyId, clips.clipUniqueId) + "/trimmed.mp4"
                    clips.clipTrimThumbnailPath = clips.clipThumbnailPath + "/trimmedThumbnail.jpg"
                    clips.clipOrder = oldClip.clipOrder
                    OneDayLog.d(TAG, "Clip Entry = clipUniqueId= ${clips.clipUniqueId}  clipId= ${clips.clipId} clipName= ${clips.clipName} VideoId= $storyId clipPath= ${clips.clipPath} clipPosition= ${clips.clipOrder}")
                    if (clips.clipPath != null && clips.clipPath!!.isNotEmpty()) {
                        if (oldClip.clipPath != null && oldClip.clipPath!!.isNotEmpty()) {
                            val clipCopied = copyFile(oldClip.clipPath!!, clips.clipPath!!)
                            val thumbCopied = copyFile(oldClip.clipThumbnailPath!!, clips.clipThumbnailPath!!)
                            if (clips.isClipTrimmed == true) {
                                copyFile(oldClip.clipTrimPath!!, clips.clipTrimPath!!)
                                copyFile(oldClip.clipTrimThumbnailPath, clips.clipTrimThumbnailPath)
                            }
                            if (clipCopied && thumbCopied) {
                                val mDb = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                                mDb?.clipsDao?.insertClip(clips)
                            } else {
                                OneDayLog.d(TAG, "unable to copy clip to new video")
                            }
                        }
                    }
                } catch (e: Exception) {
                    OneDayLog.d(TAG, "${e.message}")
                }
            }
        }
        thread.start()
    }

    /**
     * Creates missing parent folders and the target file, then transfers the whole source size in
     * one channel call. It returns true on success. Any exception returns false after the channels
     * that were opened are closed.
     */
    private fun copyFile(inputPath: String, outputPath: String): Boolean {
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null

        try {
            val inputFile = File(inputPath)
            val outputFile = File(outputPath)
            if (!outputFile.parentFile.exists()) {
                outputFile.parentFile.mkdirs()
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            inputChannel = FileInputStream(inputFile).channel
            outputChannel = FileOutputStream(outputFile).channel
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size())

            if (outputFile.exists()) {
                OneDayLog.d(TAG, "Destination File at ${outputFile.absolutePath} available. Size = ${outputFile.totalSpace}")
            } else {
                OneDayLog.d(TAG, "Destination File doesn not exist at ${outputFile.absolutePath} available. Size = ${outputFile.totalSpace}")
            }

            inputChannel.close()
            outputChannel.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            OneDayLog.e(TAG, Unit.toString())
        }
        outputChannel?.close()
        inputChannel?.close()
        return false
    }

    /**
     * Returns the story moment folder followed by /video.mp4 and creates the file if it is absent.
     */
    private fun getVideoFilePath(storyId: String, clipUniqueId: String): String {
        val videoFile = File(FileUtils.getStoryMoments("", storyId, clipUniqueId) +
                "/video.mp4")

        if (!videoFile.exists()) {
            FileUtils.createFile(videoFile)
            OneDayLog.d(TAG, "creating file")
        }
        return videoFile.path
    }

    /**
     * Requires a member only for a real upload while online with a healthy server. Save-only
     * calls, offline calls, and calls with an unhealthy server go ahead even with a null member,
     * which is then written onto the video.
     */
    fun startShareProcess(isSaveOnly: Boolean) {

        if (currentMember == null && NetworkUtil.isConnected(this) && OneDayAccountSessionManager
                        .getInstance().isServerHealthy && !isSaveOnly) {
            val string = getString(R.string.shareStoryNeedTagTitle)
            displayShareError(string)
            return
        }
        mVideo?.member = currentMember
        val thread = Thread(ShareStartRunnable(this, isSaveOnly))
        thread.start()
    }

    fun savetoGalleryIntent(fileName: String, filePath: String) {
        tempVideoFilePath = filePath
        // Opens the system document picker for an mp4 named fileName. The chosen Uri returns with
        // code 11001 and applySave exports the file.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        startActivityForResult(intent, 11001)
    }

    private fun navigateToEditThumbnail() {
        isEditThumbnailTapped = true
        val storyThumbnail = Intent(this, StoryThumbnailActivity::class.java)
        storyThumbnail.putExtra("UNIQUE_STORY_ID", mVideoUniqueId)
        // Started without a result code. onResume sees isEditThumbnailTapped and reloads the
        // thumbnail on return.
        startActivity(storyThumbnail)
    }

    private fun navigateToStoryPreview() {
        // NavigateToStoryPreviewRunnable runs on a new thread.
        val thread = Thread(NavigateToStoryPreviewRunnable(this))
        thread.start()
    }

}
