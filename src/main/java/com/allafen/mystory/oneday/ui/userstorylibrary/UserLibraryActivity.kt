/*
 * Shows the member's stories as a grid of cards and links to story creation, editing, sharing and
 * the drawer screens. onCreate builds the toolbar and grid, starts the Play in-app update check,
 * copies assets and runs one-off server checks. onResume registers the receivers and notification
 * observer that onPause unregisters, then loads the list. Each database read runs on a background
 * thread and hands its rows to runOnUiThread, and only that UI-thread code changes videoList, the
 * adapter and the empty-state views. Progress broadcasts write into VideoAdapter's progress maps
 * and redraw the cards. Finishing or failing broadcasts remove the entry and reread the database.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.JsonObject
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.extensions.getVideoRestored
import com.allafen.mystory.oneday.extensions.isVerified
import com.allafen.mystory.oneday.extensions.setVerified
import com.allafen.mystory.oneday.extensions.setVideoRestored
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil

import kotlinx.android.synthetic.main.activity_user_library.*

import java.io.File

/**
 * Implements View.OnClickListener so the drawer rows can be routed to one onClick, and
 * InstallStateUpdatedListener so Play update progress arrives in onStateUpdate.
 */
class UserLibraryActivity : OneDayBaseActivity(), View.OnClickListener, InstallStateUpdatedListener {

    val TAG: String = UserLibraryActivity::class.java.name

    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * The same list object is passed to VideoAdapter in fetchVideos and refilled in reloadVideos,
     * so it is cleared and refilled only inside runOnUiThread blocks.
     */
    var videoList = ArrayList<VideoAndClips?>()
    /**
     * Absolute paths of .mp4 files found by getFilesList during onCreate; only the video library
     * drawer row sends them on.
     */
    private val listVideos = ArrayList<String>()
    /**
     * Passed to startUpdateFlowForResult so that onActivityResult can tell the update prompt's
     * result apart from other results.
     */
    private val REQUEST_CODE_FLEXIBLE_UPDATE = 3000

    // In-app update variables
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Set while Play reports the update as downloading, which makes checkForUpdate skip asking
     * again. A cancelled or failed prompt clears it, and so does a finished download.
     */
    private var isDownloadingUpdate = false

    /**
     * Theme image chosen for the drawer logo in applyCompanyAttributes. Until that runs it is
     * null, and logoDownloadReceiver ignores every broadcast.
     */
    private var logoMenu: ThemeImageModel? = null

    /**
     * Together with logoTapCount this unlocks the hidden video library row. Nothing in this class
     * resets either value, so the row stays visible once shown.
     */
    private var isVideoLibraryEnabled: Boolean = false
    private var logoTapCount: Int = 0

    /**
     * Stays null until the first fetchVideos posts its result. Receivers use ?. on it, so
     * broadcasts that arrive earlier only update the progress maps.
     */
    private var videoAdapter: VideoAdapter? = null
    /**
     * Read once when the activity is constructed and used in the logo image path. A later change
     * of account or community does not update it.
     */
    private var communityId = OneDayAccountSessionManager.getInstance().account?.communityId.toString()

