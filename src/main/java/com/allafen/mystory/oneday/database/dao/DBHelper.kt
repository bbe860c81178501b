/*
 * Builds the current account's video list from two Room queries, one scoped by community, company
 * and user ids and one by community id alone. Both passes keep only restored, copied or
 * clip-bearing videos with a non-empty unique id, and the list is then sorted newest first.
 */
package com.allafen.mystory.oneday.database.dao

import android.content.Context

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.VideoAndClips

/**
 * Database helpers for building the video list.
 */
object DBHelper {
    fun getVideoList(context: Context): ArrayList<VideoAndClips> {
        val videoList: ArrayList<VideoAndClips> = ArrayList<VideoAndClips>()
        val db = OneDayDataBase.getAppDataBase(context)
        // Missing account values fall back to "0" for community and "" for company and user. The
        // query ORs the three matches, so each non-empty id widens the result.
        val allUserVideos =
            db?.getVideoDao()?.getAllVideo(
                OneDayAccountSessionManager.getInstance()
                    .getAccount()?.communityId?.toString() ?: "0",
                OneDayAccountSessionManager.getInstance()
                    .getAccount()?.companyId?.toString() ?: "",
                OneDayAccountSessionManager.getInstance()
                    .getAccount()?.userId ?: ""
            )
        allUserVideos?.let {
            for (video in it.requireNoNulls()) {
                val originalUniqueId: String? = video.video.videoUniqueId
                if ((originalUniqueId?.length?.compareTo(0) ?: 0) > 0) {
                    if (video.video.videoRestored
                        || video.clips.isNotEmpty()
                        || video.video.videoCopied
                    ) videoList.add(video)
                }
            }
        }


        // Passing "" for company and user also matches rows whose company_id or user_id is an
        // empty string, not only rows of the same community.
        val allDefaultVideos =
            OneDayDataBase.getAppDataBase(context)?.getVideoDao()?.getAllVideo(
                OneDayAccountSessionManager
                    .getInstance()
                    .account
                    ?.communityId
                    ?.toString() ?: "0"
                ,
                "",
                ""
            )
        allDefaultVideos?.let {
            for (video in it.requireNoNulls()) {
                val originalUniqueId: String? = video.video.videoUniqueId
                if ((originalUniqueId?.length?.compareTo(0) ?: 0) > 0) {
                    // A video already added by the first pass, say with id "abc", is not added
                    // again. Duplicates within the first pass are not removed.
                    if (video.video.videoRestored || video.clips.isNotEmpty() || video.video.videoCopied
                    ) if (videoList.none { it.video.videoUniqueId == originalUniqueId }) videoList.add(video)
                }
            }
        }
        val sortedList = videoList.sortedByDescending {
            it.video.videoDateCreated
        }
        return ArrayList(sortedList)
    }
}
