/*
 * Shows music entries as theme rows in a RecyclerView and styles each row by comparing its uuid
 * with the view model's original and current music ids. A row matching the original id gets a
 * "current" label, and a row matching only the current id gets a "preview" label with a bordered
 * background. Tapping a row posts that row's uuid as the new current id and sets the clicked flag.
 * refreshMusicList swaps in a whole new list and redraws every row.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemThemeBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.util.ImageHelper

/**
 * Both the activity and the view model may be null. Without an activity, the row colours, borders
 * and remote images are skipped, and labels read from resources become null.
 */
class MusicAdapter(
    private val activity: ThemeActivity?,
    private val viewModel: ThemeViewModel?, private var musicList: List<MusicResponse>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG: String = MusicAdapter::class.java.simpleName

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: ItemThemeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_theme,
            parent,
            false
        )
        return ThemeHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound.
        return musicList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ThemeHolder.
        val itemHolder: ThemeHolder = holder as ThemeHolder;
        itemHolder.bind()
        val music: MusicResponse? = musicList?.get(position)
        val musicUUID: String? = music?.musicUuid;
        itemHolder.itemThemeBinding?.tvThemeName?.text = music?.displayName
        // If the view model is null, or its original id is unset, a music entry with a null uuid
        // still matches here and is styled as the original.
        if(musicUUID == viewModel?.originalMusicId?.value){
            itemHolder.itemThemeBinding?.tvThemeStatus?.visibility = View.VISIBLE
            itemHolder.itemThemeBinding?.tvThemeStatus?.text = activity?.getString(R.string.current_music)
            // The inner null check is always false once the first check passes. The branch
            // therefore runs when a different id is being previewed. Example: original "a" and
            // current "b" make row "a" red with no border, while an unset current id, or current
            // "a", takes the primary colour and border below.
            if (viewModel?.currentMusicId?.value != null && ( viewModel.currentMusicId.value == null || viewModel.currentMusicId.value != viewModel.originalMusicId.value)) {
                if (activity != null) {
                    itemHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.sales_red
                        )
                    )
                    itemHolder.itemThemeBinding?.clRight?.background = null
                }
            } else if (activity != null) {
                itemHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.sales_primary
                    )
                )

                itemHolder.itemThemeBinding?.clRight?.background = activity.getDrawable(R.drawable.red_border_layout_bg_themes)
            }
        } else {
            // Each branch sets the colour, label and background again because recycled holders
            // keep the styling of the row they showed before.
            itemHolder.itemThemeBinding?.tvThemeName?.setTextColor(Color.BLACK)
            itemHolder.itemThemeBinding?.tvThemeStatus?.visibility = View.GONE
            itemHolder.itemThemeBinding?.clRight?.background = null

            // A row that is not the original is marked as a preview only when the current id is
            // set and equals its uuid.
            if (viewModel?.currentMusicId?.value != null && music?.musicUuid == viewModel.currentMusicId.value) {
                if (activity != null) {
                    itemHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.sales_primary
                        )
                    )
                    itemHolder.itemThemeBinding?.tvThemeStatus?.visibility = View.VISIBLE
                    itemHolder.itemThemeBinding?.tvThemeStatus?.text = activity.getString(R.string.preview)
                    itemHolder.itemThemeBinding?.clRight?.background = activity.getDrawable(R.drawable.red_border_layout_bg_themes)
                }
            } else {
                itemHolder.itemThemeBinding?.tvThemeName?.setTextColor(Color.BLACK)
                itemHolder.itemThemeBinding?.clRight?.background = null
                itemHolder.itemThemeBinding?.tvThemeStatus?.visibility = View.GONE
            }
        }

        // The remote load happens only with a non-empty thumbnail and an activity. Otherwise the
        // placeholder is set directly, and with a null activity that drawable is null, which
        // clears the image.
        if (music != null && music.thumbnail != null && music.thumbnail.isNotEmpty()) {
            if (activity != null) {
                ImageHelper.loadRemoteImages(
                    activity,
                    itemHolder.itemThemeBinding?.ivThemeSelection,
                    music.thumbnail,
                    R.drawable.theme_placeholder
                )
            } else {
                itemHolder.itemThemeBinding?.ivThemeSelection?.setImageDrawable(
                    activity?.getDrawable(R.drawable.theme_placeholder)
                )
            }
        } else {
            itemHolder.itemThemeBinding?.ivThemeSelection?.setImageDrawable(
                activity?.getDrawable(R.drawable.theme_placeholder)
            )
        }
        itemHolder.itemThemeBinding?.itemThemeContainer?.setOnClickListener { view: View? ->
            val musicId: String? = musicList?.get(position)?.musicUuid;
            // Tapping the row that is already current posts nothing. postValue delivers
            // asynchronously, so currentMusicId.value keeps the old id until the main thread runs
            // the update.
            if (musicId != viewModel?.currentMusicId?.value) {
                viewModel?.currentMusicId?.postValue(musicId);
                viewModel?.isItemClicked?.postValue(true);
            }
        }
    }

    inner class ThemeHolder(var itemThemeBinding: ItemThemeBinding) :
        RecyclerView.ViewHolder(itemThemeBinding.getRoot()) {
        fun bind() {
            // Binding variable id 40 is reset to false on every bind
            itemThemeBinding.setVariable(BR.isShow, false)
            // This applies the reset right away instead of waiting for the next frame, so it is in
            // place before onBindViewHolder styles the views.
            itemThemeBinding.executePendingBindings()
        }
    }

    fun refreshMusicList(musics: List<MusicResponse>?) {
        this.musicList = musics;
        // Rebinds every visible row against the new list, and a null list empties the adapter.
        notifyDataSetChanged()
        OneDayLog.d(TAG, "Refreshed with new data")
    }

}