    /**
     * Registered in onResume for LOGO_DOWNLOAD_RECEIVER. It rebuilds the path that
     * applyCompanyAttributes uses, but only when the fileName extra equals the current logo's file
     * name. Broadcasts for any other image are ignored.
     */
    private val logoDownloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "logo -----broadcast recieved from single image Download")
            OneDayLog.d(TAG, "logo ----- logoMenuCmsImage = ${logoMenu?.fileName}")
            val fileName = intent?.getStringExtra("fileName")
            logoMenu?.let { imageModel ->
                if (fileName.equals(imageModel.fileName)) {
                    val logoImagePath = FileUtils.getImagePath(communityId, imageModel.isGlobal)
                        .plus("/").plus(imageModel.fileName)
                    updateLogo(FileUtils.getImageFrom(logoImagePath))
                }
            }
        }
    }

    /**
     * One receiver for every NotificationSystem type observed in onResume. Progress types store
     * the extra's text under the video's unique id in a VideoAdapter map and only redraw. For
     * example, UploadVideoProgress with id abc and progress 40 sets progressMap[abc] = "40".
     * End-of-work types remove the id and then reread the database.
     */
    private var mReceivers: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (val broadcastAction = intent?.action) {
                // Progress updates never touch the database, so frequent progress broadcasts cost
                // only a redraw.
                NotificationSystem.NotificationType.UploadVideoProgress.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    val progressString: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_PROGRESS") as Value).getValue().toString()
                    VideoAdapter.getProgressMap()[videoUniqueId] = progressString
                    videoAdapter?.notifyDataSetChanged()
                }
                NotificationSystem.NotificationType.VideoComposeProgress.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    val progressString: String =
                        (intent.getSerializableExtra("VIDEO_COMPOSE_PROGRESS") as Value).getValue().toString()
                    VideoAdapter.getComposeProgressMap()[videoUniqueId] = progressString
                    videoAdapter?.notifyDataSetChanged()
                }
                NotificationSystem.NotificationType.RestoreBegin.name -> {
                    reloadVideos()
                }
                NotificationSystem.NotificationType.VideoSaved.name, NotificationSystem.NotificationType.VideoCompositionFailed.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    // The id is removed before reloadVideos, so the redrawn list no longer carries
                    // compose progress for a video that was saved or failed.
                    VideoAdapter.getComposeProgressMap().remove(videoUniqueId)
                    reloadVideos()
                }
                NotificationSystem.NotificationType.RestoreProgress.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    val progressString: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_PROGRESS") as Value).getValue().toString()
                    VideoAdapter.getRestoreProgressMap()[videoUniqueId] = progressString
                    videoAdapter?.notifyDataSetChanged()
                }
                NotificationSystem.NotificationType.UploadVideoSuccess.name, NotificationSystem.NotificationType.UploadVideoFailed.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    VideoAdapter.getProgressMap().remove(videoUniqueId)
                    reloadVideos()
                }
                NotificationSystem.NotificationType.RestoreFinished.name, NotificationSystem.NotificationType.RestoreFailed.name -> {
                    val videoUniqueId: String =
                        (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).getValue().toString()
                    VideoAdapter.getRestoreProgressMap().remove(videoUniqueId)
                    reloadVideos()
                }
                // Download and cell-data events carry no id. They only reread the list.
                NotificationSystem.NotificationType.AudioDownloaded.name, NotificationSystem.NotificationType.ImageDownloaded.name, NotificationSystem.NotificationType.AllowCellDataDismissed.name -> {
                    reloadVideos()
                }
                NotificationSystem.NotificationType.VideoSaveFailed.name -> {
                    reloadVideos()
                    Toast.makeText(
                        this@UserLibraryActivity,
                        "Failed to save to gallery",
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                    reloadVideos()
                    OneDayLog.d(TAG, "broadcast = $broadcastAction")
                }
            }
        }
    }

    /**
     * Registered in onResume for the DB_UPDATE_RECEIVER action. It reads no extras, and every
     * broadcast rereads the whole list.
     */
    private val dbUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            OneDayLog.d(TAG, "broadcast recieved for DB Update")
            reloadVideos()
        }
    }

    /**
     * Handles the composition.status.completed action. A missing VIDEO_UNIQUE_ID extra becomes the
     * text null through toString. That text matches no real id, so only the reload happens.
     */
    private val compositionStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "broadcast received for video composition success")
            val uniqueId = intent?.getStringExtra("VIDEO_UNIQUE_ID").toString()
            VideoAdapter.getComposeProgressMap().remove(uniqueId)
            reloadVideos()
        }
    }

    /**
     * Runs once per creation. The update listener is registered before checkForUpdate so that
     * download states from the flow reach onStateUpdate. The layout manager is set here, before
     * onResume installs the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_library)
        setupToolBar()

        // The manager lives as long as the activity. onDestroy unregisters this listener, and
        // notifyUser also unregisters it once the update is applied.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(this)
        checkForUpdate()

        // Copies bg.png and every font in FontHelper.fontArray from assets on each creation of the
        // activity.
        copyFonts()
        setRecyclerLayoutManager()
        // With both a network and a healthy server, the flow starts at resident selection.
        // Otherwise, for example when offline, it goes straight to NewStoryPickerActivity.
        createStoryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                OneDayLog.d(TAG, "Network available = ${NetworkUtil.isNetworkAvailable(this@UserLibraryActivity)}")
                if (NetworkUtil.isNetworkAvailable(this@UserLibraryActivity) &&
                    OneDayAccountSessionManager.getInstance().isServerHealthy) {
                    val createIntent = Intent(this@UserLibraryActivity, SelectResidentActivity::class.java)
                    startActivity(createIntent)
                } else {
                    val createIntent = Intent(this@UserLibraryActivity, NewStoryPickerActivity::class.java)
                    startActivity(createIntent)
                }
            }

        })
        // The member folder is scanned only here, not on resume. Files added later reach the video
        // library row only after the activity is recreated.
        getFilesList(FileUtils.memberPath)
        // Both server checks run only when the session's API is initialized. Their results arrive
        // later through callbacks.
        checkForRestoredVideos()
        checkEmailVerified()
        // Warns once at creation when FileUtils reports that its minimum free space is not
        // available.
        if (!FileUtils.isMinimumSpaceAvailable()) showLowMemoryAlert(getString(R.string.low_memory_theme))
    }

    //region lifecycle methods
    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
        setupNavigationDrawer()
        registerReceiver(
            compositionStatusReceiver,
            IntentFilter("composition.status.completed")
        )
        registerReceiver(dbUpdateReceiver, IntentFilter("DB_UPDATE_RECEIVER"))
        registerReceiver(logoDownloadReceiver, IntentFilter("LOGO_DOWNLOAD_RECEIVER"))

        // fetchVideos builds a fresh adapter, and the reloadVideos call below rereads the list
        // again. Each runs on its own thread, so their UI updates can land in either order. This
        // catch covers only the calls made on this thread; errors inside the threads are caught
        // there.
        try {
            fetchVideos()

            // mReceivers is the same object that onPause removes, so the observer is added and
            // removed as a pair.
            NotificationSystem.addObserver(
                this,
                mReceivers,
                NotificationSystem.NotificationType.UploadVideoProgress,
                NotificationSystem.NotificationType.VideoComposing,
                NotificationSystem.NotificationType.VideoComposeProgress,
                NotificationSystem.NotificationType.VideoComposed,
                NotificationSystem.NotificationType.VideoCompositionFailed,
                NotificationSystem.NotificationType.VideoSaved,

                NotificationSystem.NotificationType.UploadVideoSuccess,
                NotificationSystem.NotificationType.UploadVideoBegin,
                NotificationSystem.NotificationType.UploadVideoFailed,
                NotificationSystem.NotificationType.ShareVideoBegin,
                NotificationSystem.NotificationType.ShareVideoSuccess,
                NotificationSystem.NotificationType.ShareVideoFailed,
                NotificationSystem.NotificationType.InviteVideoBegin,
                NotificationSystem.NotificationType.InviteVideoSuccess,
                NotificationSystem.NotificationType.InviteVideoFailed,
                NotificationSystem.NotificationType.RestoreBegin,
                NotificationSystem.NotificationType.RestoreFinished,
                NotificationSystem.NotificationType.RestoreFailed,
                NotificationSystem.NotificationType.RestoreProgress,
                NotificationSystem.NotificationType.AudioDownloaded,
                NotificationSystem.NotificationType.ImageDownloaded,
                NotificationSystem.NotificationType.AllowCellDataDismissed,
                NotificationSystem.NotificationType.AllowCellDataUpload
            )
            // Refreshes the feedback badge from the current unread count on every resume.
            configureFeedbackNotification()
            reloadVideos()
        } catch (exception: Exception) {
            OneDayLog.d(TAG, exception.message.toString())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Shows the bell and badge only for a positive unread count; for example, 3 shows the badge
     * with the text 3. Zero or less hides both.
     */
    private fun configureFeedbackNotification() {
        if (FeedbackUtil.unreadFeedbackCount > 0) {
            iv_toolbar_notification.visibility = View.VISIBLE
            tv_feedback_count.visibility = View.VISIBLE
            tv_feedback_count.text = FeedbackUtil.unreadFeedbackCount.toString()
        } else {
            iv_toolbar_notification.visibility = View.GONE
            tv_feedback_count.visibility = View.GONE
        }
    }

    /**
     * Must mirror onResume. Android's unregisterReceiver throws for a receiver that is not
     * registered, so these calls depend on onResume having registered all three.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(compositionStatusReceiver)
        unregisterReceiver(dbUpdateReceiver)
        unregisterReceiver(logoDownloadReceiver)
        NotificationSystem.removeObserver(this, mReceivers)
        CompanyAttributes.removeReceiver(this)
    }
    //endregion

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Wrapped in runOnUiThread so it can be called from any thread. It recolours the header
        // views and redraws the cards, then resolves the logo. A file already on disk is shown at
        // once. Otherwise, when online, the image is downloaded and shown later by
        // logoDownloadReceiver.
        runOnUiThread {
            OneDayLog.d(TAG, "applyCompanyAttributes called")
            createButtonLayout.setBackgroundColor(attributes.tertiaryColor)
            titleView.setTextColor(attributes.primaryColor)
            tv_feedback_count.backgroundTintList = ColorStateList.valueOf(attributes.storyColor)
            aboutVersionTextView?.setTextColor(attributes.secondaryColor)
            configureFeedbackNotification()
            videoAdapter?.notifyDataSetChanged()
            // The id is stored as text and turned into an Int. When no theme image comes back,
            // logoMenu becomes null and the logo stays as it was.
            logoMenu = AssetsUtil.getThemeImageFor(attributes.logoMenuImageId?.toInt())
            logoMenu?.let { imageModel ->
                val logoImagePath = FileUtils.getImagePath(communityId, imageModel.isGlobal)
                    .plus("/").plus(imageModel.fileName)
                // Offline with no cached file, nothing is shown or queued. The next
                // applyCompanyAttributes call tries again.
                if (FileUtils.doesFileExist(logoImagePath))
                    updateLogo(FileUtils.getImageFrom(logoImagePath))
                else if (NetworkUtil.isNetworkAvailable(this)) {
                    downloadImage(imageModel)
                }
            }
        }
    }

    //region private functions
    private fun copyFonts() {
        // bg.png goes only to internal storage under rootPath. Each font is copied twice: to
        // rootPath internally and to external storage under its bare file name.
        ImageHelper.copyFromAssetToInternalStorage(
            this,
            "bg.png", FileUtils.rootPath + "/" + "bg.png"
        )
        for (i in FontHelper.fontArray.indices) {
            ImageHelper.copyFromAssetToInternalStorage(
                this,
                "fonts/" + FontHelper.fontArray[i],
                FileUtils.rootPath + "/" + FontHelper.fontArray[i]
            )
            ImageHelper.copyFromAssetToExternalStorage(
                this, "fonts/" + FontHelper.fontArray[i],
                FontHelper.fontArray[i]
            )
        }
    }

    /**
     * Tablets, as flagged by R.bool.isTab, get two columns with spacing value 8. Phones get one
     * column with 16. The decoration is added once, during onCreate.
     */
    private fun setRecyclerLayoutManager() {
        val isTablet = resources.getBoolean(R.bool.isTab)
        if (isTablet) {
            storyRecyclerView.layoutManager = GridLayoutManager(this, 2)
            storyRecyclerView.addItemDecoration(GridItemDecoration(8))
        } else {
            storyRecyclerView.layoutManager = GridLayoutManager(this, 1)
            storyRecyclerView.addItemDecoration(GridItemDecoration(16))
        }
    }

    /**
     * Queues the logo for DownloadSingleImageService, with the model serialized under image inside
     * the imageBundle extra. logoDownloadReceiver shows the logo once a LOGO_DOWNLOAD_RECEIVER
     * broadcast carries the matching fileName.
     */
    private fun downloadImage(imageModel: ThemeImageModel) {
        OneDayLog.d(TAG, "Going for download for logo image")
        val intent = Intent(this, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", imageModel)
        intent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(this, intent)
    }

    /**
     * A null bitmap leaves the current logo in place.
     */
    private fun updateLogo(image: Bitmap?) {
        image?.let { iv_header_nav.setImageBitmap(it) }
    }

    /**
     * The switch-community row shows only with more than one saved community, a connection and a
     * healthy server. For example, two communities while offline keep it hidden.
     */
    private fun setupNavigationDrawer() {
        val listComunity = getSwitchCommunity(getPreferences(this))
        val switchCommunity = rl_nav_switch_community
        val listSize = getSwitchCommunity(getPreferences(this))?.size
        if ((listComunity != null && listSize != null && listSize > 1) && NetworkUtil.isConnected(this) &&
            OneDayAccountSessionManager.getInstance().isServerHealthy
        ) {
            switchCommunity?.visibility = View.VISIBLE
        } else {
            switchCommunity?.visibility = View.GONE
        }

        // Runs on every resume. setOnClickListener replaces the previous listener, so listeners do
        // not pile up.
        setNavigationListeners()
        setNavigationViewSize()
        // Builds a label of the form v<versionName> (<versionCode>) from the installed package's
        // info.
        val packageInfo =
            this.packageManager?.getPackageInfo(this.packageName, 0)
        val versionCode: Int? = packageInfo?.versionCode
        val versionName = packageInfo?.versionName
        aboutVersionTextView.text = "v$versionName ($versionCode)"

        val navigationView = navigation_view
        navigationView.findViewById<ImageView>(R.id.iv_header_nav)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Only the listener is replaced on resume, so the count keeps adding up across
                    // resumes and starts over only when the activity is recreated. Taps one to
                    // four do nothing, and the fifth shows rl_nav_video_library. The flag makes
                    // any later tap change nothing on screen.
                    logoTapCount += 1
                    // Five taps on the logo reveal the hidden video library option
                    if (logoTapCount >= 5 && !isVideoLibraryEnabled) {
                        isVideoLibraryEnabled = true
                        val videoLibarayOption =
                            navigation_view.findViewById<RelativeLayout>(R.id.rl_nav_video_library)
                        videoLibarayOption.visibility = View.VISIBLE
                    }

                }
            })
    }

    /**
     * The drawer is four fifths of the screen width, and the division happens first in integer
     * arithmetic. A 1080 px screen gives 1080 / 5 = 216, times 4 = 864. A 1082 px screen also
     * gives 864, because the remainder is dropped before multiplying.
     */
    private fun setNavigationViewSize() {
        val width = resources.displayMetrics.widthPixels / 5 * 4
        val params = navigation_view.layoutParams as DrawerLayout.LayoutParams
        params.width = width
        navigation_view.layoutParams = params
    }

    /**
     * All eight drawer rows route to onClick below. This includes the video library row, which
     * users can reach only after it is made visible.
     */
    private fun setNavigationListeners() {

        rl_nav_account.setOnClickListener(this)
        rl_nav_switch_community.setOnClickListener(this)
        rl_nav_story_feedback.setOnClickListener(this)
        rl_nav_settings.setOnClickListener(this)
        rl_nav_video_library.setOnClickListener(this)
        rl_nav_restore.setOnClickListener(this)
        rl_nav_about.setOnClickListener(this)
        rl_nav_sign_out.setOnClickListener(this)
    }

    /**
     * Each row opens NavigationOptionsActivity, and the frag_id text is all that tells the screens
     * apart; the settings row, for example, sends settings. Sign-out instead asks for confirmation
     * first. A null view or an unknown id does nothing.
     */
    override fun onClick(v: View?) {
        var optionSelected = ""
        when (v?.id) {
            R.id.rl_nav_account -> {
                optionSelected = "account"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                // FLAG_ACTIVITY_SINGLE_TOP keeps a second copy of NavigationOptionsActivity off
                // the stack when it is already on top.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_switch_community -> {
                optionSelected = "switch Community"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_story_feedback -> {
                optionSelected = "story feedback"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_settings -> {
                optionSelected = "settings"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_video_library-> {
                optionSelected = "video library"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                // Only this row passes the scanned mp4 paths, under the Video key.
                i.putStringArrayListExtra("Video",listVideos)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_restore -> {
                optionSelected = "restore stories"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_about -> {
                optionSelected = "about"
                val i = Intent(this, NavigationOptionsActivity::class.java)
                i.putExtra("frag_id", optionSelected)
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(i)
            }
            R.id.rl_nav_sign_out -> {
                optionSelected = "signOut"
                OneDayLog.d("TAG", "navigation item clicked = $optionSelected")
                signOut()
            }
        }

    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        toggle.syncState()
    }

    /**
     * Handles only results for REQUEST_CODE_FLEXIBLE_UPDATE. A cancel sets isUpdateDenied on the
     * shared session manager, so later calls to checkForUpdate stop offering the update. A failure
     * only clears isDownloadingUpdate, so a later check may ask again. Acceptance changes nothing
     * here, because progress then arrives through onStateUpdate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) {
            when (resultCode) {
                RESULT_OK -> {
                    // User accepted the update.
                }
                RESULT_CANCELED -> {
                    // User cancelled or denied the update.
                    isDownloadingUpdate = false
                    OneDayAccountSessionManager.getInstance().isUpdateDenied = true
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    // Some other error prevented either the user from providing consent or the
                    // update to proceed.
                    isDownloadingUpdate = false
                }
            }
        }

    }

    /**
     * Asks the server for the member's recorded videos. The first time any come back, it offers to
     * open the restore screen. The preference flag is set before the dialog, so the prompt appears
     * at most once even if the user cancels. A null or empty response leaves the flag unset, so a
     * later creation can still prompt. Without an account, the member id sent is "0".
     */
    private fun checkForRestoredVideos() {
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val memberId: String = OneDayAccountSessionManager.getInstance().account?.userId ?: "0"

        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            val api = OneDayAccountSessionManager.getInstance().api
            val restoredVideos =
                api.getRecordedVideos(authHeader, memberId)
            OnedayApiManager.doCallOperation(restoredVideos, object : RestCallback<List<VideoModel>> {
                override fun onSuccess(response: List<VideoModel>?) {
                    if (!response.isNullOrEmpty() && !getVideoRestored(getPreferences(this@UserLibraryActivity))) {
                        setVideoRestored(getPreferences(this@UserLibraryActivity), true)
                        val onPositiveListener =
                            DialogInterface.OnClickListener { dialogInterface, id ->
                                dialogInterface.dismiss()
                                // Review opens the same restore screen that the drawer's restore
                                // row opens, using the same frag_id text.
                                val i =
                                    Intent(
                                        this@UserLibraryActivity,
                                        NavigationOptionsActivity::class.java
                                    )
                                i.putExtra(
                                    "frag_id",
                                    "restore stories"
                                )
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                startActivity(i)
                            }
                        val onNegativeListener =
                            DialogInterface.OnClickListener { dialogInterface, id ->
                                dialogInterface.dismiss()
                            }
                        this@UserLibraryActivity.showMaterialDialog(
                            this@UserLibraryActivity.resources.getString(R.string.restore_alert_title),
                            this@UserLibraryActivity.resources.getString(R.string.restore_alert_message),
                            this@UserLibraryActivity.resources.getString(R.string.alertCancel),
                            this@UserLibraryActivity.resources.getString(R.string.alertReview),
                            onNegativeListener,
                            onPositiveListener,
                            CompanyAttributes.getOptionalButtonColor(),
                            false
                        )
                    }
                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.e(TAG, error.message ?: "Get Recorded Videos failed")
                }
            })
        }
    }

    /**
     * Refreshes the stored email-verified flag from the server. The user id is parsed from the
     * account's text id, or is 0 when there is no account.
     */
    private fun checkEmailVerified() {
        Log.d(TAG, "changePassword Called")
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val memberId = OneDayAccountSessionManager.getInstance().account?.userId
        val userId = memberId?.toInt() ?: 0

        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            val api = OneDayAccountSessionManager.getInstance().api
            val getChangePassword =
                api.checkEmailVerified(authHeader, userId)
            OnedayApiManager.doCallChangePassword(getChangePassword, object : RestCallback<JsonObject> {
                override fun onSuccess(response: JsonObject?) {
                    this@UserLibraryActivity.hideLoadingDialog()
                    // Gson's get returns a JsonElement whose toString is JSON text. A JSON boolean
                    // true prints as true and counts as verified. A string "true" prints with
                    // quotes, and a missing field gives null; both count as not verified.
                    val verified = response?.get("IsVerified").toString() == "true"
                    val verificationMailSent =
                            response?.get("IsVerificationMailSent").toString()
                    OneDayLog.d(
                        TAG,
                        "checkEmailVerified api response:" + " \nverified = $verified, verificationMailSent =  $verificationMailSent"
                    )
                    // The preference is overwritten on every successful call, so a later
                    // unverified response clears an earlier true.
                    setVerified(getPreferences(this@UserLibraryActivity), verified)
                    OneDayLog.d(
                        TAG, "checkEmailVerified preference isVerified = " +
                                "${isVerified(getPreferences(this@UserLibraryActivity))}"
                    )

                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "checkEmailVerified api error = ${error.message}")
                    OneDayLog.d(TAG, "checkEmailVerified api error = $error")
                }
            })
        }
    }

    /**
     * Builds a new VideoAdapter over videoList on each call. Each resume therefore replaces the
     * adapter together with its click handler.
     */
    private fun fetchVideos() {
        // The database is read off the main thread. The shared list, the adapter and views are
        // changed only inside runOnUiThread.
        val fetchVideos = Thread {
            try {
                val videoAndClipsList = DBHelper.getVideoList(this@UserLibraryActivity)
                runOnUiThread {
                    videoList.clear()
                    videoList.addAll(videoAndClipsList)
                    // The handler reacts only to cardButton and cancelButton; any other view id
                    // does nothing.
                    videoAdapter = VideoAdapter(this@UserLibraryActivity, videoList,
                        { view: View, videoObject: Video ->
                            when (view.id) {
                                R.id.cardButton -> {
                                    OneDayLog.d(
                                        TAG,
                                        "card clicked for shared = ${videoObject.videoShared} copied = ${videoObject.videoCopied} recovered = ${videoObject.videoRestored}"
                                    )
                                    // A card that was neither shared nor restored opens the
                                    // editor, and any other card opens the share screen. For
                                    // example, shared false with restored true goes to
                                    // ShareStoryActivity. Both routes pass the unique id as
                                    // STORY_ID with SHARE true.
                                    if (!videoObject.videoShared && !videoObject.videoRestored) {
                                        val intent = Intent(
                                            this@UserLibraryActivity,
                                            StoryEditActivity::class.java
                                        )
                                        intent.putExtra("STORY_ID", videoObject.videoUniqueId)
                                        intent.putExtra("SHARE", true)
                                        startActivity(intent)
                                    } else {
                                        val intent = Intent(
                                            this@UserLibraryActivity,
                                            ShareStoryActivity::class.java
                                        )
                                        intent.putExtra("STORY_ID", videoObject.videoUniqueId)
                                        intent.putExtra("SHARE", true)
                                        startActivity(intent)
                                    }
                                }
                                R.id.cancelButton -> {
                                    // The write runs on its own thread, and the reload starts only
                                    // after updateVideo returns, so the reread sees resend
                                    // cleared. If getAppDataBase gives null, the write is skipped
                                    // but the list is still reloaded.
                                    Thread(Runnable {
                                        videoObject.resend = false;
                                        OneDayDataBase.getAppDataBase(this@UserLibraryActivity)?.videoDao?.updateVideo(
                                            videoObject
                                        );
                                        runOnUiThread(Runnable {
                                            reloadVideos()
                                        })
                                    }).start()
                                }
                            }
                        })
                    // storyRecyclerView.adapter is assigned here, and this is the only place a new
                    // adapter is created.
                    storyRecyclerView.adapter = videoAdapter
                    OneDayLog.d(TAG, "device type = ${resources.getBoolean(R.bool.isTab)}")
                    viewState(videoAndClipsList)
                }
            } catch (exception: Exception) {
                OneDayLog.d(TAG, exception.message ?: "")
            }
        }
        fetchVideos.start()
    }

    /**
     * Rereads the list on a new thread and passes it to the existing adapter through reloadItems.
     * While the system reports low memory, the reload is skipped and the list stays as it was.
     * Before the first fetchVideos finishes, the adapter is null and only videoList and the
     * empty-state views change.
     */
    private fun reloadVideos() {
        val runnable = Runnable {
            if (!getAvailableMemory().lowMemory) {
                try {
                    val videoAndClipsList = DBHelper.getVideoList(this@UserLibraryActivity)
                    runOnUiThread {
                        try {
                            videoList.clear()
                            videoList.addAll(videoAndClipsList)
                            videoAdapter?.reloadItems(videoList)
                            viewState(videoAndClipsList)
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            OneDayLog.e(TAG, e.printStackTrace().toString())
                        } catch (e: Exception) {
                            OneDayLog.e(TAG, e.printStackTrace().toString())
                        }
                    }
                } catch (exception: Exception) {
                    OneDayLog.d(TAG, exception.message ?: "")
                }
            }
        }
        val fetchVideos = Thread(runnable)
        fetchVideos.start()
    }

    /**
     * Fills a fresh MemoryInfo from ActivityManager. reloadVideos reads only its lowMemory flag,
     * which the system sets when available memory is at or below its threshold.
     */
    private fun getAvailableMemory(): ActivityManager.MemoryInfo {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * Exactly one of the grid and the no-stories text is visible. An empty list shows only the
     * text, and any rows show only the grid.
     */
    private fun viewState(fetchAllVideos: List<VideoAndClips>) {
        storyRecyclerView.visibility =
            if ((fetchAllVideos.isEmpty())) View.GONE else View.VISIBLE
        noStoryTextView.visibility =
            if ((fetchAllVideos.isEmpty())) View.VISIBLE else View.GONE
    }

    /**
     * The toolbar icon opens the drawer from the start edge and logs a menu-open event on every
     * tap.
     */
    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.myStories)
        iv_toolbar.setImageDrawable(getDrawable(R.drawable.ic_toggle))
        iv_toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                drawer_layout.openDrawer(GravityCompat.START)
                EventLogging.mainMenuOpened()
            }

        })
    }

    /**
     * Sign-out happens only after confirmation. The session is cleared before LoginActivity
     * starts, and finish removes this screen from the back stack.
     */
    private fun signOut() {
        val onPositiveListener = DialogInterface.OnClickListener { dialogInterface, id ->
            dialogInterface.dismiss()
            OneDayAccountSessionManager.getInstance().signOut()
            val intent = Intent(this@UserLibraryActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        val onNegativeListener = DialogInterface.OnClickListener { dialogInterface, id ->
            dialogInterface.dismiss()
        }
        showMaterialDialog(
            getString(R.string.signOutPrompt),
            getString(R.string.sign_out), getString(R.string.cancel),
            onPositiveListener, onNegativeListener, CompanyAttributes.getSecondaryColor(), true, false
        )
    }

    /**
     * A depth-first walk that collects every .mp4 file whose absolute path contains Moments
     * anywhere. For example, .../Moments/a.mp4 and .../x/Moments2/b.mp4 both match.
     * .../Moments/c.MP4 does not, because Kotlin's extension comparison here is case-sensitive.
     * When listFiles returns null for a missing or unreadable directory, that directory is
     * skipped.
     */
    private fun getFilesList(directoryName: String) {
        val directory = File(directoryName)
        val filesList = directory.listFiles()

        if (filesList != null) {
            for (file in filesList) {
                if (file.isFile && file.extension == "mp4" && file.absolutePath.contains("Moments")) {
                    listVideos.add(file.absolutePath)
                } else if (file.isDirectory) {
                    getFilesList(file.absolutePath)
                }
            }
        }
    }

    // region In-app updates
    private fun checkForUpdate() {
        // Starts the flexible Play update flow only when four conditions hold: no download is
        // running, Play reports an update, flexible updates are allowed, and isUpdateDenied is
        // false. The check is asynchronous, so its result arrives in the success listener, and a
        // failed check does nothing.
        if (!isDownloadingUpdate) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) &&
                        !OneDayAccountSessionManager.getInstance().isUpdateDenied) {
                        requestUpdate(appUpdateInfo)
                        OneDayLog.d(TAG, "in-app update available")
                    }
                }
            }
        }
    }

    /**
     * Opens Play's update prompt, and the user's answer returns to onActivityResult under
     * REQUEST_CODE_FLEXIBLE_UPDATE. A null info does nothing.
     */
    private fun requestUpdate(appUpdateInfo: AppUpdateInfo?) {
        if (appUpdateInfo != null) {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, REQUEST_CODE_FLEXIBLE_UPDATE)
        }
    }

    /**
     * DOWNLOADING marks the update as in progress and logs the bytes, such as 5000000 of 20000000.
     * DOWNLOADED clears the flag and asks for a restart. Any other install state changes nothing
     * here.
     */
    override fun onStateUpdate(state: InstallState) {
        // We can notify user only once completed downloading the update
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser()
            isDownloadingUpdate = false
        }
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            isDownloadingUpdate = true
            val bytesDownloaded = state.bytesDownloaded()
            val totalBytesToDownload = state.totalBytesToDownload()
            OneDayLog.d(TAG, "In-app update progress ---> bytesDownloaded = $bytesDownloaded, totalBytesToDownload =" +
                    " $totalBytesToDownload")
        }
    }

    private fun notifyUser() {
        // Popup showing download complete
        OneDayLog.d(TAG, "in-app update completed")
        // completeUpdate asks Play to install the downloaded update, which restarts the app. The
        // listener is then removed, so no later install states are handled here.
        val positiveListener = DialogInterface.OnClickListener { dialog, which ->
            appUpdateManager.completeUpdate()
            appUpdateManager.unregisterListener(this)
            dialog.dismiss()
        }

        this@UserLibraryActivity.showMaterialDialog(
            "Please restart the app to update.",
            getString(R.string.alertOk),
            positiveListener,
            CompanyAttributes.getSecondaryColor()
        )
    }
    // endregion
}
