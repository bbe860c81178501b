/*
 * Computes pixel offsets for each cell from its adapter position and the grid's span count, and
 * keeps nothing between calls.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing pixels between the items of a grid and around its edges, split so that every
 * column is equally wide. The column count is read from the GridLayoutManager (1 otherwise).
 */
class GridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has no adapter position, so its offsets
        // are left as passed in.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each column gives up the same total width: with 2 columns and spacing 8, lefts are 8, 4
        // and rights are 4, 8.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row gets a top gap while every row gets a bottom one, so rows are one
        // spacing apart, not two.
        if (position < spanCount) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
