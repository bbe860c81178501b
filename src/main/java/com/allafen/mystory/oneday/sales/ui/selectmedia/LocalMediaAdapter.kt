/*
 * Shows local media thumbnails as tickable rows in either single or multiple selection mode.
 * Single mode keeps one checkedPosition and rewrites each model's isChecked from it on bind, while
 * multiple mode flips isChecked on the model itself. A click in single mode rebinds the previously
 * checked row and posts getSelected() to selectedMedias. A click in multiple mode changes only
 * local state, so callers read that selection by calling getSelected. addAll appends items and
 * refreshes every row.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog

class LocalMediaAdapter(

    var context: Context,
    var isSingle: Boolean,
    private var mediaList: MutableList<LocalMediaModel>

) : RecyclerView.Adapter<LocalMediaAdapter.VideoHolder>() {

    companion object {
        private val TAG = LocalMediaAdapter::class.java.simpleName
    }

    /**
     * Adapter index of the single checked row in single mode, where -1 means nothing is checked
     * yet.
     */
    private var checkedPosition = -1

    /**
     * Updated only by single-mode clicks, because multiple-mode toggles never post to it.
     */
    val selectedMedias:
        MutableLiveData<ArrayList<LocalMediaModel>> by lazy {
        MutableLiveData<ArrayList<LocalMediaModel>>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.list_item_local_media, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        holder.bind(holder, mediaList[position])
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    fun addAll(list: List<LocalMediaModel>) {
        for (localMedia in list) {
            this.mediaList.add(localMedia)
        }

        notifyDataSetChanged()
    }

    /**
     * Single mode reads only checkedPosition and ignores the isChecked flags. Multiple mode scans
     * every model in list order, so flags set at 1 and 3 return those two items.
     */
    fun getSelected(): ArrayList<LocalMediaModel> {

        val selectedMedias = ArrayList<LocalMediaModel>()

        if (isSingle) {

            if (checkedPosition != -1) {

                selectedMedias.add(mediaList[checkedPosition])
            }
        } else {

            for (i in 0 until mediaList.size) {

                if (mediaList[i].isChecked) {
                    selectedMedias.add(mediaList[i])
                }
            }
        }

        return selectedMedias
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivThumb: ImageView = itemView.findViewById(R.id.image)
        private val ivTick: ImageView = itemView.findViewById(R.id.iv_tick)

        fun bind(holder: VideoHolder, localMediaModel: LocalMediaModel) {

            // In single mode the model flag is overwritten on every bind so that it mirrors
            // checkedPosition.
            if (isSingle) {

                if (checkedPosition == adapterPosition) {

                    localMediaModel.isChecked = true
                    ivTick.visibility = View.VISIBLE

                } else {

                    localMediaModel.isChecked = false
                    ivTick.visibility = View.GONE
                }
            }

            ivTick.visibility = if (localMediaModel.isChecked) View.VISIBLE else View.GONE

            val mediaThumbnail = localMediaModel.mediaThumbnail

            // A null thumbnail throws before the click listener is attached.
            if (mediaThumbnail != null) {

                try {

                    val requestOptions = RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)

                    Glide.with(context)
                        .load(mediaThumbnail)
                        .apply(requestOptions)
                        .thumbnail(0.33f)
                        .centerCrop()
                        .into(holder.ivThumb)

                } catch (e: Exception) {
                    e.printStackTrace()

                    OneDayLog.e(TAG, e.errorMessage())

                }

            } else {
                throw NullPointerException()
            }

            holder.ivThumb.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {

                    if (isSingle) {

                        ivTick.visibility = View.VISIBLE

                        // Clicking the row that is already checked stops here. Otherwise the old
                        // row is rebound so its tick clears, and checkedPosition is updated before
                        // getSelected runs, since getSelected reads that field.
                        if (checkedPosition != adapterPosition) {

                            this@LocalMediaAdapter.notifyItemChanged(checkedPosition, localMediaModel)

                            checkedPosition = adapterPosition

                            selectedMedias.value = getSelected()
                        }

                    } else {

                        // Multiple mode changes only this model and its tick, without notifying
                        // the adapter.
                        localMediaModel.isChecked = !localMediaModel.isChecked

                        ivTick.visibility = if (localMediaModel.isChecked) View.VISIBLE else View.GONE
                    }

                }
            })
        }
    }
}
