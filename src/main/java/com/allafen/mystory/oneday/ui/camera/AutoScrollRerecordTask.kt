/*
 * Merges the stored clips into the fragment's video entry, then posts the recorded-indicator
 * update to the UI thread. When the activity names a clip to re-record, the task looks that clip
 * up. A moment-less clip switches the UI to moment-less mode; otherwise the task finds the moment
 * whose title matches the clip's name.
 */
package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips

import java.util.ConcurrentModificationException

import kotlin.math.max

internal class AutoScrollRerecordTask(val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        if (!fragment.mClipsEntryList.isEmpty()) {
            try {
                fragment.mClipsEntryList.forEach { clips ->
                    (fragment.mVideoEntry?.videoClipList as ArrayList<Clips>).add(clips)
                    fragment.mClipsIdList.add(clips.clipUniqueId)
                    // Keeps the highest order seen: with mClipOrder at 2 and clips ordered 1, 4,
                    // 3, it ends at 4.
                    fragment.mClipOrder = max(fragment.mClipOrder, clips.clipOrder)
                }
            } catch (exception: ConcurrentModificationException) {
                // Any failure while copying stops the scroll thread and abandons the rest of the
                // copy, including a null video entry making the cast throw.
                fragment.stopScrollThread()
            } catch (e: Exception) {
                fragment.stopScrollThread()
            }
        }

        // Posted even when there were no clips to copy or the copy failed.
        fragment.activity?.runOnUiThread(UpdateIndicatorTask(this))

        // Runs only when the activity is a CameraVideoActivity carrying a non-empty clip id.
        if ((fragment.activity as? CameraVideoActivity)?.clipUniqueId?.isNotEmpty() == true) {
            fragment.mUniqueMomentId =
                (fragment.activity as CameraVideoActivity).clipUniqueId
            val clip = OneDayDataBase.getAppDataBase(fragment.activity as CameraVideoActivity)?.clipsDao
                    ?.getClip(fragment.mUniqueStoryId,fragment.mUniqueMomentId)
            try {
                if (clip?.isMomentLess == true) {
                    fragment.activity?.runOnUiThread(MomentLessIndicatorTask(this))
                } else {
                    val momentTitle: String? = clip?.clipName
                    var index = 0
                    fragment.momentsBufferList.forEach {
                        // Scrolls to the page before the matching moment
                        if (momentTitle == it.momentTitle) {
                            // A match at index 3 calls forceRerecordMoment(2), and a match at
                            // index 0 passes -1. Every matching title triggers its own call.
                            fragment.forceRerecordMoment(index - 1)
                        }
                        index++
                    }
                }
            } catch (exception: ConcurrentModificationException) {
                fragment.stopScrollThread()
            } catch (e: Exception) {
                fragment.stopScrollThread()
            }
        }
    }
}
