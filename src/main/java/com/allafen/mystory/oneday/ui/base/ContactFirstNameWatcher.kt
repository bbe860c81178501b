/*
 * Forwards each text change of the field it watches to a ContactTextChangeListener as a String,
 * with null replaced by an empty string. The dialog binding is passed along, and the before and
 * after hooks are empty.
 */
package com.allafen.mystory.oneday.ui.base

import android.text.Editable
import android.text.TextWatcher

import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener

class ContactFirstNameWatcher(
    private val firstNameListener: ContactTextChangeListener,
    private val bindCustomDialog: ContactInputDialogBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        firstNameListener.onTextChanged(s?.toString() ?: "", bindCustomDialog)
    }

    override fun afterTextChanged(s: Editable?) {}
}
