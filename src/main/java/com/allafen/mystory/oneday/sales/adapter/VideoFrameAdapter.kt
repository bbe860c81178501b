/*
 * Shows a row of video frame images. Each drawable in frameArray becomes the background of one
 * ImageView, and every cell is sized from parentView's current width.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R

class VideoFrameAdapter(
    val context: Context,
    private val frameArray: Array<Drawable?>,
    private val parentView: View
) : RecyclerView.Adapter<VideoFrameAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_video_frame, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return frameArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry leaves the cell with no background.
        holder.videoFrameIV?.background = frameArray[position]

        // Integer division by 14: a 700 px parent gives 50 px cells. A parent that has not been
        // laid out yet has width 0, so the cells get zero width.
        holder.videoFrameIV?.layoutParams?.width = (parentView.width / 14)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val videoFrameIV: ImageView? = itemView.findViewById(R.id.videoFrameIV)

    }

}
