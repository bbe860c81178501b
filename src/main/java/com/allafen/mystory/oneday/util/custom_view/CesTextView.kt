/*
 * Sets a font on the text view at construction, taken from the first CesTextView attribute or,
 * when that is unset, from FontHelper's app font.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CesTextView)
        val fontFile = array.getString(0) ?: FontHelper.getAppFont(context)
        setCesFont(fontFile)
        array.recycle()
    }

    /**
     * Public so callers can change the font later; the name is resolved under the assets fonts
     * folder, and a failure is logged and leaves the current typeface.
     */
    fun setCesFont(fontName: String) {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            this.typeface = typeface
        } catch (ex: Exception) {
            Log.e("CesTextView", ex.toString())
        }
    }
}
