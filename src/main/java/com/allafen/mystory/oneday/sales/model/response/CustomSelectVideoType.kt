/*
 * Holds a selectable video type's HTML description, button text, color and optional placeholder,
 * and exposes the description as styled text.
 */
package com.allafen.mystory.oneday.sales.model.response

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned

data class CustomSelectVideoType(
     var description : String,
     var buttonText : String,
     var color: Int,
     var imagePlaceholder: Drawable?
) {
    val spannedDescription: Spanned
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(description)
        }
}
