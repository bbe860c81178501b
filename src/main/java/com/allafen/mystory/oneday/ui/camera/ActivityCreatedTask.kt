/*
 * Loads the story's video entry and its clips from the database off the UI thread and stores both
 * on the fragment. It then posts InitUiTask, so initUI runs on the UI thread only after both
 * fields are set. Any failure is logged and initUI is skipped, for example a null database making
 * the clips cast throw.
 */
package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog

internal class ActivityCreatedTask(val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        if (fragment.activity != null) {
            try {
                fragment.mVideoEntry = OneDayDataBase.getAppDataBase(fragment.activity!!)
                    ?.videoDao?.getVideo(fragment.mUniqueStoryId)
                fragment.mClipsEntryList = OneDayDataBase.getAppDataBase(fragment.activity!!)
                    ?.clipsDao?.getClip(fragment.mUniqueStoryId) as ArrayList<Clips>
                fragment.activity?.runOnUiThread(InitUiTask(this))
            } catch (e: Exception) {
                OneDayLog.d(fragment.TAG, errorMessage(e))
            }
        }
    }
}
