/*
 * Shows a list of story templates as alternately shaded rows. Each row shows a prompt count and a
 * thumbnail picked from a fallback chain. A tap is sorted into a numeric code and handed to a
 * CategoryListener. Rows are inflated with data binding, and each bind pass also sets views
 * directly through findViewById on the row. addItems swaps the whole backing list and redraws
 * every row.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemStoryBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.CategoryListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.util.ArrayList

class StoryCategoryAdapter :
    CesRecyclerView.Adapter<StoryCategoryAdapter.StoryCategoryHolder> {

    private val TAG: String = StoryCategoryAdapter::class.java.name
    var videoUUID: String
    var reviewModel: ReviewModel? = null
    var categoryList: ArrayList<Templates>
    var listener: CategoryListener

    /**
     * The context goes to the CesRecyclerView.Adapter base, and the `context` and `inflater` used
     * in this class are read from that base.
     */
    constructor(
        context: Context, videoUUID: String,
        reviewModel: ReviewModel?, categoryList: ArrayList<Templates>, listener: CategoryListener
    ) : super(context) {
        this.videoUUID = videoUUID
        this.reviewModel = reviewModel
        this.categoryList = categoryList
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryCategoryHolder {
        val listItemBinding: ListItemStoryBinding = DataBindingUtil.inflate(
            inflater, R.layout.list_item_story, parent, false
        )
        return StoryCategoryHolder(listItemBinding)
    }

    /**
     * Replaces the list reference rather than merging into it, so the caller's list becomes the
     * live backing data, and every row is rebound.
     */
    fun addItems(itemsList: ArrayList<Templates>) {
        this.categoryList = itemsList
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Even rows get white and odd rows get sales_list_background, so position 3 is shaded. The
        // colour is set on every bind because a recycled row keeps the colour from its last
        // position.
        if (position % 2 == 0) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.sales_list_background
                    )
                )
        }
        // The label is plural only when the count is above 1. A count of 1 gives "1 prompt", 3
        // gives "3 prompts", and a null prompts object shows "0 prompts".
        if (categoryList.get(position).prompts != null) {
            holder.itemView.findViewById<CesTextView>(R.id.tv_secondary_story).setText(
                if (categoryList.get(position).prompts!!.prompts.size > 1) categoryList[position].prompts!!.prompts.size.toString() + " prompts" else categoryList[position].prompts!!.prompts.size.toString() + " prompt"
            )
        } else holder.itemView.findViewById<CesTextView>(R.id.tv_secondary_story)
            .setText("0 prompts")
        // A new listener replaces the old one on each bind. It looks the item up again at click
        // time, using the position captured here.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val item = getItem(position)
                    // Click codes: 3001 no theme or music, 3002 assets still to download, 3003 assets ready
                    if (item.theme == null && item.music == null) {
                        listener.onClickItem(position, 3001)
                    } else {
                        // A missing theme or missing music counts as already downloaded. For
                        // example, a downloaded theme with null music yields 3003, while an
                        // undownloaded theme with null music yields 3002.
                        var isThemeDownload = true
                        var isMusicDownload = true
                        val theme = item.theme
                        val music = item.music
                        if (theme != null) isThemeDownload = theme.isDownloaded(theme, context)
                        if (music != null) isMusicDownload = music.isDownloaded(context)

                        if (isThemeDownload && isMusicDownload) {
                            listener.onClickItem(position, 3003)
                        } else {
                            listener.onClickItem(position, 3002)
                        }
                    }
                }
            })
        var item = getItem(position)
        val thumbnail = item.thumbnail
        // Thumbnail lookup falls back in order: the template's own thumbnail, then its theme's
        // thumbnail, then the default theme of the selected community. An empty string counts as
        // missing at the first two steps.
        if (thumbnail != null && thumbnail.length > 0) {
            ImageHelper.loadRemoteImages(
                context,
                holder.itemView.findViewById(R.id.iv_story_item),
                thumbnail, R.drawable.category_placeholder
            )
        } else {
            val theme = item.theme
            val themeThumbnail = theme?.thumbnail
            if (theme != null && themeThumbnail != null && themeThumbnail.length > 0) {
                ImageHelper.loadRemoteImages(
                    context,
                    holder.itemView.findViewById(R.id.iv_story_item),
                    themeThumbnail, R.drawable.category_placeholder
                )
            } else if (item.isUseDefaultTheme==true) {
                val selectedCommunity =
                    OneDayAccountSessionManager.getInstance().selectedCommunity
                val community =
                    selectedCommunity?.defaultTheme
                // If the session has no selected community, or its default theme has no thumbnail,
                // no image is loaded in this pass.
                community?.thumbnail?.let {
                    ImageHelper.loadRemoteImages(
                        context,
                        holder.itemView.findViewById(R.id.iv_story_item),
                        it, R.drawable.category_placeholder
                    )
                }
            }
        }
        (holder as StoryCategoryHolder).bind(item, position)
    }

    /**
     * The base adapter's item count comes from the current backing list, so it follows any list
     * swapped in by addItems.
     */
    override fun getCesItemCount(): Int {
        return categoryList.size
    }

    override fun getItem(position: Int): Templates {
        return categoryList[position]
    }

    /**
     * An inner class, so each holder belongs to one adapter instance. It keeps its binding so bind
     * can push a new item into the same inflated row.
     */
    inner class StoryCategoryHolder(private val listItemBinding: ListItemStoryBinding) :
        RecyclerView.ViewHolder(
            listItemBinding.root
        ) {
        fun bind(item: Templates, position: Int) {
            // 65 is the generated binding variable id for the item
            listItemBinding.setVariable(BR.storyTemplate, item)
            // Runs the binding at once instead of on the next frame, so the row shows the new
            // item's values before it is drawn.
            listItemBinding.executePendingBindings()
        }
    }
}
