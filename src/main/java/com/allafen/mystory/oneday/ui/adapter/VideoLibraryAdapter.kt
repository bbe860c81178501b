/*
 * Shows a list of video file paths as rows, each with a thumbnail and two tappable areas that pass
 * the tapped view and its path to the caller's listener. onCreateViewHolder inflates each row.
 * onBindViewHolder wires the clicks and starts a background thread that builds the thumbnail. The
 * holder's boundPath is set on every bind, and it lets that thread check, back on the UI thread,
 * that the row still shows the same path before the bitmap is applied.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class VideoLibraryAdapter(
    val activity: OneDayBaseActivity,
    var videoPathList: ArrayList<String>,
    private val listener: (View, String) -> (Unit)
) : RecyclerView.Adapter<VideoLibraryAdapter.VideoHolder>() {


    internal val TAG = VideoLibraryAdapter::class.java.name

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgThumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail_video_library)
        val btnVideoLibrary: CesButton = itemView.findViewById(R.id.btn_video_library)
        val tvPlayVideo: CesTextView = itemView.findViewById(R.id.tv_play_video)
        val linearLayoutPlay: LinearLayout = itemView.findViewById(R.id.ll_play_video_library)
        /**
         * Overwritten on every bind, so a recycled holder always carries the path of its latest
         * bind.
         */
        var boundPath: String? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(parent.inflate(R.layout.video_library_single_item, false))
    }

    override fun getItemCount(): Int {
        return videoPathList.size
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val path = videoPathList[position]
        holder.boundPath = path

        // Each lambda captures this bind's path and replaces the listener set by any earlier bind
        // of a recycled holder.
        holder.btnVideoLibrary.setOnClickListener {
            listener(holder.btnVideoLibrary, path)
        }
        holder.linearLayoutPlay.setOnClickListener {
            listener(holder.linearLayoutPlay, path)
        }

        // A new thread starts on every bind and keeps running after the holder is rebound; the
        // boundPath check below throws away its result instead.
        Thread(Runnable {
            val bitmap = ThumbnailUtils.createVideoThumbnail(
                path,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
            )
            // If createVideoThumbnail returns null, the !! throws inside this try, the message is
            // logged, and the ImageView keeps whatever it showed before.
            try {
                val resizedBitmap = FileUtils.getResizedBitmap(
                    bitmap!!,
                    1920,
                    1080, true
                )
                activity.runOnUiThread {
                    // For example, a holder bound to a.mp4 and then rebound to b.mp4 before
                    // a.mp4's thumbnail is ready drops that bitmap, because boundPath is now
                    // b.mp4.
                    if (holder.boundPath == path) {
                        holder.imgThumbnail.setImageBitmap(resizedBitmap)
                    }
                }
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message ?: "")
            }
        }).start()
    }
}
