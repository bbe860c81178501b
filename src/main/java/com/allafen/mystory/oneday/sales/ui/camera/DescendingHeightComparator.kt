package com.allafen.mystory.oneday.sales.ui.camera

import android.util.Size

// Orders sizes by height, tallest first
class DescendingHeightComparator : Comparator<Size> {
    override fun compare(o: Size, o1: Size): Int {
        // Arguments are swapped so that taller sizes come first.
        return compareValues(o1.height, o.height)
    }
}
