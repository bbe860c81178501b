/*
 * Shows comments in a RecyclerView, cutting long text to 160 characters until the user expands it,
 * and briefly highlighting flagged comments. View state lives on each Comment (isExpanded,
 * isHighlighted), not in the holder, so it survives recycling. Each holder is also its own click
 * listener. Tapping the expand view flips isExpanded and calls notifyItemChanged, which rebinds
 * the row and picks the full or cut text. commentsList is the caller's ArrayList, used as passed
 * in.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemCommentBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.sales.model.Comment

import java.util.concurrent.TimeUnit

class CommentsAdapter(val context: Context, private val commentsList: ArrayList<Comment>) :
        RecyclerView.Adapter<CommentsAdapter.CommentsHolder>() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsHolder {
        val layoutBinding: ListItemCommentBinding = ListItemCommentBinding.inflate(inflater,parent,false)
        return CommentsHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: CommentsHolder, position: Int) {
        holder.bind(commentsList[position],position)
    }

    override fun getItemCount(): Int {
        return commentsList.size
    }

    inner class CommentsHolder(val layoutBinding: ListItemCommentBinding) :
            RecyclerView.ViewHolder(layoutBinding.root), CustomItemClickListenerWithPosition {
        fun bind(model: Comment, position: Int) {
            val comment: String? = model.comment
            // With a null comment, tvComment is not set here and the expanded flag is left
            // unchanged.
            if(comment!=null){
                // Long comments are shown truncated until expanded
                if(comment.length > 160){
                    if(model.isExpanded){
                        model.isExpanded = true
                        layoutBinding.tvComment.text = comment
                    } else{
                        model.isExpanded = false
                        layoutBinding.tvComment.text = comment.substring(0,160)
                    }
                } else{
                    model.isExpanded = false
                    layoutBinding.tvComment.text = model.comment
                }
            }
            // Data binding variable ids: item model, position and click listener
            layoutBinding.setVariable(BR.comment, model)
            layoutBinding.setVariable(BR.position, position)
            layoutBinding.setVariable(BR.customItemClickListener, this)
            layoutBinding.executePendingBindings()
            // The highlight colour is shown for 3000 ms. The delayed task then clears
            // isHighlighted, so later rebinds of this comment draw the transparent background.
            if(model.isHighlighted){
                layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context,R.color.highlightColor)
                layoutBinding.clCommentItem.postDelayed({model.isHighlighted=false
                layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context,R.color.transparent)
                },TimeUnit.SECONDS.toMillis(3))
            }else{
                layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context,R.color.transparent)
            }
        }

        /**
         * Only tv_expand is handled. position comes from the value put into the binding in bind().
         * Passing the model as a payload still leads to a full rebind, because only the
         * two-argument onBindViewHolder is overridden.
         */
        override fun <T : Any?> onClick(view: View, obj: T, position: Int) {
            when(view.id){
                R.id.tv_expand ->{
                    val model = obj as Comment
                    model.isExpanded = !model.isExpanded
                    notifyItemChanged(position,model)
                }
            }
        }
    }
}
