/*
 * Binds a list of StoryModel entries into rows that show the title, an optional background color
 * and a status icon. The icon is a check mark when the title is in
 * NewStoryPickerActivity.recordedVideoSet. Otherwise configureRequestedStory looks up
 * FeedbackUtil.requestedStoryMap by memberId and shows a flag if that member has a request for the
 * title, hiding the icon in every other case. A tap on a row passes the row's view and item to the
 * supplied listener, and updateColor swaps the color and rebinds every row.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryAdapter(
    val context: Context?,
    var memberId: String?,
    var storyList: ArrayList<StoryModel>,
    var color: Int?,
    private val listener: (View, StoryModel) -> Unit
) : RecyclerView.Adapter<StoryAdapter.ViewHolder>() {

    private val TAG = StoryAdapter::class.java.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.rv_category_item, false))
    }

    override fun getItemCount() = storyList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = storyList[position]
        holder.storyTitle.text = item.title
        // A null color skips this call, so the layout's background is not touched.
        color?.let { holder.storyLayout.setBackgroundColor(it) }

        // Recorded status wins over request status: a title that is both recorded and requested
        // shows only the check mark. The set is shared static state and is matched by exact title.
        if (NewStoryPickerActivity.recordedVideoSet.contains(item.title)) {
            holder.storyCheckImageView.visibility = View.VISIBLE
            holder.storyCheckImageView.setImageResource(R.drawable.ic_check_white)
        } else {
            holder.storyCheckImageView.visibility = View.GONE
            configureRequestedStory(holder, position)
        }

        // The listener is set again on every bind so that it captures this row's current item
        // rather than one bound before the view was recycled.
        holder.categoryLinear.setOnClickListener { listener(holder.categoryLinear, item) }
    }

    fun updateColor(color: Int?) {
        this.color = color
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var storyTitle: CesTextView = itemView.findViewById(R.id.tv_story_title)
        var categoryLinear: LinearLayout = itemView.findViewById(R.id.category_linear)
        var storyLayout: LinearLayout = itemView.findViewById(R.id.ll_story)
        var storyCheckImageView: ImageView = itemView.findViewById(R.id.iv_check_shared)

    }

    // Shows a flag on the story if it was requested for the current member.
    private fun configureRequestedStory(holder: ViewHolder, position: Int) {
        // The lookup uses memberId as given, including null. For example, with the map {"m1" ->
        // ["Morning", "Lunch"]} and memberId "m1", a row titled "Lunch" gets the flag and a row
        // titled "Dinner" has its icon hidden.
        if (FeedbackUtil.requestedStoryMap.containsKey(memberId)) {

            val requestedStoryList = FeedbackUtil.requestedStoryMap[memberId]

            if (requestedStoryList != null && !requestedStoryList.isEmpty()) {
                // Only whether any entry equals this row's title matters; the filtered list is
                // used just to pick the first match for the log line.
                val revisedList = requestedStoryList.filter { s -> s == storyList[position].title }

                val title = revisedList.firstOrNull()
                if (title != null) {
                    OneDayLog.d(
                        TAG,
                        "requestedStoryMap contains request for ${title} on position = $position"
                    )
                    holder.storyCheckImageView.visibility = View.VISIBLE
                    holder.storyCheckImageView.setImageResource(R.drawable.ic_flag_white)
                } else {
                    holder.storyCheckImageView.visibility = View.GONE
                }
            } else {
                holder.storyCheckImageView.visibility = View.GONE
            }
        } else {
            holder.storyCheckImageView.visibility = View.GONE
        }
    }

}
