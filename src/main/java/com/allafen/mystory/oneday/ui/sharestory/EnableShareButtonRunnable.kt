/*
 * Runnable whose run simply calls enableShareButton on the given activity.
 */
package com.allafen.mystory.oneday.ui.sharestory

internal class EnableShareButtonRunnable(private val activity: ShareStoryActivity) : Runnable {
    override fun run() {
        activity.enableShareButton()
    }
}
