/*
 * Saves the activity's current video, then reloads that video and its clips from the database by
 * the activity's unique id, replacing the activity's copy. It then picks a thumbnail path and
 * posts the UI work. For a video that is shared or restored, it shows the play and edit-thumbnail
 * buttons. It loads the thumbnail with caching off and rebuilds the share list and member views.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File

internal class LoadShareVideoRunnable(private val activity: ShareStoryActivity) : Runnable {

    override fun run() {
        if (activity.mVideo != null) {
            val db = OneDayDataBase.getAppDataBase(activity)
            db?.videoDao?.updateVideo(activity.mVideo!!)
        }

        // Without an id nothing can be loaded, so the UI step below is skipped as well.
        if (activity.mVideoUniqueId == null) {
            return
        }

        val db = OneDayDataBase.getAppDataBase(activity)
        val video = db?.videoDao?.getVideo(activity.mVideoUniqueId.orEmpty())

        val allVideoClips = OneDayDataBase.getAppDataBase(activity)?.clipsDao?.getClip(activity.mVideoUniqueId.orEmpty()) as MutableList<Clips>?

        if (video != null) {
            activity.mVideo = video
            // Posted before the clips are attached; it runs later on the UI thread.
            activity.runOnUiThread(EnableShareButtonRunnable(activity))
            if (allVideoClips != null) {
                activity.mVideo?.videoClipList = allVideoClips
            }
        }

        // The video's own thumbnail comes first, then the restored thumbnail for restored videos,
        // then the first clip's thumbnail, else empty. Example: an empty videoThumbnailPath,
        // videoRestored false and two clips give the first clip's path.
        val rawPath = when {
            !video?.videoThumbnailPath.isNullOrEmpty() -> video?.videoThumbnailPath.orEmpty()
            video != null && video.videoRestored -> video.restoredThumbnailPath
            !allVideoClips.isNullOrEmpty() -> allVideoClips.first().clipThumbnailPath
            else -> ""
        }.orEmpty()

        activity.runOnUiThread(Runnable {
            if (activity.mVideo != null && (activity.mVideo?.videoShared == true || activity.mVideo?.videoRestored == true)) {
                activity.findViewById<ImageButton>(R.id.share_story_play).visibility = View.VISIBLE
                activity.findViewById<CesButton>(R.id.editThumbnailBtnShare).visibility = View.VISIBLE

            }

            val tempThumbFile = File(rawPath)
            // Only an existing local file is loaded; otherwise the image view keeps its current
            // content.
            if (tempThumbFile.exists()) {
                // Memory and network caching are turned off so a thumbnail rewritten at the same
                // path is read again, not taken from cache.
                Picasso.get()
                    .load(tempThumbFile).placeholder(R.drawable.placeholder).memoryPolicy(
                    MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE
                ).networkPolicy(NetworkPolicy.NO_CACHE).fit()
                    .into(activity.findViewById<ImageView>(R.id.thumbnailImageView))
            }

            activity.setupShareList()
            activity.setupMember()
        })

    }
}
