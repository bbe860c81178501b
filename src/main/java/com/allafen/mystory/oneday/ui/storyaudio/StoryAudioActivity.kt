/*
 * Lets the user pick an audio track for one stored story video, found by the "STORY_ID" extra.
 * initUI reads that video on a background thread, keeps its current audio id and builds the audio
 * list adapter. It then shows either a playable thumbnail or a broken-preview state, depending on
 * whether the video's theme is downloaded. While resumed, a broadcast receiver loads the preview
 * when downloads finish and refills the list when the audio list changes. Apply and back both
 * write to the video record before finishing: apply clears the compose and share flags, while back
 * and the toolbar arrow restore the kept audio id.
 */
package com.allafen.mystory.oneday.ui.storyaudio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.AudioAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ThemeUtil

import kotlinx.android.synthetic.main.activity_story_audio.*

import java.util.ArrayList

class StoryAudioActivity : OneDayBaseActivity(), View.OnClickListener {

    private var mStoryPreviewFragment: StoryPreviewFragment = StoryPreviewFragment()
    private var mAudioAdapter: AudioAdapter? = null
    /**
     * Audio id read from the database each time initUI runs. resetAudioId writes it back, so
     * leaving without applying restores this value.
     */
    private var mOriginalAudioId: Int? = 0
    private var mAudioList: ArrayList<AudioModel> = arrayListOf()
    private var mOriginalVideo: Video? = null
    private val TAG: String = StoryAudioActivity::class.java.simpleName

    /**
     * Key for every videoDao lookup on this screen; it is set once in onCreate.
     */
    var mVideoUniqueId = ""
    /**
     * True once the preview can play. It stops download broadcasts from loading the preview
     * fragment more than once.
     */
    private var previewReady = false

