/*
 * Callback with the same signature as the email listener: the entered text plus its
 * CustomInputContactDialogBinding.
 */
package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.CustomInputContactDialogBinding

interface CustomContactPhoneListener {
    fun onTextChanged(
        enterValue: String,
        binding: CustomInputContactDialogBinding
    )
}
