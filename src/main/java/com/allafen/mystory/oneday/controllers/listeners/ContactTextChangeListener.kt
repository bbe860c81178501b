package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.ContactInputDialogBinding

/**
 * Notified as the email or phone contact is being typed.
 */
interface ContactTextChangeListener {
    /**
     * Receives the binding so the listener can update the same dialog's views.
     */
    fun onTextChanged(enterValue: String, binding: ContactInputDialogBinding)
}
