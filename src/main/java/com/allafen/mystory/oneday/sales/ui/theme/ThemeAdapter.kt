/*
 * Shows a RecyclerView list of ThemeResponse rows, each inflated through data binding into
 * ItemThemeBinding. When a row is bound, its themeUuid is compared with the view model's
 * originalThemeId and currentThemeId LiveData values. These comparisons choose the row's label,
 * name color and the border drawable set as the image background. A click posts the row's uuid to
 * currentThemeId and true to isItemClicked, and only does so when the uuid differs.
 * refreshThemeList swaps the backing list and rebinds every row.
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
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.ImageHelper

class ThemeAdapter(
    private val activity: ThemeActivity?,
    private val viewModel: ThemeViewModel?,
    private var themeList: List<ThemeResponse>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = ThemeAdapter::class.java.simpleName
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemThemeBinding = DataBindingUtil.inflate<ItemThemeBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_theme,
            parent,
            false
        )
        return ThemeHolder(itemThemeBinding)
    }

    override fun getItemCount(): Int {
        // A null list is shown as an empty list rather than failing.
        return if (themeList != null) themeList!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ThemeHolder.
        val itemViewHolder = holder as ThemeHolder
        itemViewHolder.bind()
        val layoutData: ThemeResponse? =
            if (themeList != null) themeList!![position] else null

        val themeUuid: String? = layoutData?.themeUuid
        val originalThemeId: String? = viewModel?.originalThemeId?.value
        // Null equals null here, so a row with no uuid counts as the original theme while
        // originalThemeId is also unset.
        val isOriginalTheme = themeUuid == originalThemeId
        itemViewHolder.itemThemeBinding?.tvThemeName?.text = layoutData?.name
        if (isOriginalTheme) {
            itemViewHolder.itemThemeBinding?.tvThemeStatus?.setVisibility(View.VISIBLE)
            itemViewHolder.itemThemeBinding?.tvThemeStatus?.text =
                activity?.getString(R.string.current_theme)

            // True only when a current id is set and differs from the original, meaning another
            // theme is being previewed. The original row then gets a red name and no border.
            // Otherwise it gets the primary color and the border drawable.
            if (viewModel?.currentThemeId?.value != null && (viewModel.currentThemeId.value == null || viewModel.currentThemeId.value != viewModel.originalThemeId.value)) {
                if (activity != null) {
                    itemViewHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                        ContextCompat.getColor(
                            activity, R.color.sales_red
                        )
                    )
                    itemViewHolder.itemThemeBinding?.ivThemeSelection?.setBackground(null)
                }
            } else {
                if (activity != null) {
                    itemViewHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                        ContextCompat.getColor(
                            activity, R.color.sales_primary
                        )
                    )
                    itemViewHolder.itemThemeBinding?.ivThemeSelection?.setBackground(
                        activity.getDrawable(
                            R.drawable.red_border_layout_bg_themes
                        )
                    )
                }
            }
        } else {
            // Holders are recycled, so the styling left from a previous row is reset to black
            // text, a hidden label and no border before the preview check.
            itemViewHolder.itemThemeBinding?.tvThemeName?.setTextColor(Color.BLACK)
            itemViewHolder.itemThemeBinding?.tvThemeStatus?.setVisibility(View.GONE)
            itemViewHolder.itemThemeBinding?.ivThemeSelection?.setBackground(null)
            // This is the previewed row: its uuid matches a non-null currentThemeId. It gets the
            // primary color, the preview label and the border drawable.
            if (viewModel?.currentThemeId?.value != null && layoutData?.themeUuid == viewModel.currentThemeId.value) {
                if (activity != null) {
                    itemViewHolder.itemThemeBinding?.tvThemeName?.setTextColor(
                        ContextCompat.getColor(
                            activity, R.color.sales_primary
                        )
                    )
                    itemViewHolder.itemThemeBinding?.tvThemeStatus?.setVisibility(View.VISIBLE)
                    itemViewHolder.itemThemeBinding?.tvThemeStatus?.setText(activity.getString(R.string.preview))
                    itemViewHolder.itemThemeBinding?.ivThemeSelection?.setBackground(
                        activity.getDrawable(
                            R.drawable.red_border_layout_bg_themes
                        )
                    )
                }
            } else {
                itemViewHolder.itemThemeBinding?.tvThemeName?.setTextColor(Color.BLACK)
                itemViewHolder.itemThemeBinding?.ivThemeSelection?.setBackground(null)
                itemViewHolder.itemThemeBinding?.tvThemeStatus?.setVisibility(View.GONE)
            }
        }

        // Only a non-empty thumbnail is fetched remotely, with theme_placeholder as the fallback.
        // Without an activity, or with no thumbnail, the placeholder is set directly, or null when
        // no activity exists to load it from. The thumbnail is image content, so it sits on top of
        // the border background and does not replace it.
        if (layoutData?.thumbnail != null && layoutData.thumbnail!!.isNotEmpty()) {
            activity?.let {
                ImageHelper.loadRemoteImages(
                    it,
                    itemViewHolder.itemThemeBinding?.ivThemeSelection,
                    layoutData.thumbnail!!,
                    R.drawable.theme_placeholder
                )
            } ?: run {
                itemViewHolder.itemThemeBinding?.ivThemeSelection?.setImageDrawable(
                    if (activity != null) activity.getDrawable(R.drawable.theme_placeholder) else null
                )
            }
        } else {
            itemViewHolder.itemThemeBinding?.ivThemeSelection?.setImageDrawable(
                if (activity != null) activity.getDrawable(R.drawable.theme_placeholder) else null
            )
        }

        itemViewHolder.itemThemeBinding?.itemThemeContainer?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // position is the value captured at bind time, while the list is read at click
                    // time. refreshThemeList rebinds all rows, which reattaches listeners with
                    // current positions.
                    val newThemeId: String? = themeList?.get(position)?.themeUuid
                    val currentThemeId: String? = viewModel?.currentThemeId?.value
                    // Clicking the theme already selected posts nothing, so isItemClicked is not
                    // raised again.
                    if (newThemeId != currentThemeId) {
                        // postValue delivers asynchronously on the main thread, so observers see
                        // the new id after this handler returns.
                        viewModel?.currentThemeId?.postValue(newThemeId)
                        viewModel?.isItemClicked?.postValue(true)
                    }
                }
            })
    }

    fun refreshThemeList(themes: List<ThemeResponse>?) {
        themeList = themes
        // Every row is rebound, because the new list is not compared with the old one.
        notifyDataSetChanged()
        OneDayLog.d(TAG, "Refreshed with new data")
    }

    inner class ThemeHolder(
        var itemThemeBinding: ItemThemeBinding
    ) : RecyclerView.ViewHolder(itemThemeBinding.root) {
        fun bind() {
            // 40 is the generated data binding variable id
            itemThemeBinding.setVariable(BR.isShow, true)
            // Forces the isShow binding to apply now rather than on the next frame.
            itemThemeBinding.executePendingBindings()
        }
    }
}
