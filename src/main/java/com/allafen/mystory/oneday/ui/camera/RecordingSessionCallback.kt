package com.allafen.mystory.oneday.ui.camera

import android.hardware.camera2.CameraCaptureSession
import android.os.Handler
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Handles callbacks from recording session configured state for {@link CameraDevice}.
 */
class RecordingSessionCallback(private val fragment: CameraVideoFragment) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(
        cameraCaptureSession: CameraCaptureSession
    ) {
        // The session is stored before updatePreview() runs, so the preview uses it.
        fragment.mCaptureSession = cameraCaptureSession
        fragment.updatePreview()
        fragment.activity?.runOnUiThread {
            val btnCapture: ImageButton =
                fragment.requireView().findViewById(R.id.videoRecord)
            // The stop icon is shown only once the recorder has started; a start failure is logged.
            try {
                fragment.mediaRecorder?.start()
                btnCapture.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireActivity(),
                        R.drawable.icon_camera_stop
                    )
                )
            } catch (ex: Exception) {
                OneDayLog.e(fragment.TAG, "error in starting media recorder = " + ex.message)
            }

            // Re-enable the record button one second after recording starts
            Handler().postDelayed(Runnable {
                // Runs on the UI thread's looper; nothing is done if the fragment view is
                // gone by then.
                val button: ImageButton? =
                    fragment.view?.findViewById(R.id.videoRecord)
                button?.setEnabled(true)
            }, 1000)
        }
    }

    override fun onConfigureFailed(
        cameraCaptureSession: CameraCaptureSession
    ) {
        // On failure the recorder is not started and the record button is not re-enabled here.
        OneDayLog.d(fragment.TAG, "CameraCaptureSession : onConfiguredFailed")
    }
}
