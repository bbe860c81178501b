package com.allafen.mystory.oneday.ui.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.showToast
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.fragment_video_camera.view.*
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Semaphore

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private val TAG = CameraVideoFragment::class.java.toString()

    private var nextVideoAbsolutePath: String? = null
    private var backgroundHandler: Handler? = null

    private var backgroundThread: HandlerThread? = null

    private var characteristics: CameraCharacteristics? = null
    /**
     * One permit means only one open/close can hold the camera at a time.
     */
    private val mCameraOpenCloseLock = Semaphore(1)
    private val soundMeter = SoundMeter()

    private var mUniqueStoryId: String = ""
    private var mUniqueMomentId: String = ""
    private var mClipsIdList = ArrayList<String>()
    private var isValidStory: Boolean = false
    private var isStoryMomentless: Boolean = false
    private var allMomentRecordedFlag: Boolean = false
    private var mAllMomentsRecorded: Boolean = false

    private var mCameraDevice: CameraDevice? = null

    private lateinit var mChronometer: Chronometer
    private var mHandler: Handler? = Handler()
    /**
     * This is the period of the sound-check loop started in onResume.
     */
    private var delay: Long = 500  //milliseconds
    private var timer: CountDownTimer? = null
    private var isTimerRunning: Boolean = false
    private lateinit var mStoryModel: StoryModel
    private var mCameraId: String = "0"
    var mClipsEntryList: ArrayList<Clips> = ArrayList()
    private var momentsBufferList: ArrayList<MomentRecord> = ArrayList()
    private var mediaPlayer = MediaPlayer()
    private var recordState: RecordState = RecordState.MOMENT
    private var canRecordVideo = true
    private var autoScrollThread: Thread? = null
    private var runnable: Runnable? = null
    private var mImageReader: ImageReader? = null

    /**
     * CameraCaptureSession for camera preview.
     */
    private var mCaptureSession: CameraCaptureSession? = null
    private var isPickWindowVisible: Boolean = false
    var mMomentAdapter: MomentAdapter? = null
    private var isTimerEnabled: Boolean = false
    private var fingerSpacing: Float = 0f
    private var zoomRect: Rect? = null
    private var zoomLevel: Float = 1f
    private var outputSizes: Array<Size>? = null
    private var isOneMomentRecorded: Boolean = false
    var mVideoEntry: Video? = null

    private var isRecordingVideo: Boolean = false
    var mClipOrder: Int = 0
    var mCurrentPosition: Int = 0
    private var mMomentModelList: List<MomentModel>? = null
    var mMomentTitleList: List<String>? = null
    private lateinit var mPreviewRequestBuilder: CaptureRequest.Builder
    private lateinit var mPreviewSize: Size
    var mediaRecorder: MediaRecorder? = null
    var readerFrameCount: Int = 0
    private var videoSize: Size? = null

    /**
     * Each frame is counted and then closed at once. Unclosed images would fill the reader's fixed
     * queue and stall further frames.
     */
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        readerFrameCount++
        reader.acquireLatestImage()?.close()
    }

    private val mStateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            // Every state callback releases the single permit of mCameraOpenCloseLock, so the
            // permit comes back whether the open succeeds, disconnects or fails.
            mCameraOpenCloseLock.release()
            mCameraDevice = cameraDevice
            startPreview()
            // The transform is applied with the texture view's current size once the device is
            // open.
            configureTransform(requireView().videoTextureView.width, requireView().videoTextureView.height)
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
            // A camera error closes the device and ends the hosting activity.
            activity?.finish()
        }
    }

    val onMomentListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // The selected page index is kept for later use by the recording flow.
            mCurrentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_camera, container, false)
        view.setOnZoomListener()
        view.momentsList.setOnZoomListener()
        initSoundCheck()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the activity is a CameraVideoActivity with an empty id, or there is no activity, a
        // random UUID is used. Otherwise the activity's id is kept. With an activity of any other
        // type, the cast below throws.
        mUniqueStoryId = if (activity != null && (activity as? CameraVideoActivity)?.getVideoUniqueId()?.isEmpty() == true) {
            UUID.randomUUID().toString()
        } else {
            if (activity != null) (activity as CameraVideoActivity).getVideoUniqueId() else UUID.randomUUID().toString()
        }
        CompanyAttributes.addReceiver(this)

        if (activity != null) {
            mChronometer = (activity as CameraVideoActivity).findViewById(R.id.videoTimer)
            mChronometer.setTypeface(
                Typeface.createFromAsset(
                    activity?.assets ?: null,
                    "fonts/Proxima-Nova-Reg.otf"
                )
            )
        }

        requireView().videoRecord.setOnClickListener(this)
        requireView().switchVideoCamera.setOnClickListener(this)
        requireView().videoBackButton.setOnClickListener(this)
        requireView().videoImportButton.setOnClickListener(this)
        requireView().videoCloseButton.setOnClickListener(this)
        requireView().recordAnotherMomentBtn.setOnClickListener(this)
        requireView().rerecordMomentBtn.setOnClickListener(this)
        requireView().createStoryBtn.setOnClickListener(this)
        requireView().reviewMomentBtn.setOnClickListener(this)
        requireView().momentsQuestion.setOnClickListener(this)
        requireView().countdownSwitch.setOnClickListener(this)
        requireView().ib_add_moment.setOnClickListener(this)

        val countDownImb: ImageButton? = requireView().countdownSwitch
        countDownImb?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)

        // The background thread only hands the refresh to the UI thread, because the adapter must
        // be notified on the main thread.
        Thread {
            activity?.runOnUiThread {
                mMomentAdapter?.notifyDataSetChanged()
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The flag is cleared for every result, including cancelled ones.
        isPickWindowVisible = false
        if (resultCode == Activity.RESULT_OK) {

            /**
             * A video picked from the gallery is copied to the video file path,
             * then stopRecordingVideo is called
             */
            if (requestCode == 10002) {
                OneDayLog.d(TAG, "Video picked from gallery")
                data?.data?.let { uri ->
                    val path = getPath(uri)
                    if (!path.isNullOrEmpty()) {
                        OneDayLog.d(TAG, "Selected video path = $path")
                        // Ids and paths are generated only when absent, so a moment already in
                        // progress keeps its own.
                        if (mUniqueMomentId.isEmpty()) {
                            mUniqueMomentId = UUID.randomUUID().toString()
                        }
                        if (nextVideoAbsolutePath.isNullOrEmpty()) {
                            nextVideoAbsolutePath = getVideoFilePath()
                        }
                        OneDayLog.d(TAG, "path of saved video = ${getVideoFilePath()}")
                        // A zero delay still posts the copy to this thread's looper, so it runs
                        // after onActivityResult has returned.
                        Handler().postDelayed({
                            val result = copyFile(path, getVideoFilePath())
                            if (result) {
                                stopRecordingVideo()
                            } else {
                                context?.let {
                                    showToast(it,"Unable to update thumbnail. Please try again or contact support@company.example", Toast.LENGTH_LONG)
                                }
                            }
                        }, 0)
                    }
                }

            } else if (requestCode == 10006) {
                if (data != null && data.hasExtra("modifiedText")) {
                    val modifiedText =
                        data.getStringExtra("modifiedText")
                    OneDayLog.d(TAG, "modifiedText = $modifiedText")

                    try {
                        val record = MomentRecord()
                        // A missing extra value becomes an empty title rather than null.
                        record.momentTitle = modifiedText ?: ""
                        record.momentId = -1
                        record.isHighlighted = true
                        record.isRecorded = false
                        // The new title goes in at index 1, after the first entry. This needs at
                        // least one entry; on an empty list the insert throws
                        // IndexOutOfBoundsException, which the catch below logs.
                        momentsBufferList.add(1, record)
                        // The entry pushed from index 1 to index 2 loses its highlight, so only
                        // the new one stays highlighted. For example, [A, B] becomes [A, new, B],
                        // and B is unhighlighted.
                        if (momentsBufferList.size >= 3) momentsBufferList[2].isHighlighted = false
                        val momentName: CesTextView? =
                            requireView().findViewById(R.id.individualMomentTv)
                        momentName?.text = record.momentTitle
                        mMomentAdapter?.notifyDataSetChanged()

                        // Passing false jumps to the first page without a scroll animation.
                        requireView().momentsList?.setCurrentItem(0, false)

                    } catch (e: IndexOutOfBoundsException) {
                        OneDayLog.d(TAG, "IndexOutOfBound - Error adding new clip name")
                    }

                }
            }
        }
    }



    override fun onResume() {

        super.onResume()
        OneDayLog.d(TAG, "cameraVideoFragment called onResume")
        startBackgroundThread()
        // Without permissions, the method returns after starting the background thread, so neither
        // the sound-check loop nor the camera is started.
        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }

        initSoundCheck()

        if (mHandler != null) {
            // The runnable re-posts itself every delay (500 ms) while runnable is non-null. It
            // shows the light/sound panel only when not recording. onPause removes it.
            runnable = Runnable {
                if (!isRecordingVideo) {
                    enableSoundCheck()
                    requireView().rl_light_sound?.visibility = View.VISIBLE
                } else {
                    requireView().rl_light_sound?.visibility = View.GONE
                }
                if (runnable != null) mHandler?.postDelayed(runnable!!, delay)
            }
            mHandler!!.postDelayed(runnable!!, delay)
        }

        // When the screen is turned off and turned back on, the SurfaceTexture is already
        // available, and "onSurfaceTextureAvailable" will not be called. In that case, we can open
        // a camera and start preview from here (otherwise, we wait until the surface is ready in
        // the SurfaceTextureListener).
        with(requireView().videoTextureView) {
            if (isAvailable) {
                openCamera(width, height)
            } else {
                setSurfaceTextureListener(this@CameraVideoFragment.surfaceTextureListener)
            }
        }
    }


    override fun onPause() {
        // Any IllegalStateException from these steps skips the rest of them, but super.onPause
        // below still runs because it is outside the try.
        try {
            soundMeter.stop()
            OneDayLog.d(TAG, "cameraVideoFragment called onPause")
            // A recording in progress is stopped before the camera is closed, so pausing always
            // ends it.
            if (isRecordingVideo) {
                stopRecordingVideo()
            }
            runnable?.let { mHandler?.removeCallbacks(it) }
            closeCamera()
            stopBackgroundThread()
        } catch (e: java.lang.IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on soundCheck")
        }
        super.onPause()
    }

}
