/*
 * An InputFilter that strips every character except letters, digits, comma, period, apostrophe,
 * hyphen and space from typed or pasted text. filter checks each character of the incoming range,
 * and isCharAllowed tests one character at a time. For example, typing "a@b!" yields "ab".
 */
package com.allafen.mystory.oneday.util

import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

import java.util.regex.Pattern

class SpecialCharacterExcludeFilter : InputFilter {
    override fun filter(source: CharSequence,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int): CharSequence? {
        val filteredStringBuilder = StringBuilder(end - start)
        var keepOriginal = true
        for (i in start until end) {
            val type = source[i]
            if (isCharAllowed(type)) {
                filteredStringBuilder.append(type)
            } else {
                keepOriginal = false
            }
        }
        // Returning null tells the framework to keep the input unchanged; this happens only when
        // no character was removed.
        return if (keepOriginal) {
            null
        } else {
            // Spans are copied onto the filtered text so that styled input keeps them.
            if (source is Spanned) {
                val filteredSpannableString = SpannableString(filteredStringBuilder)
                TextUtils.copySpansFrom(source,
                        start,
                        filteredStringBuilder.length,
                        null, filteredSpannableString,
                        0)
                filteredSpannableString
            } else {
                filteredStringBuilder
            }
        }
    }

    /**
     * The pattern is applied to a single character, so "+" here just means that one character must
     * be in the set.
     */
    private fun isCharAllowed(c: Char): Boolean {
        val pattern = Pattern.compile("^[a-zA-Z0-9,.'\\- ]+$")
        val ms = pattern.matcher(c.toString())
        return ms.matches()
    }
}
