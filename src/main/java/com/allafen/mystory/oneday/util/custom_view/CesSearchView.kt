/*
 * Gives the search field a font from the first CesSearchView attribute, falling back to
 * FontHelper's app font when that attribute is unset.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.appcompat.widget.SearchView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchView(context, attrs) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CesSearchView)
        val fontFile = array.getString(0) ?: FontHelper.getAppFont(context)
        setCesFont(fontFile)
        array.recycle()
    }

    /**
     * Loads the typeface from the assets fonts folder and sets the text to 16sp; a missing asset
     * or any other exception is only logged, leaving the default font.
     */
    private fun setCesFont(fontName: String) {
        try {
            val searchEditFrame = findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
            val typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            searchEditFrame?.typeface = typeface
            searchEditFrame?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } catch (ex: Exception) {
            Log.e("CesTextView", ex.toString())
        }
    }
}
