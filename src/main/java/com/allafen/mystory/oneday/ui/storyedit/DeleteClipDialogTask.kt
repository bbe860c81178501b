/*
 * Shows the confirmation dialog for deleting the clip at position in clipsList. Confirming passes
 * this task to DeleteClipPositiveCallBack, which starts the background deletion; cancelling only
 * dismisses the dialog.
 */
package com.allafen.mystory.oneday.ui.storyedit

import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.model.CompanyAttributes

class DeleteClipDialogTask(val activity: StoryEditActivity, val clipsList: ArrayList<*>, val position: Int): Runnable {

    override fun run() {
        val onPositiveButtonCallBack = DeleteClipPositiveCallBack(this)
        val onNegativeButtonCallBack = DeleteClipNegativeCallBack
        var title = ""
        var message = ""
        // The element at position must be a Clips, or the cast throws. A moment-less clip gets a
        // fixed title, and any other clip gets a title formatted with its clipName.
        if ((clipsList[position] as Clips).isMomentLess) {
            title = activity.getString(R.string.delete_momentless_message)
            message = activity.getString(R.string.delete_momentless)
        } else {
            title = String.format(activity.getString(R.string.delete_moment_message), (clipsList[position] as Clips).clipName)
            message = activity.getString(R.string.delete_moment)
        }
        val cancel = activity.getString(R.string.cancel)
        // Only a cancel label is passed here. Red and the company primary color follow the two
        // callbacks.
        activity.showMaterialDialog(title, message, cancel, onPositiveButtonCallBack, onNegativeButtonCallBack, ContextCompat.getColor(
            activity,
            R.color.red
        ), CompanyAttributes.getPrimaryColor())
    }

}
