/*
 * Binds a list of stories, each a video with its clips, into RecyclerView cards. Each card shows a
 * title, a date and author line, a thumbnail, a notice when the theme is not downloaded, and a
 * share or restore status line. onBindViewHolder fills a card from its list entry, wires the card,
 * retry and cancel buttons, and then calls updateStatus. updateStatus first checks the three
 * companion progress maps and otherwise falls back to the video's stored share status. The maps
 * hold percentage strings keyed by videoUniqueId and are read only during binding, so a card shows
 * new progress only when it is rebound.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.RestoreVideoManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getMarketingMembersId
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Date

/**
 * The listener receives the view that triggered it (cardButton, cancelButton or statusTextView)
 * together with the video, so callers tell the actions apart by the view. The cancel path invokes
 * it from a background thread.
 */
class VideoAdapter(
    private val context: Context,
    videoList: ArrayList<VideoAndClips?>,
    val listener: (View, Video) -> Unit
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the list, so changes to the caller's list do not reach it
     * until reloadItems. Null entries are allowed and bind as hidden rows.
     */
    private val videoList: ArrayList<VideoAndClips?> = ArrayList(videoList)

    companion object {
        private val TAG = VideoAdapter::class.java.simpleName
        // Any entry here, even a non-numeric one, makes updateStatus show "Sharing (value%)" ahead
        // of every stored status.
        var progressMap: MutableMap<String, String> = HashMap()
        // Entries show as "Restoring (value%)" unless progressMap also has an entry for the same
        // video.
        var restoreProgressMap: MutableMap<String, String> = HashMap()
        // Values pass through toInt() in updateStatus with no guard, so they must be integer
        // strings.
        var composeProgressMap: MutableMap<String, String> = HashMap()

        // Function forms of the maps, for callers written with getter calls
        @JvmName("progressMapOf") fun getProgressMap() = progressMap
        @JvmName("restoreProgressMapOf") fun getRestoreProgressMap() = restoreProgressMap
        @JvmName("composeProgressMapOf") fun getComposeProgressMap() = composeProgressMap
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated without being attached to the parent; RecyclerView attaches it
        // itself.
        return ViewHolder(parent.inflate(R.layout.list_story, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The row is read by adapterPosition rather than position. NO_POSITION (-1) throws
            // IndexOutOfBoundsException, which the catch below handles. A null entry hides the row
            // and returns early.
            val videoInfo = videoList[holder.adapterPosition] ?: run {
                holder.itemView.visibility = View.GONE
                return
            }

            // Visibility must be restored because a recycled holder may have been hidden earlier
            // by a null entry.
            holder.itemView.visibility = View.VISIBLE
            val video = videoInfo.video
            // Only the clip whose clipOrder is 1 serves as the thumbnail fallback. This is null
            // when no clip has that order.
            val clip = videoInfo.clips.firstOrNull { it.clipOrder == 1 }

            holder.titleTextView.text = video.videoName
            // The broken preview view is declared nullable, so a layout without it is tolerated,
            // while the unavailable text must exist.
            if (!ThemeUtil.isThemeDownloaded(context, video.theme)) {
                holder.brokenPreviewImageView?.visibility = View.VISIBLE
                holder.previewUnavailableTV.visibility = View.VISIBLE
            } else {
                holder.brokenPreviewImageView?.visibility = View.GONE
                holder.previewUnavailableTV.visibility = View.GONE
            }
            // A missing creation date is shown as the current date.
            val prefix = DateUtil.getStoryDate(video.videoDateCreated ?: Date())
            if (video.userName.isEmpty()) {
                holder.dateTextView.text =
                    Html.fromHtml(prefix)
            } else {
                when {
                    // Authors whose userId appears in the marketing member ids from preferences,
                    // or equals "0", are shown as the sales and marketing label after a bullet
                    // separator instead of their own name.
                    getMarketingMembersId(getPreferences(context)).contains(video.userId) || video.userId.equals(
                        "0"
                    ) -> {
                        holder.dateTextView.text = Html.fromHtml(
                            prefix + " &#8226; " + context.getString(
                                R.string.sales_and_marketing
                            )
                        )

                        try {
                            // The label is written into userName and saved on a new thread to stay
                            // off the main thread. This runs again on every bind of such a row.
                            val thread = Thread {
                                video.userName =
                                    context.getString(R.string.sales_and_marketing)
                                OneDayDataBase.getAppDataBase(context)?.getVideoDao()?.updateVideo(video)
                            }
                            thread.start()
                        } catch (o: OutOfMemoryError) {
                            OneDayLog.d(TAG, o.message ?: "Out of memory")
                        } catch (e: Exception) {
                            OneDayLog.d(TAG, errorMessage(e))
                        }
                    }
                    else -> {
                        holder.dateTextView.text = Html.fromHtml(prefix + " &#8226; " + video.userName)
                    }
                }
            }
            // Colors are reset on every bind before updateStatus runs. updateStatus may then turn
            // the status red for failures, so a recycled row does not keep red text from an
            // earlier video.
            holder.titleTextView.setTextColor(CompanyAttributes.secondaryColor)
            holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.dobColor))
            holder.dateTextView.setTextColor(ContextCompat.getColor(context, R.color.dobColor))

            // Taps are ignored while an upload is in progress or while the status text contains
            // "Sharing", "Preparing" or "Restoring". These words must stay in sync with the texts
            // set in updateStatus. For example, "Sharing..." blocks a tap but "Share Failed" does
            // not.
            holder.cardButton.setOnClickListener {
                if (!OneDayMovieShare.isInProgress(video) &&
                    !holder.statusTextView.text.contains("Sharing") &&
                    !holder.statusTextView.text.contains("Preparing") &&
                    !holder.statusTextView.text.contains("Restoring")
                ) {
                    listener(holder.cardButton, video)
                }
            }

            // Retry hides the error strip and restarts the upload at once. The status text changes
            // only when the row is rebound.
            holder.retryButton.setOnClickListener {
                holder.errorLayout.visibility = View.GONE
                OneDayMovieShare.beginVideoUpload(video)
            }

            holder.cancelButton.setOnClickListener {
                // The share status is reset to None and saved before the listener is told. The
                // listener then runs on this background thread, not the main thread.
                val thread = Thread {
                    video.videoShareStatus = VideoShareStatus.None.name
                    OneDayDataBase.getAppDataBase(OneDayApplication.sharedInstance.applicationContext)?.getVideoDao()
                        ?.updateVideo(video)
                    listener(holder.cancelButton, video)
                }
                thread.start()
            }
            // This must run after the color reset above so that failure colors win.
            updateStatus(video, holder)

            // The thumbnail source is chosen in priority order. For example, with an empty
            // videoThumbnailPath, a video that is neither restored nor restoring, and an order-1
            // clip with thumbnail "t.jpg", the path is "t.jpg"; with no such clip it is "".
            val path: String = when {
                video.videoThumbnailPath?.isNotEmpty() == true -> {
                    video.videoThumbnailPath!!
                }
                video.videoRestored || RestoreVideoManager.isRestoringVideo(video) -> {
                    video.restoredThumbnailPath
                }
                else -> {
                    clip?.thumbnail ?: ""
                }
            }

            // With no path, the image is cleared with resource 0 and the identifying fields are
            // logged.
            if (path.isEmpty()) {
                OneDayLog.d("VideoAdapter", "${video.videoName}  ${video.videoRestored} ${video.userId} ${video.videoUniqueId}")
                holder.thumbnailImageView.setImageResource(0)
            } else {
                val file = File(path)
                if (file.exists()) {
                    // Fall back to lighter loading when memory runs out
                    try {
                        // Each OutOfMemoryError steps down one level: first a Picasso load fitted
                        // to the view, then Glide, then Picasso at a fixed 640x360, and finally a
                        // cleared image.
                        Picasso.get()
                            .load(file)
                            .placeholder(R.drawable.placeholder)
                            .fit()
                            .into(holder.thumbnailImageView)
                    } catch (e: OutOfMemoryError) {
                        try {
                            Glide.with(context).load(file).into(holder.thumbnailImageView)
                        } catch (o: OutOfMemoryError) {
                            try {
                                Picasso.get()
                                    .load(file)
                                    .placeholder(R.drawable.placeholder)
                                    .resize(640, 360)
                                    .into(holder.thumbnailImageView)
                            } catch (other: OutOfMemoryError) {
                                holder.thumbnailImageView.setImageResource(0)
                            }
                        }
                    }
                } else {
                    // A path whose file no longer exists clears the image instead of showing a
                    // stale one.
                    holder.thumbnailImageView.setImageResource(0)
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // The size of the list is reported along with the error.
            OneDayLog.e(TAG, e.message ?: "Video index out of bound")
            EventLogging.noClipsInStoryEdit(videoList.size)
            // The list is rebuilt with the same entries.
            val tempArray = ArrayList<VideoAndClips?>(videoList)
            videoList.clear()
            videoList.addAll(tempArray)
            // The full refresh is posted rather than called directly, because RecyclerView rejects
            // change notifications made while it is binding or laying out.
            holder.itemView.post { notifyDataSetChanged() }
        }
    }

    /**
     * The count includes null entries, which bind as GONE rows.
     */
    override fun getItemCount() =
        videoList.size

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImageView: ImageView = itemView.findViewById(R.id.storyThumbnailImageView)
        val titleTextView: CesTextView = itemView.findViewById(R.id.titleTextView)
        val statusTextView: CesTextView = itemView.findViewById(R.id.statusTextView)
        val statusImageView: ImageView = itemView.findViewById(R.id.statusImageView)
        val dateTextView: CesTextView = itemView.findViewById(R.id.dateTextView)
        val errorLayout: ConstraintLayout = itemView.findViewById(R.id.errorLayout)
        val cancelButton: CesButton = itemView.findViewById(R.id.cancelButton)
        val retryButton: CesButton = itemView.findViewById(R.id.retryButton)
        val cardButton: CesButton = itemView.findViewById(R.id.cardButton)
        val brokenPreviewImageView: ImageView? = itemView.findViewById(R.id.brokenPreviewImageView)
        val previewUnavailableTV: CesTextView = itemView.findViewById(R.id.previewUnavailableTV)
    }

    /**
     * The contents are replaced by copying the given list, and every row rebinds because there is
     * no diffing.
     */
    fun reloadItems(videoList: ArrayList<VideoAndClips?>) {
        this.videoList.clear()
        this.videoList.addAll(videoList)
        notifyDataSetChanged()
    }

    private fun updateStatus(video: Video, holder: ViewHolder) {
        // The invite icon shows only for invited videos and is tinted with the company button
        // color.
        holder.statusImageView.visibility = if (video.videoInvited) View.VISIBLE else View.GONE
        holder.statusImageView.setColorFilter(
            CompanyAttributes.optionalButtonColor, PorterDuff.Mode.SRC_IN
        )

        val statusTextView = holder.statusTextView

        val progress = progressMap[video.videoUniqueId]
        // A missing progress entry counts as 0, and a non-numeric one leaves the value at 0.
        var progressValue = 0
        try {
            progressValue = (progress ?: "0").toInt()
        } catch (e: Exception) {

        }

        val restoreProgress = restoreProgressMap[video.videoUniqueId] ?: null
        val preparingProgress = composeProgressMap[video.videoUniqueId]?.toInt() ?: null

        // The progress maps take precedence over the stored status. For example, with progressMap
        // "40" and status RenderFailed, the text reads "Sharing (40%)", yet the error strip still
        // shows because it depends only on the status.
        when {
            progress != null -> {
                statusTextView.text = "Sharing (${progress}%)"
            }
            restoreProgress != null -> {
                holder.statusImageView.visibility = View.GONE
                statusTextView.text = "Restoring (${restoreProgress}%)"
            }
            preparingProgress != null -> {
                statusTextView.text = "Preparing (${preparingProgress}%)"
            }
            video.videoShareStatus == VideoShareStatus.None.name -> {
                statusTextView.text = ""
            }
            video.videoShareStatus == VideoShareStatus.Uploaded.name -> {
                statusTextView.text = "Sharing..."
            }
            video.videoShareStatus == VideoShareStatus.RenderFailed.name -> {
                statusTextView.text = "Composition Failed"
            }
            video.videoShareStatus == VideoShareStatus.Uploading.name -> {
                statusTextView.text =
                    if (progressValue > 0) "Sharing (${progress}%)" else "Sharing..."
            }
            video.videoShareStatus == VideoShareStatus.UploadFailed.name -> {
                statusTextView.text = "Upload Failed"
                statusTextView.setTextColor(context.resources.getColor(R.color.red))
            }
            video.videoShareStatus == VideoShareStatus.Rendering.name -> {
                statusTextView.text = "Preparing..."
            }
            video.videoShareStatus == VideoShareStatus.Rendered.name -> {
                statusTextView.text = "Prepared"
            }
            video.videoShareStatus == VideoShareStatus.Saved.name -> {
                // A Saved video reads "Shared" only once videoShared is set; otherwise the text is
                // empty.
                if (!video.videoShared) {
                    statusTextView.text = ""
                } else {
                    statusTextView.text = "Shared"
                }
            }
            video.videoShareStatus == VideoShareStatus.Restoring.name -> {
                holder.statusImageView.visibility = View.GONE
                // When the restore manager no longer reports this video, the row switches to
                // "Restored" and notifies the listener from inside binding. This repeats on each
                // bind while the stored status remains Restoring.
                if (!RestoreVideoManager.isRestoringVideo(video)) {
                    statusTextView.text = "Restored"
                    listener(holder.statusTextView, video)
                } else {
                    statusTextView.text = "Restoring..."
                }
            }
            video.videoShareStatus == VideoShareStatus.Restored.name -> {
                statusTextView.text = "Restored"
                holder.statusImageView.visibility = View.GONE
            }
            video.videoShareStatus == VideoShareStatus.RestoreFailed.name -> {
                statusTextView.text = "Restore Failed"
                statusTextView.setTextColor(context.resources.getColor(R.color.red))
            }
            video.videoShareStatus == VideoShareStatus.ShareFailed.name -> {
                statusTextView.text = "Save Failed"
                statusTextView.setTextColor(context.resources.getColor(R.color.red))
            }
            video.videoShareStatus == VideoShareStatus.InviteFailed.name -> {
                statusTextView.text = "Share Failed"
                statusTextView.setTextColor(context.resources.getColor(R.color.red))
            }
            video.videoShareStatus == VideoShareStatus.Sharing.name -> {
                statusTextView.text = "Sharing..."
            }
            video.videoShareStatus == VideoShareStatus.Inviting.name -> {
                statusTextView.text = "Sharing..."
            }
            video.videoShareStatus == VideoShareStatus.Invited.name -> {
                statusTextView.text = "Shared"
            }
            video.videoShareStatus == VideoShareStatus.Cancelled.name -> {
                statusTextView.text = "Share Failed"
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.red))
            }
        }
        // The retry and cancel strip appears only for UploadFailed, InviteFailed, ShareFailed and
        // RenderFailed. RestoreFailed and Cancelled turn red without it.
        holder.errorLayout.visibility = when (video.videoShareStatus) {
            VideoShareStatus.UploadFailed.name -> {
                View.VISIBLE
            }
            VideoShareStatus.InviteFailed.name -> {
                View.VISIBLE
            }
            VideoShareStatus.ShareFailed.name -> {
                View.VISIBLE
            }
            VideoShareStatus.RenderFailed.name -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }
    }
}
