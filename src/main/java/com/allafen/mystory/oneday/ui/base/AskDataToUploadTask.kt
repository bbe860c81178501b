/*
 * Looks up a video by id, then on the UI thread asks the user whether to upload it over cellular
 * data. Confirming saves the cell-data permission and starts the upload through OneDayMovieShare.
 * Declining drops the video from the shared upload queue and saves the queue to preferences. It
 * then stops the transfer and upload services if nothing is pending, and posts an
 * AllowCellDataDismissed notification. The database read runs in run() on whatever thread executes
 * the task; only the dialog work is posted to the UI thread.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.dao.VideoDao
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setAllowedCellDataUpload
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes

class AskDataToUploadTask(private val activity: OneDayBaseActivity,private val videoId: String,private val context: Context) : Runnable {



    override fun run() {
        // Each step uses safe calls, so a missing database, DAO or row leaves video null here
        // rather than throwing.
        val appDataBase = OneDayDataBase.getAppDataBase(activity.applicationContext)
        val videoDao: VideoDao? = appDataBase?.getVideoDao()
        val video: Video? = videoDao?.getVideo(videoId)

        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val onClickListener: DialogInterface.OnClickListener =
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            getPreferences(context).setAllowedCellDataUpload(
                                activity.getString(R.string.on)
                            )
                            // The video is force-unwrapped, so this button requires that the
                            // lookup found a row; with a null video this line throws.
                            OneDayMovieShare.beginVideoUpload(video!!)
                        }
                    }
                val NoOnClickListener: DialogInterface.OnClickListener =
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Don't upload by cell data

                            // Remove from pending to upload queue
                            if (OneDayMovieShare.getUploadVideoQueue().isNotEmpty()) {
                                OneDayMovieShare.getUploadVideoQueue().remove(video)

                                getPreferences(OneDayApplication.sharedInstance).setPendingUploads(
                                    OneDayMovieShare.getUploadVideoQueue()
                                )
                                // The size is read back from the preferences just written, so the
                                // services stop only when the saved pending list is empty;
                                // declining the last queued video, for example, leaves zero
                                // entries and both services are stopped.
                                if (getPreferences(OneDayApplication.sharedInstance).getPendingUploads().size == 0)
                                {
                                    val aws_intent = Intent(context, TransferService::class.java)
                                    val service_intent = Intent(context, VideoUploadService::class.java)
                                    context.stopService(aws_intent)
                                    context.stopService(service_intent)
                                }
                                OneDayLog.d(
                                    OneDayMovieShare.TAG,
                                    "uploadVideoQueue size = " + OneDayMovieShare.getUploadVideoQueue().size
                                )
                            }

                            // The notification carries an empty map, so listeners receive only the
                            // event type and not the video id.
                            val userInfoHashMap: HashMap<String, Value> = HashMap()
                            NotificationSystem.postNotification(
                                NotificationSystem.NotificationType.AllowCellDataDismissed,
                                userInfoHashMap
                            )
                            dialog.dismiss()
                        }
                    }


                activity.showMaterialDialog(
                    activity.getString(R.string.use_cell_data),
                    activity.getString(R.string.message_to_upload_using_cell_data),
                    activity.getString(R.string.use_cellular),
                    activity.getString(R.string.cancel),
                    onClickListener,
                    NoOnClickListener,
                    CompanyAttributes.getPrimaryColor()
                )
            }
        })

    }



}
