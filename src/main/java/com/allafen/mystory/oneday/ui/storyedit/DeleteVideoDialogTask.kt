/*
 * Shows the confirmation dialog for deleting the whole story being edited. Confirming hands off to
 * DeleteVideoPositiveCallBack for the background delete, and cancelling only dismisses the dialog.
 */
package com.allafen.mystory.oneday.ui.storyedit

import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes

class DeleteVideoDialogTask(val activity: StoryEditActivity): Runnable {

    override fun run() {
        val onPositiveButtonCallBack = DeleteVideoPositiveCallBack(this)
        val onNegativeButtonCallBack = DeleteVideoNegativeCallBack
        val title = activity.getString(R.string.delete_story_title)
        val message = activity.getString(R.string.delete_story)
        val deleteText = activity.getString(R.string.delete)
        val cancelText = activity.getString(R.string.cancel)
        // Unlike the clip dialog, both a delete label and a cancel label are passed, followed by
        // red and the secondary color.
        activity.showMaterialDialog(title, message, deleteText, cancelText, onPositiveButtonCallBack, onNegativeButtonCallBack, ContextCompat.getColor(activity, R.color.red), CompanyAttributes.getSecondaryColor())
    }

}
