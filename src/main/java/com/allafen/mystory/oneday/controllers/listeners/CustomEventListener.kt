/*
 * Callback that passes the entered text along with its CustomInputDialogBinding.
 */
package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.CustomInputDialogBinding

interface CustomEventListener {
    fun onTextChanged(enterValue: String, binding: CustomInputDialogBinding)
}
