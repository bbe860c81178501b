/*
 * Passes video and clip reads and writes straight to the sales database DAOs, keyed by a video's
 * unique id where one is needed. getRemoteFileSize asks a server for a file's length over an
 * instrumented HTTP connection, blocking the calling thread while it connects.
 */
package com.allafen.mystory.oneday.repository

import android.os.Build

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.MediaParameters

import java.net.HttpURLConnection
import java.net.URL

class MediaRepository(
        private val db: SalesDatabase
) {

    fun getVideoFromDB(videoUniqueId:String): SalesVideo{
        return db.videoDao.getVideo(videoUniqueId)
    }

    fun getClipsFromDB(videoUniqueId: String): Array<SalesClips>{
        return db.clipsDao.getClips(videoUniqueId)
    }

    fun updateClip(clip: SalesClips){
        db.clipsDao.updateClip(clip)
    }

    fun deleteClip(clip: SalesClips){
        db.clipsDao.deleteClip(clip)
    }

    fun deleteAllClips(videoUniqueId: String){
        db.clipsDao.deleteAllClips(videoUniqueId)
    }

    fun updateVideo(video: SalesVideo){
        db.videoDao.updateVideo(video)
    }

    fun insertClip(clip: SalesClips){
        db.clipsDao.insertClip(clip)
    }

    fun getRemoteFileSize(serverUrl: String, token: String): Long
    {
        // Only the URL and token fields are read below; the other two arguments are left empty.
        val media = MediaParameters(serverUrl,token,"","")
        /*Function to get the remote file size*/
        OneDayLog.d("MediaRepository", "downloadFile :: Started for url = " + media.serverUrl)

        // Stays 0 when any step throws, because the catch only prints the trace before the return.
        var totalSize: Long = 0
        var conn: HttpURLConnection? = null
        try {
            val urlConnection = URL(media.serverUrl).openConnection()
            conn = FirebasePerfUrlConnection.instrument(urlConnection) as HttpURLConnection
            conn.setRequestProperty("ProductKey", "YOUR_PRODUCT_KEY")
            conn.setRequestProperty("Token",media.token)
            conn.connect()
            // contentLengthLong exists from API 24. Older releases parse the header text, and a
            // missing or empty header becomes -1, the same value contentLengthLong gives for an
            // unknown length.
            if (Build.VERSION.SDK_INT >= 24)
            {
                totalSize = conn.contentLengthLong
            }
            else{
                var fileSize: String? = conn.getHeaderField("content-length")
                fileSize = when
                {
                    fileSize.isNullOrEmpty() -> "-1"
                    else -> fileSize
                }
                // A non-numeric header makes toLong throw, so the size stays 0.
                totalSize = fileSize.toLong()
            }
            OneDayLog.e("MediaRepository","File size = "+totalSize)
        } catch (e: Exception)
        {
            e.printStackTrace();
        }
        finally {
            // Runs on success or failure; conn is still null if opening or the cast threw.
            conn?.disconnect()
        }
        OneDayLog.d("MediaRepository", "downloadFile :: Ended for url = " + media.serverUrl)
        return totalSize
    }

}
