/*
 * Button whose typeface is loaded from an asset under fonts/, named by the first CesButton styled
 * attribute or, when that is absent, by FontHelper.getAppFont; a failed load is only logged, so
 * the inherited typeface stays.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatButton

import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CesButton).apply {
            val font = getString(0) ?: FontHelper.getAppFont(context)
            setCesFont(font)
            recycle()
        }
    }

    private fun setCesFont(fontAssetName: String) {
        try {
            typeface =
                Typeface.createFromAsset(context.assets, "fonts/" + fontAssetName)
        } catch (e: Exception) {
            e.let {
                // The log tag reads CesTextView, not CesButton, so search for that tag when
                // filtering logs.
                Log.e("CesTextView", e.toString())
            }
        }

    }
}
