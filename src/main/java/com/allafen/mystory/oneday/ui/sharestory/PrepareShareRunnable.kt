/*
 * Marks the activity's video as prepare-only and saves it wherever this is run, then on the UI
 * thread starts its upload and returns to the user library, clearing activities above it and
 * finishing this one.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent

import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity

internal class PrepareShareRunnable(private val activity: ShareStoryActivity) : Runnable {
    override fun run() {
        // The flag is set before updateVideo so the saved row includes it.
        activity.mVideo?.isPrepareOnly = true
        OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                OneDayMovieShare.beginVideoUpload(activity.mVideo!!)

                val intent = Intent(activity, UserLibraryActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
                activity.finish()
            }
        })
    }
}
