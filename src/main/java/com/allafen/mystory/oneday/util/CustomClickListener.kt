/*
 * Single-method callback that receives the clicked View.
 */
package com.allafen.mystory.oneday.util

import android.view.View

interface CustomClickListener {
    fun onClick(view: View)
}
