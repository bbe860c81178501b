/*
 * Loads the stored marketing recipients for the activity's video from the database wherever it is
 * run, copies them into the video's recipient list, then switches to the UI thread to pick the
 * next step: fetching Enquire members, fetching Sherpa members, or closing the loading dialog and
 * building the share list.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.model.RecipientModel

internal class FetchRecipientsRunnable(private val activity: ShareStoryActivity) : Runnable {
    override fun run() {
        // A missing database gives a null dao, which leaves list null below.
        val dao = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients

        val list =
            if (dao != null)
                dao.getMarketingRecipientList(
                    activity.mVideoUniqueId ?: "")?.filterNotNull()
            else
                null

        // A null or empty result leaves the video's existing recipients untouched.
        if (list != null && list.isNotEmpty()) {
            activity.mVideo?.recipients = ArrayList()
            list.forEach {
                val recipient = RecipientModel.Recipient(
                    it.recipientId, it.recipientUserId, it.email, it.phoneNumber)
                activity.mVideo?.recipients?.add(recipient)
            }
        }

        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (activity.mVideo?.member?.isEnquireUser(activity) == true) {
                    activity.fetchEnquireMembers()
                } else if (activity.mVideo?.member?.isSherpaUser(activity) == true) {
                    activity.fetchSherpaMembers()
                } else {
                    activity.hideLoadingDialog()
                    activity.setupShareList()
                }
            }
        })
    }
}
