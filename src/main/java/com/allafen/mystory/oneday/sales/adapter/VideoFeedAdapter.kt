/*
 * Binds video feed items into RecyclerView rows, each showing its video, a comment list and a
 * reply field. The adapter holds its own copy of the feed list. Holders read items from it on
 * bind. They change flags on the shared models, such as comment expansion, the open reply field
 * and the highlight, then call notifyItemChanged so the row rebinds. Clicks come in through the
 * data-binding click listener and go to the constructor lambda with the position, a PostComment
 * and the model. addNewComment and clear change the list from outside.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemVideoFeedBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import java.util.concurrent.TimeUnit

class VideoFeedAdapter(
    val context: Context,
    videoFeedsList: ArrayList<VideoFeedModel>,
    private val listener: (View, Int, PostComment?, VideoFeedModel?) -> Unit
) : RecyclerView.Adapter<VideoFeedAdapter.VideoFeedHolder>() {

    /**
     * Fetched once from the context's system service and reused for every row inflation.
     */
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Copying the passed list means adding or removing items in the caller's list does not change
     * what this adapter shows, but the model objects themselves are shared.
     */
    val videoFeedsList = ArrayList(videoFeedsList)

    /**
     * Maps an adapter position to the comments RecyclerView of the row most recently bound at that
     * position; binding another row at the same position overwrites the entry.
     */
    val rvComments = hashMapOf<Int, RecyclerView>()

    /**
     * Only true hides the reply area; false and null both fall through to each item's own reply
     * setting.
     */
    var isArchived: Boolean? = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedHolder {

        val layoutBinding = ListItemVideoFeedBinding.inflate(inflater, parent, false)
        return VideoFeedHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: VideoFeedHolder, position: Int) {
        holder.bind(videoFeedsList[position], position)
    }

    override fun getItemCount(): Int {
        return videoFeedsList.size
    }

    inner class VideoFeedHolder(val layoutBinding: ListItemVideoFeedBinding) :
        RecyclerView.ViewHolder(layoutBinding.root), CustomItemClickListenerWithPosition {

        /**
         * Sets the binding variables first and runs executePendingBindings so the layout reflects
         * this model at once, then fills the comments, reply input, highlight and reply
         * visibility.
         */
        fun bind(model: VideoFeedModel, position: Int) {

            // Data binding variable ids: model, position and click listener
            layoutBinding.apply {
                setVariable(BR.video, model)
                setVariable(BR.position, position)
                setVariable(BR.customItemClickListener, this@VideoFeedHolder)
                executePendingBindings()
            }

            showComments(position, model)

            layoutBinding.etReplyToVideo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The post button is enabled only at three or more characters: "ab" leaves it
                    // disabled, "abc" enables it, and null text counts as length 0.
                    layoutBinding.tvReplyPost.isEnabled = (s?.length ?: 0) >= 3
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // A highlighted row keeps the highlight colour for three seconds; the delayed task
            // also clears the model flag so a later rebind draws it transparent.
            if (model.isHighlighted) {
                layoutBinding.clVideoItem.background = ContextCompat.getDrawable(context, R.color.highlightColor)
                layoutBinding.clVideoItem.postDelayed({
                    model.isHighlighted = false
                    layoutBinding.clVideoItem.background = ContextCompat.getDrawable(context, R.color.transparent)
                }, TimeUnit.SECONDS.toMillis(3))

            } else {
                layoutBinding.clVideoItem.background = ContextCompat.getDrawable(context, R.color.transparent)
            }

            // The archived state takes precedence over the item's enableReplyTextField flag.
            if (isArchived == true) {
                layoutBinding.layoutReply.visibility = View.GONE
            } else {
                if (model.enableReplyTextField) {
                    layoutBinding.layoutReply.visibility = View.GONE
                } else {
                    layoutBinding.layoutReply.visibility = View.VISIBLE
                }

            }

            // Records this row's comment list under its position for lookup from outside the
            // holder.
            rvComments[position] = layoutBinding.rvComments
        }


        /**
         * Shows every comment when shouldShowAllComments is set or there are at most two;
         * otherwise it shows only the last one. For example, five collapsed comments show one,
         * while two comments show both. Null or empty comments give an empty adapter.
         */
        private fun showComments(videoPosition: Int, model: VideoFeedModel) {

            if (!model.comments.isNullOrEmpty()) {
                // Works on a copy so trimming never removes comments from the model itself.
                val comments = ArrayList(model.comments!!)

                if (!model.shouldShowAllComments && comments.size > 2) {
                    val lastComment = comments.last() // Get the last comment

                    comments.clear() // Clear other comments

                    comments.add(lastComment) // Add the last comment back
                }

                layoutBinding.commentsAdapter = CommentsAdapter(context, comments)
                layoutBinding.position = videoPosition
            } else {
                layoutBinding.commentsAdapter = CommentsAdapter(context, ArrayList<Comment>())
                layoutBinding.position = videoPosition
            }
        }

        override fun <T> onClick(v: View, obj: T, position: Int) {
            when (v.id) {

                R.id.cl_video_item -> {
                    listener(v, position, PostComment(), obj as VideoFeedModel)
                }

                R.id.cv_video_item -> {
                    listener(v, position, PostComment(), obj as VideoFeedModel)
                }

                R.id.layout_more_reply -> {
                    val model = obj as VideoFeedModel
                    // Toggles expansion and rebinds only this row, so showComments picks the full
                    // or trimmed list.
                    model.shouldShowAllComments = !model.shouldShowAllComments
                    notifyItemChanged(position, model)
                }

                R.id.tv_reply -> {
                    // Walks every item: any other item with an open reply field is closed and
                    // rebound, and the tapped item is opened, rebound and focused, and the
                    // keyboard is shown.
                    videoFeedsList.forEachIndexed { index, it ->
                        if (index != position && it.enableReplyTextField) {
                            it.enableReplyTextField = false
                            notifyItemChanged(index, it)
                        } else if (index == position) {
                            it.enableReplyTextField = true
                            notifyItemChanged(index, it)
                            layoutBinding.etReplyToVideo.requestFocus()
                            context.showKeyboard()
                        }
                    }
                }

                R.id.tv_reply_post -> {

                    context.hideKeyBoard()

                    val model = obj as VideoFeedModel
                    // Sends the typed text together with the item's mediaUuid to the listener,
                    // then empties the input for the next reply.
                    listener(v, position, PostComment(layoutBinding.etReplyToVideo.text.toString(), model.mediaUuid), model)
                    layoutBinding.etReplyToVideo.text?.clear()
                }
            }
        }
    }


    /**
     * Ignores positions at or past the end of the list. It creates the comments list on first use,
     * appends the comment, closes the reply field and rebinds that row.
     */
    fun addNewComment(position: Int, comment: Comment) {
        if (position < videoFeedsList.size) {

            videoFeedsList[position].apply {
                enableReplyTextField = false
                if (this.comments == null) {
                    this.comments = ArrayList()
                }
                this.comments?.add(comment)
                notifyItemChanged(position, this)
            }
        }
    }

    fun clear() {
        videoFeedsList.clear()
        // Uses a full refresh because every row has been removed.
        notifyDataSetChanged()
    }
}
