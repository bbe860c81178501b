/*
 * Handles the result of a REST request for a video's recipients. On success it replaces the
 * video's recipient list, marks every recipient shared if the video was already shared, and
 * records their user ids as a comma-separated string. A background thread then merges in stored
 * marketing recipients that are not yet present, in marketing mode only. It saves the video and,
 * on the UI thread, fetches Enquire or Sherpa members or closes the loading dialog and shows the
 * share list. A null result, a missing video or a failure only closes the loading dialog.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.model.RecipientModel

class RecipientCallback(private val activity: ShareStoryActivity) :
    RestCallback<List<RecipientModel.Recipient>> {

    override fun onSuccess(result: List<RecipientModel.Recipient>?) {
        if (result != null && activity.mVideo != null) {
            // Copied into a new ArrayList so the adds below do not touch the result list.
            activity.mVideo?.recipients = ArrayList(result)

            // A var because the merge below rebuilds it after each addition, so repeated user ids
            // within the stored list are also skipped.
            var recipientIds = result.map { it.recipientUserId }

            if (activity.mVideo?.videoShared == true) {
                activity.mVideo?.recipients?.let { recipient ->
                    for (i in recipient) {
                        i.isShared = true
                    }
                }
            }

            // Example: user ids 4 and 9 give "4,9".
            activity.mVideo?.recipientIdString = recipientIds.joinToString(",")

            Thread(object : Runnable {
                override fun run() {
                    if (activity.mode == ShareMode.Marketing) {
                        val dao = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients

                        val list =
                            if (dao != null)
                                dao.getMarketingRecipientList(
                                    activity.mVideoUniqueId ?: "")?.filterNotNull()
                            else
                                null

                        // Merge in stored marketing recipients that are not already listed
                        if (list != null && list.isNotEmpty()) {
                            list.forEach {
                                val recipient = RecipientModel.Recipient(
                                    it.recipientId, it.recipientUserId, it.email, it.phoneNumber
                                )

                                if (!recipientIds.contains(recipient.recipientUserId)) {
                                    activity.mVideo?.recipients?.add(recipient)
                                    recipientIds =
                                        activity.mVideo?.recipients?.map { it.recipientUserId }
                                            ?: ArrayList()
                                    activity.mVideo?.recipientIdString =
                                        recipientIds.joinToString(",")
                                }
                            }
                        }
                    }

                    // Saves the video with any merged recipients before the UI step reads it.
                    OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)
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
            }).start()
        } else {
            activity.hideLoadingDialog()
        }
    }

    /**
     * The error is not shown; the dialog is just closed.
     */
    override fun onFailure(error: RestResponseError) {
        activity.hideLoadingDialog()
    }
}
