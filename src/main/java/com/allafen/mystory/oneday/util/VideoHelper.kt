/*
 * Reads video metadata through MediaMetadataRetriever: duration in several units, orientation, and
 * whether an audio track exists. It also formats a seconds count as a clip label and decides
 * whether a prompt is needed. Each metadata method opens its own retriever on a file path. On
 * failure these methods return a default (0, "portrait" or false) instead of throwing.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog

import java.io.File

object VideoHelper {
    /**
     * Log tag taken from this object's class name.
     */
    private val TAG = VideoHelper::class.java.name

    /**
     *  Returns the duration of the video in seconds
     */
    fun getVideoDurationInSeconds(context: Context, path: String): Double {
        var duration = 0.0
        try {
            val file = File(path)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context.applicationContext, Uri.fromFile(file))
            // The retriever reports duration in milliseconds as text, so dividing by 1000 gives
            // seconds, e.g. "2500" becomes 2.5. A missing value leaves 0.0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.let { duration = it.toDouble() / 1000 }

            Log.d(TAG, "fadeIn duration = $duration")
            retriever.release()
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        } finally {
            return duration
        }
    }

    /**
     *  Returns the duration of the video in seconds as Int
     */
    fun getVideoDuration(context: Context, path: String): Int {
        var duration = 0.0
        try {
            val file = File(path)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, Uri.fromFile(file))
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.let { duration = it.toDouble() / 1000 }
            retriever.release()
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        } finally {
            // The conversion truncates toward zero, so 2.9 seconds becomes 2.
            return duration.toInt()
        }
    }

    /**
     *  Returns the duration of the video in milliseconds
     */
    fun getVideoDurationInMilliSecond(context: Context, path: String): Double {
        var duration = 0.0
        try {
            val file = File(path)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context.applicationContext, Uri.fromFile(file))
            val time: String? =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            retriever.release()
            // The text is parsed after release and stays in milliseconds, e.g. "2500" becomes
            // 2500.0. Any parse or retriever error leaves 0.0.
            time?.let { duration = java.lang.Double.parseDouble(it) }
        } catch (e: Exception) {
        }
        return duration
    }

    fun getVideoOrientation(path: String): String {
        // Defaults to portrait. Landscape results only when rotation is "0" or "180" and width
        // exceeds height. A missing width or height reads as "0".
        var videoOrientation: String = "portrait";
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(
                OneDayApplication.sharedInstance.applicationContext,
                Uri.fromFile(File(path))
            )
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val width =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
            val height =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            val rotation =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            rotation.let {
                if (rotation == "0" || rotation == "180") {
                    // A non-numeric width or height throws here and falls to the catch, which
                    // keeps "portrait". A 1920 by 1080 video at rotation "90" also stays portrait.
                    if (Integer.parseInt(width) > Integer.parseInt(height)) {
                        videoOrientation = "landscape";
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            // Releasing in finally frees the retriever on both success and failure.
            mediaMetadataRetriever.release()
        }
        return videoOrientation
    }

    fun doesVideoHaveAudioTrack(path: String): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            // Unlike the other readers, this passes the raw path string rather than a file Uri
            // with a context.
            retriever.setDataSource(path)
            val hasAudio =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)

            // Returns true only for the exact value "yes"; a null, any other value or an error
            // yields false.
            return hasAudio != null
                    && hasAudio == "yes"
        } catch (e: Exception) {
        } finally {
            retriever.release()
        }

        return false
    }

    fun showClipDuration(duration: Int):String {
        // Splits whole seconds into minutes and seconds and zero-pads each below 10, e.g. 125
        // gives "02:05" and 3725 gives "62:05".
        val min = duration / 60
        val sec = duration % 60
        val minText = min.toString()
        val secText = sec.toString()
        return (if (min < 10) "0$min" else minText) + ":" + if(sec<10) "0"+sec else secText
    }

    fun needPrompt(doNotShowPrompt: Boolean, isMomentLess: Boolean):Boolean{
        // A prompt is needed only when neither doNotShowPrompt nor isMomentLess is set.
        return !doNotShowPrompt && !isMomentLess
    }

}
