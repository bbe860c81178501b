/*
 * Refreshes story templates from the CMS and rebuilds local Video rows from server video records.
 * A template reload downloads the requested templates, then runs asset processing before reporting
 * success to the optional callback. Failures are logged and forwarded to that callback. Restoring
 * maps each VideoModel to a Video marked as restored and shared, and inserts it into the app
 * database.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.DateUtil

object OneStorySource {
    private val TAG = OneStorySource::class.java.getSimpleName()
    fun reloadAll(callback: RestCallback<String>?) {
        reloadTemplate(callback, CMSTemplate.all)
    }

    /**
     * Reload specific template
     */
    fun reloadTemplate(callback: RestCallback<String>?, templates: Array<CMSTemplate>) {
        ONECmsTemplateDownloader.downloadStoryTemplates(object : RestCallback<String> {
            override fun onSuccess(template: String?) {
                // processAssets is called before the caller's onSuccess, and the downloaded result
                // is passed on unchanged.
                AssetsUtil.processAssets()
                callback?.onSuccess(template)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, error.message ?: "Reload template failed")
                callback?.onFailure(error)
            }
        }, templates)
    }

    /**
     * Adds each video of the list that the local database does not hold yet as a restored story.
     * Runs on a new thread because it reads and writes the database.
     */
    fun restoreVideos(videos: List<VideoModel>) {
        Thread {
            val dao = OneDayDataBase.getAppDataBase(OneDayApplication.getSharedInstance().applicationContext)?.videoDao
            // If the database or its DAO is null, the filter drops every video and nothing is
            // restored. Ids already in the table are skipped. The filter runs over the whole list
            // before any insert happens, so two entries with the same id in one list both pass it.
            videos.filter { dao != null && dao.getVideo(it.id) == null }.forEach { restoreStory(it) }
        }.start()
    }

    /**
     * Builds and inserts the row on the calling thread. The Video is returned even when
     * getAppDataBase yields null, in which case nothing is stored.
     */
    fun restoreStory(videoModel: VideoModel): Video {
        val video = Video()
        video.videoUniqueId = videoModel.id
        video.videoName = videoModel.videoDesc
        video.userId = videoModel.residentId
        video.userName = videoModel.firstName + " " + videoModel.lastName
        video.videoRestored = true
        video.videoShared = true
        video.videoUrlPath = videoModel.videoPath
        video.thumbnailUrlPath = videoModel.thumbnailPath
        video.videoClipList = ArrayList()
        video.videoRestoredIdentifier = getIdentifierFromPath(videoModel.videoPath)
        video.videoDateCreated = DateUtil.parseISO8601(videoModel.createdDate)
        video.videoShareId = videoModel.videoId.toString()

        val accountModel = OneDayAccountSessionManager.getInstance().account
        // With no signed-in account, the community id falls back to "0".
        val communityId = if (accountModel != null) accountModel.communityId.toString() else "0"
        video.communityId = communityId

        val context = OneDayApplication.getSharedInstance().applicationContext

        val db = OneDayDataBase.getAppDataBase(context)
        db?.videoDao?.insertVideo(video)

        return video

    }

    /**
     * Returns the second-to-last segment of a slash-separated path: "a/b/c.mp4" gives "b". Null or
     * empty paths, and paths with fewer than three segments such as "b/c.mp4", give "". A trailing
     * slash counts as an empty last segment, so "a/b/" gives "b".
     */
    private fun getIdentifierFromPath(path: String?): String {
        var identifier = ""

        if (!path.isNullOrEmpty()) {
            val pathArr = path.split("/")

            if (pathArr.size > 2) {
                identifier = pathArr[pathArr.size - 2]
            }

        }
        return identifier
    }
}
