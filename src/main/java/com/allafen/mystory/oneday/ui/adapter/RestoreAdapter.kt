/*
 * Binds video entries into restore rows showing each video's description, its creation date and
 * author, and a thumbnail. The thumbnail URL joins a download base URL, chosen from the current
 * session's region, with the video's thumbnail path. Pressing the restore button passes the button
 * and its video to the listener.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso

class RestoreAdapter(private val videos: List<VideoModel>, private val listener: (View, VideoModel) -> Unit) : RecyclerView.Adapter<RestoreAdapter.ViewHolder>() {

    private val TAG = RestoreAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_restore, false))
    }

    override fun getItemCount(): Int = videos.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val videoModel = videos[position]

        holder.storyTitleTextView.text = videoModel.videoDesc

        // The ISO 8601 creation date is parsed, then reformatted for display by DateUtil.
        val createdDate = DateUtil.formatDate(DateUtil.parseISO8601(videoModel.createdDate))
        // The line is parsed as HTML and shows the date, then a bullet, then the author's first
        // and last name.
        holder.dateTextView.text = Html.fromHtml(createdDate + "  •  " + videoModel.firstName + " " + videoModel.lastName)

        holder.restoreButton.setOnClickListener {
            listener(holder.restoreButton, videoModel)
        }

        // The base URL is looked up on each bind, so it always follows the session's current
        // region.
        val downloadUrl = Constants.getAwsDownloadUrl(OneDayAccountSessionManager.getInstance().regionName)
        OneDayLog.d(TAG, downloadUrl + videoModel.thumbnailPath)
        // A placeholder image shows until the thumbnail loads.
        Picasso
                .get()
                .load(downloadUrl + videoModel.thumbnailPath)
                .placeholder(R.drawable.placeholder)
                .into(holder.thumbnailImageView)
    }


    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImageView = itemView.findViewById<ImageView>(R.id.thumbnailImageView)
        val storyTitleTextView = itemView.findViewById<CesTextView>(R.id.storyTitleTextView)
        val dateTextView = itemView.findViewById<CesTextView>(R.id.dateTextView)
        val restoreButton = itemView.findViewById<CesButton>(R.id.restoreStoryButton)
    }
}
