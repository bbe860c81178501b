/*
 * Loads the video's database record into the fragment and picks how the thumbnail screen starts.
 * If the composed video file exists on disk, that file is loaded and the seek bar is set up.
 * Otherwise a restored file is tried the same way. When neither file is present, the fragment
 * falls back to its video list and plain UI. The record is read on the calling thread, and view
 * changes are posted to the UI thread with runOnUiThread.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.view.View
import android.widget.ImageView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.FileUtils

internal class ThumbnailStateLoader(private val fragment: StoryThumbnailFragment) : Runnable {
    override fun run() {
        fragment.mVideoDbEntry =
            fragment.activity?.let { OneDayDataBase.getAppDataBase(it)?.getVideoDao()?.getVideo(fragment.mVideoUniqueId) }
        // This requires a record with a name. A null entry or name ends run with an exception, so
        // the branches below can rely on the entry.
        fragment.mTitle = fragment.mVideoDbEntry?.videoName!!
        fragment.mUserId = fragment.mVideoDbEntry?.userId
        // Each flag and path is null-checked before the file is looked up on disk. For example,
        // isComposed true with an empty videoPath falls through to the restored branch.
        if (fragment.mVideoDbEntry?.isComposed != null && fragment.mVideoDbEntry?.isComposed!! && fragment.mVideoDbEntry?.videoPath != null && fragment.mVideoDbEntry?.videoPath!!.isNotEmpty() && FileUtils.doesFileExist(
                fragment.mVideoDbEntry?.videoPath!!)
        ) {
            fragment.loadVideo(fragment.mVideoDbEntry?.videoPath!!)
            fragment.initVideoSeekBar()
            fragment.activity?.runOnUiThread {
                // The logo placeholder is hidden only in the two branches where a real video was
                // loaded.
                fragment.requireView().findViewById<ImageView>(R.id.thumbnail_company_logo)
                    .visibility = View.GONE
            }
        } else if (fragment.mVideoDbEntry?.videoRestored != null && fragment.mVideoDbEntry?.videoRestored!! && fragment.mVideoDbEntry?.restoredVideoPath != null && fragment.mVideoDbEntry?.restoredVideoPath!!.isNotEmpty() && FileUtils.doesFileExist(
                fragment.mVideoDbEntry?.restoredVideoPath!!)
        ) {
            fragment.loadVideo(fragment.mVideoDbEntry?.restoredVideoPath!!)
            fragment.initVideoSeekBar()
            fragment.activity?.runOnUiThread {
                fragment.requireView().findViewById<ImageView>(R.id.thumbnail_company_logo)
                    .visibility = View.GONE
            }
        } else {
            fragment.initVideoList()
            fragment.initUI()
        }
    }
}
