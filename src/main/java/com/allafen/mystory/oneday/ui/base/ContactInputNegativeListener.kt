/*
 * Turns a view click into a call of the negative DialogInterface callback with the AlertDialog,
 * using the custom input dialog's root view id as the which argument rather than a button
 * constant.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.allafen.mystory.databinding.CustomInputContactDialogBinding

class ContactInputNegativeListener(
    private val negativeCallBack: DialogInterface.OnClickListener,
    private val dialog: AlertDialog,
    private val bindCustomDialog: CustomInputContactDialogBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        negativeCallBack.onClick(dialog, bindCustomDialog.root.id)
    }
}
