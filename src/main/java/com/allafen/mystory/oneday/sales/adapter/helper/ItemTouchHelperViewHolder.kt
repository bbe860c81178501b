/*
 * Callbacks a view holder implements to change its look while selected for dragging.
 */
package com.allafen.mystory.oneday.sales.adapter.helper

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
