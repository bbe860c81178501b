/*
 * Replaces an existing recipient of the current video with an edited one. It loads the video's
 * marketing rows, picks the first whose recipientUserId equals oldRecipientId, overwrites that
 * row's fields from the new recipient and updates it. It then saves the video if one is present
 * and refreshes the share list on the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.model.RecipientModel
import java.util.UUID

internal class RecipientUpdateTask(
    private val activity: ShareStoryActivity,
    private val oldRecipientId: Int?,
    private val recipient: RecipientModel.Recipient
) : Runnable {

    override fun run() {

        val recipientToUpdate =
            OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipientList(
                activity.mVideoUniqueId ?: ""
            )?.filterNotNull()

        // find returns only the first match, so a null or unmatched oldRecipientId leaves the
        // marketing table untouched.
        val marketingRecipients: MarketingRecipients? =
            recipientToUpdate?.find { marketingRecipient -> marketingRecipient.recipientUserId == oldRecipientId }

        if (marketingRecipients != null) {
            // The row's existing key is kept, and a random UUID is filled in only when the key is
            // empty.
            if (marketingRecipients.marketingRecipientsUniqueId.isEmpty()) {
                marketingRecipients.marketingRecipientsUniqueId = UUID.randomUUID().toString()
            }
            marketingRecipients.videoUniqueId = activity.mVideoUniqueId ?: ""
            marketingRecipients.recipientId = recipient.recipientId ?: 0
            marketingRecipients.recipientUserId = recipient.recipientUserId ?: 0
            marketingRecipients.email = recipient.email ?: ""
            marketingRecipients.phoneNumber = recipient.phoneNumber ?: ""

            OneDayDataBase.getAppDataBase(activity)?.marketingRecipients
                ?.updateMarketingRecipients(marketingRecipients)
        }

        activity.mVideo?.let {
            OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(it)
        }

        activity.runOnUiThread { activity.setupShareList() }
    }

}
