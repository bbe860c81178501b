/*
 * Builds the delete-story confirmation from string resources and shows it through the activity's
 * showMaterialDialog, passing red for the delete button and the company secondary color as the
 * second color. Confirming hands control to DeleteConfirmListener, which starts DeleteVideoWorker.
 * Cancelling only dismisses the dialog.
 */
package com.allafen.mystory.oneday.ui.sharestory

import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes

class ShowDeleteDialogTask(val activity: ShareStoryActivity) : Runnable {
    override fun run() {
        val positiveClickListener = DeleteConfirmListener(this)
        val negativeClickListener = DeleteCancelListener
        val title = activity.getString(R.string.delete_story_title)
        val message = activity.getString(R.string.delete_story)
        val positiveText = activity.getString(R.string.delete)
        val negativeText = activity.getString(R.string.cancel)
        val positiveColor = ContextCompat.getColor(activity, R.color.red)

        activity.showMaterialDialog(title, message,
            positiveText, negativeText,
            positiveClickListener, negativeClickListener,
            positiveColor, CompanyAttributes.secondaryColor)
    }
}
