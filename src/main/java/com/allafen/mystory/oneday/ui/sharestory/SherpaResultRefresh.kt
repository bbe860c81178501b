/*
 * Runnable that rebuilds the share list of the task's activity.
 */
package com.allafen.mystory.oneday.ui.sharestory

internal class SherpaResultRefresh(private val task : ApplySherpaResultTask) : Runnable {

    override fun run() {
        task.activity.setupShareList()
    }
}
