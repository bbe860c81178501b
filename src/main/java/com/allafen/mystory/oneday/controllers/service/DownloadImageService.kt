/*
 * Downloads every theme image listed by AssetsUtil.getThemeImageList and saves it under the
 * community's image directory. For each image, saveImageToDevice sets the shared file field, then
 * doImageDownload checks that file and makes a blocking OkHttp request. It returns a response only
 * when the request succeeds and the body is non-empty. The caller writes the bytes and posts an
 * ImageDownloaded notification on the main thread 500 ms later. Images already on disk with a
 * non-zero length are skipped.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.core.app.JobIntentService

import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadImageService : JobIntentService() {

    private enum class OperationStatus {
        Performing, Completed, Failed
    }
    /**
     * Holds one request URL and its status; doImageDownload sets status to Completed when a
     * successful, non-empty response arrives for that URL.
     */
    private class DownloadOperation {
        var status = OperationStatus.Performing
        var url = ""
    }

    private val TAG: String = DownloadImageService::class.java.name
    /**
     * Keeps track of the download operations
     */
    private var imageDownloadOperations = ArrayList<DownloadOperation>()
    /**
     * Set by saveImageToDevice before each call to doImageDownload, which reads it, so images are
     * handled strictly one after another.
     */
    lateinit var file: File

    companion object {

        private const val JOB_ID = 1001

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadImageService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // The intent's contents are not read; every run tries the full image list.
        downloadAllImages()
    }

    private fun addDownloadOperation(url: String) {
        val downloadOperation = DownloadOperation()
        downloadOperation.url = url
        downloadOperation.status = OperationStatus.Performing
        if (!imageDownloadOperations.contains(downloadOperation)) {
            imageDownloadOperations.add(downloadOperation)
        }
    }

    private fun downloadAllImages()
    {
        // A null list means nothing is downloaded.
        AssetsUtil.getThemeImageList()?.forEach {
            saveImageToDevice(it,it.isGlobal)
        }
    }

    //Will perform download - Returns null if image already exits
    //Or a response with actual content if download is successful
    private fun doImageDownload(url: String): Response? {
        //If the image already exist return null and handle it in the calling method
        if (file.exists())
        {
            OneDayLog.d(TAG,"Downloading Image Service :: file exits :: ${file.absolutePath}")
            // Any non-zero length means the image is kept and no request is made; a zero-byte file
            // is deleted and downloaded again.
            if (file.length() != 0L) {
                return null
            }
            else if (file.length() == 0L) {
                file.delete()
            }
        }

        OneDayLog.d(TAG,"Downloading Image Service, file :: $url begin")
        addDownloadOperation(url)
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        try
        {
            // execute blocks the calling thread, which is acceptable because JobIntentService runs
            // onHandleWork on a background thread.
            val response = client.newCall(request).execute()
            if (response.isSuccessful)
            {
                OneDayLog.d(TAG,"Downloading Image Service, file :: $url success")
                // An unknown length is reported as -1 and still accepted; only an explicit
                // zero-length body is rejected.
                if (response.body != null && response.body!!.contentLength() == 0L)
                {
                    OneDayLog.d(TAG,"Downloading Image Service, file :: $url failed")
                    //something went wrong down return null
                    return null
                }
                else
                {
                    //Mark download operation as completed
                    for (downloadOperation in imageDownloadOperations)
                    {
                        if (downloadOperation.url == url)
                        {
                            downloadOperation.status = OperationStatus.Completed
                        }
                    }
                    return response
                }
            }
            OneDayLog.d(TAG,"Downloading Image Service, file :: $url failed")
        }
        catch (e: Exception)
        {
            // Network or I/O failures produce null, so nothing is written.
            return null
        }
        return null
    }

    private fun saveImageToDevice(themeImageModel: ThemeImageModel, isThemeImageGlobal: Boolean?)
    {
        // If there is no session or account, the community id becomes the string "null".
        val comunityId = OneDayAccountSessionManager.getInstance()?.account?.communityId.toString()
        val imagePath =
            FileUtils.getImagePath(comunityId, isThemeImageGlobal) + '/' + themeImageModel.fileName
        this.file = File(imagePath)

        val imageUrl = "https:" + themeImageModel.url
        OneDayLog.d(TAG,"Downloading Image Service url = $imageUrl setup")
        val response = doImageDownload(imageUrl)
        // A null response means the image was skipped or failed, so nothing happens for this item.
        response?.apply {
            //If image download already exist return this method,
            //There is no content to save
            //Method return null and is handled in the call method


            if (isSuccessful) {
                OneDayLog.d(TAG, "download successful")
                //Save downloaded image content
                try {
                    val fileDir = file.parentFile
                    if (fileDir.isDirectory) {
                        file.createNewFile()
                    }
                    val outputStream = FileOutputStream(file)
                    // bytes() loads the whole body into memory; this is why OutOfMemoryError is
                    // caught below.
                    outputStream.write(body?.bytes())
                    outputStream.flush()
                    outputStream.close()
                    //Tell the other part of the application that an image download completed
                    val imageDownloadNotification = {
                        val userInfo: HashMap<String, Value> = HashMap()
                        userInfo["INTENT_AUDIO_DOWNLOADED"] = Value(themeImageModel.cmsImageId ?: 0)

                        NotificationSystem.postNotification(NotificationSystem.NotificationType.ImageDownloaded, userInfo)
                    }
                    // Posted on the main looper 500 ms after the write, carrying cmsImageId or 0
                    // when it is null.
                    Handler(mainLooper).postDelayed(imageDownloadNotification, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                    //Remove file from file system, nothing good is going to come out of it
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    //Remove file from file system
                    if (file.exists()) {
                        // Removing the partial file keeps the existence check in doImageDownload
                        // from skipping this image next time.
                        file.delete()
                    }
                }
            } else {
                file.delete()
            }
        }
    }
}
