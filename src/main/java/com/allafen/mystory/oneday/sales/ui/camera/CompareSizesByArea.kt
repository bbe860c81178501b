/*
 * Ranks Size values by pixel count alone, so 4x3 and 3x4, both 12, compare as equal.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.util.Size

// Orders sizes by area, smallest first
class CompareSizesByArea : Comparator<Size> {
    override fun compare(o: Size, o1: Size): Int {
        // Products are taken as Long so large sizes cannot overflow.
        return compareValues(o.width.toLong() * o.height, o1.width.toLong() * o1.height)
    }
}
