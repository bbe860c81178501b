/*
 * Two extension functions on OneDayMovieShare copy a finished video out of app storage. The first
 * copies a source file through FileChannels into a timestamp-named .mp4 inside a destination
 * folder and then adds it to the gallery. The second streams a file from the database directory
 * into a content URI.
 */
package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.net.Uri
import android.util.Log
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date

fun OneDayMovieShare.exportFile(src: File, dst: File, context: Context): File {
    // dst is used as a directory, and mkdirs also creates any missing parent folders.
    if (!dst.exists()) {
        dst.mkdirs()
    }

    // Names have one-second resolution, such as Video20240101_120000.mp4, so two exports within
    // the same second target the same file.
    val formatter = SimpleDateFormat("yyyyMMdd_HHmmss")
    val currentTime = Date()
    val s = formatter.format(currentTime)

    val result =
        File(dst.path + File.separator + "Video" + s + ".mp4")
    OneDayLog.d(TAG, "Video exported to " + result.path)
    var inputChannel: FileChannel? = null
    var outputChannel: FileChannel? = null
    try {
        inputChannel = FileInputStream(src).channel
        // The nested try means the output file is only created after the source opens.
        try {
            outputChannel = FileOutputStream(result).channel
        } catch (e: FileNotFoundException) {
            OneDayLog.e(TAG, e.message ?: "Export file ${src.name} failed")
        }
    } catch (e: FileNotFoundException) {
        OneDayLog.e(TAG, e.message ?: "Export file ${src.name} failed")
    }

    // The copy runs only if the source opened, and the finally block closes both channels whether
    // the transfer succeeds or throws.
    inputChannel?.let { inChannel ->
        try {
            inChannel.transferTo(0, inChannel.size(), outputChannel)
            OneDayLog.d(TAG, "File exported to " + dst.absolutePath)
        } catch (e: Exception) {
            Log.e("ERROR", e.message.toString())
        } finally {
            inChannel.close()
            outputChannel?.close()
        }
    }

    // Add video to gallery
    FileUtils.addVideoToGallery(result.path, context)
    // Errors above are only logged, so the computed path is returned whatever the copy outcome.
    return result
}

fun OneDayMovieShare.exportFile(context: Context, tempVideoFilePath: String, uri: Uri) {
    // The relative path is resolved under the app's database directory.
    val tempTerm = context.getDatabasePath(tempVideoFilePath)
    var bufferReader: FileInputStream?
    try {
        bufferReader = FileInputStream(tempTerm)
    } catch (e: IOException) {
        e.printStackTrace()
        // If the source can't be opened, the URI is never opened for writing.
        return
    }
    var myOutput: OutputStream? = null


    try {

        myOutput = context.contentResolver.openOutputStream(uri)

        val buffer = ByteArray(1024)
        var length = bufferReader.read(buffer)
        // Copies 1 KB at a time and stops when read returns -1 at end of stream.
        while (length > 0) {
            myOutput?.write(buffer, 0, length)
            length = bufferReader.read(buffer)
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // Failures while closing are ignored
        try {
            bufferReader.close()
            myOutput?.close()
        } catch (e: IOException) {
        }
    }
}
