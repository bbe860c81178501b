/*
 * Handles the capture session created for recording. Once it is configured, the session is stored
 * in the fragment and the preview is updated. Then, on the UI thread, the button switches to stop,
 * isRecordingVideo is set, orientation is locked, the prompt views are hidden, mediaRecorder
 * starts and the current prompt is flagged.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.hardware.camera2.CameraCaptureSession
import android.view.View
import android.widget.LinearLayout
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesButton
import fr.castorflex.android.verticalviewpager.VerticalViewPager

class RecordingSessionCallback(private val fragment: Camera2VideoFragment) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {

        fragment.captureSession = cameraCaptureSession
        fragment.updatePreview()
        fragment.activity?.runOnUiThread {

            fragment.videoButton.setImageResource(R.drawable.ic_camera_stop)
            fragment.isRecordingVideo = true

            fragment.lockOrientation()

            // Any exception while hiding the views, starting the recorder or marking the prompt
            // shows a toast and finishes the activity.
            try {

                // Hide the prompt list and its options while recording
                fragment.view!!.findViewById<VerticalViewPager>(R.id.promptsList)?.visibility = View.GONE

                fragment.view!!.findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.GONE

                fragment.mediaRecorder?.start()

                // Mark the current prompt as recorded
                if (fragment.promptsBufferList.size > 0) {
                    if (fragment.view!!.findViewById<CesButton>(R.id.add_prompts).isEnabled) {
                        // Uses the prompt after mCurrentPosition, the same one that
                        // MomentPageChangeListener highlights.
                        val promptRecord = fragment.promptsBufferList[fragment.mCurrentPosition + 1]
                        promptRecord.isRecorded = true
                    }
                }
            } catch (e: java.lang.Exception) {
                fragment.showToast("Camera initialization failed, please try again")
                fragment.activity?.finish()

            }
        }
    }

    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
        // A failed configuration shows a toast only while the fragment has an activity.
        if (null != fragment.activity) {
            fragment.showToast("Failed")
        }
    }
}
