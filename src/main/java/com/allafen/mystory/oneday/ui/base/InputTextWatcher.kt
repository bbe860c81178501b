/*
 * Passes each edit of the input dialog's text field to a CustomEventListener as a String, along
 * with the dialog binding; only onTextChanged does any work.
 */
package com.allafen.mystory.oneday.ui.base

import android.text.Editable
import android.text.TextWatcher

import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.logging.OneDayLog

internal class InputTextWatcher(
    private val listener: CustomEventListener,
    private val binding: CustomInputDialogBinding
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // A null sequence becomes an empty string, so the listener never receives null.
        val text = charSequence?.toString().orEmpty()
        OneDayLog.d("Mobile / Email", text)
        listener.onTextChanged(text, binding)
    }

    override fun afterTextChanged(editable: Editable?) {}
}
