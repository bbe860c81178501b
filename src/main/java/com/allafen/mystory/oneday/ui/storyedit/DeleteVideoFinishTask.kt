/*
 * On the UI thread, opens the user library, then finishes the edit activity.
 */
package com.allafen.mystory.oneday.ui.storyedit

class DeleteVideoFinishTask(private val owner: DeleteVideoFileTask): Runnable {

    override fun run() {
        owner.owner.owner.activity.navigateToUserLibrary()
        owner.owner.owner.activity.finish()
    }

}
