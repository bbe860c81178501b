/*
 * Declares the list operations a touch helper calls while an item is dragged or swiped, and when
 * the dragged view is cleared.
 */
package com.allafen.mystory.oneday.util.list_helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Callbacks for moving and swiping away list items during a touch drag. onItemMove returns
 * whether the item was moved.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
    fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder)
}
