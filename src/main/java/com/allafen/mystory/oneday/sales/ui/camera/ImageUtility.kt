/*
 * Reduces a bitmap to one 0–255 brightness figure while reading about one pixel in a hundred.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Image measurements for the camera's light check
 */
object ImageUtility {

    // Every 10th pixel of every 10th row is sampled
    private const val SAMPLE_STEP = 10

    /**
     * Mean of the red, green and blue values of the sampled pixels, from 0 (black) to 255
     * (white). An empty bitmap gives 0.
     */
    fun calculateBrightness(bitmap: Bitmap): Int {
        var total = 0L
        var samples = 0
        for (y in 0 until bitmap.height step SAMPLE_STEP) {
            for (x in 0 until bitmap.width step SAMPLE_STEP) {
                val pixel = bitmap.getPixel(x, y)
                total += Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)
                // samples counts channel values, three per pixel. A 100x50 bitmap reads 10x5 = 50
                // pixels, so samples reaches 150; alpha is ignored.
                samples += 3
            }
        }
        // Integer division truncates; for example, a total of 382 over 3 gives 127.
        return if (samples == 0) 0 else (total / samples).toInt()
    }
}
