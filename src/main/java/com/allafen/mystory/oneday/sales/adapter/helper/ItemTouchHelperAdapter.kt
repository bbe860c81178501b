/*
 * Callbacks an adapter implements to react when a list item is moved, swiped away or dropped.
 */
package com.allafen.mystory.oneday.sales.adapter.helper

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int,
                   toPosition: Int)
    fun onItemDismiss(position: Int)
    fun onItemDropped()
}