    private val mReceivers = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Either download event may finish the theme. The video is re-read off the main
            // thread, and the preview is loaded only once the theme is present and no preview is
            // ready yet.
            if (action == NotificationSystem.NotificationType.AudioDownloaded.name
                || action == NotificationSystem.NotificationType.ImageDownloaded.name) {
                Thread {
                    val video =
                        OneDayDataBase.getAppDataBase(
                            this@StoryAudioActivity)
                            ?.videoDao?.getVideo(mVideoUniqueId)
                    runOnUiThread {
                        if (ThemeUtil.isThemeDownloaded(this@StoryAudioActivity, video?.theme)
                            && !previewReady) {
                            loadFragment()
                            previewReady = true
                        }
                    }
                }.start()


            } else if (action == NotificationSystem.NotificationType.AudioListChanged.name) {
                // An empty or missing list is ignored, so the items already shown stay. Otherwise
                // the shared list is refilled in place, and initUI later builds a new adapter over
                // that same list.
                if (AssetsUtil.getAudioList().isNullOrEmpty())
                    return
                OneDayLog.d("TAG", "ThemeListChanged received")
                initUI()
                mAudioList.clear()
                mAudioList.addAll(AssetsUtil.getAudioList()!!)
                mAudioAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_audio)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
        // If the extra is missing, toString on null gives the text "null", and that text becomes
        // the lookup key.
        this.mVideoUniqueId = intent?.extras?.getString("STORY_ID").toString()
        initUI()
        audio_apply_button.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause. UploadVideoProgress is included, but
        // onReceive has no branch for it, so it is ignored.
        NotificationSystem.addObserver(this, mReceivers,
            NotificationSystem.NotificationType.UploadVideoProgress,
            NotificationSystem.NotificationType.ImageDownloaded,
            NotificationSystem.NotificationType.AudioDownloaded,
            NotificationSystem.NotificationType.AudioListChanged)
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Restores the video's audio id to the value kept by the last initUI run, then finishes
        // again on the UI thread once the write is done.
        resetAudioId()
    }

    override fun onClick(view: View) {
        when (view) {
            audio_apply_button -> {
                applyAudio()
            }
            story_audio_thumbnail_button -> {
                loadFragment()
            }
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // Logged-in users get the company page header colour; everyone else gets the app's default
        // titleColor resource.
        val titleColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) attributes.pageHeaderColor else ContextCompat.getColor(this, R.color.titleColor)
        runOnUiThread {
            titleView?.setTextColor(titleColor)
            audio_apply_button_layout?.setBackgroundColor(CompanyAttributes.mainActionButtonColor)
        }
    }

    /**
     * Leaves the stored audio id as it is. It sets isSaveOnly and isComposed to false and the
     * share status to None. finish runs only after the update, so the write is not cut short by
     * the screen closing.
     */
    private fun applyAudio() {
        Thread {
            val video =
                OneDayDataBase.getAppDataBase(this)
                    ?.videoDao?.getVideo(mVideoUniqueId)
            video?.apply {
                isSaveOnly = false
                isComposed = false
                videoShareStatus = VideoShareStatus.None.name
                OneDayDataBase.getAppDataBase(this@StoryAudioActivity)
                    ?.videoDao?.updateVideo(this)
            }
            runOnUiThread {
                this@StoryAudioActivity.finish()
            }
        }.start()
    }

    override fun initUI() {
        Thread {
            val video =
                OneDayDataBase.getAppDataBase(this)
                    ?.videoDao?.getVideo(mVideoUniqueId)
            // The video is read twice. The audio id comes from the first read and the theme check
            // uses the second. If no video is found, the adapter gets audio id 0.
            mOriginalAudioId = video?.videoAudioId
            mOriginalVideo = OneDayDataBase.getAppDataBase(this)
                ?.videoDao?.getVideo(mVideoUniqueId)
            runOnUiThread {
                // When the asset list is empty, the list keeps whatever it held before, and the
                // new adapter shows that.
                if (!AssetsUtil.getAudioList().isNullOrEmpty()) {
                    mAudioList.clear()
                    mAudioList.addAll(AssetsUtil.getAudioList()!!)
                }
                mAudioAdapter = AudioAdapter(this@StoryAudioActivity, mAudioList, mVideoUniqueId, mOriginalAudioId ?: 0)
                audio_list.layoutManager = LinearLayoutManager(this)
                audio_list.adapter = mAudioAdapter
                OneDayLog.d(TAG, mAudioList.toString())
                // With the theme present, the thumbnail is clickable and loads the preview.
                // Without it, the click listener is removed and the broken-preview label is shown.
                // In both cases updateVideoThumbnail then puts a non-autoplaying preview in the
                // container.
                if (ThemeUtil.isThemeDownloaded(this@StoryAudioActivity, mOriginalVideo?.theme)) {
                    story_audio_thumbnail_button.setOnClickListener(this)
                    story_audio_thumbnail_button?.setImageDrawable(getDrawable(R.drawable.ic_video_play))
                    audioPreviewBrokenTV?.visibility = View.GONE
                    previewReady = true
                } else {
                    story_audio_thumbnail_button.setOnClickListener(null)
                    story_audio_thumbnail_button?.setImageDrawable(getDrawable(R.drawable.broken_preview))
                    audioPreviewBrokenTV?.visibility = View.VISIBLE
                    previewReady = false
                }
                updateVideoThumbnail()
            }
        }.start()
    }

    /**
     * Hides the thumbnail and the broken label, then swaps in a new preview fragment.
     * commitAllowingStateLoss lets this run even after state is saved, as can happen when a
     * broadcast arrives late.
     */
    fun loadFragment() {
        story_audio_thumbnail_button.visibility = View.GONE
        audioPreviewBrokenTV?.visibility = View.GONE
        mStoryPreviewFragment = StoryPreviewFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.preview_audio_rl,
                mStoryPreviewFragment).commitAllowingStateLoss()
    }

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.choose_audio)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        // The toolbar arrow leaves like the back button: the audio id is restored and the screen
        // finishes.
        iv_toolbar.setOnClickListener {
            resetAudioId()
        }
    }

    private fun resetAudioId() {
        Thread {
            val video =
                OneDayDataBase.getAppDataBase(this)
                    ?.videoDao?.getVideo(mVideoUniqueId)
            video?.apply {
                videoAudioId = mOriginalAudioId!!
                OneDayDataBase.getAppDataBase(this@StoryAudioActivity)
                    ?.videoDao?.updateVideo(this)
            }
            runOnUiThread {
                this@StoryAudioActivity.finish()
            }
        }.start()
    }

    /**
     * With true, the preview loads and the thumbnail click is re-enabled. With false, the current
     * fragment is removed, a fresh non-autoplaying fragment is added, and the thumbnail shows the
     * broken image with no click action.
     */
    fun refreshPreview(isPreviewReady: Boolean) {
        if (isPreviewReady) {
            previewReady = true
            loadFragment()
            story_audio_thumbnail_button?.setOnClickListener(this)
            return
        }
        supportFragmentManager.beginTransaction().remove(
            mStoryPreviewFragment
        ).commit()
        updateVideoThumbnail()
        story_audio_thumbnail_button?.visibility = View.VISIBLE
        audioPreviewBrokenTV?.visibility = View.VISIBLE
        story_audio_thumbnail_button?.setImageDrawable(getDrawable(R.drawable.broken_preview))
        story_audio_thumbnail_button?.setOnClickListener(null)
        previewReady = false
    }

    fun updateVideoThumbnail() {
        // A new fragment each time, with autoPlay off, so the container shows a still preview.
        // Unlike loadFragment, it uses commit, which throws if called after the activity saved its
        // state.
        mStoryPreviewFragment = StoryPreviewFragment()
        mStoryPreviewFragment.autoPlay = false
        supportFragmentManager.beginTransaction().replace(
            R.id.preview_audio_rl,
            mStoryPreviewFragment
        ).commit()
    }
}
