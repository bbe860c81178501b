/*
 * Estimates scene brightness from camera frames and passes it to the fragment's light feedback.
 * Each frame callback posts work to the fragment's background handler. That work takes the latest
 * image and analyses one frame per cycle, using the shared readerFrameCount counter. It then sends
 * the result to the UI thread.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.graphics.Color
import android.media.ImageReader
import com.allafen.mystory.oneday.logging.OneDayLog

internal class ImageAvailableListener(private val fragment: Camera2VideoFragment) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader?) {
        // If backgroundHandler is null, nothing is posted, so the image is neither acquired nor
        // closed and the counter does not advance.
        fragment.backgroundHandler?.post(Runnable {
            // Brightness is sampled once every 50 frames
            if (fragment.readerFrameCount == 50) {
                fragment.readerFrameCount = 0
            }
            val acquireLatestImage = reader?.acquireLatestImage()
            // The counter cycles through 0 to 49 and only frame 0 is analysed; every acquired
            // image is still closed below.
            if (acquireLatestImage != null && fragment.readerFrameCount == 0) {
                val imageToBitmap = fragment.imageToBitmap(acquireLatestImage)
                // Both sides must exceed 200 so that pixel (200, 200) lies inside the bitmap.
                if (imageToBitmap.width > 200 && imageToBitmap.height > 200) {
                    // Averages the red, green and blue values of four diagonal pixels, twelve
                    // values in all. For example, four pixels of (100, 100, 100) give 1200 / 12 =
                    // 100, which is above the dark threshold of 80.
                    var lightCondition = Color.red(imageToBitmap.getPixel(50, 50)) + Color.red(imageToBitmap.getPixel(100, 100)) + Color.red(imageToBitmap.getPixel(150, 150)) + Color.red(imageToBitmap.getPixel(200, 200))
                    lightCondition += Color.green(imageToBitmap.getPixel(50, 50)) + Color.green(imageToBitmap.getPixel(100, 100)) + Color.green(imageToBitmap.getPixel(150, 150)) + Color.green(imageToBitmap.getPixel(200, 200))
                    lightCondition += Color.blue(imageToBitmap.getPixel(50, 50)) + Color.blue(imageToBitmap.getPixel(100, 100)) + Color.blue(imageToBitmap.getPixel(150, 150)) + Color.blue(imageToBitmap.getPixel(200, 200))
                    lightCondition /= 12
                    OneDayLog.d(fragment.TAG, "lightCondition value = $lightCondition")
                    if (lightCondition < 80) {
                        OneDayLog.d(fragment.TAG, "lightCondition dark")
                    } else {
                        OneDayLog.d(fragment.TAG, "lightCondition light")
                    }
                    fragment.activity?.runOnUiThread { fragment.configureLightFeedback(lightCondition) }
                }
            }
            acquireLatestImage?.close()
            fragment.readerFrameCount++
        })
    }
}
