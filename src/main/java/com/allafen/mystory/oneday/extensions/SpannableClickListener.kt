/*
 * Callback for tapped text ranges, receiving the range's index and the view.
 */
package com.allafen.mystory.oneday.extensions

import android.view.View

interface SpannableClickListener {
    fun onClick(position: Int, view: View)
}
