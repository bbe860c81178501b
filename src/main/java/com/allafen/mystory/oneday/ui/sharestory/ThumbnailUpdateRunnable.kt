/*
 * Works out which thumbnail the share screen should show, stores it on the activity's video, and
 * posts ThumbnailDisplayRunnable to the UI thread to draw it. It reads the stored video and its
 * clips by mVideoUniqueId. It then picks, in that order, the stored thumbnail, the restored
 * thumbnail, or the first clip's thumbnail.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog

        class ThumbnailUpdateRunnable(val activity: ShareStoryActivity): Runnable {
            override fun run() {
                val videoRoom = OneDayDataBase.getAppDataBase(activity)
                val video = videoRoom?.videoDao?.getVideo(activity.mVideoUniqueId)

                val videoRoom2 = OneDayDataBase.getAppDataBase(activity)
                val clip = videoRoom2?.clipsDao?.getClip(activity.mVideoUniqueId ?: "")

                // For example, an empty stored path on a video whose videoRestored is not true
                // uses the first clip's thumbnail, or null when there are no clips.
                var videoThumbnailPath = if (video?.videoThumbnailPath.isNullOrEmpty()) {
                    if (activity.mVideo?.videoRestored == true) {
                        activity.mVideo?.restoredThumbnailPath
                    } else {
                        // fall back to the first clip's thumbnail
                        clip?.firstOrNull()?.thumbnail
                    }
                } else {
                    video?.videoThumbnailPath
                }

                // A null or empty choice keeps whatever path mVideo already had.
                if (!videoThumbnailPath.isNullOrEmpty()) {
                    activity.mVideo?.videoThumbnailPath = videoThumbnailPath
                }

                if (activity.mVideo != null && activity.mVideo?.videoThumbnailPath != null) {
                    // Restored videos are not written back. Only a non-restored video with a path
                    // is saved.
                    if (!activity.mVideo?.videoThumbnailPath.isNullOrEmpty() && activity.mVideo?.videoRestored == false) {
                        //save the updated data to db
                        val videoRoom3 = OneDayDataBase.getAppDataBase(activity)
                        videoRoom3?.videoDao?.updateVideo(activity.mVideo!!)

                        OneDayLog.d(activity.TAG, "updated thumbnailPath = ${activity.mVideo?.videoThumbnailPath}")
                    }
                }

                // This passes the chosen path rather than mVideo's, so a null choice draws nothing
                // new.
                activity.runOnUiThread(ThumbnailDisplayRunnable(this, videoThumbnailPath))

                // This is reset on this thread right after posting, possibly before the UI draw
                // has run.
                activity.isEditThumbnailTapped = false
                OneDayLog.d(activity.TAG, "thumbnail updated with filepath = $videoThumbnailPath")
            }
        }
