/*
 * Plays one video in either a StoryPreviewActivity or a VideoPreviewActivity host. It offers
 * play/pause, a seek bar counted in seconds, overlay controls that hide themselves, and a next
 * action that opens the share screen for stories or saves library clips. For story hosts the Video
 * row is loaded on a background thread, then startVideo and initSeekBar post their view work back
 * to the UI thread in that order. A single Handler repeats the runnable from updateSeekBarInfo
 * once a second to sync the seek bar and elapsed label; pausing, completion, onPause and onDestroy
 * clear it. On Android Q and later, saving goes through a document picker, and tempVideoFilePath
 * holds the source until onActivityResult copies it.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class StoryVideoFragment : Fragment(),
    View.OnClickListener, CompanyListener {

    val TAG = StoryVideoFragment::class.java.simpleName
    /**
     * True only when a story host reports the preview was opened from sharing; then the edit
     * button gets the back icon and the next button is never made visible.
     */
    private var isPreviewFromShare = false

    /**
     * Written by the background loading thread and read later on the UI thread by the completion
     * listener; it stays null for the library host.
     */
    var mVideoDbEntry: Video? = null
    private var mVideoUniqueId: String? = ""
    private var mUserId: String? = ""
    var mTitle: String? = ""
    /**
     * Milliseconds captured at the last pause; resuming logs this value but starts from the view's
     * current position without seeking.
     */
    private var mVideoPauseFlag: Int = 0
    /**
     * Clip length in whole seconds, used as the seek bar maximum so one progress step equals one
     * second of video.
     */
    var totalTime = 0
    /**
     * Carries the self-reposting seek bar update; removeCallbacksAndMessages(null) is what stops
     * it.
     */
    var mHandler = Handler()

    private var videoLibraryPath = ""
    /**
     * Source path kept between savetoGalleryIntent and the picker result, because the result
     * intent only carries the destination Uri.
     */
    private var tempVideoFilePath = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mClipPreviewFromShare is nullable, so a null value counts as not from share.
        isPreviewFromShare = if (this.activity is StoryPreviewActivity) {
            (this.activity as StoryPreviewActivity).mClipPreviewFromShare ?: false
        } else {
            false
        }

        // Paired with removeReceiver in onDestroyView, so attribute callbacks are only expected
        // while the view exists.
        CompanyAttributes.addReceiver(this)

        if (isPreviewFromShare) {
            requireView().findViewById<ImageButton>(R.id.preview_edit_video).setImageResource(R.drawable.icon_camera_back)
        }

        requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE

        if (!isPreviewFromShare) {
            requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_edit_video).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_video_next).setOnClickListener(this)

        if (this.activity is StoryPreviewActivity) {
            mVideoUniqueId = (this.activity as StoryPreviewActivity?)?.mVideoUniqueId
            // The database query runs off the main thread; any exception, including the !! on a
            // missing row, name or path, is swallowed and leaves the player empty.
            Thread {
                try {
                    mVideoDbEntry = ((this.activity) as StoryPreviewActivity).let {
                        OneDayDataBase.getAppDataBase(
                            it
                        )
                    }?.videoDao?.getVideo(mVideoUniqueId)
                    mVideoDbEntry?.let { EventLogging.videoWatchedLocally(it) }

                    // Must be set before startVideo, which copies mTitle into the title view.
                    mTitle = mVideoDbEntry?.videoName!!
                    mUserId = mVideoDbEntry?.userId

                    // A restored video plays from restoredVideoPath only when that path is
                    // non-null; otherwise videoPath is used.
                    if (mVideoDbEntry?.videoRestored!! && mVideoDbEntry?.restoredVideoPath != null) {
                        OneDayLog.d(TAG, "Restored Path: ${mVideoDbEntry?.restoredVideoPath}")
                        startVideo(mVideoDbEntry?.restoredVideoPath!!)
                    } else {
                        startVideo(mVideoDbEntry?.videoPath!!)
                    }
                    // Both calls post to the UI thread in this order, so totalTime is already set
                    // when initSeekBar reads it as the seek bar maximum.
                    initSeekBar()

                } catch (e: Exception) {
                    //no op
                }
            }.start()

        } else if (this.activity is VideoPreviewActivity) {

            requireView().findViewById<ImageButton>(R.id.preview_edit_video).setImageResource(R.drawable.icon_camera_back)
            requireView().findViewById<ImageButton>(R.id.preview_video_next).setImageResource(R.drawable.ic_save)

            videoLibraryPath = ((this.activity) as VideoPreviewActivity?)?.clipPath ?: ""
            // A missing library file closes the host in portrait instead of showing an empty
            // player.
            if (FileUtils.doesFileExist(videoLibraryPath)) {
                startVideo(videoLibraryPath)
                initSeekBar()
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the update loop while paused; it only restarts through play, a new initSeekBar or
        // playOrPause.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the cleanup in case a runnable was posted after onPause.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onClick(view: View?) {
        // Matches the clicked view by identity against freshly looked-up views; a tap on the
        // container background toggles the overlay.
        when (view) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause) -> {
                playOrPause()
            }

            requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container) -> {
                showOrHideViews()
            }

            requireView().findViewById<ImageButton>(R.id.preview_edit_video) -> {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.finish()
            }

            requireView().findViewById<ImageButton>(R.id.preview_video_next) -> {
                // The same button shares for story hosts and saves for library hosts; other hosts
                // do nothing.
                if (this.activity is StoryPreviewActivity) {
                    navigateToShareScreen()
                } else if (this.activity is VideoPreviewActivity) {
                    saveToGallery()
                }
            }
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Callbacks may arrive off the UI thread, so tinting is posted; SRC_ATOP recolours the bar
        // and thumb with optionalButtonColor and keeps their shapes.
        activity?.runOnUiThread {
            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.progressDrawable?.setColorFilter(
                attributes.optionalButtonColor, PorterDuff.Mode.SRC_ATOP
            )

            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.thumb?.setColorFilter(
                attributes.optionalButtonColor, PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    private fun playOrPause() {
        // Pausing records the position, shows the play icon and stops the update loop; resuming
        // restarts playback, the loop and hides the overlay at once.
        if (requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).isPlaying) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
            mVideoPauseFlag = requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).currentPosition
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).pause()
            mHandler.removeCallbacksAndMessages(null)
        } else {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
            OneDayLog.d(TAG, "video seeking to $mVideoPauseFlag")
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).requestFocus()
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
            // Clears the thumbnail the completion listener may have set as background, which would
            // otherwise cover the video.
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
            // Starts a new self-reposting loop; pause and the normal completion path clear the
            // earlier one before this point.
            updateSeekBarInfo()
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE


            if (this.activity is StoryPreviewActivity) {
                // Edit and next buttons are only hidden for story hosts; the library host keeps
                // them visible while playing.
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE
            }
        }
    }

    private fun saveToGallery() {
        if (FileUtils.doesFileExist(videoLibraryPath) && context != null) {
            // From Q onward the user picks the destination through the storage access framework;
            // older versions copy straight to FileUtils.savedVideoPath and confirm immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The name is "Video", the current time as yyyyMMdd_HHmmss in the default locale,
                // then ".mp4".
                val filenameDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
                val fileName = "Video${filenameDateFormat.format(Date())}.mp4"
                val filePath = File(videoLibraryPath).absolutePath

                savetoGalleryIntent(
                    fileName,
                    filePath
                )
            } else {
                OneDayMovieShare.exportFile(File(videoLibraryPath), File(FileUtils.savedVideoPath), requireContext())
                showToastFileSaved()
            }
        }
    }

    private fun savetoGalleryIntent(fileName: String, filePath: String) {
        tempVideoFilePath = filePath
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        // onActivityResult recognises the picker result by this request code.
        startActivityForResult(intent, 11001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code is ignored, so nothing is copied.
        if (resultCode == Activity.RESULT_OK  && requestCode == 11001) {
            applySave(data)
        }
    }


    fun applySave(data: Intent?) {
        // Without a destination Uri nothing is copied and no toast appears; with one, the toast
        // shows even if the activity is gone and no copy ran.
        data?.data?.let { destinationUri ->
            this.activity?.let {
                OneDayMovieShare.exportFile(it, tempVideoFilePath, destinationUri)
            }
            showToastFileSaved()
        }
    }

    fun showToastFileSaved() {
        Toast.makeText(activity, getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT).show()
    }

    private fun showOrHideViews() {
        // Controls count as shown only when both the play button and the seek bar row are visible;
        // any other state shows everything again.
        if (requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility == View.VISIBLE
            && requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility == View.VISIBLE) {
            OneDayLog.d(TAG, "Views are visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE


            if (this.activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE
            }
        } else {
            OneDayLog.d(TAG, "Views are not visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.VISIBLE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.VISIBLE

            // Edit and next visibility is managed only for story hosts, and next stays hidden when
            // previewing from share.
            if (this.activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE
                if (!isPreviewFromShare) {
                    requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun startVideo(videoPath: String) {
        // Called from the loader thread, so all view work is posted; if the host is not a
        // OneDayBaseActivity or the file is missing, nothing plays and totalTime stays 0.
        activity?.runOnUiThread {
            if (this.activity is OneDayBaseActivity && File(videoPath).exists()) {
                // The duration from FileUtils is converted with toInt so it can serve as the seek
                // bar maximum.
                totalTime = FileUtils.getDurationInSeconds(
                    this.activity as OneDayBaseActivity,
                    videoPath
                ).toInt()
                requireView().findViewById<CesTextView>(R.id.story_preview_title).text = mTitle
                val videoURI = Uri.fromFile(File(videoPath))
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(videoURI)
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)
                    .setOnCompletionListener(object  : MediaPlayer.OnCompletionListener {
                        override fun onCompletion(mp: MediaPlayer?) {
                            // When the entry asks to show contact info, completion only switches
                            // to the play icon and leaves position, seek bar and update loop
                            // untouched.
                            if (mVideoDbEntry != null) {
                                if (mVideoDbEntry?.showContactInfo!!) {
                                    requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(
                                        R.drawable.ic_video_play)
                                    return
                                }
                            }

                            // Otherwise playback rewinds to zero, the loop stops, the seek bar and
                            // elapsed label reset, and a poster thumbnail is loaded off the UI
                            // thread.
                            mHandler.removeCallbacksAndMessages(null)
                            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.progress = 0
                            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(0)
                            requireView().findViewById<CesTextView>(R.id.video_duration_tv)?.text =
                                FileUtils.calculateSecondsToMinutes(0)
                            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(
                                R.drawable.ic_video_play
                            )

                            Thread {
                                var thumbnailPath: String? = null
                                // The entry's own non-empty thumbnail wins, then the restored
                                // thumbnail for restored videos, then the thumbnail of the clip
                                // with clipOrder 1; with no entry, getClip receives an empty id.
                                if (mVideoDbEntry?.videoThumbnailPath != null &&
                                    mVideoDbEntry?.videoThumbnailPath?.isNotEmpty()!!) {
                                    thumbnailPath = mVideoDbEntry?.videoThumbnailPath
                                } else {
                                    if (mVideoDbEntry?.videoRestored == true) {
                                        thumbnailPath = mVideoDbEntry?.restoredThumbnailPath
                                    } else {
                                        val clip = OneDayDataBase.getAppDataBase(activity!!)?.clipsDao?.getClip(mVideoDbEntry?.videoUniqueId.orEmpty())?.filterNotNull()?.firstOrNull { it.clipOrder == 1 }
                                        if (clip != null) {
                                            thumbnailPath = clip.clipThumbnailPath
                                        }
                                    }
                                }

                                if (thumbnailPath != null && FileUtils.doesFileExist(thumbnailPath)) {
                                    // Decoding happens on the background thread; only the
                                    // background assignment is posted, guarded in case the view is
                                    // gone.
                                    val bitmap = Drawable.createFromPath(thumbnailPath)
                                    activity?.runOnUiThread {
                                        if (bitmap != null) {
                                            try {
                                                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background = bitmap
                                            } catch (e: Exception) {
                                                OneDayLog.e(TAG, e.printStackTrace().toString())
                                            }
                                        }
                                    }
                                }
                            }.start()

                        }
                    })
            }
        }
    }

    private fun initSeekBar() {
        activity?.runOnUiThread {
            // With totalTime 75 the bar has 75 steps, and the total label is
            // calculateSecondsToMinutes(75).
            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.max = totalTime
            val totalDuration = FileUtils.calculateSecondsToMinutes(totalTime)
            requireView().findViewById<CesTextView>(R.id.total_duration_tv)?.text = totalDuration
            // Starts the per-second sync right away, since startVideo has already started
            // playback.
            updateSeekBarInfo()
            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    OneDayLog.d(TAG, "onStopTrackingTouch")
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    OneDayLog.d(TAG, "onStartTrackingTouch")
                }

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The update loop also changes progress, but with fromUser false, so only
                    // drags reach seekTo.
                    if (fromUser) {
                        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).requestFocus()
                        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
                        // Progress is in seconds and seekTo takes milliseconds: progress 30 seeks
                        // to 30000.
                        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(progress * 1000)
                        OneDayLog.d(TAG, "video seeking to " + progress * 1000)
                        // The pause icon is set before the check; if the video is not playing it
                        // is switched back to play and playback stays paused.
                        if (requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.isPlaying == true) {
                            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                        } else {
                            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(
                                R.drawable.ic_video_play
                            )
                        }
                    }
                }
            })
        }
    }

    private fun navigateToShareScreen() {
        //navigate user to share screen
        val intent = Intent(activity, ShareStoryActivity::class.java)
        // ShareStoryActivity finds the story through the "STORY_ID" extra; the preview host is
        // then closed in portrait.
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.finish()
    }

    internal fun updateSeekBarInfo() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // Reposts itself before doing any work, so it repeats about once a second until
                // the handler is cleared, even if a later line throws.
                mHandler.postDelayed(this, 1000)

                // currentPosition is divided by 1000 with integer division, so 2999 ms shows as
                // second 2.
                requireView().findViewById<SeekBar>(R.id.video_seekbar)?.progress =
                    requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).currentPosition.div(
                        1000
                    )
                val time_text: String =
                    FileUtils.calculateSecondsToMinutes(
                        requireView().findViewById<SeekBar>(R.id.video_seekbar)!!.progress
                    )
                requireView().findViewById<CesTextView>(R.id.video_duration_tv).text = time_text


                //Hide views once playback reaches two seconds
                if ((requireView().findViewById<SeekBar>(R.id.video_seekbar)?.progress) == 2) {
                    requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
                    requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE

                    if (activity is StoryPreviewActivity) {
                        requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                        requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE
                    }
                }
            }
        })
    }
}
