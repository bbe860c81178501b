/*
 * Shows a list of MediaActionsItem rows in a RecyclerView using data binding, and passes taps back
 * to the caller's lambda. Each row's binding gets its item and the adapter itself as the click
 * listener. A click from the layout reaches onClick, which casts the object back to
 * MediaActionsItem and calls listener with the view and item. The inflater is fetched once from
 * the context, and the list is only read, never changed.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemActionsBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.MediaActionsItem

class ActionsAdapter(
    context: Context,
    private val mediaActionsItemList: List<MediaActionsItem>,
    private val listener: (View, MediaActionsItem) -> Unit
) : RecyclerView.Adapter<ActionsAdapter.ActionsHolder>(), CustomItemClickListener {
    /**
     * Assigned in the init block at the end of the class, which runs during construction, before
     * any holder can be created.
     */
    private val inflater: LayoutInflater
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionsHolder {
        val layoutBinding: ListItemActionsBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.list_item_actions, parent, false
        )
        return ActionsHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: ActionsHolder, position: Int) {
        holder.bind(mediaActionsItemList[position])
    }

    override fun getItemCount(): Int {
        return mediaActionsItemList.size
    }

    /**
     * A null obj or one that is not a MediaActionsItem fails the cast. That failure, or any
     * exception thrown by listener, is caught and logged, so the tap is simply dropped.
     */
    override fun <T> onClick(view: View, obj: T) {
        try {
            listener(view, obj as MediaActionsItem)
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.errorMessage())
        }
    }

    inner class ActionsHolder(private val layoutBinding: ListItemActionsBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bind(model: MediaActionsItem) {
            // Data binding variable ids: item model and click listener
            layoutBinding.setVariable(BR.mediaActionItem, model)
            layoutBinding.setVariable(BR.customItemClickListener, this@ActionsAdapter)
            // Applies the bindings now, so a recycled row does not show the previous item's data
            // for a frame.
            layoutBinding.executePendingBindings()
        }

    }

    companion object {
        private val TAG = ActionsAdapter::class.java.simpleName
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
