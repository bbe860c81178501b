/*
 * Applies one typeface to the paint both when text is measured and when it is drawn, so widths
 * match what is drawn, and emulates any bold or italic the new typeface lacks.
 */
package com.allafen.mystory.oneday.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text in the given typeface, keeping the style (bold/italic) the text already
 * has where the typeface lacks it
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    private fun apply(paint: Paint) {
        // Read before paint.typeface is replaced. A BOLD_ITALIC (3) paint given an ITALIC (2)
        // typeface has missing = 3 and not 2 = 1, so only bold is faked; a null typeface gives 0
        // and fakes nothing.
        val oldStyle = paint.typeface?.style ?: 0
        // Styles the old typeface had but the new one does not are faked on the paint.
        val missing = oldStyle and typeface.style.inv()
        if (missing and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (missing and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }
}
