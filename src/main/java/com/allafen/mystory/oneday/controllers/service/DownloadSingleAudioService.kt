/*
 * Downloads one audio asset in the background as a queued JobIntentService job. The flow runs
 * onHandleWork, then beginOneAudioDownload, then saveAudioToDevice, which calls doAudioDownload.
 * saveAudioToDevice sets the shared file field first, and doAudioDownload reads that field to
 * decide whether to skip the download. A successful response body is written to that file. A
 * notification carrying the audio id is then posted on the main thread after a 500 ms delay.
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
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadSingleAudioService : JobIntentService() {

    private val TAG = DownloadSingleAudioService::class.java.getName()

    /**
     * Holds URL and status records for downloads started by this service instance; doAudioDownload
     * marks matching entries Completed.
     */
    private val audioDownloadOperations: ArrayList<DownloadOperation>

    private enum class OperationStatus {
        Performing, Completed, Failed
    }

    init {
        audioDownloadOperations = ArrayList<DownloadOperation>()
    }

    private class DownloadOperation {
        internal var url: String = ""
        internal var status = OperationStatus.Performing
    }

    /**
     * Set by saveAudioToDevice before each download; doAudioDownload needs it to check for an
     * existing copy.
     */
    lateinit var file: File

    override fun onHandleWork(intent: Intent) {
        // Work proceeds only when the intent has the "cmsThemeId" extra; the id itself is read
        // from "CmsAudioId" and defaults to 0 when absent.
        if (intent.hasExtra("cmsThemeId"))
            beginOneAudioDownload(intent.getIntExtra("CmsAudioId", 0))
    }

    private fun addDownloadOperation(url: String) {
        val operation = DownloadOperation()
        operation.url = url
        operation.status = OperationStatus.Performing
        if (!audioDownloadOperations.contains(operation))
            audioDownloadOperations.add(operation)
    }

    private fun beginOneAudioDownload(cmsAudioId: Int) {
        val audio = AssetsUtil.getAudioFor(cmsAudioId)
        // When the lookup returns null, this still runs, with url and fileName as the text "null"
        // from toString and with isGlobal and cmsAudioId as null.
        saveAudioToDevice(audio?.url.toString(), audio?.fileName.toString(), audio?.isGlobal, audio?.cmsAudioId)
    }

    private fun doAudioDownload(url: String): Response? {

        // A non-empty existing file counts as already downloaded. A zero-length leftover is
        // deleted so it is fetched again.
        if (file.exists()) {
            OneDayLog.d(TAG, "file length = " + file.length())
            if (file.length() != 0L) {
                OneDayLog.d(TAG, "file already present!! Aborting download")
                return null
            }

            if (file.length() == 0L)
                file.delete()
        }

        OneDayLog.d(TAG, "file not present!! Going for download")

        addDownloadOperation(url)

        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url(url).build()
        try {
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            if (response.isSuccessful) {
                OneDayLog.d(TAG, "response succesful with size = " + response.body?.contentLength())
                response.body?.let {
                    // An explicit zero length aborts. An unknown length is reported as -1 and
                    // passes through.
                    if(it.contentLength() == 0L)
                        return null
                }
                for (op in audioDownloadOperations) {
                    if (op.url.equals(url)) {
                        op.status = OperationStatus.Completed
                    }
                }
                // Only successful, non-empty responses are returned; a skip, an HTTP error, an
                // empty body or any exception yields null.
                return response
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "doAudioDownload Failed")
        }

        return null
    }

    private fun saveAudioToDevice(url: String, fileName: String?, isGlobal: Boolean?, cmsAudioId: Int?) {

        // The folder depends on the session account's community id and the isGlobal flag.
        val audioPath = FileUtils.getAudioPath(OneDayAccountSessionManager.getInstance().account?.communityId.toString(), isGlobal)

        OneDayLog.d(TAG, "File path to save downloaded audio = $audioPath/$fileName")
        file = File("$audioPath/$fileName")       // directory depends on whether the sound is global

        val url = "https:$url"
        OneDayLog.d(TAG, "url = $url")


        val response = doAudioDownload(url)
        if (response != null) {
            if (response.isSuccessful) {

                OneDayLog.d(TAG, "Audio download successful")

                try {
                    val dir = file.parentFile
                    if (dir.isDirectory)
                        // createNewFile runs only when the parent directory exists. Otherwise the
                        // stream constructor below fails, and the catch only prints the error.
                        file.createNewFile()

                    val outputStream = FileOutputStream(file)
                    // bytes() loads the whole body into memory before writing.
                    outputStream.write(response.body?.bytes())
                    outputStream.flush()
                    outputStream.close()

                    // Send notification once the audio is downloaded
                    Handler(mainLooper).postDelayed({
                        val params = HashMap<String, Value>()
                        // A null audio id is sent as 0 under the "INTENT_AUDIO_DOWNLOADED" key.
                        params["INTENT_AUDIO_DOWNLOADED"] = Value(cmsAudioId ?: 0)
                        NotificationSystem.postNotification(NotificationSystem.NotificationType.AudioDownloaded, params)
                    }, 500)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                OneDayLog.d(TAG, "deleting empty or unsupported file")
                if (file.exists())
                    file.delete()
            }
        }
    }

    companion object {

        //Unique job ID for this service.
        private val JOB_ID = 102

        //Convenience method for enqueuing work in to this service.
        fun enqueueWork(context: Context, work: Intent) {
            // Every request shares JOB_ID 102, so all audio downloads are queued as work for this
            // one service.
            JobIntentService.enqueueWork(context, DownloadSingleAudioService::class.java, JOB_ID, work)
        }
    }
}
