/*
 * Handles a dialog click by starting a new thread that runs a rerecord runnable holding this
 * listener and the dialog.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface

internal class SingleMediaPlayerActivityRerecordPositiveListener(
    internal val activity: SingleMediaPlayerActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, idx: Int) {
        val runnable = SingleMediaPlayerActivityRerecordRunnable(this, dialogInterface)
        Thread(runnable).start()
    }
}
