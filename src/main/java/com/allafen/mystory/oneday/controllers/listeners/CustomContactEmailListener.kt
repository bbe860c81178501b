/*
 * Callback receiving the entered text and its CustomInputContactDialogBinding whenever it changes.
 */
package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.CustomInputContactDialogBinding

interface CustomContactEmailListener {
    fun onTextChanged(enterValue: String, binding: CustomInputContactDialogBinding)
}
