/*
 * Clears the shared custom subject when it equals the activity's default subject, then rebuilds
 * the share list on the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.application.AppConstants

internal class AddMessageResultTask(private val activity: ShareStoryActivity) : Runnable {

    override fun run() {
        if (AppConstants.customSubject == activity.getDefaultSubject()) {
            AppConstants.customSubject = ""
        }

        activity.runOnUiThread { activity.setupShareList() }
    }

}
