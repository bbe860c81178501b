/*
 * Reads the current video's theme from the database and posts a UI-thread task that colors the
 * save-to-camera-roll label. It uses the company secondary color when that theme is downloaded,
 * and gray otherwise.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.ThemeUtil

class EnableSaveToCameraTask(val activity: ShareStoryActivity): Runnable {
    override fun run() {
        val video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(activity.mVideoUniqueId)

        if (ThemeUtil.isThemeDownloaded(activity, video?.theme)) {
            activity.runOnUiThread(SaveToCameraSecondaryColorTask(this))
        } else {
            activity.runOnUiThread(SaveToCameraGrayColorTask(this))
        }
    }

}
