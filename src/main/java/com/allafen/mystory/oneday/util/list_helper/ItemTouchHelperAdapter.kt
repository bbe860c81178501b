package com.allafen.mystory.oneday.util.list_helper

/**
 * Callbacks for moving and swiping away list items during a touch drag. onItemMove returns
 * whether the item was moved.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
