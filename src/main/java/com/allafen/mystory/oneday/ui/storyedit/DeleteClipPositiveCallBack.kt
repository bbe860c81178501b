/*
 * Confirm handler for clip deletion: dismisses the dialog, then runs DeleteClipFileTask on a new
 * thread.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.DialogInterface

class DeleteClipPositiveCallBack(val owner: DeleteClipDialogTask): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Thread(DeleteClipFileTask(this)).start()
    }

}
