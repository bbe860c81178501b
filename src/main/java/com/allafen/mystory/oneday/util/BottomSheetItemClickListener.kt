/*
 * A single-method callback that both bottom sheet adapters implement and pass to their row
 * bindings as itemClickListener.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.model.BottomSheetOption

interface BottomSheetItemClickListener {
    fun onClick(bottomSheetOption: BottomSheetOption)
}
