/*
 * Merges Sherpa-picked recipients into the activity's current video, then drops any Sherpa-flagged
 * recipient that no longer matches SherpaHelper.selectedUsers, and saves the video. In marketing
 * mode each added recipient gets a MarketingRecipients row and each dropped one has its row
 * deleted. recipientIdString is rebuilt after each change, and both exit paths post
 * SherpaResultRefresh to the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import java.util.UUID

class ApplySherpaResultTask(val activity: ShareStoryActivity, private val recipients: ArrayList<RecipientModel.Recipient>) : Runnable {
    override fun run() {
        // add Sherpa recipients to current video
        for (recipient in recipients) {
            // Adds only when both the video and its recipient list exist; otherwise the recipient
            // is skipped.
            activity.mVideo?.recipients.apply {
                this?.add(recipient)
            }

            val recipientIds = activity.mVideo?.recipients?.map { it.recipientUserId }
                ?: listOf()
            // Rebuilt for each recipient: user ids 12 then 7 give "12", then "12,7".
            activity.mVideo?.recipientIdString = recipientIds.joinToString(",")

            if (activity.mode == ShareMode.Marketing) {
                // store the recipient as a MarketingRecipients row
                val marketingRecipient = MarketingRecipients()
                marketingRecipient.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                marketingRecipient.videoUniqueId = activity.mVideoUniqueId ?: ""
                // Null ids become 0 and null strings become empty.
                marketingRecipient.recipientId = recipient.recipientId ?: 0
                marketingRecipient.recipientUserId = recipient.recipientUserId ?: 0
                marketingRecipient.email = recipient.email ?: ""
                marketingRecipient.phoneNumber = recipient.phoneNumber ?: ""
                OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.insertMarketingRecipient(marketingRecipient)
            }
        }

        // check if any previous Sherpa recipient has been unchecked
        if (activity.mVideo?.recipients.isNullOrEmpty()) {
            // A null video or an empty list returns here without saving, so past this point mVideo
            // is non-null for the updateVideo call.
            activity.runOnUiThread(SherpaResultRefresh(this))
            return
        }

        // Removals are collected and applied after the loop, because changing the list while
        // iterating it would break the iterator.
        val removedRecipients = ArrayList<RecipientModel.Recipient>()
        for (existingRecipient in activity.mVideo?.recipients ?: ArrayList()) {
            if (existingRecipient.isSherpaRecipient) {
                // A recipient is kept if any selected user shares its non-empty email or its
                // non-empty phone number.
                val recipient = SherpaHelper.selectedUsers.firstOrNull { (!it.email.isNullOrEmpty() && it.email == existingRecipient.email)
                        || (!it.phone.isNullOrEmpty() && it.phone == existingRecipient.phoneNumber) }
                if (recipient == null) {
                    removedRecipients.add(existingRecipient)
                    if (activity.mode == ShareMode.Marketing) {
                        // The marketing row is looked up by the video unique id and the recipient
                        // user id, which default to "" and 0.
                        val marketingRecipient = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipient(activity.mVideoUniqueId ?: "", existingRecipient.recipientUserId ?: 0)
                        if (marketingRecipient != null) {
                            OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.deleteMarketingRecipients(marketingRecipient)
                        }
                    }
                } else {
                    existingRecipient.isSherpaRecipient = true
                }
            }
        }

        activity.mVideo?.recipients?.removeAll(removedRecipients)

        val recipientIds = activity.mVideo?.recipients?.map { it.recipientUserId }
            ?: listOf()
        activity.mVideo?.recipientIdString = recipientIds.joinToString(",")

        // save the updated video to db
        OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)

        activity.runOnUiThread(SherpaResultRefresh(this))
    }
}
