/*
 * Switches the share screen to marketing mode. It sets the activity's member to a marketing member
 * and rewrites the video's owner, story type and recipient fields. It saves the video through the
 * video DAO, and only after that posts MarketingSwitchUiRunnable to the UI thread, so the mode
 * change and view rebuild see the saved state.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.model.MemberModel

    class MarketingSwitchRunnable(val activity: ShareStoryActivity): Runnable {
        override fun run() {
            activity.currentMember = MemberModel.createMarketingMember()
            activity.mVideo?.userId = "0"; // store the marketing or anonymousId in userId
            activity.mVideo?.storyType = ShareMode.Marketing.name; // update story type Marketing
            activity.mVideo?.userName = MemberModel.createMarketingMember().firstName ?:""
            activity.mVideo?.recipients = ArrayList()
            activity.mVideo?.recipientIdString = ""// clear the recipient ids first

            // temp recipient data handling
            if (activity.mVideo?.recipients != null) {
                // Save recipients temporarily
                activity.tempMarketingRecipients = activity.mVideo?.recipients ?: ArrayList()
                activity.mVideo?.recipientIdString = activity.tempMarketingRecipients.joinToString(",")
            }

            val videoRoom = OneDayDataBase.getAppDataBase(activity)
            // Throws if mVideo is null, although the safe calls above quietly skip every write in
            // that case.
            videoRoom?.videoDao?.updateVideo(activity.mVideo!!)

            activity.runOnUiThread(MarketingSwitchUiRunnable(this))
        }
    }
