/*
 * Calls the fragment's updateRecordedIndicator; AutoScrollRerecordTask posts it to the UI thread.
 */
package com.allafen.mystory.oneday.ui.camera

internal class UpdateIndicatorTask(private val task: AutoScrollRerecordTask) : Runnable {
    override fun run() {
        task.fragment.updateRecordedIndicator()
    }
}
