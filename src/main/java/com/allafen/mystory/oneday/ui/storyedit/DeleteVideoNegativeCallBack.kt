/*
 * Cancel handler for the story-deletion dialog; it only dismisses the dialog.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.DialogInterface

object DeleteVideoNegativeCallBack: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
