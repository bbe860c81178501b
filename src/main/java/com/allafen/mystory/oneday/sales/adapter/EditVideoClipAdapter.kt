/*
 * RecyclerView adapter that shows the activity's video clips and lets the user reorder them by
 * dragging. onBindViewHolder fills each row through data binding and direct view assignments, then
 * routes a tap on the row to the activity's clip options and a long press on the drag handle to
 * touchHelper. When a move is reported, onItemMove reorders clips in place and reorderClipsInDB
 * writes each clip's new index back as clipOrder, refreshes the cover thumbnail and vibrates.
 * onItemDropped then rebinds every row.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemAddClipsBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperViewHolder
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import java.util.Collections

class EditVideoClipAdapter(
    var editVideoActivity: EditVideoActivity,
    var clips: ArrayList<SalesClips>
) :
    RecyclerView.Adapter<EditVideoClipAdapter.ViewHolder>(),
    ItemTouchHelperAdapter {

    val TAG = EditVideoClipAdapter::class.java.simpleName
    /**
     * Stays null until assigned from outside; while null, long presses on the drag handle start no
     * drag.
     */
    var touchHelper: ItemTouchHelper? = null

    override fun getItemCount(): Int {
        return clips.size
    }

    inner class ViewHolder(
        var listItemAddClipsBinding: ListItemAddClipsBinding
    ) : RecyclerView.ViewHolder(listItemAddClipsBinding.root), ItemTouchHelperViewHolder {
        override fun onItemSelected() {
        }

        override fun onItemClear() {
        }

        fun bind(clip: SalesClips) {
            listItemAddClipsBinding.setVariable(BR.clip, clip)
            // Applies the binding at once rather than on the next frame, so the bound views are
            // current before onBindViewHolder sets the other views.
            listItemAddClipsBinding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val listItemAddClipsBinding = DataBindingUtil.inflate<ListItemAddClipsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_add_clips, parent, false
        )
        return ViewHolder(listItemAddClipsBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clip: SalesClips = clips[position]
        holder.bind(clip)
        // The first row's thumbnail also serves as the activity's cover image when the view model
        // asks for one; a null path is passed as an empty string.
        if (position == 0) {
            editVideoActivity.viewModel?.let {
                if (it.isClipThumbnailNeeded) {
                    editVideoActivity.showVideoThumbnail(clip.clipThumbnailPath ?: "")
                }
            }
        }

        if (!clip.clipThumbnailPath.isNullOrEmpty()) {
            ImageHelper.loadLocalImages(
                holder.listItemAddClipsBinding.ivMemoryThumbnail,
                clip.clipThumbnailPath ?: ""
            )
        } else {
            holder.listItemAddClipsBinding.ivMemoryThumbnail.setImageResource(R.drawable.ic_photo_black_24dp)
        }
        holder.listItemAddClipsBinding.tvMemoryDuration.text =
            VideoHelper.showClipDuration(clip.getDuration().toInt())
        holder.listItemAddClipsBinding.tvMemoryName.text = clip.name

        holder.listItemAddClipsBinding.clListItemAddMemory.setOnClickListener {
            editVideoActivity.showClipOptions(clip)
        }

        // Returning true consumes the long press, so it triggers only the drag.
        holder.listItemAddClipsBinding.ivDragMenu.setOnLongClickListener { view ->
            touchHelper?.startDrag(holder)
            true
        }
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Shifts one step at a time so rows in between keep their relative order, e.g. moving 1 to
        // 3 swaps (1,2) then (2,3), and moving 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(clips, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(clips, i, i - 1)
            }
        }
        // Runs on every onItemMove call, so each intermediate step rewrites clipOrder for the
        // whole list.
        reorderClipsInDB()
        // Only the moved row is animated here; other rows keep their old bindings until
        // onItemDropped refreshes everything.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDropped() {
        notifyDataSetChanged()
    }

    private fun reorderClipsInDB() {
        Coroutines.io {
            for (clipIndex in clips.withIndex()) {
                OneDayLog.d(TAG, clipIndex.value.clipOrder.toString())
                // clipOrder becomes the zero-based list position; the log line above records the
                // value before it is overwritten.
                clipIndex.value.clipOrder = clipIndex.index
                editVideoActivity.viewModel?.updateClip(clipIndex.value)
            }

            editVideoActivity.viewModel?.let {
                if (it.isClipThumbnailNeeded) {
                    // The thumbnail is shown from a Coroutines.main block because it updates the
                    // activity's views, using whichever clip is now first.
                    Coroutines.main {
                        editVideoActivity.showVideoThumbnail(clips[0].clipThumbnailPath ?: "")
                    }
                }
            }

            val v: Vibrator? =
                editVideoActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

            // Vibrate for 100 milliseconds
            if (Build.VERSION.SDK_INT >= 26) {
                v?.vibrate(
                    VibrationEffect.createOneShot(
                        100, VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                v?.vibrate(100)
            }
        }
    }
}
