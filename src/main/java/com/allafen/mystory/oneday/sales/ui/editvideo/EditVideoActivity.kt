/*
 * Runs the edit screen for one video, named by the unique id passed in the intent. The view model
 * loads the video and its clips into LiveData. The observers here copy them into `clips`, rebuild
 * the list and recompute the total running time. User actions either call back into the view model
 * (delete, rename, nameplate, volume) or start other screens with the video id, `reviewModel` and
 * `promptsBufferList`. The rename and delete flows change `promptsBufferList` before it is sent
 * on. `onResume` reloads the data and registers the download receiver, and `onPause` unregisters
 * it.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditVideoBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.EditVideoClipAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.SimpleItemTouchHelperCallback
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.dialogs.EditNameplateDialog
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sales.ui.theme.ThemeActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Serves as the click target for the layout binding (`clickListener = this`) and as the listener
 * for the background volume seek bar.
 */
class EditVideoActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener,
    SeekBar.OnSeekBarChangeListener {

    companion object {
        /**
         * Log tag used by every `OneDayLog` call in this class.
         */
        internal val TAG = EditVideoActivity::class.java.simpleName
    }

    /**
     * The Kodein container comes from the application. `factory` is resolved from it lazily, the
     * first time `onCreate` reads it.
     */
    override val kodein by kodein()
    private val factory: EditVideoViewModelFactory by instance()

    var layoutBinding: ActivityEditVideoBinding? = null
    var viewModel: EditVideoViewModel? = null
    /**
     * Stays "" when the launching intent lacks the extra. Every view model query and every
     * outgoing intent uses this value as the video key.
     */
    var mVideoUniqueId: String = ""
    /**
     * The clip-list observer refills this list in place and never reassigns it. The same object is
     * handed to the adapter, to `deleteAllClips` and to `deleteClip`.
     */
    var clips: ArrayList<SalesClips> = ArrayList()
    /**
     * Total of clip seconds from `calculateTotalDuration`: each clip's truncated duration, plus 4
     * for each clip that is not moment-less. Theme intro and outro time is added separately
     * wherever the total is used.
     */
    private var duration = 0
    private var reviewModel: ReviewModel? = null

    /**
     * When true, the story title and resident flags are added to player intents, and the review
     * screen gets the "ShareVideoResident" identifier.
     */
    var isFromResidentStory = false

    /**
     * Mirrors the "show prompts" switch. It is read when building previews and forwarded to the
     * theme and review screens.
     */
    private var mDoNotShowPrompts = false

    /**
     * Chooses both the back-button behaviour and the share status written into `reviewModel`
     * before review.
     */
    var isLocalSaved = false
    /**
     * Prompt list shared with the camera, theme and review screens. Rename and delete flows update
     * its recorded and highlighted flags before it is sent on.
     */
    private var promptsBufferList = ArrayList<PromptRecord>()
    private var mVideo: SalesVideo? = null
    /**
     * Starts at 10.0 and is replaced whenever the view model's `backgroundVolumeLevel` emits. The
     * preview and review screens receive it.
     */
    private var backgroundVolumeLevel:Double =  10.0
    /**
     * Level from the launching intent. It is applied to the seek bar only when above zero.
     */
    private var defaultVolumeSliderLvl:Double = 0.0
    /**
     * Order matters: the extras are read first, then the view model is created. Only after that
     * are `initObservers` and the slider set up, because both use the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.layoutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_edit_video)
        layoutBinding?.clickListener = this
        // Missing or non-ReviewModel extra: a missing extra leaves `reviewModel` null, so every
        // later `reviewModel?.` write is skipped.
        this.reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story",false)
        }
        if (intent.hasExtra("intent_is_local_saved")) {
            isLocalSaved = intent.getBooleanExtra("intent_is_local_saved",false)
        }
        if (intent.hasExtra("intent_extra_prompts_buffer")) {
            // Unchecked cast: the extra must be an `ArrayList<PromptRecord>`, otherwise this line
            // throws.
            promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
        }
        if (intent.hasExtra("intent_extra_bg_vol_lvl")) {
            // The 10.0 default is never used, because this line only runs when the extra exists.
            defaultVolumeSliderLvl = intent.getDoubleExtra("intent_extra_bg_vol_lvl", 10.0)
        }
        if (intent.hasExtra("do_not_show_prompts")) {
            mDoNotShowPrompts = intent.getBooleanExtra("do_not_show_prompts", false)
        }
        // Must run before `initObservers`. While `viewModel` is null, every `viewModel?.observe`
        // call there would silently do nothing.
        viewModel = ViewModelProvider(this, factory).get(EditVideoViewModel::class.java)
        layoutBinding?.editVideoViewModel = viewModel
        layoutBinding?.executePendingBindings()
        setupNavigationBar()
        initObservers()
        intiVolumeSlider()


        // The switch is checked before its listener is attached, so the restored state simply
        // matches `mDoNotShowPrompts` instead of feeding back through the listener.
        if (mDoNotShowPrompts) {
            val switchBtn = findViewById<SwitchCompat>(R.id.switch_show_prompts)
            switchBtn.isChecked = true
        }
        val switchBtn = findViewById<SwitchCompat>(R.id.switch_show_prompts)
        // From here on every toggle overwrites `mDoNotShowPrompts`, which `openPreview` and the
        // outgoing intents read.
        switchBtn.setOnCheckedChangeListener { _, b -> this.mDoNotShowPrompts = b }


        val hp_btn = findViewById<ImageButton>(R.id.hide_prompts_help_btn)
        hp_btn.setOnClickListener(HidePromptsClickListener(this))
    }



    /**
     * A positive incoming level is truncated onto the bar, so 7.9 becomes progress 7. A zero or
     * negative level leaves the layout's default progress in place. Volume changes reach the view
     * model only in `onStopTrackingTouch`.
     */
    private fun intiVolumeSlider() {
        if (defaultVolumeSliderLvl > 0) {
            val seekbar = findViewById<SeekBar>(R.id.volumeSeekbar)
            seekbar.progress = defaultVolumeSliderLvl.toInt()
        }

        val seekbar = findViewById<SeekBar>(R.id.volumeSeekbar)
        seekbar.setOnSeekBarChangeListener(this)


        val help_btn = findViewById<ImageButton>(R.id.volumeHelpButton)
        help_btn.setOnClickListener(IntiVolumeSliderClickListener(this))
    }


    /**
     * Reloads the video and clips on every return to this screen, for example after trimming or
     * choosing a theme. The clip list is requested a second time 500 ms later on the main looper.
     * Each answer passes through the clip-list observer, which rebuilds the list.
     */
    override fun onResume() {
        super.onResume()
        viewModel?.getVideo(mVideoUniqueId)
        viewModel?.getClipList(mVideoUniqueId)
        Handler().postDelayed(Runnable {
            viewModel?.getClipList(mVideoUniqueId)
        },500)
        // Listens only for theme and music download success. Registration is paired with removal
        // in `onPause`, so the receiver is active only while the screen is resumed.
        val broadcastReceivers =
            arrayOf(NotificationSystem.NotificationType.ThemeDownloadSuccess, NotificationSystem.NotificationType.MusicDownloadSuccess)
        NotificationSystem.addObserver(this, receiver, broadcastReceivers)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, receiver)
    }

    /**
     * Both download events end in `showVideoThumbnail`, which re-checks whether the "theme not
     * downloaded" banner should still show.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == NotificationSystem.NotificationType.ThemeDownloadSuccess.name) {
                val value = intent.getSerializableExtra("intent_extra_community_uuid") as? Value?
                if (value?.getValue() == OneDayAccountSessionManager.instance.selectedCommunityUuid) {
                    OneDayLog.d("Theme", "Theme downloaded, Enabling preview option")
                    showVideoThumbnail(mVideo?.videoThumbnailPath ?: "")

                }
            }
            else if(intent?.action == NotificationSystem.NotificationType.MusicDownloadSuccess.name) {
                // Music downloads refresh without any community check.
                showVideoThumbnail(mVideo?.videoThumbnailPath?: "")
            }
            else {
                OneDayLog.d(TAG, "Broadcast notification")
            }

        }
    }

    /**
     * Re-entry with a ReviewModel for the same video copies the listed fields into the existing
     * `reviewModel`, keeping that object. A different video id closes this screen. An intent
     * without a ReviewModel extra changes nothing.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        val videoUniqueId: String = newIntent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
        (newIntent?.getSerializableExtra("intent_extra_review_model") as? ReviewModel)?.apply {

            // Compares against the id given to `onCreate`. A missing id in `newIntent` becomes "",
            // which only matches when `mVideoUniqueId` is also "".
            if (mVideoUniqueId == videoUniqueId) {
                reviewModel?.customTitle = this.customTitle
                reviewModel?.videoMessage = this.videoMessage
                reviewModel?.sherpaTsz = this.sherpaTsz
                reviewModel?.contactsList = this.contactsList
                reviewModel?.deselectedContacts = this.deselectedContacts
                reviewModel?.videoTitle = this.videoTitle
                reviewModel?.channel = this.channel

            } else {
                finish()
            }
        }
    }


    private var toolBar: Toolbar? = null
    /**
     * Titles the toolbar, shows the back icon and wires it to `onBackPressed`. Tapping that icon
     * therefore goes through the same local-saved check as the system back key.
     */
    override fun setupNavigationBar() {
        // The toolbar id comes from `com.allafen.business.R`, not from this module's `R`.
        toolBar = findViewById(com.allafen.business.R.id.toolbar)
        toolBar?.apply {

            findViewById<CesTextView?>(R.id.titleView)?.apply {
                text = getString(R.string.edit_video)
            }
    }

        toolBar?.findViewById<CesTextView?>(R.id.titleView)?.apply {
            this.isAllCaps = false
        }

        // Text Color
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.apply {
            setTextColor(ContextCompat.getColor(this@EditVideoActivity, R.color.sales_text_gray))
        }
        // Left Icon
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.apply {
            visibility = View.VISIBLE
        }
        // Left Icon
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.apply {
            setImageDrawable(ContextCompat.getDrawable(this@EditVideoActivity, R.drawable.ic_baseline_navigate_back_24))
        }
        // Left View Action
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.apply {
            setOnClickListener {
                this@EditVideoActivity.onBackPressed()
            }
        }
    }

    /**
     * Connects every view model LiveData to this screen. It has to be called after `viewModel` is
     * assigned.
     */
    override fun initObservers() {
        // `mVideo` is stored first, because `showVideoThumbnail` writes the path back into it and
        // later navigation reads `mVideo?.videoThumbnailPath`.
        viewModel?.salesVideo?.observe(this, { video ->
            mVideo = video

            this.showVideoThumbnail(video.videoThumbnailPath ?: "" )

        })

        // Every emission replaces the whole local list. The instruction text is shown or hidden,
        // then `setupRecyclerView` refreshes the adapter and the total duration.
        viewModel?.clipList?.observe(this, { it ->
            OneDayLog.d(TAG, "clipList = " + it.size)
            clips.clear()
            clips.addAll(it)
            clips.forEachIndexed { i,clip
                ->
                OneDayLog.d(TAG,"clipId =  "+clip.clipUniqueId + ", clipOrder = "+clip.clipOrder)
            }

            if (clips.size>0) {
                findViewById<CesTextView>(R.id.tv_instruction_create_video).visibility =
                    View.VISIBLE
            } else {
                // INVISIBLE keeps the instruction's space in the layout when there are no clips.
                findViewById<CesTextView>(R.id.tv_instruction_create_video).visibility =
                    View.INVISIBLE
            }

            setupRecyclerView()
        })


        // When the view model reports the video as empty, a locally saved entry is dropped from
        // the saved-video map, the map is written back and the screen closes.
        viewModel?.isEmptyVideo?.observe(this, Observer { isEmptyVideo ->
            if (isEmptyVideo) {
                // removing from local saved
                val map = this.preferences.getLocalVideoMap() ?: HashMap()
                if (isLocalSaved) {
                    if (map.containsKey(mVideoUniqueId)) {
                        map.remove(mVideoUniqueId)
                    }
                }
                // Runs even when nothing was removed, so an absent map gets stored as an empty
                // one.
                this.preferences.setLocalVideoMap(map)
                finish()
            }
        })

        // Only `true` acts. A `false` emission is ignored.
        viewModel?.openTheme?.observe(this, { title ->
            if (title)
                navigateToThemeActivity()
        })

        viewModel?.openMusic?.observe(this, { title ->
            if (title)
                // `false` tells the theme screen (`intent_edit_theme`) to edit music rather than
                // the theme.
                navigateToThemeActivity(false)
        })

        viewModel?.openPreview?.observe(this, { title ->
            if (title)
                // Passes the current switch state. `openPreview` itself does nothing while a theme
                // or music download is still pending.
                openPreview(mDoNotShowPrompts)
        })

        // The position is found with `indexOf`, so the refreshed clip must be equal to an entry in
        // `clips` under `SalesClips` equality.
        viewModel?.refreshClip?.observe(this, { salesClips ->
            val position = clips.indexOf(salesClips)
            editVideoClipAdapter?.notifyItemChanged(position)
        })

        // The loading dialog opened in `askConfirmationToDelete` is hidden whatever the result.
        // Only a successful delete shows the toast and reloads the list.
        viewModel?.clipDeleted?.observe(this, { clipDeleted ->
            hideLoadingDialog()
            if (clipDeleted) {

                Toast.makeText(
                    this@EditVideoActivity,
                    getString(R.string.clip_deleted), Toast.LENGTH_LONG
                ).show()
                viewModel?.getClipList(mVideoUniqueId)
            }
        })
        // Closes the screen on any emission, whatever its value.
        viewModel?.allClipsDeleted?.observe(this, { allClipsDeleted ->
            finish()
        })

        // Keeps the saved level in step with the view model, so previews and the review screen
        // receive the latest value.
        viewModel?.backgroundVolumeLevel?.observe(this,Observer{ vl->
            backgroundVolumeLevel = vl
        })
    }

    /**
     * A video that is not locally saved cannot go back directly. The user is offered the "delete
     * all clips" sheet instead.
     */
    override fun onBackPressed() {
        if (!isLocalSaved)
            showDeleteClipsAndRerecord()
        else {
            super.onBackPressed()
        }
    }

    /**
     * The tapped view is matched by identity against each known button. A view that matches none
     * is ignored.
     */
    override fun onClick(view: View) {
        if (view == findViewById<CesTextView>(R.id.tv_add_clip)) {
            OneDayLog.d(TAG, "tapped add clip button")
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_from_edit_video", true)
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story",isFromResidentStory)
            intent.putExtra("intent_extra_prompts_buffer", this.promptsBufferList)
            intent.putExtra("inter_extra_hide_external", false)
            startActivity(intent)
            // Adding a clip replaces this screen: the camera gets the video id, review model and
            // prompt buffer, and this activity finishes.
            finish()
        } else if (view == findViewById<CesTextView>(R.id.tvEditThumbnail)) {
            OneDayLog.d(TAG, "tapped EditThumbnail button")
            // Thumbnail editing is skipped silently while the theme still has to be downloaded.
            // Pending music is not checked here.
            if (!ThemeResponse.shouldWaitOnTheme(this))
                openThumbnailPreview()
        } else if (view == findViewById<RelativeLayout>(R.id.rl_edit_video_next)) {
            OneDayLog.d(TAG, "tapped Next button")
            navigateToReviewScreen()
        }

    }

    private var editVideoClipAdapter: EditVideoClipAdapter? = null

    /**
     * The first call creates the adapter, attaches the touch helper to the list and sets the
     * adapter. Later calls only call `notifyDataSetChanged`. Both paths recompute the total
     * duration.
     */
    private fun setupRecyclerView() {
        if (editVideoClipAdapter == null) {
            editVideoClipAdapter = EditVideoClipAdapter(this, clips)

            // A touch helper is attached only when the adapter does not carry one yet, so the list
            // never gets a second helper.
            if (editVideoClipAdapter?.touchHelper == null) {
                val itemTouchHelperCallback =
                    SimpleItemTouchHelperCallback(editVideoClipAdapter as ItemTouchHelperAdapter)
                val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
                itemTouchHelper.attachToRecyclerView(
                    findViewById<RecyclerView>(R.id.rv_memory_compilation)
                )
                editVideoClipAdapter?.touchHelper = itemTouchHelper

            }
            (findViewById(R.id.rv_memory_compilation) as RecyclerView).apply {
                this.adapter = editVideoClipAdapter
            }
        } else editVideoClipAdapter?.notifyDataSetChanged()




        calculateTotalDuration()
    }

    /**
     * Worked example: a 10.6 s clip with a prompt gives 4 + 10 = 14. A moment-less 5 s clip adds
     * 5, so the total is 19. Theme intro and outro of 6 s make 25 s, which is formatted into the
     * preview duration label.
     */
    private fun calculateTotalDuration() {
        duration = 0
        clips.forEach { salesClip ->
            if (!salesClip.isMomentLess) {
                duration += 4
            }
            // `toInt` truncates each clip on its own, so fractions are lost per clip rather than
            // on the total.
            duration += salesClip.getDuration().toInt()
        }
        val totalDur = FileUtils.calculateSecondsToMinutes(duration + getThemeDuration())
        findViewById<CesTextView>(R.id.tvPreviewDuration)?.text = totalDur
    }

    /**
     * Both lists are rebuilt on each preview. `updatedClips` takes the second value of the preview
     * pair, or an empty list when that value is null.
     */
    private var clipList: ArrayList<Clip> = arrayListOf()
    private var updatedClips: ArrayList<Clip> = arrayListOf()

    /**
     * Builds a preview only when neither the theme nor the music needs waiting on. Otherwise the
     * tap has no effect.
     */
    private fun openPreview(mDoNotShowPrompts:Boolean) {
        if (!ThemeResponse.shouldWaitOnTheme(this) && !ThemeResponse.shouldWaitOnMusic(this)){
            clipList.clear()
            clipList.addAll(PreviewHelper.getClips(this, clips))

            val pair = PreviewHelper.getPreviewClipPair(
                context = this,
                mVideoUniqueId = mVideoUniqueId,
                theme = OneDayAccountSessionManager.instance.selectedCommunity?.selectedTheme ?: OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme,
                clips = clipList,
                fadeFlag = true,
                doNotShowPrompts = mDoNotShowPrompts,
                isLocal = true,
                music = OneDayAccountSessionManager.instance.selectedCommunity?.selectedMusic
            )
            val preview = pair.first
            updatedClips = pair.second ?: arrayListOf()
            navigateToPreview(preview)
        }
    }

    /**
     * Same preview build as `openPreview`, but without the theme and music wait check. The caller
     * checks only the theme.
     */
    private fun openThumbnailPreview() {
        clipList.clear()
        clipList.addAll(PreviewHelper.getClips(this, clips))

        val pair = PreviewHelper.getPreviewClipPair(
            context = this,
            mVideoUniqueId = mVideoUniqueId,
            theme = OneDayAccountSessionManager.instance.selectedCommunity?.selectedTheme ?: OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme,
            clips = clipList,
            fadeFlag = true,
            doNotShowPrompts = mDoNotShowPrompts,
            isLocal = true,
            music = OneDayAccountSessionManager.instance.selectedCommunity?.selectedMusic
        )
        val preview = pair.first
        updatedClips = pair.second ?: arrayListOf()

        navigateToThumbnailPreview(preview)

    }

    /**
     * Writes the current total duration and thumbnail into `reviewModel` before it is attached, so
     * the theme screen gets fresh values. This screen stays open.
     */
    private fun navigateToThemeActivity(isEditTheme:Boolean = true) {
        clipList.clear()
        clipList.addAll(PreviewHelper.getClips(this, clips))
        // Uses the `duration` from the most recent `calculateTotalDuration` plus the current theme
        // length.
        reviewModel?.videoDuration = duration + getThemeDuration()
        reviewModel?.videoThumbnailPath = mVideo?.videoThumbnailPath ?: ""
        val intent = Intent(this, ThemeActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("do_not_show_prompts", this.mDoNotShowPrompts)
        intent.putExtra("intent_extra_from_compilation", true)
        intent.putExtra("intent_edit_theme",isEditTheme)

        intent.putExtra("intent_from_resident_story",this.isFromResidentStory)
        intent.putExtra("intent_extra_review_model", reviewModel)
        startActivity(intent)
    }

    /**
     * Starts the full-preview player, carrying the current background volume inside the preview.
     */
    private fun navigateToPreview(preview: Preview?) {
        Coroutines.main {
            val intent = Intent(this@EditVideoActivity, MediaPlayerActivity::class.java)
            // `!!` throws when the preview pair's first value is null.
            preview!!.volumeSliderLevel = backgroundVolumeLevel
            intent.putExtra("intent_extra_preview", preview)
            intent.putExtra("intent_extra_from_compilation", true)

            // Story title and resident flag are sent only for resident stories. The resident name
            // is always put, even when it is null.
            if (this@EditVideoActivity.isFromResidentStory) {
                intent.putExtra("intent_from_resident_story",isFromResidentStory)
                intent.putExtra("intent_story_title",reviewModel?.videoTitle)
            }

            intent.putExtra("intent_resident_name",reviewModel?.channel?.title)
            startActivity(intent)
        }
    }

    /**
     * Same player launch as `navigateToPreview`, plus the thumbnail flag, and without setting the
     * volume level.
     */
    private fun navigateToThumbnailPreview(preview: Preview?) {
        Coroutines.main {
            val intent = Intent(this@EditVideoActivity, MediaPlayerActivity::class.java)
            intent.putExtra("intent_extra_preview", preview)
            intent.putExtra("intent_extra_from_thumbnail", true)
            intent.putExtra("intent_extra_from_compilation", true)

            if (this@EditVideoActivity.isFromResidentStory) {
                intent.putExtra("intent_from_resident_story",isFromResidentStory)
                intent.putExtra("intent_story_title",reviewModel?.videoTitle)
            }

            intent.putExtra("intent_resident_name",reviewModel?.channel?.title)
            startActivity(intent)
        }
    }


    /**
     * Before review, the total duration, the thumbnail path and the share status are written into
     * `reviewModel`. Locally saved videos become LOCAL_SAVED and all others NEW.
     */
    private fun navigateToReviewScreen() {
        reviewModel?.videoDuration = duration + getThemeDuration()
        reviewModel?.videoThumbnailPath = mVideo?.videoThumbnailPath ?: ""
        val intent = Intent(this, ReviewActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        intent.putExtra("intent_extra_bg_vol_lvl",backgroundVolumeLevel)
        intent.putExtra("do_not_show_prompts", mDoNotShowPrompts)

        if (isFromResidentStory) {
            intent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
        }

        if (isLocalSaved) {
            intent.putExtra("intent_is_local_saved",true)
            reviewModel?.shareStatus = ShareStatus.LOCAL_SAVED
        } else {
            reviewModel?.shareStatus = ShareStatus.NEW
        }

        // Put after the share status is set, so the model sent to review carries that status.
        intent.putExtra("intent_extra_review_model", reviewModel)
        startActivity(intent)
    }

    /**
     * Clears prompt state when this clip is the last one with its name, logs an analytics event,
     * then reopens the camera in re-record mode for this clip id and closes this screen.
     */
    private fun deleteAndReRecordClip(clip: SalesClips) {

        // The local `clips` shadows the field. Names match after lowercasing and trimming, so
        // "Hello" and " hello " count as two clips and the buffer is left alone.
        val clips = clips.filter { salesClip -> salesClip.clipName.toLowerCase().trim() == clip.clipName.toLowerCase().trim() }
        if (clips.size <= 1) {

            // The title match here is exact and case-sensitive. The matching prompt becomes
            // unrecorded, and every other prompt loses its highlight.
            promptsBufferList.forEachIndexed { i, promptRecord ->
                if (clip.clipName == promptRecord.promptTitle) {
                    promptRecord.isRecorded = false
                } else {
                    promptRecord.isHighlighted = false
                }
            }
        }

        PendoManager.sendAnalyticsPendo(
            "Video created and not shared",
            "Edit Video",
            "Clip uploaded or recorded and user exited the app"
        )
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_from_edit_video", true)
        intent.putExtra("intent_extra_rerecord", true)
        intent.putExtra("CLIP_UNIQUE_ID", clip.clipUniqueId)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story",isFromResidentStory)
        intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        startActivity(intent)

        finish()
    }

    /**
     * Offers a single red option. Choosing it deletes every clip of the video, and the
     * `allClipsDeleted` observer then closes the screen.
     */
    private fun showDeleteClipsAndRerecord() {
        val deleteColor: Int = ContextCompat.getColor(this, R.color.sales_red)

        val deleteClipsAndRerecord = BottomSheetOption(
            getString(R.string.delete__all_clips),
            deleteColor
        ) {
            viewModel?.deleteAllClips(mVideoUniqueId, clips)
        }

        val list = arrayListOf<BottomSheetOption>(deleteClipsAndRerecord)
        showBottomSheetFragment(list, DeleteClipsAndRerecordListener(), Color.BLACK)
    }

    /**
     * On confirm, prompt flags are updated, a loading dialog is shown and the clip is deleted. The
     * `clipDeleted` observer hides the dialog and reloads the list.
     */
    private fun askConfirmationToDelete(clip: SalesClips) {
        val positiveListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            val clips = clips.filter { salesClip -> salesClip.clipName.toLowerCase().trim() == clip.clipName.toLowerCase().trim() }
            // Needs exactly one clip with this name, unlike the `<= 1` test in the re-record path.
            if (clips.size == 1) {
                promptsBufferList.forEachIndexed { i, promptRecord ->
                    if (clip.clipName == promptRecord.promptTitle) {
                        promptRecord.isRecorded = false
                    } else {
                        promptRecord.isHighlighted = false
                    }
                }
            }
            showLoadingDialog(false)
            // Passes the field list, not the local filtered `clips`.
            viewModel?.deleteClip(clip, this@EditVideoActivity.clips)
        }

        val negativeListener = AskConfirmationToDeleteNegativeListener
        // The confirmation title is formatted with the clip's display `name`.
        val title = getString(R.string.delete_alert_clip, clip.name)
        val positiveText = getString(R.string.delete)
        val negativeText = getString(R.string.cancel)


        val positiveTextColor = ContextCompat.getColor(this, R.color.sales_red)
        val negativeTextColor = ContextCompat.getColor(this, R.color.sales_black)


        showMaterialDialog(
            title,
            positiveText,
            negativeText,
            positiveListener,
            negativeListener,
            positiveTextColor,
            negativeTextColor
        )
    }

    /**
     * Offers two ways to add a clip. Recording replaces this screen. Selecting an existing video
     * keeps this screen open underneath.
     */
    private fun showAddAnotherClipOptions() {
        val black = ContextCompat.getColor(this, R.color.black)

        val recordAnotherClip = BottomSheetOption(
            getString(R.string.record_another_clip),
            black
        ) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_from_edit_video", true)
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story",isFromResidentStory)
            intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
            startActivity(intent)
            finish()
        }

        val selectAnotherClip = BottomSheetOption(
            getString(R.string.select_existing_video),
            black
        ) {
            val intent = Intent(this, SelectVideoActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_select_single_video", true)
            intent.putExtra("intent_extra_from_edit_video", true)
            intent.putExtra("intent_extra_review_model", reviewModel)
            startActivity(intent)
        }

        val list = arrayListOf<BottomSheetOption>(recordAnotherClip)
        list.add(selectAnotherClip)

        showBottomSheetFragment(list, AddAnotherClipOptionsListener(), Color.BLACK)
    }

    /**
     * Builds the per-clip bottom sheet in this order: title, nameplate, remove nameplate (only
     * when one exists), prompt, trim, save, re-record, delete.
     */
    fun showClipOptions(clip: SalesClips) {
        OneDayLog.d(TAG, "Showing options for Adding Clips")

        val primary = ContextCompat.getColor(this, R.color.hint_text_color)
        val grayColor = ContextCompat.getColor(this, R.color.sales_text_gray)
        val red = ContextCompat.getColor(this, R.color.sales_red)

        val title = BottomSheetOption(
            clip.name,
            primary,
            ClipOptionTitleListener
        )
        // The title row shows the clip length, truncated to whole units before formatting.
        title.secondaryText = VideoHelper.showClipDuration(clip.getDuration().toInt())
        title.isTitle = true
        val addEditNameplate = BottomSheetOption(
            getString(if (clip.hasNamePlate()) R.string.edit_nameplate else R.string.add_nameplate),
            grayColor
        ) {
            navigateToNameplate(clip)
        }

        val removeNamePlate = BottomSheetOption(
            getString( R.string.remove_nameplate),
            red
        ) {
            removeNamePlate(clip)
        }


        val addEditClipName = BottomSheetOption(
            getString( if (clip.isMomentLess) R.string.add_prompt else  R.string.rename_prompt) ,
            grayColor
        ) {
            OneDayLog.d(TAG, "rename clip")
            showRenameDialog(clip)
        }




        val trim = BottomSheetOption(
            getString(R.string.trim_clip),
            grayColor
        ) {
            OneDayLog.d(TAG, "trim clip")
            navigateToTrimClip(clip)
        }


        val saveClip = BottomSheetOption(
            getString(R.string.save_clip),
            grayColor
        ) {
            OneDayLog.d(TAG, "Save")
            // Saves the trimmed file when it exists, otherwise the original. If neither file
            // exists, nothing happens.
            if (FileUtils.doesFileExist(clip.clipTrimPath ?: "")) {
                this.saveToGallery(clip.clipTrimPath ?: "")
            } else if (FileUtils.doesFileExist(clip.clipPath ?: "")) {
                this.saveToGallery(clip.clipPath ?: "")
            }
        }

        val rerecordClip = BottomSheetOption(
            getString(R.string.delete_clip_and_record),
            red
        ) {
            OneDayLog.d(TAG, "delete clip & rerecord")
            deleteAndReRecordClip(clip)
        }

        val deleteClip = BottomSheetOption(
            getString(R.string.delete_clip),
            red
        ) {
            OneDayLog.d(TAG, "delete clip")
            askConfirmationToDelete(clip)
        }



        val list = arrayListOf<BottomSheetOption>(title)
        list.add(addEditNameplate)
        if (clip.hasNamePlate()) list.add(removeNamePlate)
        list.add(addEditClipName)
        list.add(trim)
        list.add(saveClip)
        list.add(rerecordClip)
        list.add(deleteClip)
        showBottomSheetFragment(list, ClipOptionsListener(), Color.BLACK)
    }

    /**
     * Clears both nameplate lines and persists the change through `updateClip`. The toast appears
     * right away, without waiting for any result.
     */
    private  fun removeNamePlate(clip:SalesClips){
        clip.namePlatePrimaryText = ""
        clip.namePlateSecondaryText = ""
        viewModel?.updateClip(clip)
        showToast(getString(R.string.name_plate_remove))
    }

    private fun chageOrEditPromptPendo(){
        PendoManager.sendAnalyticsPendo(
            "Prompt edited",
            "Edit Video",
            "Prompt name changed post recording"
        )
    }
    /**
     * `updatedText` starts as "" and changes only through `textListener`. Both confirm handlers
     * read it: a non-blank value renames the clip, and a blank one takes the clearing branch.
     */
    private fun showRenameDialog(clip: SalesClips) {
        var updatedText = ""

        val positiveListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

                // Prompt whose title matches the clip's current name, ignoring case and spaces. It
                // is null when no prompt matches.
                val prompRecord  = promptsBufferList.firstOrNull { prompt ->
                    prompt.promptTitle.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
                }
                if (updatedText.isNotBlank()) {
                    dialog.dismiss()

                    // Clips still named like that prompt. When `prompRecord` is null the
                    // comparison is with null and nothing matches, so the count is 0.
                    val clips = clips.filter { salesClip -> salesClip.name.toLowerCase().trim() == prompRecord?.promptTitle?.toLowerCase()?.trim() }
                    // Renaming away from a default prompt keeps that prompt in the buffer. It is
                    // only unmarked when this was its last clip.
                    if (prompRecord != null && prompRecord.isDefaultPrompt) {
                        if (clips.size <= 1) {
                            prompRecord.isRecorded = false
                        }
                        val newPrompt = PromptRecord()
                        val existingPrompt  = promptsBufferList.firstOrNull { prompt ->
                            prompt.promptTitle.toLowerCase().trim() == updatedText.toLowerCase().trim()
                        }
                        if (existingPrompt != null && promptsBufferList.contains(existingPrompt)) {
                            existingPrompt.isRecorded = true
                            existingPrompt.isHighlighted = false
                        } else {
                            newPrompt.promptTitle = updatedText
                            newPrompt.isRecorded = true
                            newPrompt.isDefaultPrompt = false
                            newPrompt.isHighlighted = false
                            // The buffer holds at least `prompRecord` in this branch, so index 1
                            // is valid. For [A] the result is [A, new].
                            promptsBufferList.add(1, newPrompt)
                        }
                    } else {
                        val existingPrompt  = promptsBufferList.firstOrNull { prompt ->
                            prompt.promptTitle.toLowerCase().trim() == updatedText.toLowerCase().trim()
                        }
                        // The new name matches an existing prompt, so that prompt becomes
                        // recorded. The old prompt is unmarked only if this was its last clip.
                        if (existingPrompt != null) {
                            val oldPrompt  = promptsBufferList.firstOrNull { prompt ->
                                prompt.promptTitle.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
                            }
                            if (clips.size <= 1 && oldPrompt != null) {
                                oldPrompt.isRecorded = false
                            }
                            existingPrompt.isRecorded = true
                            existingPrompt.isHighlighted = false
                        } else {
                            // No prompt has the new name, so the old prompt's title is renamed in
                            // place, if that prompt exists.
                            promptsBufferList.firstOrNull { promptRecord -> promptRecord.promptTitle.toLowerCase().trim() == clip.clipName.toLowerCase().trim() }?.promptTitle = updatedText
                        }
                    }
                    clip.clipName = updatedText
                    viewModel?.updateClipAndRefresh(clip)
                } else {
                    // A blank name removes the prompt: the matching prompt is unmarked when this
                    // was its last clip, then the clip becomes moment-less with an empty name.
                    dialog.dismiss()
                    val clips = clips.filter { salesClip -> salesClip.name.toLowerCase().trim() == prompRecord?.promptTitle?.toLowerCase()?.trim() }
                    if (clips.size <= 1) {
                        promptsBufferList.forEachIndexed { i, promptRecord ->
                            if (promptRecord.promptTitle == clip.clipName) promptRecord.isRecorded = false
                        }
                    }
                    clip.clipName = ""
                    clip.isMomentLess = true
                    viewModel?.updateClipAndRefresh(clip)
                }
                // The analytics event is sent for both renames and removals.
                this@EditVideoActivity.chageOrEditPromptPendo()

            }
        }


        // Confirm handler for giving a moment-less clip its first prompt name. For a blank name it
        // changes nothing, and `dismiss` is not called here.
        val positiveListener2 = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {

                if (updatedText.isNotBlank()) {
                    dialog.dismiss()
                    val existingPrompt  = promptsBufferList.firstOrNull { prompt ->
                        prompt.promptTitle.toLowerCase().trim() == updatedText.toLowerCase().trim()
                    }
                    if (promptsBufferList.isNotEmpty() && existingPrompt != null  && promptsBufferList.contains(existingPrompt)) {
                        existingPrompt.isRecorded = true
                        existingPrompt.isHighlighted = false
                    } else {
                        val prompRecord = PromptRecord()
                        prompRecord.promptTitle = updatedText
                        prompRecord.isRecorded = true
                        prompRecord.isHighlighted = false
                        // Appending first makes index 1 valid even for an empty buffer. An empty
                        // buffer becomes [blank, new, blank]. [A, B] becomes [A, new, B, blank,
                        // blank].
                        promptsBufferList.add(PromptRecord())
                        promptsBufferList.add(1, prompRecord)
                        promptsBufferList.add(PromptRecord())
                    }

                    clip.clipName = updatedText
                    clip.isMomentLess = false
                    viewModel?.updateClipAndRefresh(clip)
                }
                this@EditVideoActivity.chageOrEditPromptPendo()

            }
        }

        val negativeListener = RenameDialogNegativeListener
        // Every text change stores the trimmed-non-empty text (or "") and enables the positive
        // button, including when the text is blank.
        val textListener = object : CustomEventListener {
            override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "text changed to $text")
                updatedText = if (text.trim().isNotEmpty()) text else ""


                binding.tvPositiveMd.setTextColor(
                    ContextCompat.getColor(this@EditVideoActivity,
                        R.color.sales_primary
                    )
                )
                binding.tvPositiveMd.isEnabled = true

            }
        }


        val textColor = Color.BLACK
        val text = clip.name
        // Clips that have a prompt open a rename dialog prefilled with `clip.name`. Moment-less
        // clips open an empty "add prompt" dialog wired to `positiveListener2`.
        if (!clip.isMomentLess) {
            val title = getString(R.string.rename)
            val hint = getString(R.string.clip_name_placeholder)

            val positiveText = getString(R.string.change)
            val negativeText = getString(R.string.cancel)
            showInputDialog(
                title,
                hint,
                text,
                positiveText,
                negativeText,
                positiveListener,
                negativeListener,
                textListener,
                textColor,
                false)
        } else {
            val title = getString(R.string.add_prompt)
            val hint = getString(R.string.clip_name_placeholder)

            val positiveText = getString(R.string.change)
            val negativeText = getString(R.string.cancel)
            showInputDialog(
                title,
                hint,
                "",
                positiveText,
                negativeText,
                positiveListener2,
                negativeListener,
                textListener,
                textColor,
                false)

        }

    }


    /**
     * Shows the "theme not downloaded" banner while either the theme or the music must be waited
     * on. An empty path leaves both the image and `mVideo`'s path unchanged.
     */
    fun showVideoThumbnail(imagePath:String) {
        if (ThemeResponse.shouldWaitOnTheme(this) || ThemeResponse.shouldWaitOnMusic(this))
             findViewById<LinearLayout>(R.id.ll_memorial_theme_not_downloaded).visibility = View.VISIBLE
        else
            findViewById<LinearLayout>(R.id.ll_memorial_theme_not_downloaded).visibility = View.GONE
        if (imagePath.isNotEmpty()){
            // Writes the path back into `mVideo` when one is loaded, so later navigation forwards
            // it.
            mVideo?.videoThumbnailPath = imagePath
            ImageHelper.loadLocalImages(findViewById(R.id.ivPreviewEditVideo), imagePath)
        }
    }

    /**
     * The outer `if` covers the whole version branch: a missing file saves nothing. On Android Q
     * and later, the user picks the destination through the document creator. On older versions
     * the file is exported straight to `FileUtils.savedVideoPath` and the toast is shown at once.
     */
    private fun saveToGallery(videoPath: String) {
        if (FileUtils.doesFileExist(videoPath))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val file = File(videoPath)
                // The suggested name is "Video", then the current time as yyyyMMdd_HHmmss, then
                // ".mp4".
                val fileName = "Video"+SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".mp4"
                savetoGalleryIntent(fileName, file.absolutePath)
            } else
            {
                OneDayMovieShare.exportFile(File(videoPath),File(FileUtils.savedVideoPath),this)
                showToastFileSaved()
            }

    }

    /**
     * Called after either export route. It logs the analytics event and shows the "saved" toast.
     */
    fun showToastFileSaved() {
        PendoManager.sendAnalyticsPendo(
            "Clip saved to camera roll",
            "Edit Video",
            "Clip saved to device"
        )
        Toast.makeText(this, this.getString(R.string.save_to_gallery), Toast.LENGTH_SHORT).show()
    }

    /**
     * Request code that `onActivityResult` matches to recognise the save-document result.
     */
    private val CODE_EXPORT_VIDEO = 11001
    /**
     * Holds the source file between launching the picker and receiving its result.
     */
    private var tempVideoFilePath = ""


    /**
     * `saveMode` becomes the suggested document title. Only mp4 documents are offered.
     */
    private fun savetoGalleryIntent(saveMode: String, filePath: String) {
        tempVideoFilePath = filePath
        val saveFileIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        saveFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        saveFileIntent.type = "video/mp4"
        saveFileIntent.putExtra(Intent.EXTRA_TITLE, saveMode)
        startActivityForResult(saveFileIntent, CODE_EXPORT_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Copies only on success, with this request code and a returned URI. A cancelled picker
        // does nothing.
        if (resultCode == RESULT_OK && requestCode == CODE_EXPORT_VIDEO && data?.data != null) {
            val uri = data.data as Uri
            OneDayMovieShare.exportFile(this,tempVideoFilePath,uri)
            showToastFileSaved()

        }
    }

    /**
     * Clips shorter than 6 by `getDuration` are refused with a message. Longer clips open a
     * non-cancelable dialog whose save writes both lines and persists them through `updateClip`.
     */
    private fun navigateToNameplate(clip:SalesClips) {
        if (clip.getDuration() < 6) {
            showToast(getString(R.string.error_nameplate_cant_add))
        } else {
            val dialog = EditNameplateDialog(this, clip, object : EditNameplateDialog.SaveListener {
                override fun onSave(primaryText: String, secondaryText: String) {
                    OneDayLog.i( "Nameplate", "$primaryText $secondaryText")
                    clip.namePlatePrimaryText = primaryText
                    clip.namePlateSecondaryText = secondaryText
                    viewModel?.updateClip(clip)
                }
            })
            dialog.setCancelable(false)
            dialog.showDialog()
        }
    }

    /**
     * Returns intro plus outro length of the selected (or default) theme, but only when it is
     * available and downloaded. Otherwise it returns 0. The sum is truncated after adding, so 2.5
     * + 3.8 gives 6.
     */
    private fun getThemeDuration():Int {
        val theme = OneDayAccountSessionManager.instance.selectedCommunity?.selectedTheme
                ?: OneDayAccountSessionManager.instance.selectedCommunity?.defaultTheme

        if (theme != null && theme.isAvailable()) {
            if (theme.isDownloaded(theme,this)) {
                return (theme.getDuration(this, Asset.INTRO) + theme.getDuration(
                    this,
                    Asset.OUTRO
                )).toInt()
            }
        }
        return 0
    }

    /**
     * The trim screen gets the original `clipPath`, not the trim path. This screen stays open, and
     * `onResume` reloads the clips when it returns.
     */
    private fun navigateToTrimClip(clip:SalesClips) {
        val intent = Intent(this, SingleMediaPlayerActivity::class.java)
        intent.putExtra("intent_extra_video_path", clip.clipPath)
        intent.putExtra("intent_clip_uuid", clip.clipUniqueId)
        intent.putExtra("intent_clip_name", clip.name)
        intent.putExtra("intent_video_uuid", mVideoUniqueId)
        intent.putExtra("intent_extra_trim_only", true)
        startActivity(intent)
    }

    /**
     * Left empty, so dragging alone sends nothing.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * The volume is sent once, when the finger lifts. `viewModel` is assigned in `onCreate`, so
     * `!!` holds for any touch after that.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val level = seekBar?.progress ?: 0
        OneDayLog.d(TAG,"onStopTrackingTouch :: "+ level)


        viewModel!!.updateVolume(mVideoUniqueId,level)
    }

}
