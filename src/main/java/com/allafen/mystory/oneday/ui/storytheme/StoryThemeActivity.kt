/*
 * Lets the user pick a theme for one stored story video, identified by the STORY_ID extra, and
 * shows a preview of it. Database reads and writes run on plain background threads and hand their
 * results to the UI thread with runOnUiThread. initUI loads the video, records its theme and audio
 * ids once, and builds the theme list plus either a playable preview or a broken-preview
 * placeholder. A broadcast receiver, registered between onResume and onPause, refreshes the list
 * and preview as downloads finish. Leaving by back writes the recorded ids back, while the apply
 * button keeps the stored ids and resets the video's compose and share flags; both then finish the
 * activity.
 */
package com.allafen.mystory.oneday.ui.storytheme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.ThemeAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryThemeActivity : OneDayBaseActivity(), View.OnClickListener {
    private val TAG = StoryThemeActivity::class.java.simpleName
    /**
     * Replaced by a new instance on each preview reload, so it refers to the fragment most
     * recently placed in preview_theme_rl.
     */
    private var mStoryPreviewFragment = StoryPreviewFragment()
    var mVideoUniqueId = ""

    private var mThemeList: ArrayList<Theme> = ArrayList()
    private var mThemeAdapter: ThemeAdapter? = null
    /**
     * Theme and audio ids the story had on entry. They stay 0 until initUI's first background read
     * fills them, and resetThemeId writes them back.
     */
    private var mOriginalThemeId: Int? = 0
    private var mOriginalAudioId: Int? = 0
    private var mOriginalIdsLoaded = false
    /**
     * True while the preview can be played. The download receiver checks it so the preview
     * fragment is loaded only once after the theme finishes downloading.
     */
    private var previewReady = false
    private val mReceivers = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            val action = intent?.action
            if (action == NotificationSystem.NotificationType.AudioDownloaded.name ||
                action == NotificationSystem.NotificationType.ImageDownloaded.name
            ) {
                // The video row is read off the main thread, and the theme check and list refresh
                // run back on the UI thread. The list is swapped only when AssetsUtil.themeList is
                // non-null and non-empty, so an empty list never clears the themes already shown.
                Thread {
                    val database = OneDayDataBase.getAppDataBase(this@StoryThemeActivity)
                    val video = database?.videoDao?.getVideo(mVideoUniqueId)
                    runOnUiThread {
                        if (ThemeUtil.isThemeDownloaded(this@StoryThemeActivity, video?.theme)) {
                            AssetsUtil.themeList?.let {
                                if (it.isNotEmpty()) {
                                    mThemeList.clear()
                                    mThemeList.addAll(it)
                                    mThemeAdapter?.notifyDataSetChanged()
                                }
                            }
                            // The first download broadcast that finds the theme complete starts
                            // the preview; later ones only refresh the list.
                            if (!previewReady) {
                                loadFragment()
                                previewReady = true
                            }
                        }
                    }
                }.start()
            } else if (action == NotificationSystem.NotificationType.ThemeListChanged.name) {
                AssetsUtil.themeList?.let {
                    if (it.isNotEmpty()) {
                        OneDayLog.d("TAG", "ThemeListChanged received")
                        // initUI keeps the original theme and audio ids captured when the screen
                        // opened, so resetThemeId still restores those.
                        initUI()
                        // initUI rebuilds the adapter later from its own thread, so this refresh
                        // updates the current adapter right away.
                        mThemeList.clear()
                        mThemeList.addAll(it)
                        mThemeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_theme)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
        val extras = intent?.extras
        val story_id = extras?.getString("STORY_ID")
        // toString on a missing extra yields the text "null", so the later getVideo lookups search
        // for that id instead of failing here.
        mVideoUniqueId = story_id.toString()
        initUI()
        findViewById<CesButton>(R.id.theme_apply_button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // UploadVideoProgress is subscribed too, but mReceivers has no branch for it, so those
        // broadcasts change nothing here.
        val types: Array<NotificationSystem.NotificationType> = arrayOf(
            NotificationSystem.NotificationType.UploadVideoProgress,
            NotificationSystem.NotificationType.ImageDownloaded,
            NotificationSystem.NotificationType.AudioDownloaded,
            NotificationSystem.NotificationType.ThemeListChanged
        )
        // Registered here and removed in onPause, so download broadcasts sent while the activity
        // is paused are not seen.
        NotificationSystem.addObserver(this, mReceivers, types)
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first, then resetThemeId writes the entry ids back on a background thread and
        // calls finish once the write is done.
        resetThemeId()
    }

    override fun onClick(view: View) {
        when (view) {
            // Views are matched by identity against fresh lookups. The thumbnail only reaches here
            // when initUI or refreshPreview has set this activity as its listener, which they do
            // only for a playable preview.
            findViewById<CesButton>(R.id.theme_apply_button) -> applyTheme()
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button) -> loadFragment()
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // Logged-in users get the company's page header color for the title; others get the app's
        // titleColor resource.
        val textColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
            attributes.pageHeaderColor
        } else {
            ContextCompat.getColor(this, R.color.titleColor)
        }
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView)?.setTextColor(textColor)
            findViewById<ConstraintLayout>(R.id.theme_apply_button_layout)?.setBackgroundColor(
                CompanyAttributes.getMainActionButtonColor()
            )
        }
    }

    private fun applyTheme() {
        Thread {
            val database = OneDayDataBase.getAppDataBase(this)
            val video = database?.videoDao?.getVideo(mVideoUniqueId)
            // If no row matches mVideoUniqueId, nothing is written, but the activity still
            // finishes. The theme and audio ids are not touched here, so whatever the row holds is
            // kept and only the save-only, compose and share state is cleared.
            if (video != null) {
                video.isSaveOnly = false
                video.isComposed = false
                video.videoShareStatus = VideoShareStatus.None.name
                OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    private fun setupToolbar() {
        val titleTV = findViewById<CesTextView>(R.id.titleView)
        titleTV.setText(resources.getString(R.string.select_theme))
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        // The toolbar back arrow also restores the entry ids and then finishes.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            resetThemeId()
        }
    }

    override fun initUI() {
        Thread {
            val database = OneDayDataBase.getAppDataBase(this)
            val storedVideo = database?.videoDao?.getVideo(mVideoUniqueId)
            val currentThemeId = storedVideo?.videoThemeId
            // Only the first run records the originals. If the stored theme id is 3 when the
            // screen opens and 5 by the time ThemeListChanged reruns initUI, mOriginalThemeId
            // stays 3 while the adapter is built with 5.
            if (!mOriginalIdsLoaded) {
                mOriginalAudioId = storedVideo?.videoAudioId
                mOriginalThemeId = currentThemeId
                mOriginalIdsLoaded = true
            }
            runOnUiThread {
                mThemeList.clear()
                mThemeList.addAll(AssetsUtil.themeList!!)
                // The adapter gets the theme id read from the row in this same run.
                mThemeAdapter = ThemeAdapter(this@StoryThemeActivity, mThemeList, mVideoUniqueId, currentThemeId!!)
                findViewById<RecyclerView>(R.id.theme_list).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.theme_list).adapter = mThemeAdapter
                OneDayLog.d(TAG, mThemeList.toString())
                val theme = AssetsUtil.getThemeFor(currentThemeId)
                // A downloaded theme gives a clickable play thumbnail. Otherwise the click
                // listener is cleared and the broken-preview image and text are shown, and
                // previewReady records which case applies.
                if (ThemeUtil.isThemeDownloaded(this, theme)) {
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button).setOnClickListener(this)
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.setImageDrawable(getDrawable(R.drawable.ic_video_play))
                    findViewById<CesTextView>(R.id.themePreviewBrokenTV)?.visibility = View.GONE
                    previewReady = true
                } else {
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button).setOnClickListener(null)
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.setImageDrawable(getDrawable(R.drawable.broken_preview))
                    findViewById<CesTextView>(R.id.themePreviewBrokenTV)?.visibility = View.VISIBLE
                    previewReady = false
                }
                // Either way, a preview fragment with autoPlay off replaces whatever is in
                // preview_theme_rl.
                updateVideoThumbnail()
            }
        }.start()


    }

    private fun loadFragment() {
        findViewById<ImageButton>(R.id.story_theme_thumbnail_button).visibility = View.GONE
        findViewById<CesTextView>(R.id.themePreviewBrokenTV)?.visibility = View.GONE
        // The old fragment is removed and a fresh instance is committed, so each reload starts a
        // new preview instead of reusing one whose autoPlay was set to false.
        supportFragmentManager.beginTransaction().remove(mStoryPreviewFragment).commit()
        mStoryPreviewFragment = StoryPreviewFragment()
        supportFragmentManager.beginTransaction().replace(R.id.preview_theme_rl, mStoryPreviewFragment).commit()
    }

    // Restores the theme and audio the story had when this screen was opened
    private fun resetThemeId() {
        // The update runs on a background thread and finish is posted after it, so the stored row
        // is restored before the activity closes.
        Thread {
            val database = OneDayDataBase.getAppDataBase(this)
            val video = database?.videoDao?.getVideo(mVideoUniqueId)
            if (video != null) {
                // These values come from initUI, which fills them from the stored video when the
                // screen opens.
                video.videoThemeId = mOriginalThemeId!!
                video.videoAudioId = mOriginalAudioId!!
                OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    /**
     * Switches between the playable and broken preview states outside initUI. True reloads the
     * preview and re-enables the thumbnail click. False drops the current fragment and falls back
     * to the broken-preview state with a placeholder fragment that has autoPlay off.
     */
    fun refreshPreview(isPreviewReady: Boolean) {
        if (isPreviewReady) {
            previewReady = true
            loadFragment()
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.setOnClickListener(this)
        } else {
            supportFragmentManager.beginTransaction().remove(mStoryPreviewFragment).commit()
            updateVideoThumbnail()
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.setImageDrawable(
                getDrawable(
                    R.drawable.broken_preview
                )
            )
            findViewById<CesTextView>(R.id.themePreviewBrokenTV)?.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button)?.setOnClickListener(null)
            previewReady = false
        }
    }

    private fun updateVideoThumbnail() {
        // A new fragment with autoPlay off is placed in preview_theme_rl, so the preview shows
        // there without starting playback.
        mStoryPreviewFragment = StoryPreviewFragment()
        mStoryPreviewFragment.autoPlay = false
        supportFragmentManager.beginTransaction().replace(R.id.preview_theme_rl, mStoryPreviewFragment).commit()
    }
}
