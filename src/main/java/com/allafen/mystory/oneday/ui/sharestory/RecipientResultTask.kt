/*
 * Saves the result of choosing a single recipient. In marketing mode it first inserts a marketing
 * row for the activity's video. In every mode it then writes the current video through the video
 * DAO and refreshes the share list on the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.model.RecipientModel
import java.util.UUID

internal class RecipientResultTask(
    private val activity: ShareStoryActivity,
    private val recipient: RecipientModel.Recipient
) : Runnable {

    override fun run() {

        if (activity.mode == ShareMode.Marketing) {

            // Same row shape as in EnquireResultTask: a random UUID, null ids become 0, and a null
            // email or phone becomes an empty string.
            val marketingRecipients = MarketingRecipients()
            marketingRecipients.marketingRecipientsUniqueId = UUID.randomUUID().toString()
            marketingRecipients.videoUniqueId = activity.mVideoUniqueId ?: ""
            marketingRecipients.recipientId = recipient.recipientId ?: 0
            marketingRecipients.recipientUserId = recipient.recipientUserId ?: 0
            marketingRecipients.email = recipient.email ?: ""
            marketingRecipients.phoneNumber = recipient.phoneNumber ?: ""

            OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.insertMarketingRecipient(marketingRecipients)
        }

        OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)

        activity.runOnUiThread { activity.setupShareList() }
    }

}
