/*
 * Installs InputFilters on EditText fields to limit length, block emoji or block special
 * characters. Each assignment replaces the whole filters array, so filters set earlier, including
 * an XML maxLength, are lost.
 */
package com.allafen.mystory.oneday.extensions

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.widget.EditText

import com.allafen.mystory.oneday.util.EmojiExcludeFilter
import com.allafen.mystory.oneday.util.SpecialCharacterExcludeFilter

fun EditText.setEditTextMaxLength(length: Int,restrictEmoji: Boolean) {
    if (restrictEmoji) {
        filters = arrayOf<InputFilter>(
                LengthFilter(length),
                EmojiExcludeFilter()
        )
    } else {
        filters = arrayOf<InputFilter>(
                LengthFilter(length)
        )
    }
}

/**
 * Behaves the same as setEditTextMaxLength, written as a single expression.
 */
fun EditText.setNameplateFilters(length: Int, restrictEmoji: Boolean){
    filters = if(restrictEmoji) arrayOf<InputFilter>(
            LengthFilter(length),
            EmojiExcludeFilter()
    ) else arrayOf<InputFilter>(
            LengthFilter(length)
    )
}

/**
 * Only the special-character filter remains, so this also removes any length limit set before.
 */
fun EditText.setCustomFilters(){
    filters = arrayOf<InputFilter>(
            SpecialCharacterExcludeFilter()
    )
}

@JvmName("setEditTextMaxLengthOf")
fun setEditTextMaxLength(editText: EditText, length: Int, restrictEmoji: Boolean) = editText.setEditTextMaxLength(length, restrictEmoji)

@JvmName("setCustomFiltersOf")
fun setCustomFilters(editText: EditText) = editText.setCustomFilters()
