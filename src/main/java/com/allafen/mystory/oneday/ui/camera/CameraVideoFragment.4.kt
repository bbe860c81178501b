package com.allafen.mystory.oneday.ui.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Handler
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import kotlin.math.roundToInt
import kotlin.math.sqrt

class CameraVideoFragment : Fragment(),
    View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback,
    CompanyListener,
    MediaButtonListener {

    lateinit var TAG: String

    lateinit var recordState: RecordState
    private var isValidStory: Boolean = false
    private var isStoryMomentless: Boolean = false
    private var zoomLevel: Float = 0f
    private var nextVideoAbsolutePath: String? = null
    private lateinit var mChronometer: Chronometer
    private var fingerSpacing: Float = 0f
    private var isTimerEnabled: Boolean = false
    var mediaRecorder: MediaRecorder? = null
    private var zoomRect: Rect? = null
    private var characteristics: CameraCharacteristics? = null
    var backgroundHandler: Handler? = null
    var mCaptureSession: CameraCaptureSession? = null
    lateinit var mPreviewRequestBuilder: CaptureRequest.Builder


    /**
     * Toggle the record state between moment and momentless
     */
    private fun switchToMomentLess() {
        // A momentless story keeps its state fixed, so the toggle and the button tint do nothing.
        if (!isStoryMomentless) {
            val state = recordState == RecordState.MOMENT_LESS
            recordState = if (state) {
                RecordState.MOMENT
            } else {
                RecordState.MOMENT_LESS
            }

            // state is true when the previous state was MOMENT_LESS. The new state is then MOMENT,
            // so the button loses its gray tint and the list is shown.
            if (state) {
                requireView().findViewById<ImageButton>(R.id.momentsQuestion).apply {
                    clearColorFilter()
                }
            } else {
                requireView().findViewById<ImageButton>(R.id.momentsQuestion).apply {
                    setColorFilter(
                        Color.GRAY,
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
            momentListVisibility(state)
        }
    }

    /**
     * Enable or disable the timer.
     */
    private fun enableTimer() {
        // A gray tint on the countdown switch marks the timer as off. The flag and the tint always
        // change together.
        if (isTimerEnabled) {
            isTimerEnabled = false
            (requireView().findViewById<ImageButton>(R.id.countdownSwitch)?.apply {
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            })

        } else {
            isTimerEnabled = true
            requireView().findViewById<ImageButton>(R.id.countdownSwitch)?.apply {
                clearColorFilter()
            }
        }
    }

    /**
     * Manage the momentList visibility with proper animation
     */
    private fun momentListVisibility(visible: Boolean) {
        val start = if (visible) 1f else 0f
        // The list is made visible before the fade-in so the alpha animation can be seen.
        if (visible) requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            View.VISIBLE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).animate().alpha(start)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The list is set to GONE only after the fade-out ends, so it does not vanish
                    // abruptly.
                    if (!visible) requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
                        View.GONE

                }
            })
    }

    /**
     * Close the Camera session
     */
    private fun closePreviewSession() {
        mCaptureSession?.close()
        mCaptureSession = null
    }

    /**
     * Stop recording video
     */
    private fun stopRecordingVideo() {
        mChronometer.stop()
        mChronometer.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.VISIBLE
        if (isValidStory) {
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.VISIBLE
        }

        val momentless = recordState == RecordState.MOMENT_LESS
        if (momentless) {
            requireView().findViewById<CesButton>(R.id.rerecordMomentBtn).text =
                activity?.getString(R.string.re_record_momentless)
            requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn).text =
                activity?.getString(R.string.record_another_momentless)
            requireView().findViewById<CesButton>(R.id.reviewMomentBtn).text =
                activity?.getString(R.string.review_moment_momentless)
        } else {
            requireView().findViewById<CesButton>(R.id.rerecordMomentBtn).text =
                activity?.getString(R.string.re_record_moment)
            requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn).text =
                activity?.getString(R.string.record_another_moment)
            requireView().findViewById<CesButton>(R.id.reviewMomentBtn).text =
                activity?.getString(R.string.review_moment)
        }
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.VISIBLE
        requireView().findViewById<CesTextView>(R.id.individualMomentTv).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.rl_light_sound) as RelativeLayout?)?.visibility =
            View.VISIBLE
        // The moment list shows only in MOMENT state. Momentless recording hides it.
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            if (recordState == RecordState.MOMENT) View.VISIBLE else View.GONE

        if (recordState == RecordState.MOMENT) {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).beginFakeDrag()
        }

        // getDrawable needs a non-null context, so the icon is reset only while attached to an
        // activity.
        if (activity != null) {
            requireView().findViewById<ImageButton>(R.id.videoRecord)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.icon_camera_record
                    )
                )
        }
        // Controls stay disabled here. This method never re-enables them.
        enableControls(false)
        // If stop() throws, mediaRecorder is not set to null. The finally block restarts the
        // preview whether or not stopping succeeded.
        try {
            // The session stops feeding frames before the recorder is stopped and reset.
            mCaptureSession?.stopRepeating()
            mCaptureSession?.abortCaptures()
            mediaRecorder?.apply {
                stop()
                reset()
            }
            mediaRecorder = null
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        } finally {
            startPreview()
        }
        if (activity != null) {
            // A null path is passed to parseVideo as the text "null". If the parsed result is
            // null, the thumbnail gets an empty path.
            nextVideoAbsolutePath = parseVideo(nextVideoAbsolutePath.toString())
            createThumbnail(nextVideoAbsolutePath ?: "")
            // The path stays readable for 1500 ms after this returns, then becomes null.
            Handler().postDelayed(
                object : Runnable {
                    override fun run() {
                        // Reset nextVideoAbsolutePath Path
                        nextVideoAbsolutePath = null
                    }
                }, 1500
            )
        }
    }

    /**
     * Enable or Disable the existing camera controls
     * @param enable True for Enable and False for Disable
     */
    private fun enableControls(enable: Boolean) {
        requireView().findViewById<ImageButton>(R.id.videoBackButton).isEnabled = enable
        requireView().findViewById<ImageButton>(R.id.videoImportButton).isEnabled = enable
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).isEnabled = enable
        requireView().findViewById<ImageButton>(R.id.videoCloseButton).isEnabled = enable
        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).isEnabled = enable
        requireView().findViewById<ImageButton>(R.id.videoRecord).isEnabled = enable
        if (enable) {
            requireView().findViewById<ImageButton>(R.id.videoRecord).colorFilter = null
            requireView().findViewById<ImageButton>(R.id.videoBackButton).colorFilter = null
            requireView().findViewById<ImageButton>(R.id.videoImportButton).colorFilter = null
            requireView().findViewById<ImageButton>(R.id.ib_add_moment).colorFilter = null
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).colorFilter = null
            requireView().findViewById<ImageButton>(R.id.switchVideoCamera).colorFilter = null
            // Re-enabling controls un-grays the countdown switch only when the timer is on, so an
            // off timer keeps its gray tint.
            if (isTimerEnabled)
                requireView().findViewById<ImageButton>(R.id.countdownSwitch).colorFilter = null
        } else {
            requireView().findViewById<ImageButton>(R.id.videoRecord).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            requireView().findViewById<ImageButton>(R.id.videoBackButton).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            requireView().findViewById<ImageButton>(R.id.videoImportButton).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            requireView().findViewById<ImageButton>(R.id.ib_add_moment).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            requireView().findViewById<ImageButton>(R.id.switchVideoCamera).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
            // Disabling grays the countdown switch whatever the timer state is.
            requireView().findViewById<ImageButton>(R.id.countdownSwitch).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
        }

        // For a momentless story the moments button stays disabled and gray, whatever enable is.
        if (isStoryMomentless) {
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.momentsQuestion)
                .setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        } else {
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = enable
            // Even when enabled, the moments button stays gray in MOMENT_LESS state, matching the
            // tint set by switchToMomentLess.
            if (!enable || recordState == RecordState.MOMENT_LESS) {
                requireView().findViewById<ImageButton>(R.id.momentsQuestion)
                    .setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            } else {
                requireView().findViewById<ImageButton>(R.id.momentsQuestion).apply {
                    clearColorFilter()
                }
            }
        }
    }

    /**
     * Chooses the first video size with a 4:3 aspect ratio and a width of at most 1080.
     *
     * @param choices The list of available sizes
     * @return The video size, or the last of the choices if none matches
     */
    private fun chooseVideoSize(choices: Array<Size>): Size {
        for (size in choices) {
            // Integer division keeps the 4:3 test exact for sizes like 960x720, where 720 * 4 / 3
            // = 960. 1440x1080 fails because its width is over 1080.
            if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                return size
            }
        }
        // The fallback is the last entry. An empty array gives index -1 and throws.
        return choices[choices.size - 1]
    }

    /**
     * Collects the {@code choices} whose aspect ratio matches the specified value and whose
     * width and height are at least as large as the respective requested values.
     *
     * @param choices     The list of sizes that the camera supports for the intended output class
     * @param width       The minimum desired width
     * @param height      The minimum desired height
     * @param aspectRatio The aspect ratio
     * @return The first of the choices in either case
     */
    @Suppress("SameParameterValue")
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int,
        height: Int,
        aspectRatio: Size
    ): Size {
        // Collect the supported resolutions with the aspect ratio that are at least as big as requested
        val w = aspectRatio.width
        val h = aspectRatio.height
        val bigEnough = ArrayList<Size>()
        for (option in choices) {
            if (option.height == option.width * h / w &&
                option.width >= width && option.height >= height
            ) {
                bigEnough.add(option)
            }
        }

        return if (bigEnough.isNotEmpty()) {
            choices[0]
        } else {
            choices[0]
        }
    }

    /**
     * Forwards touches on the view to the moment list and adjusts the zoom
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setOnZoomListener(view: View) {
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // This is true only when the view passed in is the moment list itself. Only then
                // are events also offered to its interceptor.
                if (view.id == view.findViewById<VerticalViewPager>(R.id.momentsList).id) {
                    view.findViewById<VerticalViewPager>(R.id.momentsList)
                        .onInterceptTouchEvent(event)
                }
                adjustZoom(view, event)
                // Every touch is consumed, so the view gets no further handling of the event.
                return true
            }
        })
    }

    /**
     * Method to control the zoom level
     * @param view -> Touched view
     * @param event -> Motion event
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun adjustZoom(view: View, event: MotionEvent) {
        val rect: Rect? = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

        val maxZoom: Float? =
            characteristics?.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)

        // Zoom needs two or more pointers and both the active array size and the max digital zoom
        // of the camera.
        if (event.pointerCount > 1 && maxZoom != null && rect != null) {
            val currentFingerSpacing: Float = getFingerSpacing(event)
            // The first multi-touch event only records the spacing. Zoom changes only when a later
            // event can be compared with it.
            if (fingerSpacing != 0f) {
                if (currentFingerSpacing > fingerSpacing) {
                    // Each pinch-out step adds 0.05 but never goes past maxZoom. With maxZoom 4
                    // and zoomLevel 3.98, the level lands on exactly 4.0.
                    if (maxZoom - zoomLevel <= 0.05f) {
                        zoomLevel += (maxZoom - zoomLevel)
                    } else {
                        zoomLevel += 0.05f
                    }
                } else if (currentFingerSpacing < fingerSpacing) {
                    // Each pinch-in step takes off 0.05 but never goes below 1. From 1.03, the
                    // level drops by 0.03 to exactly 1.0.
                    zoomLevel -=
                        if (zoomLevel - 0.05f < 1f) {
                            zoomLevel - 1f
                        } else {
                            0.05f
                        }
                }
                // Worked example: with an active array 4000 wide and zoomLevel 2, the ratio is
                // 0.5, cropWidth is 4000 - 2000 = 2000, left is 1000 and right is 3000, so the
                // middle half of the sensor width stays. Height follows the same rule.
                val ratio = 1 / zoomLevel
                val cropWidth: Int = rect.width() - (rect.width() * ratio).roundToInt()
                val cropHeight: Int = rect.height() - (rect.height() * ratio).roundToInt()

                val left = cropWidth / 2
                val right = rect.width() - left
                val top = cropHeight / 2
                val bottom = rect.height() - top

                zoomRect = Rect(left, top, right, bottom)
                OneDayLog.d(TAG, "rect ---> cropW=$cropWidth, cropH=$cropHeight")

                // The crop is kept in zoomRect even when the builder is not yet set up, but it
                // reaches the camera only through the builder.
                if (::mPreviewRequestBuilder.isInitialized) {
                    mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
                }
            }
            // The spacing is saved after every multi-touch event, so each step is measured against
            // the previous event, not against where the gesture began.
            fingerSpacing = currentFingerSpacing
        }
        // The repeating request is sent again on every touch event, single-pointer ones included.
        // Any crop already set on the builder is applied each time.
        try {
            if (::mPreviewRequestBuilder.isInitialized) {
                mCaptureSession?.setRepeatingRequest(
                    mPreviewRequestBuilder.build(), null, backgroundHandler
                )
            }
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        } catch (e: NullPointerException) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        }
    }

    /**
     * Method to get the distance between the first two fingers
     */
    private fun getFingerSpacing(event: MotionEvent): Float {
        // Only the first two pointers count. Any extra fingers are ignored.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)
    }
}
