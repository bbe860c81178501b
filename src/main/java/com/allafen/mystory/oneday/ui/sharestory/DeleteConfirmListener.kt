/*
 * Dismisses the dialog and starts DeleteVideoWorker on a new thread, passing itself so the worker
 * can reach the activity.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface

class DeleteConfirmListener(val task: ShowDeleteDialogTask) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()

        Thread(DeleteVideoWorker(this)).start()
    }
}
