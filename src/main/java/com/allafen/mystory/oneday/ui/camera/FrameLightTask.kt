/*
 * Estimates scene brightness from a sampled camera frame on the background thread and hands the
 * result to the fragment on the UI thread. The fragment's readerFrameCount is advanced once per
 * run, and analysis happens only on runs where it is 0. Averages below 80 are logged as dark.
 * configureLightFeedback receives the raw average either way.
 */
package com.allafen.mystory.oneday.ui.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.media.ImageReader

import com.allafen.mystory.oneday.logging.OneDayLog

internal class FrameLightTask(
    private val listener: FrameImageListener,
    private val reader: ImageReader
) : Runnable {
    override fun run() {
        // Only one frame in every 50 is analysed
        if (listener.fragment.readerFrameCount == 50)
            // A count of 49 becomes 50 at the end of a run; the next run resets it here and
            // analyses, so the counter cycles over 0..49.
            listener.fragment.readerFrameCount = 0
        // acquireLatestImage returns the newest queued image and drops older ones, or null when
        // none is ready.
        val mImage = reader.acquireLatestImage()
        if (mImage != null) {
            if (listener.fragment.readerFrameCount == 0) {
                val bitmap: Bitmap = listener.fragment.imageToBitmap(mImage)
                // getPixel(200, 200) needs both dimensions above 200, so smaller bitmaps are
                // skipped.
                if (bitmap.width > 200 && bitmap.height > 200) {
                    // Average of the colour channels at four sample points
                    var lightCondition = 0
                    lightCondition += Color.red(bitmap.getPixel(50, 50))
                    lightCondition += Color.red(bitmap.getPixel(100, 100))
                    lightCondition += Color.red(bitmap.getPixel(150, 150))
                    lightCondition += Color.red(bitmap.getPixel(200, 200))
                    lightCondition += Color.green(bitmap.getPixel(50, 50))
                    lightCondition += Color.green(bitmap.getPixel(100, 100))
                    lightCondition += Color.green(bitmap.getPixel(150, 150))
                    lightCondition += Color.green(bitmap.getPixel(200, 200))
                    lightCondition += Color.blue(bitmap.getPixel(50, 50))
                    lightCondition += Color.blue(bitmap.getPixel(100, 100))
                    lightCondition += Color.blue(bitmap.getPixel(150, 150))
                    lightCondition += Color.blue(bitmap.getPixel(200, 200))
                    // Each channel is 0..255, so the integer mean is too. Samples of (100, 90, 80)
                    // at all four points sum to 1080 and give 90, which counts as light.
                    lightCondition /= 12
                    OneDayLog.d(listener.fragment.TAG, "lightCondition value = $lightCondition")
                    if (lightCondition < 80) {
                        OneDayLog.d(listener.fragment.TAG, "lightCondition dark")
                    } else {
                        OneDayLog.d(listener.fragment.TAG, "lightCondition light")
                    }
                    listener.fragment.activity?.runOnUiThread {
                        listener.fragment.configureLightFeedback(lightCondition)
                    }
                }
            }
            // Closed on every non-null path, analysed or not, so the reader can reuse its image
            // buffers.
            mImage.close()
        }
        // Incremented even when no image was acquired, so the count tracks runs rather than
        // frames.
        listener.fragment.readerFrameCount++
    }
}
