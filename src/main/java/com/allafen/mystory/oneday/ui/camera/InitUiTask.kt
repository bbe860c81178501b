/*
 * Calls the fragment's initUI; ActivityCreatedTask posts it to the UI thread.
 */
package com.allafen.mystory.oneday.ui.camera

internal class InitUiTask(private val task: ActivityCreatedTask) : Runnable {
    override fun run() {
        task.fragment.initUI()
    }
}
