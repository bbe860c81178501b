/*
 * Sets up the thumbnail seek bar for a loaded video and ties dragging to frame previews. The bar's
 * maximum and the duration label both come from fragment.totalTime in seconds, since progress is
 * multiplied by 1000 for the millisecond seekTo. On each user drag, the fragment's seekPosition is
 * updated and the video view seeks to that point. The frame there, taken from
 * fragment.mediaRetriever, then becomes the view's background so it shows as the chosen thumbnail.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

internal class VideoSeekBarInitializer(private val fragment: StoryThumbnailFragment) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<SeekBar>(R.id.thumbnail_seekbar)?.max =
            fragment.totalTime
        fragment.requireView().findViewById<CesTextView>(R.id.thumbnail_total_duration_tv).text =
            FileUtils.calculateSecondsToMinutes(fragment.totalTime)
        // This is called once here and again on every user drag, after seekPosition changes.
        fragment.updateSeekBarInfo()

        fragment.requireView().findViewById<SeekBar>(R.id.thumbnail_seekbar)
            ?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress changes made from code are ignored, so only user drags move the
                    // video and replace the preview.
                    if (fromUser) {
                        fragment.seekPosition = progress
                        fragment.updateSeekBarInfo()
                        fragment.requireView()
                            .findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)
                            .seekTo(progress * 1000)
                        OneDayLog.d(
                            fragment.TAG,
                            "video seeking to " + progress * 1000
                        )
                        // Calling start and then pause on the same view leaves playback stopped at
                        // the sought position.
                        fragment.requireView()
                            .findViewById<FullScreenVideoView>(R.id.thumbnail_video_view).start()

                        fragment.requireView()
                            .findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)?.pause()
                        fragment.requireView()
                            .findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)
                            .background =
                            null
                        fragment.requireView()
                            .findViewById<ImageView>(R.id.thumbnail_company_logo).visibility =
                            View.GONE
                        // Frame times are in microseconds
                        val thumbnail = if (progress == 0) {
                            // At progress 0, the frame 0.5 s in (500,000 µs) is used instead of
                            // the very first frame.
                            fragment.mediaRetriever.getFrameAtTime((500 * 1000).toLong())
                        } else {
                            // Seconds become microseconds: progress 12 gives 12 * 1000 * 1000 =
                            // 12,000,000 µs. The toLong before the second multiply keeps that step
                            // in Long arithmetic.
                            fragment.mediaRetriever.getFrameAtTime((progress * 1000).toLong() * 1000)
                        }
                        val bitmapDrawable = BitmapDrawable(fragment.resources, thumbnail)
                        fragment.requireView()
                            .findViewById<FullScreenVideoView>(R.id.thumbnail_video_view).background =
                            bitmapDrawable
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    OneDayLog.d(fragment.TAG, "onStartTrackingTouch")
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    OneDayLog.d(fragment.TAG, "onStopTrackingTouch")
                }
            })
    }
}
