/*
 * Switches the share screen to resident mode. It clears the activity's current and selected
 * members and the video's user fields, saves the video, then posts ResidentSwitchUiRunnable to the
 * UI thread. Recipient fields are left as they are.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase

        class ResidentSwitchRunnable(val activity: ShareStoryActivity): Runnable {
            override fun run() {
                activity.currentMember = null
                activity.selectedMember = null

                activity.mVideo?.userId = "";
                activity.mVideo?.userName = "";
                activity.mVideo?.storyType = ShareMode.Resident.name; // update story type Resident
                val videoRoom = OneDayDataBase.getAppDataBase(activity)
                videoRoom?.videoDao?.updateVideo(activity.mVideo!!)
                activity.runOnUiThread(ResidentSwitchUiRunnable(this))
            }
        }
