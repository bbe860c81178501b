/*
 * Final deletion step on the UI thread: opens the user library, then finishes the share activity.
 */
package com.allafen.mystory.oneday.ui.sharestory

class DeleteVideoDoneTask(private val worker: DeleteVideoWorker): Runnable {
    override fun run() {
        worker.listener.task.activity.navigateToUserLibrary()
        worker.listener.task.activity.finish()
    }

}
