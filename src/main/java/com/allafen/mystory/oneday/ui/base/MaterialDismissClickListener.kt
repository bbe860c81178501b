/*
 * Closes the given AlertDialog when any view it is attached to is clicked.
 */
package com.allafen.mystory.oneday.ui.base

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class MaterialDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
