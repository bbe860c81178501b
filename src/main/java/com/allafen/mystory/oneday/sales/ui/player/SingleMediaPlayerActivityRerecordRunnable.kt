/*
 * Started on its own thread, but all of its work is posted to the UI thread: dismiss the dialog,
 * release the activity's player if present, then finish the activity.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface

internal class SingleMediaPlayerActivityRerecordRunnable(
    private val listener: SingleMediaPlayerActivityRerecordPositiveListener,
    private val dialog: DialogInterface?
) : Runnable {

    override fun run() {
        listener.activity.runOnUiThread {
            dialog?.dismiss()
            listener.activity.player?.release()
            listener.activity.finish()
        }
    }
}
