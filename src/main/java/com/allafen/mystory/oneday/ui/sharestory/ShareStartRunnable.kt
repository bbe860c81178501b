/*
 * Starts either a save to the device or a share of the activity's video. When sharing, it fills an
 * empty custom message and subject from AppConstants, saves the video through the DAO, and then
 * clears those AppConstants values. On Android 10 and later, a save-only request goes to the
 * gallery through savetoGalleryIntent. Every other case begins the upload and posts
 * OpenLibraryRunnable to the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.os.Build
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.EventLogging
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

        class ShareStartRunnable(val activity: ShareStoryActivity, private val isSaveOnly: Boolean): Runnable {
            override fun run() {
                if (activity.mVideo != null) {
                    activity.mVideo?.isSaveOnly = isSaveOnly
                    if (!isSaveOnly) {
                        // Null and empty both count as unset, so a message the user typed is kept
                        // and only a blank one takes the shared default.
                        if (activity.mVideo?.customMessage == null || activity.mVideo?.customMessage!!.isEmpty()) {
                            activity.mVideo?.customMessage  = AppConstants.customMessage
                        }

                        if (activity.mVideo?.customSubject == null || activity.mVideo?.customSubject!!.isEmpty()) {
                            activity.mVideo?.customSubject  = AppConstants.customSubject
                        }
                    }

                    val videoRoom = OneDayDataBase.getAppDataBase(activity)
                    videoRoom?.videoDao?.updateVideo(activity.mVideo!!)
                    // The shared values are cleared only after they have been copied into the
                    // video and saved, so they do not carry over into a later share.
                    if (!isSaveOnly) {
                        AppConstants.customMessage = ""
                        AppConstants.customSubject = ""
                    }

                    if (isSaveOnly) {
                        EventLogging.saveToCameraRoll(activity.mVideo!!)
                    }

                    if (activity.mVideo != null) {
                        // On versions below Q, a save-only request also takes the else branch, so
                        // it begins the upload and opens the library.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isSaveOnly) {
                            // The pattern uses the default locale and time zone, so two saves
                            // within the same second produce the same file name.
                            val fileNameTS = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                            val mFileName = "Video$fileNameTS.mp4"
                            // The current video path is used first, and the restored path is the
                            // fallback. If both are null, constructing the File throws.
                            val path = activity.mVideo!!.videoPath ?: activity.mVideo!!.restoredVideoPath
                            val strFile = File(path).absolutePath

                            // for api level 29 Q, save the video to the gallery through an intent
                            activity.savetoGalleryIntent(mFileName, strFile)
                        } else {
                            OneDayMovieShare.beginVideoUpload(activity.mVideo!!)

                            activity.runOnUiThread(OpenLibraryRunnable(activity))
                        }
                    }
                }
            }
        }
