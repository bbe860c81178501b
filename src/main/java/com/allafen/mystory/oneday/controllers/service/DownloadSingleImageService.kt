/*
 * Downloads theme images in the background and writes them to device storage, keeping any file
 * that already has content. onHandleWork reads a single image model, a set of theme image ids, or
 * both from the intent, and passes each model to saveImageToDevice. saveImageToDevice sets the
 * shared file field before calling doImageDownload, which checks and deletes that same field, so
 * this order must hold. A successful write posts an ImageDownloaded notification half a second
 * later on the main thread. Only the single-model path also reports its outcome by broadcast.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.app.JobIntentService
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.DownloadCallback
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream

class DownloadSingleImageService : JobIntentService() {

    private val TAG = DownloadSingleImageService::class.java.name
    /**
     * Target of the current download. saveImageToDevice reassigns it for every image, so it must
     * be set before doImageDownload runs.
     */
    lateinit var file: File

    companion object {
        /**
         * JobIntentService expects one fixed job id for all work enqueued to this class.
         */
        private const val JOB_ID = 101

        /**
         * The intent may carry an imageBundle holding a ThemeImageModel under "image", a
         * cmsThemeId together with image id extras, or both.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadSingleImageService::class.java, JOB_ID, work)
        }
    }

    /**
     * Per-url record of downloads: an entry is added before each request and marked Completed once
     * the response succeeds.
     */
    private val imageDownloadOperations = ArrayList<DownloadOperation>()

    override fun onHandleWork(intent: Intent) {
        var imageModel: ThemeImageModel? = null
        if (intent.hasExtra("imageBundle")) {
            val bundle = intent.getBundleExtra("imageBundle")
            imageModel = bundle?.get("image") as ThemeImageModel
        }
        // Only the presence of cmsThemeId matters here; it selects the theme-image path below,
        // whose ids come from separate extras.
        var cmsThemeId: Int? = null
        if (intent.hasExtra("cmsThemeId")) {
            cmsThemeId = intent.getIntExtra("cmsThemeId", 0)
        }
        if (imageModel != null) {
            OneDayLog.d(TAG, "Downloading Image with name :: ${imageModel.name}")
            // Reports to LOGO_DOWNLOAD_RECEIVER listeners with isDownloaded and the file name. It
            // only fires when saveImageToDevice gets a response, so an image kept because it
            // already exists produces no broadcast.
            val downloadCallBackOnSuccess = object : DownloadCallback<String> {
                override fun onSuccess(result: String) {
                    OneDayLog.d(TAG, "Image download result :: $result")

                    val anotherIntent = Intent("LOGO_DOWNLOAD_RECEIVER")

                    anotherIntent.putExtra("isDownloaded", true)
                    anotherIntent.putExtra("fileName", result)

                    // Send the intent
                    sendBroadcast(anotherIntent)
                }

                override fun onFailure(fileName: String) {
                    val anotherIntent = Intent("LOGO_DOWNLOAD_RECEIVER")

                    anotherIntent.putExtra("isDownloaded", false)
                    anotherIntent.putExtra("fileName", fileName)

                    // Send the intent
                    sendBroadcast(anotherIntent)
                }
            }

            saveImageToDevice(imageModel, imageModel.isGlobal, downloadCallBackOnSuccess)
        }

        if (cmsThemeId != null) {
            // Missing ids default to 0 and are passed to AssetsUtil.getThemeImageFor unchanged;
            // the logo data strings are only logged.
            val IntroImageId: Int = intent.getIntExtra("IntroImageId", 0)
            val OutroImageId: Int = intent.getIntExtra("OutroImageId", 0)
            val IntroImageLogoData: String = intent.getStringExtra("IntroImageLogoData") ?: ""
            val OutroImageLogoData: String = intent.getStringExtra("OutroImageLogoData") ?: ""
            val TitleBackgroundImageId: Int = intent.getIntExtra("TitleBackgroundImageId", 0)
            beginOneImageDownload(
                IntroImageId, OutroImageId, IntroImageLogoData,OutroImageLogoData,
                TitleBackgroundImageId
            )
        }
    }

    private fun addDownloadOperation(url: String) {
        val downloadOperation = DownloadOperation()
        downloadOperation.url = url
        downloadOperation.status = OperationStatus.Performing
        if (!imageDownloadOperations.contains(downloadOperation)) {
            imageDownloadOperations.add(downloadOperation)
        }
    }

    private fun beginOneImageDownload(
        introImageId: Int, outroImageId: Int, introImageLogoData: String,
        outroImageLogoData: String, titleBackgroundImageId: Int)
    {
        OneDayLog.d(TAG, "Download Intro_Image :: $introImageLogoData & Outro_Image = $outroImageLogoData")
        val introImageModel = AssetsUtil.getThemeImageFor(introImageId)
        val outroImageModel = AssetsUtil.getThemeImageFor(outroImageId)
        val titleBackgroundImageModel = AssetsUtil.getThemeImageFor(titleBackgroundImageId)
        // Each resolved model is saved in turn with no callback, so these downloads report only
        // through the delayed ImageDownloaded notification. Ids that resolve to null are skipped.
        introImageModel?.let { saveImageToDevice(it, it.isGlobal, null) }
        outroImageModel?.let { saveImageToDevice(it, it.isGlobal, null) }
        titleBackgroundImageModel?.let { saveImageToDevice(it, it.isGlobal, null) }
    }

    /**
     * Returns a successful response whose body is ready to read. It returns null when the file
     * already has content, when the request fails or throws, or when the body reports a length of
     * 0. An unknown length of -1 still counts as content.
     */
    private fun doImageDownload(url: String): Response? {
        // An existing non-empty file is kept; an empty one is replaced
        if (file.exists()) {
            if (file.length() != 0L) {
                return null
            } else if (file.length() == 0L) {
                file.delete()
            }
        }
        OneDayLog.d(TAG, "Image file not exist, proceed to download")
        addDownloadOperation(url)
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        var response: Response? = null
        try {
            // Runs the call synchronously on the worker thread through the Firebase Performance
            // wrapper, which records the request's metrics.
            response = FirebasePerfOkHttpClient.execute(call)
            if (response.isSuccessful) {
                val body = response.body
                if (body != null && body.contentLength() == 0L) {
                    return null
                } else {
                    for (downloadOperation in imageDownloadOperations) {
                        if (downloadOperation.url == url) {
                            downloadOperation.status = OperationStatus.Completed
                        }
                    }
                    return response
                }
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Exception on DownloadImage")
        }
        return null
    }

    private fun saveImageToDevice(
        themeImageModel: ThemeImageModel,
        global: Boolean?,
        downloadCallback: DownloadCallback<String>?
    ) {
        val downloadResult =
            OneDayAccountSessionManager.getInstance().account?.communityId
        // The community id becomes a folder name through toString, so a missing account yields the
        // text "null". The global flag is passed through to FileUtils.getImagePath.
        val folderPath = FileUtils.getImagePath(downloadResult.toString(), global)
        val fullFilePath = "$folderPath/${themeImageModel.fileName}"
        file = File(fullFilePath)
        val response = doImageDownload("https:${themeImageModel.url}")
        // A null response means the file was kept or the download failed, and in neither case is
        // the callback called.
        if (response != null) {
            if (response.isSuccessful) {
                OneDayLog.d(TAG, "Image download successful")
                try {
                    val fileDir = file.parentFile
                    if (fileDir.isDirectory) {
                        file.createNewFile()
                    }
                    val fout = FileOutputStream(file)
                    fout.write(response.body?.bytes())
                    fout.flush()
                    fout.close()
                    // The notification is posted on the main looper 500 ms after the write. It
                    // carries cmsImageId, or 0 when absent, under the INTENT_AUDIO_DOWNLOADED key.
                    var handler = Handler(mainLooper)
                    handler.postDelayed({
                        //Do something after 500ms
                        val userInfo = HashMap<String, Value>()
                        userInfo["INTENT_AUDIO_DOWNLOADED"] = Value(themeImageModel.cmsImageId ?: 0)
                        NotificationSystem.postNotification(
                            NotificationSystem.NotificationType.ImageDownloaded,
                            userInfo
                        )
                    }, 500)
                } catch (e: Exception) {
                    // A failed write deletes any partial file; otherwise a truncated, non-empty
                    // file would be kept on the next attempt.
                    e.printStackTrace()
                    if (file.exists()) {
                        file.delete()
                    }
                    downloadCallback?.onFailure(themeImageModel.fileName!!)
                    return
                }
                downloadCallback?.onSuccess(themeImageModel.fileName!!)
            } else {
                file.delete()
                downloadCallback?.onFailure(themeImageModel.fileName!!)
            }
        }
    }

    private class DownloadOperation {
        var url = ""
        var status = OperationStatus.Performing
    }

    private enum class OperationStatus {
        Performing,
        Completed,
        Failed
    }
}
