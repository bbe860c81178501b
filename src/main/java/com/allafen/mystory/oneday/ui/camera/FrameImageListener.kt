/*
 * Forwards each image-available callback to the fragment's background handler as a FrameLightTask;
 * nothing is posted while that handler is null.
 */
package com.allafen.mystory.oneday.ui.camera

import android.media.ImageReader

internal class FrameImageListener(val fragment: CameraVideoFragment) :
    ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        fragment.backgroundHandler?.post(FrameLightTask(this, reader))
    }
}
