/*
 * Measures to its parent's size instead of the video's aspect ratio.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * VideoView that takes all the space its parent gives it instead of keeping the video's aspect
 * ratio, so the video fills the screen.
 */
class FullScreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec's size for exact and at-most specs, and 0 for
        // unspecified ones.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}
