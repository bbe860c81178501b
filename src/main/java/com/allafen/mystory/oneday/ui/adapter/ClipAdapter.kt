/*
 * Displays a story's clips as a reorderable, swipe-removable RecyclerView list, with a per-row
 * options sheet that edits, trims, re-records, deletes or previews a clip. The adapter works on
 * its own list of clips, and list positions drive everything: bind writes each position back as
 * the clip's saved order, listeners capture the bind-time position, and the options sheet and
 * navigation helpers look clips up by that position. Database writes run on new threads and hop
 * back with runOnUiThread for view changes. The last options sheet is kept in bottomSheetView so
 * updateColor can recolour it later.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.cliptrimming.ClipTrimActivity
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.ui.nameplate.EditNamePlateActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.oneday.util.list_helper.ItemTouchHelperAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperViewHolder
import java.io.File
import java.util.Collections

/**
 * The host must be a OneDayBaseActivity; delete and list-updated callbacks reach only a
 * StoryEditActivity host, and other hosts ignore them.
 */
class ClipAdapter(private val activity: OneDayBaseActivity, var video: Video, val userId: String?, clips: ArrayList<Clips>) : RecyclerView.Adapter<ClipAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * A new ArrayList, so swaps and removals here leave the caller's list unchanged; the Clips
     * objects themselves are shared, so field writes such as clipOrder are visible to the caller.
     */
    private val clips: ArrayList<Clips> = ArrayList(clips)
    /**
     * Null until the first options sheet is opened; each opening replaces it, so updateColor only
     * affects the most recent sheet.
     */
    private var bottomSheetView: View? = null

    companion object {
        private val TAG = ClipAdapter::class.java.simpleName
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        var clip_title: CesTextView = itemView.findViewById(R.id.clip_title)
        var clip_duration: CesTextView = itemView.findViewById(R.id.clip_duration)
        var clip_thumbnail: ImageView = itemView.findViewById(R.id.clip_thumbnail)
        var clip_order: CesTextView = itemView.findViewById(R.id.clip_order)
        var clip_options: ImageButton = itemView.findViewById(R.id.clip_options)

        /**
         * Highlights the row while it is being dragged or swiped, using the company button colour
         * with white text.
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(CompanyAttributes.optionalButtonColor)
            itemView.findViewById<CesTextView>(R.id.clip_title).setTextColor(Color.WHITE)
            itemView.findViewById<CesTextView>(R.id.clip_duration).setTextColor(Color.WHITE)
        }

        /**
         * Colour int 0 is fully transparent, which removes the drag highlight; the duration text
         * goes back to half-opacity black.
         */
        override fun onItemClear() {
            itemView.setBackgroundColor(0)
            itemView.findViewById<CesTextView>(R.id.clip_title).setTextColor(Color.BLACK)
            itemView.findViewById<CesTextView>(R.id.clip_duration).setTextColor(ContextCompat.getColor(activity, R.color.black_50_opacity))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_clips, false))
    }

    /**
     * Listeners capture this bind's position, which is why moves and removals are followed by full
     * refreshes that rebind every row.
     */
    override fun onBindViewHolder(holder: ClipAdapter.ViewHolder, position: Int) {
        try {
            // Clips flagged isMomentLess get a fixed title instead of their clipName.
            holder.clip_title.text = if (clips[position].isMomentLess) "Video Clip" else clips[position].clipName
            holder.clip_order.setBackgroundColor(CompanyAttributes.secondaryColor)

            showClipDuration(holder, position)
            showClipThumbnail(holder, position)
            showClipOrder(holder, position)
            holder.clip_options.setOnClickListener {
                showClipOptions(position)
            }
            holder.itemView.setOnClickListener {
                playClip(clips[position].videoUniqueId, clips[position].clipUniqueId)
            }
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.e(TAG, e.message ?: "Clip index out of bound")
            EventLogging.noClipsInStoryEdit(clips.size)
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
    }

    override fun getItemCount(): Int {
        return clips.size
    }

    /**
     * Runs when a drag or swipe ends. notifyDataSetChanged during a layout pass makes RecyclerView
     * throw, so the refresh is skipped then. The full refresh rebinds rows, which re-saves every
     * clip's order from its new position.
     */
    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
        if (recyclerView != null && !recyclerView.isComputingLayout) {
            notifyDataSetChanged()
            (activity as? StoryEditActivity)?.onClipsListUpdated(clips.isEmpty())
        }
    }

    /**
     * Removes the clip only from this adapter's list; nothing is written to the database here.
     */
    override fun onItemDismiss(position: Int) {
        clips.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Collections.swap trades two entries, so a single call (0, 2) exchanges the first and third
     * clips and leaves the second in place; a step-by-step move arrives as (0, 1) then (1, 2).
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(clips, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Treats getDuration(false), truncated to whole units, as seconds and formats it as mm:ss. For
     * example, 125 becomes 2 and 5, shown as "02:05". Minutes are not capped, so 3725 shows
     * "62:05". When clipDuration is zero or less, the text is left as it was.
     */
    private fun showClipDuration(holder: ClipAdapter.ViewHolder, position: Int) {
        try {
            if (clips[position].clipDuration > 0) {
                val minutes = clips[position].getDuration(false).toInt() / 60
                val seconds = clips[position].getDuration(false).toInt() % 60

                var min = minutes.toString()
                var sec = seconds.toString()
                if (minutes < 10) {
                    min = "0$minutes"
                }
                if (seconds < 10) {
                    sec = "0$seconds"
                }
                val duration = "$min:$sec"
                holder.clip_duration.text = duration
            }
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, errorMessage(e))
        } catch (e: Exception) {
            OneDayLog.d(TAG, errorMessage(e))
        }
    }

    /**
     * Returns the first clip's thumbnail, or null when the list is empty.
     */
    fun getThumbnail(): String? {
        return clips.firstOrNull()?.thumbnail
    }

    /**
     * Does nothing until a sheet has been shown. After that it reapplies the current company
     * colours to the kept sheet and refreshes the rows, which also picks up the new secondaryColor
     * for order badges.
     */
    fun updateColor() {
        if (bottomSheetView != null) {
            bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setTextColor(CompanyAttributes.secondaryColor)
            bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setTextColor(ContextCompat.getColor(activity, R.color.red))
            bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setBackgroundColor(CompanyAttributes.secondaryColor)
            this.notifyDataSetChanged()
        }
    }

    /**
     * A full refresh, not notifyItemRemoved, so every row rebinds with its shifted position and
     * re-saves its order.
     */
    fun removeItem(pos: Int) {
        clips.removeAt(pos)
        this.notifyDataSetChanged()
    }

    /**
     * Inflates a fresh sheet on every call, and captures the clip at this position when the sheet
     * opens; all actions below act on that clip or position.
     */
    private fun showClipOptions(position: Int) {
        bottomSheetView = activity.layoutInflater.inflate(R.layout.clip_options_bottom_sheets, null)
        val dialog = BottomSheetDialog(activity)

        // bottomSheetView is a nullable var property, so it cannot be smart-cast and needs an
        // explicit non-null value here.
        dialog.setContentView(bottomSheetView ?: throw NullPointerException())
        dialog.show()

        val clip = clips[position]

        bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.setOnClickListener {
            dialog.dismiss()
            navigateToEditMoment(position)
        }

        when {
            clip.isMomentLess -> {
                bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.text = activity.getText(R.string.addMomentText)
                bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.text = activity.getText(R.string.editMomentlessNamePlate)
                bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.text = activity.getText(R.string.removeMomentlessNamePlate)
                bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.text = activity.getText(R.string.re_record_momentless)
                bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.text = activity.getText(R.string.delete_momentless)
            }
            else -> {
                bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.text = activity.getText(R.string.editMomentText)
                bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.text = activity.getText(R.string.editMomentNamePlate)
                bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.text = activity.getText(R.string.removeMomentNamePlate)
                bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.text = activity.getText(R.string.re_record_moment)
                bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.text = activity.getText(R.string.delete_moment)
            }
        }

        // The remove-name-plate action and its divider line are offered only when the clip already
        // has a name plate.
        if (clip.hasNamePlate()) {
            bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.visibility = View.VISIBLE
            bottomSheetView?.findViewById<View>(R.id.remove_name_plate_line)?.visibility = View.VISIBLE
        } else {
            bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.visibility = View.GONE
            bottomSheetView?.findViewById<View>(R.id.remove_name_plate_line)?.visibility = View.GONE
        }
        bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.setTextColor(CompanyAttributes.secondaryColor)
        if (clip.isMomentLess) {
            bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.text = activity.getText(R.string.trim_momentless)
        } else {
            bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.text = activity.getText(R.string.trim_moment)

        }
        bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setTextColor(ContextCompat.getColor(activity, R.color.red))
        bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setBackgroundColor(CompanyAttributes.secondaryColor)

        // Clears both name-plate texts, saves the clip and marks the video as not composed on a
        // worker thread, then refreshes the list on the UI thread.
        bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.setOnClickListener {
            dialog.dismiss()
            clip.namePlatePrimaryText = ""
            clip.namePlateSecondaryText = ""
            Thread {
                OneDayDataBase.getAppDataBase(activity)?.getClipsDao()?.updateClip(clip)
                video.isComposed = false
                OneDayDataBase.getAppDataBase(activity)?.getVideoDao()?.updateVideo(video)
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }.start()
        }

        bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.setOnClickListener {
            dialog.dismiss()
            navigateToClipTrimming(position)
        }

        bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.setOnClickListener {
            dialog.dismiss()
            // The name-plate editor opens only when the clip file exists; otherwise the sheet just
            // closes.
            if (File(clip.clipPath ?: "").exists()) {
                // The duration is truncated before the comparison, so 5.9 becomes 5 and gets the
                // error dialog; 6.0 or more opens EditNamePlateActivity with the clip as an extra.
                if (clip.getDuration(false).toInt() < 6) {
                    activity.showMaterialDialog(activity.getString(R.string.addNameplateError), activity.getString(R.string.alertOk), DialogInterface.OnClickListener { dialog1, _ ->
                        dialog1.dismiss()
                    }, CompanyAttributes.secondaryColor)
                } else {
                    val intent = Intent(activity, EditNamePlateActivity::class.java)
                    intent.putExtra("INTENT_CLIP_PREVIEW", clip)
                    activity.startActivity(intent)
                }
            }
        }

        // Re-recording reloads the video on a worker thread, clears its save-only and composed
        // flags, saves it, and then opens the camera.
        bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setOnClickListener {
            dialog.dismiss()
            Thread {
                // The video.videoUniqueId inside this initializer still refers to the adapter
                // property, because the local val is not in scope in its own initializer.
                val video = OneDayDataBase.getAppDataBase(activity)?.getVideoDao()?.getVideo(video.videoUniqueId)
                        ?: throw NullPointerException()
                // Replacing the property makes navigateToCameraActivity read the freshly loaded
                // record.
                this@ClipAdapter.video = video
                video.isSaveOnly = false
                video.isComposed = false
                OneDayDataBase.getAppDataBase(activity)?.getVideoDao()?.updateVideo(video)
                navigateToCameraActivity(position)
            }.start()
        }

        // Deletion is left to StoryEditActivity, which receives this adapter's list and the
        // position.
        bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setOnClickListener {
            dialog.dismiss()
            (activity as? StoryEditActivity)?.deleteClip(clips, position)
        }

        bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    // Stores the clip's list position as its order and shows it
    private fun showClipOrder(holder: ClipAdapter.ViewHolder, position: Int) {
        // Runs on every bind, so row 0 is saved as order 1, row 1 as order 2, and so on. The
        // database write happens off the main thread, and only the label update returns to the UI
        // thread.
        Thread {
            try {
                // The lookup happens on the worker thread, so an index that has gone out of range
                // by then lands in the catch blocks rather than the UI.
                val clip = clips[position]
                clip.clipOrder = position + 1
                OneDayDataBase.getAppDataBase(activity)?.getClipsDao()?.updateClip(clip)
                activity.runOnUiThread {
                    holder.clip_order?.text = clip.clipOrder.toString()
                }
            } catch (e: NullPointerException) {
                OneDayLog.e(TAG, errorMessage(e))
            } catch (e: Exception) {
                OneDayLog.e(TAG, errorMessage(e))
            }
        }.start()
    }

    private fun showClipThumbnail(holder: ClipAdapter.ViewHolder, position: Int) {
        // The check is on clipPath, but the image is loaded from the thumbnail path.
        if (clips[position].clipPath != null && clips[position].clipPath?.isNotEmpty()!!) {
            val imgFile = File(clips[position].thumbnail)
            if (imgFile.exists()) {
                OneDayLog.d(TAG, imgFile.absolutePath)

                // Decodes at 800x600 first and retries at 640x360 on OutOfMemoryError. If both
                // fail, null is set and the thumbnail is cleared. A missing file leaves the
                // previous image in place.
                val bitmap: Bitmap? = try {
                    ImageHelper.getResizedBitmap(imgFile, 800, 600)
                } catch (e: OutOfMemoryError) {
                    try {
                        ImageHelper.getResizedBitmap(imgFile, 640, 360)
                    } catch (e: OutOfMemoryError) {
                        OneDayLog.d(TAG, e.localizedMessage ?: "Failed to convert bitmap")
                        null
                    }
                }
                holder.clip_thumbnail.setImageBitmap(bitmap)
            } else {
                OneDayLog.d(TAG, "Thumbnail file does not exists.")
            }
        } else {
            OneDayLog.d(TAG, "ClipPath is empty")
        }
    }

    /**
     * Called from the re-record worker thread, so intent building and startActivity are posted to
     * the UI thread.
     */
    private fun navigateToCameraActivity(position: Int) {
        activity.runOnUiThread {
            val clipId = clips[position].clipUniqueId
            val videoActivity = Intent(activity, CameraVideoActivity::class.java)
            // The story definition for video.videoId is passed as JSON, together with the member
            // key and the story and moment unique ids.
            videoActivity.putExtra("Story", Gson().toJson(AssetsUtil.getStoryFor(video.videoId)))
            videoActivity.putExtra("memberKey", userId)
            videoActivity.putExtra("UNIQUE_STORY_ID", video.videoUniqueId)
            videoActivity.putExtra("UNIQUE_MOMENT_ID", clipId)
            activity.startActivity(videoActivity)
        }
    }

    /**
     * ClipTrimActivity receives only the clip and video unique ids.
     */
    private fun navigateToClipTrimming(position: Int) {
        val trimClip = Intent(activity, ClipTrimActivity::class.java)
        trimClip.putExtra("CLIP_UNIQUE_ID", clips[position].clipUniqueId)
        trimClip.putExtra("VIDEO_UNIQUE_ID", video.videoUniqueId)
        activity.startActivity(trimClip)
    }

    /**
     * Opens MessageActivity in its "Moments" mode for this clip within the story.
     */
    private fun navigateToEditMoment(position: Int) {
        val editMomentActivity = Intent(activity, MessageActivity::class.java)
        editMomentActivity.putExtra("STORY_ID", video.videoUniqueId)
        editMomentActivity.putExtra("CLIP_UNIQUE_ID", clips[position].clipUniqueId)
        editMomentActivity.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "Moments")
        activity.startActivity(editMomentActivity)
    }

    /**
     * INTENT_CLIP_PREVIEW is a boolean true here, so the preview shows a single clip of the story;
     * EditNamePlateActivity uses the same key for the clip object itself.
     */
    private fun playClip(videoUniqueId: String?, clipUniqueId: String?) {
        val preview = Intent(activity, StoryPreviewActivity::class.java)
        preview.putExtra("INTENT_CLIP_PREVIEW", true)
        preview.putExtra("INTENT_CLIP_UNIQUE_ID", clipUniqueId)
        preview.putExtra("STORY_ID", videoUniqueId)
        activity.startActivity(preview)
    }
}
