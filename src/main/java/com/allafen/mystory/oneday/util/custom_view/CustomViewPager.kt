/*
 * Turns off swiping: both touch handlers return false, so the pager neither intercepts nor
 * consumes touches, and pages change only through calls such as setCurrentItem.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
