/*
 * Removes one recipient from the story shown in ShareStoryActivity once the user confirms in a
 * dialog. It closes the dialog, shows a loading dialog and sends a delete request with the
 * session's auth header. The callback hides the loading dialog whether the request succeeds or
 * fails. On success it updates the activity's video in memory. Then, on a worker thread, it clears
 * matching marketing, enquire and sherpa entries, saves the video and posts a share-list refresh
 * back to the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper

internal class DeleteRecipientClickListener(
    private val activity: ShareStoryActivity,
    private val recipient: RecipientModel.Recipient
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()

        val message = activity.resources.getString(R.string.removingMember)
        activity.showLoadingDialog(message, false)

        // call delete recipient api
        val callback: RestCallback<Void> = object : RestCallback<Void> {
            override fun onSuccess(aVoid: Void?) {
                activity.hideLoadingDialog()
                activity.mVideo?.let {
                    val recipients = it.recipients
                    // The rest runs only if the recipient was really in the list, so a repeated
                    // success for the same recipient changes nothing; removal relies on Recipient
                    // equality.
                    if (recipients != null && recipients.remove(recipient)) {
                        // Rebuilt from the remaining recipients: ids 4, 7 and 9 with 7 removed
                        // give "4,9", and a null id is written as "null".
                        activity.mVideo?.recipientIdString = (activity.mVideo?.recipients?.map { it.recipientUserId }
                            ?: ArrayList<Int?>()).joinToString(",")
                        // Database work stays off the main thread; the list refresh below is
                        // posted with runOnUiThread because views may only be touched on the UI
                        // thread.
                        Thread {
                            // delete from marketing db
                            if (activity.mode == ShareMode.Marketing) {
                                val marketingRecipient = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients
                                    ?.getMarketingRecipient(
                                        activity.mVideoUniqueId.orEmpty(),
                                        recipient.recipientUserId!!
                                    )
                                if (marketingRecipient != null) {
                                    val db = OneDayDataBase.getAppDataBase(activity)
                                    db?.marketingRecipients?.deleteMarketingRecipients(marketingRecipient)
                                }
                            }

                            // If enquire user then delete user from enquire selected list
                            if (activity.mVideo?.member?.isEnquireUser(activity) == true) {
                                // Matches on enquire user id; only the first match is removed.
                                EnquireHelper.selectedUsers.firstOrNull { it.userId == recipient.enquireUserModel?.userId }?.let {
                                    EnquireHelper.selectedUsers.remove(it)
                                }
                            }

                            // If sherpa user then delete user from sherpa selected list
                            if (activity.mVideo?.member?.isSherpaUser(activity) == true) {
                                // A selected user matches when a non-empty email or a non-empty
                                // phone equals the recipient's; only the first match is removed.
                                SherpaHelper.selectedUsers.firstOrNull {
                                    (!it.email.isNullOrEmpty() && recipient.email == it.email)
                                    || (!it.phone.isNullOrEmpty() && recipient.phoneNumber == it.phone)
                                }?.let {
                                    SherpaHelper.selectedUsers.remove(it)
                                }
                            }

                            val db = OneDayDataBase.getAppDataBase(activity)
                            // Saves the video with the recipient removed and the new id string, so
                            // the stored copy matches the in-memory one.
                            db?.videoDao?.updateVideo(activity.mVideo!!)

                            // refresh list
                            activity.runOnUiThread { activity.setupShareList() }
                        }.start()
                    }
                }
            }

            // On failure the recipient stays in place; the error is only logged, with a fallback
            // text when it has no message.
            override fun onFailure(error: RestResponseError) {
                activity.hideLoadingDialog()
                OneDayLog.e(activity.TAG, error.message ?: "Delete recipient failed")
            }
        }
        val headers = OneDayAccountSessionManager.getInstance().authHeader()
        // The owner id becomes an empty string when the video or its userId is null; the recipient
        // id is sent as text.
        val call = OneDayAccountSessionManager.getInstance().api.deleteRecipient(
            headers,
            activity.mVideo?.userId.orEmpty(), "${recipient.recipientUserId}"
        )
        OnedayApiManager.doCallOperation(call, callback)
    }
}
