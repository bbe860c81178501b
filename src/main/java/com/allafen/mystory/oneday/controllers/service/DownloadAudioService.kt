/*
 * Downloads theme audio files in the background and writes them under the community's audio
 * directory. onHandleWork either fetches one audio, looked up by the "CmsAudioId" extra when a
 * "cmsThemeId" extra is present, or walks every entry from AssetsUtil.getAudioList. Each item goes
 * through saveAudioToDevice, which must set the shared file field before it calls doAudioDownload,
 * because that method checks the file to decide whether to skip. An existing non-empty file is
 * left alone and no request is made for it. After a successful write, an AudioDownloaded
 * notification is posted on the main thread 500 ms later.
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
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadAudioService : JobIntentService() {

    private enum class OperationStatus {
        Performing, Completed, Failed
    }

    /**
     * Records one request URL and its progress; status starts as Performing and doAudioDownload
     * sets it to Completed once a successful, non-empty response arrives for that URL.
     */
    private class DownloadOperation {
        var status = OperationStatus.Performing
        var url = ""
    }

    private val TAG = DownloadAudioService::class.java.name

    /**
     * Keeps track of the download operations
     */
    private var audioDownloadOperations = ArrayList<DownloadOperation>()
    /**
     * Target of the current item; saveAudioToDevice reassigns it for each audio and
     * doAudioDownload reads it, so items must be handled one after another.
     */
    lateinit var file: File

    companion object {

        /**
         * Work enqueued under this ID is routed to this service; the image service uses its own
         * ID, 1001.
         */
        private const val JOB_ID = 1000

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadAudioService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {

        // Download audio for provided Theme
        var cmsThemeId: String? = null
        // The theme id only selects the branch and is logged; the audio itself is chosen by the
        // separate "CmsAudioId" extra, which falls back to 0 when absent.
        if (intent.hasExtra("cmsThemeId")) {
            cmsThemeId = intent.getStringExtra("cmsThemeId")
        }

        if (cmsThemeId != null) {
            OneDayLog.d(TAG, "Downloading audio for themeId :: $cmsThemeId")
            val audioId = intent.getIntExtra("CmsAudioId", 0)
            beginOneAudioDownload(audioId)
        }
        // Download All of the Audio in AssetUtil.audioList
        else {
            beginAllAudioDownload()
        }

    }

    private fun addDownloadOperation(url: String) {
        val downloadOperation = DownloadOperation()
        downloadOperation.url = url
        downloadOperation.status = OperationStatus.Performing
        if (!audioDownloadOperations.contains(downloadOperation)) {
            audioDownloadOperations.add(downloadOperation)
        }
    }

    //Will perform download - Returns null if theme audio download already exits
    //Or a response with actual content if download is successful
    private fun doAudioDownload(url : String): Response? {
        //If the audio already exist return null and handle it in the calling method
        if (file.exists())
        {
            // A file with any non-zero length counts as already downloaded and ends the method
            // with null. A zero-byte file is deleted and fetched again.
            OneDayLog.d(TAG,"Audio File length = ${file.length()} bytes")
            if(file.length() != 0L) {
                OneDayLog.d(TAG,"File exist, ignore download")
                return null
            }
            else if(file.length() == 0L)
            {
                file.delete()
            }
        }

        OneDayLog.d(TAG,"File doesn't exist, continue to download")
        addDownloadOperation(url)
        // execute blocks the calling thread, which is acceptable because JobIntentService runs
        // onHandleWork on a background thread.
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        try {
            val response = client.newCall(request).execute();
            // OkHttp reports -1 for a body of unknown length, so only an explicit zero length is
            // rejected. A non-2xx status falls through to the final null.
            if(response.isSuccessful)
            {
                OneDayLog.d(TAG,"Audio download success, File size :: ${response.body?.contentLength()} bytes")
                // A successful but empty body is treated as a failed download and returns null.
                if(response.body != null && response.body!!.contentLength() == 0L){
                    //something went wrong, skip this download
                    response.close()
                    return null
                }else
                {
                    //Mark download operation as completed
                    for (downloadOperation in audioDownloadOperations)
                    {
                        if(downloadOperation.url == url)
                        {
                            downloadOperation.status = OperationStatus.Completed
                        }
                    }
                    return response
                }
            }
        }catch (e: Exception) {
            // Network or I/O failures are logged and turned into null, so the caller writes
            // nothing and posts no notification.
            OneDayLog.d(TAG,e.message ?: "Failure on doAudioDownload")
            return null
        }

        return null
    }

    //Download all of the audio listed in AssetsUtil
    private fun beginAllAudioDownload() {
        // Entries are downloaded sequentially on the worker thread; a null list means nothing is
        // downloaded.
        val audioFilesList = AssetsUtil.getAudioList()
        if (audioFilesList != null) {
            audioFilesList.forEach { audioForTheme ->
                val audioUrl = audioForTheme.url
                val fileName = audioForTheme.fileName
                val isAudioGlobal = audioForTheme.isGlobal
                val cmsAudioId = audioForTheme.cmsAudioId
                OneDayLog.d(TAG, "Downloading Audio, File Name = $fileName")

                saveAudioToDevice(audioUrl.toString(), fileName.toString(), isAudioGlobal,cmsAudioId)
            }
        }
    }

    private fun beginOneAudioDownload(cmsAudioId: Int) {
        // If no audio matches, every value is null and toString turns url and fileName into the
        // string "null".
        val audioForTheme = AssetsUtil.getAudioFor(cmsAudioId)
        val audioUrl = audioForTheme?.url
        val fileName = audioForTheme?.fileName
        val isAudioGlobal = audioForTheme?.isGlobal
        val audioCmsId = audioForTheme?.cmsAudioId

        saveAudioToDevice(audioUrl.toString(), fileName.toString(), isAudioGlobal,audioCmsId)
    }

    private fun saveAudioToDevice(audioUrl: String, fileName: String, isAudioGlobal: Boolean?,cmsAudioId: Int?)
    {
        // A missing session or account yields the string "null" as the community id in the path.
        val comunityId = OneDayAccountSessionManager.getInstance()?.account?.communityId.toString()
        val audioPath = FileUtils.getAudioPath(comunityId, isAudioGlobal) + '/' + fileName
        file = File(audioPath)

        val audioDownloadUrl = "https:$audioUrl"
        OneDayLog.d(TAG,"url = $audioDownloadUrl");
        val response = doAudioDownload(audioDownloadUrl);
        if(response != null && response.isSuccessful)
        {
            OneDayLog.d(TAG, "Audio download successful :: $fileName")
            try
            {
                //Save downloaded audio content
                val fileDir = this.file.parentFile
                if(fileDir.isDirectory) {
                    this.file.createNewFile()
                }
                val outputStream = FileOutputStream(this.file)
                // bytes() reads the whole body into memory before writing, so the file is written
                // in one call.
                outputStream.write(response.body?.bytes())
                outputStream.flush()
                outputStream.close();

                //Tell the other part of the application that an audio download completed
                val audioDownloadNotification = {
                    val userInfo : HashMap<String,Value> = HashMap();
                    userInfo["INTENT_AUDIO_DOWNLOADED"] = Value(cmsAudioId ?: 0)

                    NotificationSystem.postNotification(NotificationSystem.NotificationType.AudioDownloaded, userInfo)
                }

                // The notification is posted on the main looper rather than the worker thread,
                // delayed by 500 ms; the id falls back to 0 when null.
                Handler(mainLooper).postDelayed(audioDownloadNotification,500)
            }catch (e: Exception)
            {
                e.printStackTrace()
                //Remove file from file system, nothing good is going to come out of it
                if (this.file.exists()) {
                    // Partial bytes would make doAudioDownload treat the file as already
                    // downloaded on the next run, so it is removed to allow a retry.
                    this.file.delete()
                }
            }
        }
        else if(response != null && response.isSuccessful == false)
        {
            //This is an unsupported file, lets prevent future downloads
            OneDayLog.d(TAG, "Deleting unsupported file format")
            if(this.file.exists())
            {
                this.file.delete()
            }
        }
    }
}
