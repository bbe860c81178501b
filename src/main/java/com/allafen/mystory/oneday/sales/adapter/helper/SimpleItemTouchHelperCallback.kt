/*
 * Feeds ItemTouchHelper's vertical drag gestures to an ItemTouchHelperAdapter. Each swap between
 * rows of the same view type calls onItemMove, and the end of the gesture calls onItemDropped
 * once.
 */
package com.allafen.mystory.oneday.sales.adapter.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for a vertical list. Drags are started by the adapter (no long-press drag here)
 * and rows are not swiped away. The picked-up row is told when it is selected and released, and
 * the adapter when the row is dropped.
 */
class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false refuses the swap, so a row can only pass rows of its own view type.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        // onMove can fire many times in one drag, and the holder's position follows each accepted
        // move, so the adapter must update its data on every call.
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // At release the helper reports ACTION_STATE_IDLE with a null holder, so the row's release
        // is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? ItemTouchHelperViewHolder)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // clearView runs once the dropped row has settled, after every onItemMove of the gesture.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchHelperViewHolder)?.onItemClear()
        adapter.onItemDropped()
    }
}
