/*
 * Listener asked to begin a manual drag for a given view holder.
 */
package com.allafen.mystory.oneday.sales.adapter.helper

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
