/*
 * Shows a list of Drawable frames, with each frame set as the background of an ImageView. Every
 * frame's width is sized from parentView, so fourteen frames fill its width.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate

class VideoFrameAdapter(
    val context: Context,
    private val frameList: ArrayList<Drawable>,
    private val parentView: View
) : RecyclerView.Adapter<VideoFrameAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return frameList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_video_frame,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.videoFrameIV?.background = frameList[position]
        val params = holder.videoFrameIV?.layoutParams
        // The width uses integer division on parentView's current width: 700 px gives 50, and 710
        // px also gives 50. A parent that has not been laid out yet has width 0, which makes every
        // frame 0 wide.
        params?.width = parentView.width/14
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val videoFrameIV : ImageView? = itemView.findViewById(R.id.videoFrameIV)
    }
}
