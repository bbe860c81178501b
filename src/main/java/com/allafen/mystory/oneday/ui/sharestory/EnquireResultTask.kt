/*
 * Applies a batch of recipients picked in the enquire flow to the activity's current video. Each
 * recipient is appended to the video's list and the comma-joined id string is rebuilt. In
 * marketing mode a matching marketing row is also inserted. Enquire-flagged recipients whose user
 * id is absent from EnquireHelper.selectedUsers are then removed along with their marketing rows,
 * the video is saved, and the share list is refreshed on the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import java.util.UUID
import com.allafen.mystory.oneday.database.tables.MarketingRecipients

internal class EnquireResultTask(
    private val activity: ShareStoryActivity,
    private val recipients: ArrayList<RecipientModel.Recipient>
) : Runnable {

    override fun run() {
        recipients.forEach { recipient ->
            activity.mVideo?.recipients?.add(recipient)
            // Recomputed after each add from the recipients' user ids, so user ids 5 and 9 give
            // "5,9".
            activity.mVideo?.recipientIdString =
                activity.mVideo?.recipients?.map { it.recipientUserId }
                    ?.joinToString(",") ?: ""

            if (activity.mode == ShareMode.Marketing) {

                // Each marketing row gets a fresh random UUID; null ids fall back to 0 and a null
                // email or phone to an empty string.
                val marketingRecipients = MarketingRecipients()
                marketingRecipients.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                marketingRecipients.videoUniqueId = activity.mVideoUniqueId ?: ""
                marketingRecipients.recipientId = recipient.recipientId ?: 0
                marketingRecipients.recipientUserId = recipient.recipientUserId ?: 0
                marketingRecipients.email = recipient.email ?: ""
                marketingRecipients.phoneNumber = recipient.phoneNumber ?: ""

                OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.insertMarketingRecipient(
                    marketingRecipients
                )
            }
        }

        // Drop enquire recipients that are no longer among the selected enquire users
        if (activity.mVideo?.recipients?.isNotEmpty() == true) {
            // Removals are collected here and applied after the loop, because removing from a list
            // during a for-each loop over it can throw ConcurrentModificationException.
            val removeUserList = ArrayList<RecipientModel.Recipient>()
            val iterator = activity.mVideo?.recipients ?: ArrayList()

            for (recipientIterator in iterator) {
                if (recipientIterator.isEnquireRecipient) {
                    // A recipient is kept only if some selected user's userId equals its
                    // recipientUserId; no match means that user is no longer selected.
                    val filter = EnquireHelper.selectedUsers.filter { filter ->
                        filter.userId == recipientIterator.recipientUserId
                    }
                    if (filter.isEmpty()) {
                        removeUserList.add(recipientIterator)

                        // Also remove that user from the marketing table
                        if (activity.mode == ShareMode.Marketing) {
                            val marketingRecipient = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipient(activity.mVideoUniqueId?:"", recipientIterator.recipientUserId!!)
                            if (marketingRecipient != null)
                                OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.deleteMarketingRecipients(marketingRecipient)
                        }

                    } else {
                        recipientIterator.isEnquireRecipient = true
                    }
                }
            }

            // The id string is rebuilt so that removed users drop out of it before the video is
            // saved.
            activity.mVideo?.recipients?.removeAll(removeUserList)
            activity.mVideo?.recipientIdString =
                activity.mVideo?.recipients?.map { it.recipientUserId }
                    ?.joinToString(",") ?: ""

            // Persist the cleaned-up recipient list
            OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)

        }

        // setupShareList touches views, so it is posted to the UI thread whichever thread runs
        // this task.
        activity.runOnUiThread { activity.setupShareList() }
    }

}
