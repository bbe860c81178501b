/*
 * Walks the inserted range one code point at a time and copies every code point that isEmoji does
 * not match. It returns that copy only when something was dropped, so plain input passes through
 * untouched.
 */
package com.allafen.mystory.oneday.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji and other pictographs from inserted text: surrogate pairs, symbol characters
 * (Character.OTHER_SYMBOL), variation selectors and the zero-width joiner that combine them.
 */
class EmojiExcludeFilter : InputFilter {
    override fun filter(source: CharSequence,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int): CharSequence? {
        val filtered = StringBuilder(end - start)
        var keepOriginal = true
        var i = start
        while (i < end) {
            // Stepping by charCount keeps both halves of a surrogate pair together: inserting a, a
            // two-unit pictograph and b advances by 1, 2, 1 and returns ab.
            val codePoint = Character.codePointAt(source, i)
            val count = Character.charCount(codePoint)
            if (isEmoji(codePoint)) {
                keepOriginal = false
            } else {
                filtered.appendCodePoint(codePoint)
            }
            i += count
        }
        // Null tells the framework to accept the source unchanged.
        return if (keepOriginal) null else filtered
    }

    private fun isEmoji(codePoint: Int): Boolean {
        // Any code point above U+FFFF counts, whatever its category, as does any OTHER_SYMBOL
        // below it.
        return Character.isSupplementaryCodePoint(codePoint) ||
                Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() ||
                codePoint in 0xFE00..0xFE0F ||
                codePoint == 0x200D
    }
}
