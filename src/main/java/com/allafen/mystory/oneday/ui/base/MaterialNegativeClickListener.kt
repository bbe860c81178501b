/*
 * Turns a View click into a DialogInterface.OnClickListener call carrying the stored AlertDialog,
 * so the listener can act on that dialog, for example by dismissing it.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

internal class MaterialNegativeClickListener(
    private val listener: DialogInterface.OnClickListener,
    private val dialog: AlertDialog,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passes the constructor view's id, not v's, as the which argument.
        listener.onClick(dialog, view.id)
    }
}
