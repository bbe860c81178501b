/*
 * Downloads a file over HTTP into a temporary path and then moves it to its final local path,
 * returning true only on success. downloadFile streams the response body into parameters.tempPath,
 * then hands both paths to copyFile, which copies the bytes through file channels and deletes the
 * source. Any failure, including a non-200 response, ends in false rather than an exception.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.MediaParameters

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel

object FileDownloadUtils {

    private val TAG = FileDownloadUtils::class.java.toString()

    fun downloadFile(parameters: MediaParameters): Boolean {
        OneDayLog.d(
            TAG,
            "downloadFile :: Started for url = " + parameters.serverUrl
        )
        var urlConnection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        return try {
            val buffer = ByteArray(4096)
            val urlObj = URL(parameters.serverUrl)
            urlConnection = urlObj.openConnection() as HttpURLConnection
            urlConnection.setRequestProperty(
                "ProductKey",
                "YOUR_PRODUCT_KEY"
            )
            urlConnection.setRequestProperty("Token", parameters.token)
            urlConnection.connect()
            val responseCode: Int = urlConnection.getResponseCode()
            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // error branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                var line: Int
                inputStream = urlConnection.inputStream
                outputStream = FileOutputStream(parameters.tempPath)
                // Read from the input stream and write to the output stream
                while (inputStream.read(buffer).also { line = it } != -1) {
                    outputStream.write(buffer, 0, line)
                }
                val tempFile = File(parameters.tempPath)
                val duplicateFile = File(parameters.localPath)
                copyFile(tempFile, duplicateFile)
                true
            } else {
                // The message is the first line of the server's error body when there is one,
                // otherwise the bare status, e.g. "404".
                val errorStream = urlConnection.errorStream
                if (errorStream != null) {
                    val errorReader = BufferedReader(InputStreamReader(errorStream))
                    throw ApiException(errorReader.readLine())
                } else {
                    throw ApiException(responseCode.toString())
                }
            }
        } catch (t: Throwable) {
            // Catches every Throwable, including the ApiException thrown just above, so the error
            // text is dropped and callers only ever see false.
            false
        } finally {
            // Close the streams and disconnect the connection
            outputStream?.close()
            inputStream?.close()
            urlConnection?.disconnect()
            OneDayLog.d(
                FileDownloadUtils.TAG,
                "downloadFile :: Ended for url = " + parameters.serverUrl
            )
        }
    }

    /**
     * Copies all of sourceFile into destFile, creating or truncating it, and then deletes
     * sourceFile, so in effect it moves the file. A source that does not exist makes it return
     * without touching destFile.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File?, destFile: File?) {
        if (sourceFile != null && !sourceFile.exists())
            return

        var source: FileChannel? = null
        var destination: FileChannel? = null

        source = FileInputStream(sourceFile).getChannel()
        destination = FileOutputStream(destFile).getChannel()
        destination?.transferFrom(source, 0, source?.size() ?: 0)

        source?.close()
        destination?.close()

        // A failed delete is ignored.
        try {
            sourceFile?.delete()
        } catch (e: Exception) {
        }
    }
}
