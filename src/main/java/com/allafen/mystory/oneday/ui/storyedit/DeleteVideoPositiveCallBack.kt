/*
 * Confirm handler for story deletion: dismisses the dialog, then runs DeleteVideoFileTask on a new
 * thread.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.DialogInterface

class DeleteVideoPositiveCallBack(val owner: DeleteVideoDialogTask): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Thread(DeleteVideoFileTask(this)).start()
    }

}
