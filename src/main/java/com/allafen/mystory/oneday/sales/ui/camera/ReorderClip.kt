/*
 * Walks one video's clips in the order getClips returns them. Only clips whose clipOrder differs
 * from their position are written back. A null result skips the loop but the message is still
 * logged.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.content.Context
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase

/** Renumbers the clips of a video so their order runs consecutively from zero. */
fun reorderClip(context: Context, videoId: String) {
    val allClips = SalesDatabase.getAppDataBase(context).clipsDao
    allClips.getClips(videoId)?.let {
        var index = 0
        for (currentClip in it) {
            if (currentClip.clipOrder != index) {
                currentClip.clipOrder = index
                allClips.updateClip(currentClip)
            }
            index++
        }
    }

    OneDayLog.i("reorderClip", "Clip reordering")
}
