/*
 * Forwards each click of a plain View to a DialogInterface.OnClickListener, passing the
 * AlertDialog given at construction so the listener can act on it.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

internal class MaterialPositiveClickListener(
    private val listener: DialogInterface.OnClickListener,
    private val dialog: AlertDialog,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reports the stored view's id as which; the clicked view v is ignored.
        listener.onClick(dialog, view.id)
    }
}
