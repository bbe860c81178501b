/*
 * Runs on the UI thread after playback ends and puts the preview back into its idle state. It
 * takes the first entry of the fragment's video list. For a question or an image, that file is
 * drawn as the video view's background. Any other video is loaded by URI and moved to the 500 ms
 * position. If any of this throws, the thumbnail path from FinishPlayingRunnable is drawn instead,
 * but only when that file exists. Afterwards the play button, seek bar and title are shown again,
 * and the next and edit buttons are also shown inside StoryPreviewActivity.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File

/**
 * Code from finish playing used on the UI thread.
 *
 * @param thumbnailPath Path to the thumbnail to show.
 */
class FinishPlayingUiRunnable(fragment: FinishPlayingRunnable, private val thumbnailPath: String) : Runnable {

    private val fragment: FinishPlayingRunnable

    override fun run() {
        try {
            // If the video list has no first entry, this throws and control goes to the thumbnail
            // fallback below.
            val videoObj = fragment.fragment.mVideoList[0]

            if (videoObj.videoType == StoryPreviewFragment.VideoType.QUESTION.toString() || videoObj.isImage == true) {
                fragment.fragment.requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background = Drawable.createFromPath(videoObj.videoPath)

            } else {

                val uri = Uri.fromFile(File(videoObj.videoPath))

                fragment.fragment.requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
                fragment.fragment.requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background = null
                // seekTo takes milliseconds, so 500 puts the view half a second into the clip.
                fragment.fragment.requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
            }
        } catch (e: Exception) {
            // The background changes only when the path points at an existing file; otherwise the
            // view keeps its current background.
            if (FileUtils.doesFileExist(this.thumbnailPath)) {
                val thumbnailDrawable: Drawable? = Drawable.createFromPath(thumbnailPath)
                fragment.fragment.requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = thumbnailDrawable
            }
        }
        // This runs whether or not loading failed, so the controls come back either way.
        fragment.fragment.requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.VISIBLE
        fragment.fragment.requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
        fragment.fragment.requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.VISIBLE
        fragment.fragment.requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.VISIBLE

        if (fragment.fragment.activity is StoryPreviewActivity) {
            val nextVideoButton = fragment.fragment.requireView().findViewById<ImageButton>(R.id.preview_video_next)
            nextVideoButton.visibility = View.VISIBLE

            val editVideoButton = fragment.fragment.requireView().findViewById<ImageButton>(R.id.preview_edit_video)
            editVideoButton.visibility = View.VISIBLE
        }
    }

    /**
     * Constructor.
     *
     * @param fragment      Outer runnable holding the fragment to work with.
     * @param thumbnailPath Path to the thumbnail of the video.
     */
    init {
        this.fragment = fragment
    }
}
