/*
 * Turns a plain view click into a DialogInterface.OnClickListener callback, so a view in the
 * custom input dialog layout can drive a dialog handler.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.allafen.mystory.databinding.CustomInputDialogBinding

internal class InputNegativeClickListener(
    private val listener: DialogInterface.OnClickListener,
    private val dialog: AlertDialog,
    private val binding: CustomInputDialogBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The which argument is the layout's root view id rather than a BUTTON_ constant, and the
        // clicked view is ignored.
        listener.onClick(dialog, binding.root.id)
    }
}
