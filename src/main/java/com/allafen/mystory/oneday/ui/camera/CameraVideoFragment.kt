/*
 * Runs a camera2 video recorder screen that builds a story out of recorded moments. openCamera
 * opens the device, and a preview session then feeds the TextureView and a frame-counting
 * ImageReader. Recording swaps in a session that feeds a MediaRecorder. Stopping closes that
 * session, rewrites oversized time-to-sample deltas in the MP4, writes a thumbnail and restarts
 * the preview. A vertical pager shows momentsBufferList, whose index 0 is a placeholder, so pager
 * position p shows element p + 1, and saved clips become Video and Clips rows written on worker
 * threads. A one-permit semaphore orders camera open and close, and a 500 ms handler loop
 * refreshes the sound meter while idle.
 */
package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionQuality
import com.allafen.mystory.oneday.controllers.videocomposition.Quality
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getDoNotShowPrompts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.showToast
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.TrackBox
import com.google.gson.Gson
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Mp4TrackImpl
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.android.synthetic.main.fragment_video_camera.view.*

/**
 * Fragment class for camera video capture feature
 */
@Suppress("UNCHECKED_CAST")
class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    // Class.toString yields "class " followed by the fully qualified name, and that string is the
    // log tag used throughout.
    val TAG = CameraVideoFragment::class.java.toString()

    // Output file of the current recording. setUpMediaRecorder or a gallery import sets it,
    // stopRecordingVideo replaces it with parseVideo's result, and a delayed post clears it 1500
    // ms after a stop.
    private var nextVideoAbsolutePath: String? = null
    // Handler on backgroundThread's looper; it exists from startBackgroundThread in onResume until
    // stopBackgroundThread in onPause.
    var backgroundHandler: Handler? = null

    private var backgroundThread: HandlerThread? = null

    private var characteristics: CameraCharacteristics? = null
    // One permit. openCamera takes it, waiting at most 2500 ms, and the device state callbacks
    // give it back. closeCamera takes it too, so it waits while an open is still in progress.
    private val mCameraOpenCloseLock = Semaphore(1)
    private val soundMeter = SoundMeter()

    // Story id used in every file path and database row of this screen; onActivityCreated assigns
    // it.
    var mUniqueStoryId: String = ""
    var mUniqueMomentId: String = ""
    // Moment ids saved as clips in this session; addClipDbEntry adds each id at most once.
    var mClipsIdList = ArrayList<String>()
    private var isValidStory: Boolean = false
    private var isStoryMomentless: Boolean = false
    // Set by the record-again action of the all-recorded overlay so one more recordVideo call
    // passes the all-recorded check; startRecordingVideo and forceStopTimer clear it.
    private var allMomentRecordedFlag: Boolean = false
    // Computed by updateAllMomentRecordedFlag from the isRecorded flags in momentsBufferList.
    private var mAllMomentsRecorded: Boolean = false

    private var mCameraDevice: CameraDevice? = null

    private lateinit var mChronometer: Chronometer
    // Handler bound to the looper of the thread that constructs the fragment; it carries the sound
    // and light polling runnable posted in onResume.
    private var mHandler: Handler? = Handler()
    // Period of the polling runnable, which re-posts itself with this delay.
    private var delay: Long = 500  //milliseconds
    private var timer: CountDownTimer? = null
    private var isTimerRunning: Boolean = false
    lateinit var mStoryModel: StoryModel
    // Toggled between "0" and "1" by switchCamera; openCamera replaces it with the first listed id
    // when characteristics for it cannot be read.
    private var mCameraId: String = "0"
    var mClipsEntryList: ArrayList<Clips> = ArrayList()
    // Pager data. populateUI puts a placeholder record at index 0, so the moment at pager position
    // p is element p + 1, which addClipDbEntry and performScroll both rely on.
    var momentsBufferList: ArrayList<MomentRecord> = ArrayList()
    private var mediaPlayer = MediaPlayer()
    // MOMENT shows the pager and names clips after the selected moment; MOMENT_LESS hides it and
    // gives clips an empty name and a random id; STORY makes the rerecord runnable ask the
    // activity to show its recording action.
    var recordState: RecordState = RecordState.MOMENT
    // Cleared by disableCapture(true); recordVideo then ignores taps unless a recording is already
    // running, so a running recording can still be stopped.
    private var canRecordVideo = true
    private var autoScrollThread: Thread? = null
    private var runnable: Runnable? = null
    // YUV reader that is a target of the preview session only; the recording session does not
    // include it.
    private var mImageReader: ImageReader? = null

    /**
     * CameraCaptureSession for camera preview.
     */
    var mCaptureSession: CameraCaptureSession? = null
    private var isPickWindowVisible: Boolean = false
    var mMomentAdapter: MomentAdapter? = null
    private var isTimerEnabled: Boolean = false
    // Finger distance seen on the previous multi-touch event; while it is zero, the first pinch
    // event only records a baseline.
    private var fingerSpacing: Float = 0f
    // Crop region last computed by adjustZoom. updatePreview reapplies it each time a preview
    // session is configured, so the zoom survives a new session.
    private var zoomRect: Rect? = null
    // Digital zoom factor, kept by adjustZoom between 1 and the sensor's maximum digital zoom.
    private var zoomLevel: Float = 1f
    // MediaRecorder output sizes read in openCamera; setUpMediaRecorder searches them for the
    // Standard quality size.
    private var outputSizes: Array<Size>? = null
    // Set once updateAllMomentRecordedFlag sees a recorded moment; forceStopTimer uses it to
    // choose the close button over the back button.
    private var isOneMomentRecorded: Boolean = false
    var mVideoEntry: Video? = null

    private var isRecordingVideo: Boolean = false
    // Order counter. addClipDbEntry increments it only when it creates a new clip, so a rerecorded
    // clip keeps its order.
    var mClipOrder: Int = 0
    // Pager position from onMomentListener; the current moment record is
    // momentsBufferList[mCurrentPosition + 1].
    var mCurrentPosition: Int = 0
    var mMomentModelList: List<MomentModel>? = null
    var mMomentTitleList: List<String>? = null
    lateinit var mPreviewRequestBuilder: CaptureRequest.Builder
    lateinit var mPreviewSize: Size
    var mediaRecorder: MediaRecorder? = null
    // Count of frames delivered to mImageReader, incremented on the background handler.
    var readerFrameCount: Int = 0
    private var videoSize: Size? = null

    // Each latest image is closed at once. The reader holds at most two images, and unclosed
    // images would stop it from taking new frames from the preview session.
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        readerFrameCount++
        reader.acquireLatestImage()?.close()
    }

    // Receives the result of manager.openCamera. Each branch releases the permit taken in
    // openCamera; onOpened then builds the preview session and applies the view transform, and
    // onError also finishes the activity.
    private val mStateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            mCameraDevice = cameraDevice
            startPreview()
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
            activity?.finish()
        }
    }

    // Only the selection matters here: it keeps mCurrentPosition in step with the pager.
    val onMomentListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            mCurrentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    // Installed by onResume when the texture is not ready yet. Opening the camera waits for the
    // surface, and size changes rerun configureTransform.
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

    // Pinch zoom is attached both to the root view and to the moment pager, so pinches over either
    // adjust the zoom, and the sound meter starts here already.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_camera, container, false)
        setOnZoomListener(view)
        setOnZoomListener(view.momentsList)
        initSoundCheck()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The activity's videoUniqueId is reused when it is set; an empty id, or no activity at
        // all, gets a fresh random UUID.
        mUniqueStoryId = if (activity != null && (activity as? CameraVideoActivity)?.videoUniqueId?.isEmpty() == true) {
            UUID.randomUUID().toString()
        } else {
            if (activity != null) (activity as CameraVideoActivity).videoUniqueId else UUID.randomUUID().toString()
        }
        CompanyAttributes.addReceiver(this)

        if (activity != null) {
            // The chronometer lives in the activity's layout, not the fragment's, so it is looked
            // up through the activity.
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

        // The worker thread only hands an adapter refresh to the UI thread.
        Thread {
            activity?.runOnUiThread {
                mMomentAdapter?.notifyDataSetChanged()
            }
        }.start()
        // ActivityCreatedTask runs on its own thread with a reference to this fragment.
        Thread(ActivityCreatedTask(this)).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared first so importVideoFromGallery can open the picker again after any result,
        // including a cancel.
        isPickWindowVisible = false
        if (resultCode == Activity.RESULT_OK) {

            /**
             * A video picked from the gallery is copied to the video file path,
             * then stopRecordingVideo is called
             */
            if (requestCode == 10002) {
                OneDayLog.d(TAG, "Video picked from gallery")
                // Gallery import from request code 10002. The picked Uri is resolved to a file
                // path; an empty or null path ends the import silently.
                data?.data?.let { uri ->
                    val path = getPath(uri)
                    if (!path.isNullOrEmpty()) {
                        OneDayLog.d(TAG, "Selected video path = $path")
                        // A moment id is created when none exists so the imported clip gets its
                        // own folder under the story.
                        if (mUniqueMomentId.isEmpty()) {
                            mUniqueMomentId = UUID.randomUUID().toString()
                        }
                        if (nextVideoAbsolutePath.isNullOrEmpty()) {
                            nextVideoAbsolutePath = getVideoFilePath()
                        }
                        OneDayLog.d(TAG, "path of saved video = ${getVideoFilePath()}")
                        // The copy and stopRecordingVideo are posted with zero delay, so they run
                        // on a later pass of the main loop after onActivityResult returns.
                        // stopRecordingVideo then treats the copied file like a fresh recording:
                        // delta check, thumbnail and preview restart.
                        Handler().postDelayed({
                            val result = copyFile(path, getVideoFilePath())
                            if (result) {
                                stopRecordingVideo()
                            } else {
                                context?.let {
                                    it.showToast("Unable to update thumbnail. Please try again or contact support@company.example", Toast.LENGTH_LONG)
                                }
                            }
                        }, 0)
                    }
                }

            } else if (requestCode == 10006) {
                // Result of addNewMoment (request code 10006): the returned text becomes a new,
                // unrecorded moment with id -1.
                if (data != null && data.hasExtra("modifiedText")) {
                    val modifiedText =
                        data.getStringExtra("modifiedText")
                    OneDayLog.d(TAG, "modifiedText = $modifiedText")

                    try {
                        val record = MomentRecord()
                        record.momentTitle = modifiedText ?: ""
                        record.momentId = -1
                        record.isHighlighted = true
                        record.isRecorded = false
                        // Inserted at index 1, the first slot behind the placeholder, so it shows
                        // at pager position 0. The moment previously there, now at index 2, loses
                        // its highlight. An empty buffer throws IndexOutOfBoundsException, which
                        // is only logged.
                        momentsBufferList.add(1, record)
                        if (momentsBufferList.size >= 3) momentsBufferList[2].isHighlighted = false
                        val momentName: CesTextView? =
                            requireView().findViewById(R.id.individualMomentTv)
                        momentName?.text = record.momentTitle
                        mMomentAdapter?.notifyDataSetChanged()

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
        // The background thread starts before the permission check, so onPause has a thread to
        // stop even when this method returns early.
        startBackgroundThread()
        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }

        initSoundCheck()

        if (mHandler != null) {
            // Polls every delay ms while resumed. When idle it shows the sound panel and refreshes
            // the meter; while recording it hides the panel. It re-posts itself until onPause
            // removes it.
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
        // Order matters here. An active recording is finalized while the session and recorder
        // still exist, then the polling runnable is removed and the camera closed. Only after that
        // is the background thread stopped, which carries the session and reader callbacks. An
        // IllegalStateException skips the remaining steps, but super.onPause still runs.
        try {
            soundMeter.stop()
            OneDayLog.d(TAG, "cameraVideoFragment called onPause")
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


    /**
     * Converts a [Uri] to [String] path
     */

    private fun getPath(uri: Uri): String? {
        // Resolves a content Uri through the MediaStore DATA column; returns null when there is no
        // activity or the resolver returns no cursor.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity?.contentResolver?.query(uri, projection, null, null, null)
        if (cursor != null) {
            val column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val filepath = cursor.getString(column_index)
            cursor.close()
            return filepath
        }
        return null
    }

    // Creates the destination's folders and file, then copies the whole source in one FileChannel
    // transfer starting at position 0; FileOutputStream truncates any old content first. Returns
    // true after the transfer, and any exception is logged and gives false. Both channels are
    // closed in finally.
    private fun copyFile(inputPath: String, outputPath: String): Boolean {
        var mInputFileChannel: FileChannel? = null
        var destinationChannel: FileChannel? = null
        var inputFile: File? = null
        var outputFile: File? = null

        try {
            inputFile = File(inputPath)
            outputFile = File(outputPath)
            if (!outputFile.parentFile.exists()) outputFile.parentFile.mkdirs()
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            mInputFileChannel = FileInputStream(inputFile).channel
            destinationChannel = FileOutputStream(outputFile).channel
            destinationChannel.transferFrom(mInputFileChannel, 0, mInputFileChannel.size())
            if (outputFile.exists()) {
                OneDayLog.d(
                    TAG,
                    "Destination File at " + outputFile.absolutePath + " available. Size = " + outputFile.totalSpace
                )
            } else {
                OneDayLog.d(
                    TAG,
                    "Destination File doesn not exist at " + outputFile.absolutePath + " available. Size = " + outputFile.totalSpace
                )
            }

            return true
        } catch (fnfe: FileNotFoundException) {
            OneDayLog.e(TAG, fnfe.printStackTrace().toString())
        } catch (ioex: IOException) {
            OneDayLog.e(TAG, ioex.printStackTrace().toString())
        } catch (ex: Exception) {
            OneDayLog.e(TAG, ex.printStackTrace().toString())

        } finally {
            mInputFileChannel?.close()
            destinationChannel?.close()
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addReceiver in onActivityCreated, so attribute updates stop reaching this
        // fragment once its view is gone.
        CompanyAttributes.removeReceiver(this)
    }


    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Recoloring is posted to the UI thread. Each view is looked up and null-checked before
        // its color is set.
        activity?.runOnUiThread {
            if (requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn) != null) {
                requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn)
                    .setTextColor(attributes.actionSheetColor)
            }
            if (requireView().findViewById<CesButton>(R.id.createStoryBtn) != null) {
                requireView().findViewById<CesButton>(R.id.createStoryBtn)
                    .setTextColor(attributes.actionSheetColor)
            }
            if (requireView().findViewById<CesButton>(R.id.reviewMomentBtn) != null) {
                requireView().findViewById<CesButton>(R.id.reviewMomentBtn)
                    .setTextColor(attributes.actionSheetColor)
            }
            if (requireView().findViewById<CesTextView>(R.id.recordAgain) != null) {
                requireView().findViewById<CesTextView>(R.id.recordAgain)
                    .setTextColor(attributes.primaryColor)
            }
            if (requireView().findViewById<CesTextView>(R.id.saveCreateOption) != null) {
                requireView().findViewById<CesTextView>(R.id.saveCreateOption)
                    .setTextColor(attributes.primaryColor)
            }
            if (requireView().findViewById<CesButton>(R.id.momentsRecordedCancelButton) != null) {
                requireView().findViewById<CesButton>(R.id.momentsRecordedCancelButton)
                    .setBackgroundColor(attributes.primaryColor)
            }
        }
    }

    // Media button path; it behaves exactly like tapping the record button.
    override fun onMediaButtonClick() {
        OneDayLog.d(TAG, "onMediaButtonClick called")
        OneDayLog.d(TAG, "isRecording = $isRecordingVideo")
        recordVideo()
        OneDayLog.d(TAG, "isRecording after click = $isRecordingVideo")
    }

    // The clicked view is matched by identity against the views found by id in this fragment's
    // layout.
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<ImageButton>(R.id.videoRecord) -> recordVideo()
            requireView().findViewById<ImageButton>(R.id.switchVideoCamera) -> {
                switchCamera()
            }
            // When the screen was opened from resident creation, back returns to the story picker
            // with the same member before finishing; otherwise it just finishes.
            requireView().findViewById<ImageButton>(R.id.videoBackButton) -> if ((activity as? CameraVideoActivity)?.isFromCreateResident == true) {
                val newStoryPickerActivity = Intent(
                    activity,
                    NewStoryPickerActivity::class.java
                )
                newStoryPickerActivity.putExtra(
                    "memberKey",
                    (activity as CameraVideoActivity).member as Serializable?
                )
                startActivity(newStoryPickerActivity)
                activity?.finish()
            } else {
                activity?.finish()
            }
            requireView().findViewById<ImageButton>(R.id.ib_add_moment) -> addNewMoment()
            requireView().findViewById<ImageButton>(R.id.videoImportButton) -> importVideoFromGallery()
            requireView().findViewById<ImageButton>(R.id.videoCloseButton) -> navigateToEditStory(false)
            requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn) -> {
                isRecordingVideo = false
                prepareNextMoment()
            }
            requireView().findViewById<CesButton>(R.id.rerecordMomentBtn) -> {
                isRecordingVideo = false
                rerecordMoment()
            }
            requireView().findViewById<CesButton>(R.id.createStoryBtn) -> {
                isRecordingVideo = false
                // Saves the current clip. navigateFlag opens the story editor once the database
                // writes finish, and resetClipId clears mUniqueMomentId for the next recording.
                addClipDbEntry(
                    mUniqueStoryId,
                    mUniqueMomentId,
                    true,
                    true
                )
            }
            requireView().findViewById<CesButton>(R.id.reviewMomentBtn) -> {
                isRecordingVideo = false
                // OnReviewClickRunnable runs on its own thread with a reference to this fragment.
                Thread(OnReviewClickRunnable(this)).start()
            }
            requireView().findViewById<ImageButton>(R.id.momentsQuestion) -> switchToMomentLess()
            requireView().findViewById<ImageButton>(R.id.countdownSwitch) -> enableTimer()
        }
    }


    // Opens the preview screen in clip mode for one clip of the given story, marked as coming from
    // the camera.
    fun playClip(videoUniqueId: String?, clipUniqueId: String?) {
        val previewIntent =
            Intent(activity, StoryPreviewActivity::class.java)
        previewIntent.putExtra("INTENT_CLIP_PREVIEW", true)
        previewIntent.putExtra("CLIP_PREVIEW_FROM_CAMERA", true)
        previewIntent.putExtra("INTENT_CLIP_UNIQUE_ID", clipUniqueId)
        previewIntent.putExtra("STORY_ID", videoUniqueId)
        activity?.startActivity(previewIntent)
    }

    private fun importVideoFromGallery() {
        OneDayLog.d(TAG, "import from gallery clicked")
        // isPickWindowVisible blocks a second picker until onActivityResult clears it; request
        // code 10002 routes the result to the gallery import branch.
        if (!isPickWindowVisible) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            startActivityForResult(
                Intent.createChooser(intent, "Please pick a video"),
                10002
            )
            isPickWindowVisible = true
        }
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        // Session callbacks, repeating requests and the image reader listener all post to
        // backgroundHandler, so this has to run before openCamera.
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages finish, and join waits for the thread to end
        // before both references are dropped. After an interrupt the references are kept.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, "" + e)
        }
    }

    /**
     * Tries to open a [CameraDevice]. The result is listened by `mStateCallback`.
     */
    private fun openCamera(
        width: Int,
        height: Int
    ) {
        // Permissions come first. Without VIDEO_PERMISSIONS the fragment requests them and
        // returns; otherwise camera and microphone are checked again through the activity's own
        // request methods.
        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        } else {
            if ((activity != null) && ContextCompat.checkSelfPermission(
                    activity as CameraVideoActivity,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    activity as CameraVideoActivity,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                (activity as CameraVideoActivity).requestCameraPermissions()
                (activity as CameraVideoActivity).requestMicrophonePermissions()
                return
            }
        }
        // A missing or finishing activity means no camera is opened.
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var permitHeld = false
        try {
            // Waits up to 2500 ms for the permit, so a close still in progress finishes first. A
            // timeout throws into the generic catch, which only logs it; the permit was never
            // taken, so finally does not release it.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // Once openCamera returns the state callbacks release the permit; a failure before
            // that releases it in finally.
            permitHeld = true
            // Any failure reading characteristics for the current id, such as an id switchCamera
            // picked that the device does not have, falls back to the first id in cameraIdList.
            val cameraCharacteristics = try {
                manager.getCameraCharacteristics(mCameraId)
            } catch (e: Exception) {
                // Fall back to the first available camera
                val cameraIdList = manager.cameraIdList
                mCameraId = cameraIdList[0]
                manager.getCameraCharacteristics(mCameraId)
            }
            characteristics = cameraCharacteristics
            val map = cameraCharacteristics
                ?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map == null) {
                throw RuntimeException("Cannot get available preview/video sizes")
            }
            // Both the recording size and the preview size are chosen from the MediaRecorder
            // output sizes by the same rule, so they come out equal.
            outputSizes = map.getOutputSizes(
                MediaRecorder::class.java
            )
            videoSize = chooseVideoSize(outputSizes!!)
            mPreviewSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            // Width and height are swapped in portrait, so the view's aspect ratio matches the
            // preview as it is shown upright.
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView)
                    .setAspectRatio(mPreviewSize.width, mPreviewSize.height)
            } else {
                requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView)
                    .setAspectRatio(mPreviewSize.height, mPreviewSize.width)
            }
            configureTransform(
                width,
                height
            )
            // The reader takes mPreviewSize, a size the camera outputs. At most two images can be
            // held at once.
            mImageReader = ImageReader.newInstance(
                mPreviewSize.width, mPreviewSize.height, ImageFormat.YUV_420_888, /*maxImages*/
                2
            )
            // Frames are delivered on backgroundHandler, so the reader has to be created after
            // startBackgroundThread.
            mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, backgroundHandler)
            // No handler is passed, so mStateCallback runs on the looper of the calling thread.
            manager.openCamera(
                mCameraId,
                mStateCallback,
                null
            )
            permitHeld = false
        } catch (e: CameraAccessException) {
            // Camera access errors and NullPointerExceptions finish the activity; the other
            // exceptions are only logged.
            activity.finish()
        } catch (e: NullPointerException) {
            activity.finish()
        } catch (e: InterruptedException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: SecurityException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        } finally {
            if (permitHeld) mCameraOpenCloseLock.release()
        }
    }

    /**
     * Close the current [CameraDevice].
     */
    private fun closeCamera() {
        try {
            // Blocks until any pending open has released the permit, so the device is never closed
            // halfway through an open. The session is closed before the device, and the recorder
            // is released last.
            mCameraOpenCloseLock.acquire()
            closePreviewSession()
            mCameraDevice?.close()
            mCameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            // Released in finally, also after an interrupt, which is rethrown as a
            // RuntimeException.
            mCameraOpenCloseLock.release()
        }
    }

    // Replaces any session with a preview session that targets the TextureView and the image
    // reader; without an open device or an available texture it does nothing. The builder stays in
    // mPreviewRequestBuilder so adjustZoom can edit the same request.
    private fun startPreview() {
        if (null == mCameraDevice) {
            return
        }
        if (!requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable()) {
            return
        }
        try {
            closePreviewSession()
            val texture = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture?.apply {
                setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
            }

            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            mPreviewRequestBuilder.addTarget(previewSurface)
            mImageReader?.surface?.let { mPreviewRequestBuilder.addTarget(it) }

            // Every request target has to be one of the surfaces the session is created with, so
            // both surfaces are listed here as well as added to the builder.
            mCameraDevice?.createCaptureSession(listOf(previewSurface,mImageReader?.surface),
                object : CameraCaptureSession.StateCallback() {

                    // The repeating request starts only after the session is configured and stored
                    // in mCaptureSession.
                    override fun onConfigured(session: CameraCaptureSession) {
                        mCameraOpenCloseLock.release()
                        mCaptureSession = session
                        updatePreview()
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {

                    }

                    override fun onClosed(session: CameraCaptureSession) {
                        super.onClosed(session)
                    }

                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    // Starts the repeating request with auto control, auto exposure and the last zoom crop,
    // delivering results on backgroundHandler. Access or state errors finish the activity.
    fun updatePreview() {
        if (null == mCameraDevice) {
            return
        }
        try {
            setUpCaptureRequestBuilder(mPreviewRequestBuilder)
            val thread = HandlerThread("CameraPreview")
            thread.start()

            if(zoomRect!=null)
                mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            mCaptureSession?.setRepeatingRequest(mPreviewRequestBuilder.build(), null, backgroundHandler)
        }catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        } catch (e: IllegalStateException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        }
    }

    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        // CONTROL_MODE_AUTO lets the camera run its own exposure, focus and white balance routines
        // for this request.
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    // Builds the matrix that maps the preview buffer onto the TextureView. Only display rotations
    // of 90 or 270 change it; at 0 or 180 the identity matrix is set. It returns early until
    // openCamera has chosen mPreviewSize.
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        activity ?: return
        if (!::mPreviewSize.isInitialized) return
        val rotation = (activity as? CameraVideoActivity)?.windowManager?.defaultDisplay?.rotation

        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped, so this rect describes the buffer as it lies after
        // rotation.
        val bufferRect = RectF(0f, 0f, mPreviewSize.getHeight().toFloat(), mPreviewSize.getWidth().toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger factor makes the preview fill the view, cropping the other side. Example:
            // a 1080x1920 view and a 1440x1080 preview give max(1920/1080, 1080/1440), about 1.78.
            val scale = Math.max(
                viewHeight.toFloat() / mPreviewSize.getHeight(),
                viewWidth.toFloat() / mPreviewSize.getWidth())
            with(matrix) {
                postScale(scale, scale, centerX, centerY)
                // ROTATION_90 is 1 and ROTATION_270 is 3, so the angle is -90 or +90 degrees.
                postRotate(90 * (rotation!! - 2).toFloat(), centerX, centerY)
            }
        }
        requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).setTransform(matrix)
    }

    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        if(activity==null) return
        val compositionQuality = CompositionQuality(Quality.Standard)
        OneDayLog.d(TAG, "compositionQuality width and height = " + compositionQuality.width + " , " + compositionQuality.height)
        // The path is created once per recording; stopRecordingVideo clears it 1500 ms after a
        // stop, so the next recording asks getVideoFilePath again.
        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            nextVideoAbsolutePath = getVideoFilePath()
        }

        // Any earlier recorder is released before a new one is created.
        if (mediaRecorder!= null ) {
            mediaRecorder?.release()
            mediaRecorder = null
        }
        try {
            mediaRecorder = MediaRecorder()
        }catch (e:Exception)
        {
        }
        // If construction failed, the activity finishes and the apply block below is skipped.
        if(mediaRecorder == null) activity?.finish()

        mediaRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(nextVideoAbsolutePath)
            setVideoEncodingBitRate(compositionQuality.videoBitrate)
            setAudioEncodingBitRate(compositionQuality.audioBitrate)
            setAudioChannels(2)
            setAudioSamplingRate(44100)
            setVideoFrameRate(30)

            // Size choice: the Standard quality size when the camera lists it among outputSizes,
            // otherwise mPreviewSize, which openCamera took from that same list. The Standard size
            // is also used when the list is empty.
            if (outputSizes.isNullOrEmpty()) {
                //  use quality
                setVideoSize(compositionQuality.width, compositionQuality.height)
            } else {

                // is quality in output list
                var foundQualityInOptions = false
                outputSizes?.let { it ->
                    for (size in it) {
                        if (size.width == compositionQuality.width && size.height == compositionQuality.height) {
                            foundQualityInOptions = true
                        }
                    }
                }


                if (foundQualityInOptions) {
                    //  use quality
                    setVideoSize(compositionQuality.width, compositionQuality.height)
                } else {
                    // use preview size
                    setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
                }
            }

            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // prepare can throw IOException, which startRecordingVideo catches and logs.
            prepare()
        }
    }

    // Returns the path of video.mp4 in the folder for memberId, mUniqueStoryId and
    // mUniqueMomentId, creating the file when it is absent. The result depends on both ids at call
    // time, so a call made after mUniqueMomentId changes points to another folder.
    private fun getVideoFilePath(): String {
        var path = ""
        if (activity is CameraVideoActivity) {
            path = FileUtils.getStoryMoments((activity as CameraVideoActivity).memberId, mUniqueStoryId,
                mUniqueMomentId)
        }
        val file = File("$path/video.mp4")

        if (!file.exists()) {
            FileUtils.createFile(file)
            OneDayLog.d(TAG,"creating file")
        }
        return file.path
    }

    private fun startRecordingVideo() {
        // Needs an open device and an available texture. It also returns when FileUtils reports
        // too little free space, after showing the activity's low memory alert.
        if (null == mCameraDevice || !requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable()) {
            return
        }

        if(!FileUtils.isMinimumSpaceAvailable())
        {
            ((activity)  as? CameraVideoActivity)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_message) ?: "")
            return
        }

        try {
            isRecordingVideo = true
            allMomentRecordedFlag = false
            // The moment id is created here when it is empty, so setUpMediaRecorder writes into
            // this moment's folder.
            if(mUniqueMomentId.isEmpty())
                mUniqueMomentId = UUID.randomUUID().toString()

            requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = false

            if (recordState == RecordState.MOMENT) {
                requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
            }

            // The chronometer counts from the moment recording starts.
            mChronometer.base = SystemClock.elapsedRealtime()
            mChronometer.start()

            requireView().findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.GONE
            mChronometer.visibility = View.VISIBLE

            requireView().findViewById<ImageButton>(R.id.videoBackButton)?.visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.videoImportButton)?.visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.ib_add_moment)?.visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.videoCloseButton)?.visibility = View.GONE

            requireView().findViewById<ImageButton>(R.id.switchVideoCamera)?.visibility = View.GONE

            requireView().findViewById<ImageButton>(R.id.countdownSwitch)?.visibility = View.GONE

            if (recordState == RecordState.MOMENT) {
                requireView().findViewById<CesTextView>(R.id.individualMomentTv)?.visibility = View.VISIBLE
            }

            requireView().findViewById<ImageButton>(R.id.momentsQuestion)?.visibility = View.GONE

            // The preview session is closed before a new one is created. setUpMediaRecorder must
            // run first so that mediaRecorder.surface exists when the session lists it.
            closePreviewSession()
            setUpMediaRecorder()
            val texture = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture?.apply {
                setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
            }

            // Set up Surface for the camera preview
            val previewSurface = Surface(texture)

            // Set up Surface for the MediaRecorder
            val recorderSurface = mediaRecorder!!.surface

            val surfaces = ArrayList<Surface>()
            surfaces.apply {
                add(previewSurface)
                add(recorderSurface)
            }

            // Start a capture session
            // Once the session starts, we can update the UI and start recording
            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                // mPreviewRequestBuilder now holds the record request, so pinch zoom during
                // recording edits this request.
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }

            // The configured session is handed to RecordingSessionCallback on backgroundHandler.
            mCameraDevice?.createCaptureSession(surfaces, RecordingSessionCallback(this), backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Toggle the record state between moment and momentless
     */
    private fun switchToMomentLess() {
        // No effect once the story is momentless. Otherwise it flips between MOMENT and
        // MOMENT_LESS: back to MOMENT clears the gray tint and fades the pager in, while going to
        // MOMENT_LESS tints the icon gray and fades the pager out.
        if (!isStoryMomentless) {
            val state = recordState == RecordState.MOMENT_LESS
            recordState = if (state) {
                RecordState.MOMENT
            } else {
                RecordState.MOMENT_LESS
            }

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
        // A gray tint marks the countdown as off; recordVideo reads isTimerEnabled to choose
        // between a countdown and an immediate start.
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
        // The pager is made visible before it fades in and set to GONE only after a fade-out ends,
        // so it stays on screen during the animation.
        val start = if (visible) 1f else 0f
        if (visible) requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            View.VISIBLE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).animate().alpha(start)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!visible) requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
                        View.GONE

                }
            })
    }

    /**
     * Close the Camera session
     */
    private fun closePreviewSession() {
        // With the session nulled, later setRepeatingRequest calls through mCaptureSession?. do
        // nothing until a new session is configured.
        mCaptureSession?.close()
        mCaptureSession = null
    }

    /**
     * Stop recording video
     */
    private fun stopRecordingVideo() {
        // Restores the idle controls and shows the post-recording actions. It then stops the
        // session and the recorder, rebuilds the preview and post-processes the file.
        mChronometer.stop()
        mChronometer.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.VISIBLE
        // The close button appears once a clip has been saved (isValidStory); before that, the
        // back button shows.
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
        requireView().findViewById<ImageButton>(R.id.countdownSwitch).visibility = View.VISIBLE
        requireView().findViewById<CesTextView>(R.id.individualMomentTv).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.rl_light_sound) as RelativeLayout?)?.visibility =
            View.VISIBLE
        // The pager comes back only in MOMENT state, where a fake drag is also begun;
        // prepareNextMoment and rerecordMoment end it through endFakeDrag.
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            if (recordState == RecordState.MOMENT) View.VISIBLE else View.GONE

        if (recordState == RecordState.MOMENT) {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).beginFakeDrag()
        }

        if (activity != null) {
            requireView().findViewById<ImageButton>(R.id.videoRecord)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.icon_camera_record
                    )
                )
        }
        // Controls stay grayed out until prepareNextMoment or rerecordMoment enables them again.
        enableControls(false)
        try {
            // Repeating requests stop and pending captures are aborted before MediaRecorder.stop,
            // so no frames go to a stopping recorder. Any exception, such as stop on a recording
            // with no data, is logged, and the preview still restarts in finally.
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
            // parseVideo may return the path of a rebuilt file; the thumbnail is taken from
            // whichever file it returns.
            nextVideoAbsolutePath = parseVideo(nextVideoAbsolutePath.toString())
            createThumbnail(nextVideoAbsolutePath ?: "")
            // Clearing the path after 1500 ms makes the next setUpMediaRecorder call ask
            // getVideoFilePath for a fresh path.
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
        // The back, import, add, close, switch and record buttons follow the flag. The countdown
        // icon is tinted gray on disable but cleared on enable only when the timer is on, so its
        // tint keeps showing the timer setting.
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
            requireView().findViewById<ImageButton>(R.id.countdownSwitch).setColorFilter(
                Color.GRAY,
                PorterDuff.Mode.MULTIPLY
            )
        }

        // A momentless story keeps the moment icon disabled and gray whatever the flag. Otherwise
        // the icon is usable only when enabled, and it is gray while disabled or in MOMENT_LESS.
        if (isStoryMomentless) {
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.momentsQuestion)
                .setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        } else {
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = enable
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
        // Uses integer arithmetic. 1024x768 gives 768*4/3 = 1024 and matches, while 1440x1080 is
        // 4:3 but wider than 1080 and is passed over. An empty array throws at the fallback index.
        for (size in choices) {
            if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                return size
            }
        }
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
        // The listener returns true, consuming every touch on the view, and every event goes to
        // adjustZoom.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // True only when the listener sits on the pager itself, because findViewById on a
                // view returns that view when its own id matches; then the event is also fed to
                // the pager's onInterceptTouchEvent.
                if (view.id == view.findViewById<VerticalViewPager>(R.id.momentsList).id) {
                    view.findViewById<VerticalViewPager>(R.id.momentsList)
                        .onInterceptTouchEvent(event)
                }
                adjustZoom(view, event)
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
        // Both values come from the characteristics read in openCamera. Before that they are null,
        // and the touch only resends the current request.
        val rect: Rect? = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

        val maxZoom: Float? =
            characteristics?.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)

        if (event.pointerCount > 1 && maxZoom != null && rect != null) {
            val currentFingerSpacing: Float = getFingerSpacing(event)
            // Each move event changes the zoom by 0.05 in the pinch direction, clamped to [1,
            // maxZoom]. At zoomLevel 3.98 with a maximum of 4, an outward pinch adds exactly 0.02;
            // at 1.03, an inward pinch subtracts 0.03.
            if (fingerSpacing != 0f) {
                if (currentFingerSpacing > fingerSpacing) {
                    if (maxZoom - zoomLevel <= 0.05f) {
                        zoomLevel += (maxZoom - zoomLevel)
                    } else {
                        zoomLevel += 0.05f
                    }
                } else if (currentFingerSpacing < fingerSpacing) {
                    zoomLevel -=
                        if (zoomLevel - 0.05f < 1f) {
                            zoomLevel - 1f
                        } else {
                            0.05f
                        }
                }
                // The crop is centered in the active array. Example: a 4000x3000 array at
                // zoomLevel 2 gives ratio 0.5, cropWidth 2000 and cropHeight 1500, so the region
                // runs from left 1000 and top 750 to right 3000 and bottom 2250.
                val ratio = 1 / zoomLevel
                val cropWidth: Int = rect.width() - (rect.width() * ratio).roundToInt()
                val cropHeight: Int = rect.height() - (rect.height() * ratio).roundToInt()

                val left = cropWidth / 2
                val right = rect.width() - left
                val top = cropHeight / 2
                val bottom = rect.height() - top

                zoomRect = Rect(left, top, right, bottom)
                OneDayLog.d(TAG, "rect ---> cropW=$cropWidth, cropH=$cropHeight")

                // The builder only exists once startPreview or startRecordingVideo has run.
                if (::mPreviewRequestBuilder.isInitialized) {
                    mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
                }
            }
            fingerSpacing = currentFingerSpacing
        }
        // The request is resent on every touch, whether or not it was a pinch, so the session runs
        // the latest builder state.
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
        // Uses only pointers 0 and 1; adjustZoom calls this only when at least two pointers are
        // down.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)
    }

    internal fun configureLightFeedback(luminosity: Int) {
        //<100 = too dark;  > 800 = too bright
        try {
            // The flash icon and the light label are hidden while recording, whatever the
            // luminosity.
            if (luminosity < 100 && !isRecordingVideo) {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.text = "Too Dark"
            } else if (luminosity > 800 && !isRecordingVideo) {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.text = "Too bright"
            } else {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.GONE
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on configureLightFeedback")
        }
    }

    // Concatenates the Y, V and U plane buffers in that order and treats the bytes as NV21. The
    // result is compressed to JPEG at quality 50 and decoded back into a Bitmap. Putting a buffer
    // advances its position, so each plane can be read only once this way.
    internal fun imageToBitmap(image: Image): Bitmap {

        val planes = image.planes
        val yBuffer = planes[0].buffer
        val uBuffer = planes[1].buffer
        val vBuffer = planes[2].buffer

        val ySize = yBuffer.capacity()
        val uSize = uBuffer.capacity()
        val vSize = vBuffer.capacity()

        val nv21 = ByteBuffer.allocate(ySize + uSize + vSize)

        nv21.put(yBuffer)
        nv21.put(vBuffer)
        nv21.put(uBuffer)

        val yuvImage = YuvImage(nv21.array(), ImageFormat.NV21, image.width, image.height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, image.width, image.height), 50, out)
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    // Makes the story momentless for good. recordState becomes MOMENT_LESS, and because
    // isStoryMomentless is now true, switchToMomentLess no longer toggles.
    internal fun disableMomentButton() {
        isStoryMomentless = true
        recordState = RecordState.MOMENT_LESS
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled =
            false
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(
            Color.GRAY,
            PorterDuff.Mode.MULTIPLY
        )
    }

    // Finishes the activity when it has no story model. With moments, titles and models come from
    // AssetsUtil and populateUI fills the pager.
    internal fun initUI() {
        (activity as? CameraVideoActivity)?.storyModel?.let {

        } ?: kotlin.run {
            activity?.finish()
            return
        }

        mStoryModel = (activity as CameraVideoActivity).storyModel!!

        if (mStoryModel.moments != null) {
            recordState = RecordState.MOMENT
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
                View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(
                null
            )
            mMomentTitleList =
                getMomentsTitle(mStoryModel.moments!!)
            mMomentModelList =
                getMomentModelList(mStoryModel.moments!!)
            if (mMomentTitleList != null) {
                populateUI()

            } else {
                disableMomentButton()
            }
        } else {

            // A story without moments is handled by LoadMomentTitlesTask on a background thread.
            Thread(LoadMomentTitlesTask(this)).start()
        }
    }

    /**
     * It handles UI for multiple moments.
     */
    internal fun populateUI() {

        // Gather moments.
        momentsBufferList.add(MomentRecord())
        // The placeholder added just above takes index 0, so the first real moment is the one
        // highlighted: the buffer holds only the placeholder when it is built. Null ids become 0
        // and null titles empty strings.
        for (momentModel in mMomentModelList!!) {
            val momentRecord = MomentRecord()

            if (momentsBufferList.size == 1) {
                momentRecord.isHighlighted = true
            }

            momentRecord.momentId = (
                if (momentModel.cmsMomentId == null) 0 else momentModel.cmsMomentId!!
            )
            momentRecord.isRecorded = false
            momentRecord.momentTitle = if (momentModel.title == null) "" else momentModel.title!!
            momentsBufferList.add(momentRecord)
        }

        // PopulateUiRunnable continues the setup on a worker thread.
        Thread(PopulateUiRunnable(this)).start()
    }


    // AutoScrollRerecordTask runs on its own thread; stopScrollThread interrupts it.
    internal fun autoScrollRerecord() {
        autoScrollThread = Thread(AutoScrollRerecordTask(this))
        autoScrollThread!!.start()
    }

    internal fun stopScrollThread() {
        try {
            if (autoScrollThread != null) {
                autoScrollThread!!.interrupt()
            }
        } catch (ex: Exception) {
            OneDayLog.e(TAG, ex.printStackTrace().toString())
        }
    }

    // The UI changes only while idle with no countdown showing (timerTv GONE). Otherwise disabling
    // only clears canRecordVideo and keeps the record button enabled; recordVideo still accepts a
    // tap only while a recording runs.
    fun disableCapture(disabled: Boolean) {
        canRecordVideo = !disabled
        if (disabled) {
            if (!isRecordingVideo && (requireView().findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE)) {
                OneDayLog.d(TAG, "Camera disabled")
                if (recordState == RecordState.MOMENT) {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                        View.GONE
                }
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    false
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter(
                    Color.GRAY,
                    PorterDuff.Mode.MULTIPLY
                )
                requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    true
            }

        } else {
            if (!isRecordingVideo && (requireView().findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE)) {
                OneDayLog.d(TAG, "Camera enabled")
                if (recordState == RecordState.MOMENT) {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                        View.VISIBLE
                }
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    true
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.clearColorFilter()
                requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility =
                    View.GONE
            }
        }
    }

    // Starts the meter and draws the level once. Exceptions from start are printed and ignored, so
    // the screen keeps working without a meter.
    private fun initSoundCheck() {
        try {
            if (soundMeter == null) {
                OneDayLog.d(TAG, "soundcheck is null")
                return
            }

            try {
                soundMeter!!.start()
                enableSoundCheck()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, e.localizedMessage ?: "initSoundCheck")

        }
    }

    private fun enableSoundCheck() {
        if (soundMeter == null) {
            return
        }
        // Above 18000 the bar is full and red, below 2001 it is yellow, and otherwise it is green.
        // Progress is amplitude / 250, so 5000 gives 20 and green. The drawable is mutated first
        // so the tint does not spread to other users of the same drawable.
        val amplitude = soundMeter!!.amplitude ?: 0
        var progress = 0
        if (requireView().findViewById<ProgressBar>(R.id.pb_sound) != null) {
            val drawable: Drawable
            if (amplitude > 18000) {
                progress = 100
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
            } else if (2001 > amplitude || 18000 < amplitude) { // too quiet
                progress = amplitude / 250
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN)
            } else {
                progress = amplitude / 250
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN)
            }
            requireView().findViewById<ProgressBar>(R.id.pb_sound)
                .setProgressDrawable(drawable)
            requireView().findViewById<ProgressBar>(R.id.pb_sound)
                .progress = progress
        }
    }

    // Rotation in degrees applied to the lock message.
    fun rotateRecordDisabled(orientation: Int) {
        requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.rotation = orientation.toFloat()
    }

    // ForceRerecordTask runs on the UI thread for the given pager position.
    internal fun forceRerecordMoment(position: Int) {
        activity?.runOnUiThread(ForceRerecordTask(this, position))
    }

    // Runs on the UI thread because addClipDbEntry calls it from a worker thread. The story goes
    // as JSON with its id and the auto preview flag, the intent carries CLEAR_TOP and
    // REORDER_TO_FRONT, and this activity finishes.
    private fun navigateToEditStory(isAutoPreviewRequired: Boolean) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val i = Intent(
                    activity,
                    StoryEditActivity::class.java
                )
                i.putExtra("Story", Gson().toJson(mStoryModel))
                i.putExtra("STORY_ID", mUniqueStoryId)
                i.putExtra("AUTO_PREVIEW", isAutoPreviewRequired)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(i)
                activity?.finish()
            }
        })
    }


    // Reads the MP4 box tree and checks the first time-to-sample entry of each track. A delta
    // above 10000 is overwritten with 3000 in memory, and processCorruptVideo then rebuilds the
    // file. With no such delta, or when parsing throws, the original path is returned.
    private fun parseVideo(mFilePath: String): String {

        try {
            val dataSource = FileDataSourceImpl(mFilePath)
            val ids = IsoFile(dataSource)
            val boxes = ids.movieBox.getBoxes(TrackBox::class.java) as List<TrackBox>
            var hasError = false
            OneDayLog.d(TAG, mFilePath)
            for (trackBox in boxes) {
                val entry = trackBox.mediaBox.mediaInformationBox.sampleTableBox
                    .timeToSampleBox.entries[0]
                if (entry.delta > 10000) {
                    hasError = true
                    entry.delta = 3000
                }
            }
            if (hasError) {
                return processCorruptVideo(mFilePath, ids, boxes, dataSource)
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "ISO Failed")
        }
        return mFilePath

    }

    // Moves the original aside as corrupt.mp4 and writes a new MP4 at the moment's video path from
    // the edited track boxes. The backup is deleted on success; any exception or OutOfMemoryError
    // hands over to revertToOriginalFile.
    private fun processCorruptVideo(
        mFilePath: String,
        isoFile: IsoFile,
        trackBoxes: List<TrackBox>,
        channel: FileDataSourceImpl
    ): String {
        try {
            OneDayLog.d(TAG, "Video file has error")
            //RawVideo corrupt
            val video = File(mFilePath)
            val corruptVideo = File(FileUtils.getStoryMoments(((activity as? CameraVideoActivity)?.memberId
                ?: "0"), mUniqueStoryId, mUniqueMomentId) + "/corrupt.mp4")
            video.renameTo(corruptVideo)
            // getVideoFilePath creates video.mp4 again at the original location, and that file
            // becomes the output.
            val newPath = File(getVideoFilePath()).absolutePath
            val m = Movie()

            // Rebuild the movie from the corrected tracks
            for (track in trackBoxes) {
                m.addTrack(Mp4TrackImpl(channel.toString() + "[" + track.trackHeaderBox.trackId + "]", track))
            }
            // Copying the movie header matrix keeps the recorded display orientation in the
            // rebuilt file.
            m.matrix = isoFile.movieBox.movieHeaderBox.matrix
            val out = DefaultMp4Builder().build(m)
            val fc = RandomAccessFile(newPath, "rw").channel
            out.writeContainer(fc)
            fc.close()
            OneDayLog.d(TAG, "Finished correcting raw video")
            corruptVideo.delete()
            return newPath
        } catch (e: OutOfMemoryError) {
            OneDayLog.d(TAG, "OutOfMemoryError")
            return revertToOriginalFile(mFilePath)
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception")
            return revertToOriginalFile(mFilePath)
        }
    }

    // Restores the moment's backup clip in place of any rebuilt file at the original path
    private fun revertToOriginalFile(mFilePath: String): String {
        val context = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val momentsPath = FileUtils.getStoryMoments(context, mUniqueStoryId, mUniqueMomentId)
        val backup = File("$momentsPath/corrupt.mp4")
        // Without a backup nothing is moved and the path is returned unchanged.
        if (backup.exists()) {
            File(mFilePath).delete()
            backup.renameTo(File(mFilePath))
        }
        return mFilePath
    }

    // Toggles between ids "0" and "1" and reopens the camera with the current view size. The
    // reopen happens only with camera permission, and errors are logged.
    private fun switchCamera() {
        OneDayLog.d(TAG, "Switch Camera")
        mCameraOpenCloseLock.release()
        mCameraDevice?.close()

        try {
            mCameraId = if (mCameraId == "0") "1" else "0"

            if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                val width = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).width
                val height = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).height
                openCamera(width, height)
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    // Toggles the pager between VISIBLE and GONE.
    internal fun hideMoments() {
        if (requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility == View.VISIBLE) {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
        } else {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
        }
    }

    // Saves the clip for the current moment without navigating and clears the moment id, then
    // hides the action sheet. After 500 ms it marks recorded moments and swaps back for close. In
    // MOMENT state it also ends the fake drag, recomputes the all-recorded flag and scrolls on.
    // Controls are enabled again at the end.
    private fun prepareNextMoment() {
        addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, true)
        Toast.makeText(activity, "Moment saved.", Toast.LENGTH_SHORT).show()

        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE

        Handler().postDelayed({
            updateRecordedIndicator()
            isValidStory = true
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE

            if (recordState == RecordState.MOMENT && !momentsBufferList.isEmpty()) {
                endFakeDrag()
                updateAllMomentRecordedFlag()
                performScroll()
            }
            enableControls(true)
        }, 500)
    }

    // Moves the pager to the next moment still to be recorded, or cycles once all are recorded
    private fun performScroll() {
        // Buffer index i shows at pager position i - 1. If not all moments are recorded, position
        // size - 3 jumps to the first unrecorded moment anywhere; any other position jumps to the
        // first unrecorded one after the current moment. Example: at position 0, with index 2
        // recorded and index 3 not, the pager moves to position 2. When all are recorded, it steps
        // forward one position, wrapping from size - 3 to 0.
        if (recordState == RecordState.MOMENT) {
            if (!mAllMomentsRecorded) {
                if (mCurrentPosition == momentsBufferList.size - 3) {

                    for (item in momentsBufferList) {
                        if (!item.isRecorded && momentsBufferList.indexOf(item) != 0) {
                            requireView().findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(momentsBufferList.indexOf(item) - 1, true)
                            break
                        }
                    }
                } else {
                    for (item in momentsBufferList) {
                        if (momentsBufferList.indexOf(item) > (mCurrentPosition + 1) && !item.isRecorded && momentsBufferList.indexOf(item) != 0) {
                            requireView().findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(momentsBufferList.indexOf(item) - 1, true)
                            break
                        }
                    }
                }
            } else if (momentsBufferList.size >= 3) {
                if (mCurrentPosition == momentsBufferList.size - 3) {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.setCurrentItem(0, true)
                } else {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.setCurrentItem(mCurrentPosition + 1, true)
                }
            }
        }
    }

    // Deletes the moment's recorded file, whose path is built like getVideoFilePath's but without
    // creating anything. The cleanup then runs on a new thread, while the action sheet is hidden,
    // the fake drag ended and the controls enabled here.
    private fun rerecordMoment() {
        val context = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val fileName = FileUtils.getStoryMoments(context, mUniqueStoryId, mUniqueMomentId) + "/video.mp4"
        val file = File(fileName)
        if (file.exists()) {
            file.delete()
        }

        val recorder = Thread(rerecordMomentRunnable())
        recorder.start()

        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
        endFakeDrag()
        enableControls(true)
    }

    // Ids unknown to AssetsUtil are skipped, so the list can be shorter than the input; it is
    // never null.
    private fun getMomentsTitle(momentIds: List<Int>): ArrayList<String>? {
        val list = ArrayList<String>()
        for (moment in momentIds) {
            val momentModel = AssetsUtil.getMomentFor(moment)
            if (momentModel != null) {
                list.add(momentModel.title.toString())
            }
        }

        return list
    }

    private fun getMomentModelList(momentIds: List<Int>): ArrayList<MomentModel> {
        val list = ArrayList<MomentModel>()
        for (moment in momentIds) {
            val momentModel = AssetsUtil.getMomentFor(moment)
            if (momentModel != null) {
                list.add(momentModel)
            }
        }

        return list
    }

    // Rebuilds models from mMomentTitleList alone. Each gets a random id from 1 to 100, so ids can
    // repeat.
    internal fun getMomentModelSavedList(): ArrayList<MomentModel> {
        val list = ArrayList<MomentModel>()
        mMomentTitleList?.let {
            for (item in it) {
                val model = MomentModel()
                model.title = item
                model.cmsMomentId = (Math.random() * 100 + 1).toInt()
                list.add(model)
            }
        }

        return list
    }

    // Fills mVideoEntry from the story model, the activity's member and the signed-in account,
    // then inserts it. A missing cmsStoryId or theme list throws into the catch, which only logs,
    // so nothing is inserted in that case.
    private fun addVideoDbEntry() {

        try {

            mVideoEntry?.videoUniqueId = mUniqueStoryId
            mVideoEntry?.videoId = mStoryModel.cmsStoryId ?: throw NullPointerException()
            mVideoEntry?.videoName = mStoryModel.title
            mVideoEntry?.userId = (activity as? CameraVideoActivity)?.memberId ?: ""
            mVideoEntry?.userName = (activity as? CameraVideoActivity)?.memberName ?: ""
            mVideoEntry?.companyId = OneDayAccountSessionManager.instance.getAccount()?.companyId?.toString() ?: ""
            mVideoEntry?.communityAdminId = OneDayAccountSessionManager.instance.getAccount()?.userId ?: ""

            if (mStoryModel.cmsThemeId != null) {
                mVideoEntry?.videoThemeId = mStoryModel.cmsThemeId ?: throw NullPointerException()
            }

            if (OneDayAccountSessionManager.instance.getAccount()?.communityId != null) {
                mVideoEntry?.communityId = OneDayAccountSessionManager.instance.getAccount()?.communityId.toString()
                OneDayLog.d(TAG, "communityId = ${OneDayAccountSessionManager.instance.getAccount()?.communityId}")
            }

            mVideoEntry?.videoClipList = ArrayList()
            mVideoEntry?.storyType = (activity as? CameraVideoActivity)?.mode?.name ?: ShareMode.Resident.name
            mVideoEntry?.showContactInfo = activity?.getPreferences()?.getContactInfo()?.addToMovies ?: false
            mVideoEntry?.videoThemeId = mStoryModel.cmsThemeId ?: 0
            mVideoEntry?.videoDateCreated = Date()
            mVideoEntry?.videoDateModified = Date()
            mVideoEntry?.doNotShowPrompts = activity?.getPreferences()?.getDoNotShowPrompts() ?: false

            // The question list is filled only when it exists and is empty, so a stored list is
            // kept.
            if (mVideoEntry?.momentQuestionList?.length == 0) {
                mVideoEntry?.momentQuestionList = Gson().toJson(mMomentTitleList)
            }

            // The audio id comes from the theme matching cmsThemeId and stays unchanged when that
            // theme is not found.
            val themeList: MutableList<Theme> = AssetsUtil.getThemeList() ?: throw NullPointerException()
            if (themeList.isNotEmpty()) {
                if (mStoryModel.cmsThemeId != null) {
                    val theme = AssetsUtil.getThemeFor(mStoryModel.cmsThemeId)
                    theme?.let {
                        mVideoEntry?.videoAudioId = it.cmsAudioId ?: 0
                    }
                }
            }

            if (mVideoEntry != null) {
                val db = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                db?.videoDao?.insertVideo(mVideoEntry ?: throw NullPointerException())
                OneDayLog.d(TAG, "Added Video Entry")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    // Clears the moment's old clip, thumbnail, row and folder so that it can be recorded again.
    private fun prepareMomentReRecording() = RerecordMomentRunnable(this).run()

    // Runs on the thread started by rerecordMoment. In STORY state it asks the activity to show
    // its recording action; otherwise it shows the action sheet on the UI thread and runs the
    // shared re-recording cleanup on this thread.
    private inner class rerecordMomentRunnable : Runnable {
        override fun run() {
            if (recordState == RecordState.STORY) {
                (activity as? CameraVideoActivity)?.showRecordingAction()
            } else {
                activity?.runOnUiThread {
                    this@CameraVideoFragment.view?.findViewById<View>(R.id.storyCaptureLL)?.visibility = View.VISIBLE
                }
                prepareMomentReRecording()
            }
        }
    }

    // Clears isComposed and updates the stored row; failures are logged.
    private fun updateVideoDbEntry() {
        try {
            mVideoEntry?.isComposed = false
            if (mVideoEntry != null) {
                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                    ?.videoDao
                    ?.updateVideo(mVideoEntry!!)
                OneDayLog.d(TAG, "Update Video Entry")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to update Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    // All database work runs on a new thread. The Video row is inserted when mVideoEntry is new or
    // belongs to another story id (compared ignoring case), and updated otherwise. The clip for
    // storyId and momentsId is built fresh or from its stored copy, filled, and then updated or
    // inserted depending on whether a row exists.
    fun addClipDbEntry(storyId: String, momentsId: String, navigateFlag: Boolean, resetClipId: Boolean) {
        Thread {
            if (mVideoEntry == null) { //add new video entry and update current clip/moment entry
                mVideoEntry = Video()
            }
            if (!mVideoEntry?.videoUniqueId.equals(mUniqueStoryId, ignoreCase = true))
                addVideoDbEntry()
            else
                updateVideoDbEntry()
            try {//add Clips entry
                var updateEntry = false
                var checkClipStatus = OneDayDataBase.getAppDataBase(
                    (activity as CameraVideoActivity)
                )?.clipsDao
                    ?.getClip(storyId, momentsId)

                if (checkClipStatus == null) {
                    checkClipStatus = Clips()
                } else {
                    checkClipStatus = OneDayDataBase.getAppDataBase(
                        (activity as CameraVideoActivity)
                    )?.clipsDao?.getClip(storyId, momentsId)
                        ?: throw NullPointerException()
                    updateEntry = true
                }
                // In MOMENT state the clip takes its id and name from
                // momentsBufferList[mCurrentPosition + 1]. Momentless clips, or an out-of-range
                // index when reading the id, get a random id from 1 to 100. An out-of-range index
                // when reading the name throws, and the outer catch stops the whole save.
                val noMomentSelected = recordState == RecordState.MOMENT_LESS
                checkClipStatus.clipUniqueId = momentsId
                checkClipStatus.clipId = try {
                    if (!noMomentSelected)
                        momentsBufferList[mCurrentPosition + 1].momentId
                    else
                        ((Math.random() * 100) + 1).toInt()
                } catch (e: Exception) {
                    ((Math.random() * 100) + 1).toInt()
                }
                checkClipStatus.videoUniqueId = storyId
                checkClipStatus.clipName = when {
                    noMomentSelected -> ""
                    else -> momentsBufferList[mCurrentPosition + 1].momentTitle
                }
                // getVideoFilePath is read before resetClipId clears mUniqueMomentId below, so the
                // path still points at this moment's folder.
                checkClipStatus.clipPath = getVideoFilePath()
                checkClipStatus.clipDuration = VideoHelper.getVideoDuration(
                    (activity as CameraVideoActivity),
                    checkClipStatus.clipPath!!
                )
                checkClipStatus.clipThumbnailPath = "${
                    FileUtils.getStoryMomentsThumbnail(
                        (activity as CameraVideoActivity).memberId,
                        storyId, momentsId
                    )
                }/thumbnail.jpg"
                checkClipStatus.userId = (activity as CameraVideoActivity).memberId
                checkClipStatus.clipDateCreated = Date()
                checkClipStatus.clipDateModified = Date()
                checkClipStatus.isMomentLess = noMomentSelected
                checkClipStatus.namePlatePrimaryText = ""
                checkClipStatus.namePlateSecondaryText = ""
                checkClipStatus.clipTrimStart = 0
                checkClipStatus.clipTrimEnd = 0
                checkClipStatus.isClipTrimmed = false
                checkClipStatus.clipTrimDuration = 0
                checkClipStatus.clipTrimPath = ""
                if (!mClipsIdList.contains(momentsId))
                    mClipsIdList.add(momentsId)
                // Only new clips take the next order number and join mClipsEntryList and the
                // video's clip list; updated clips keep their order.
                if (!updateEntry) {
                    mClipOrder += 1
                    checkClipStatus.clipOrder = mClipOrder
                    OneDayLog.d(
                        TAG, "Clip Entry = clipUniqueId= ${checkClipStatus.clipUniqueId}" +
                                "  clipId= ${checkClipStatus.clipId} clipName= ${checkClipStatus.clipName} VideoId= $storyId " +
                                "clipPath= ${checkClipStatus.clipPath} " +
                                "clipPosition= ${checkClipStatus.clipOrder}"
                    )
                    mClipsEntryList.add(checkClipStatus)
                    (mVideoEntry?.videoClipList as ArrayList<Clips>).add(checkClipStatus)

                }

                // With the moment id cleared, startRecordingVideo creates a new id, and so a new
                // folder, for the next recording.
                if (resetClipId) mUniqueMomentId = ""
                val clipRecord = OneDayDataBase
                    .getAppDataBase((activity as CameraVideoActivity))?.clipsDao
                    ?.getClip(storyId, momentsId)
                if (clipRecord != null)
                    OneDayDataBase.getAppDataBase((activity as CameraVideoActivity))
                        ?.clipsDao
                        ?.updateClip(checkClipStatus)
                else
                    OneDayDataBase.getAppDataBase((activity as CameraVideoActivity))
                        ?.clipsDao
                        ?.insertClip(checkClipStatus)

                // Navigation happens only after the clip row is written.
                if (navigateFlag)
                    navigateToEditStory(true)
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }.start()
    }

    // Taps are ignored when capture is disabled, unless a recording is running. In MOMENT state
    // with every moment recorded, an idle tap shows the all-recorded overlay unless
    // allMomentRecordedFlag lets it through. Otherwise, with the countdown on, an idle tap starts
    // it or cancels a running one; without it, the tap toggles recording.
    private fun recordVideo() {
        if (canRecordVideo || isRecordingVideo) {
            if (!isRecordingVideo && mAllMomentsRecorded && !allMomentRecordedFlag && recordState == RecordState.MOMENT) {
                showAllMomentsRecorded()
            } else {
                if (!isRecordingVideo && isTimerEnabled) {
                    if (!isTimerRunning)
                        initiateTimer()
                    else
                        forceStopTimer()
                } else {
                    if (isRecordingVideo)
                        stopRecordingVideo()
                    else
                        startRecordingVideo()
                }
            }
        }
    }

    // Replaces thumbnail.jpg in the moment's thumbnail folder with a full-screen frame of the
    // video, passed through getResizedBitmap with 1920 and 1080. The file is created even when no
    // frame could be read, so it can stay empty; errors are logged.
    private fun createThumbnail(mThumbnailFilePath: String) {
        try {
            val path = FileUtils.getStoryMomentsThumbnail(
                (activity as CameraVideoActivity).memberId,
                mUniqueStoryId, mUniqueMomentId
            )
            val file = File("$path/thumbnail.jpg")
            if (file.exists()) file.delete()
            val myBitmapImage = ThumbnailUtils
                .createVideoThumbnail(
                    mThumbnailFilePath,
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                )
            val myResizeBitmapImage = if (myBitmapImage != null) FileUtils.getResizedBitmap(
                myBitmapImage,
                1920,
                1080,
                true
            ) else null
            if (!file.exists()) FileUtils.createFile(file)
            if (myResizeBitmapImage != null) {
                ImageHelper.compressBitmap(myResizeBitmapImage, file.path)
            }
            OneDayLog.d(TAG, "createThumbnail is created")
        } catch (e: Exception) {
            OneDayLog.d(TAG, "createThumbnail ${e.message}")
        }
    }

    // A 3000 ms countdown with 1000 ms ticks. The label shows seconds left rounded up (2999 ms
    // gives 3) and a beep plays on each tick; onFinish brings the record button back and starts
    // recording.
    private fun initiateTimer() {
        timer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //to decrease a count from total count
                isTimerRunning = true
                requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.timerTv).text =
                    ((millisUntilFinished / 1000) + 1).toString()
                val resId = resources.getIdentifier(
                    "beep",
                    "raw", activity?.packageName
                )
                mediaPlayer = MediaPlayer.create(this@CameraVideoFragment.activity, resId)
                mediaPlayer.start()
            }

            override fun onFinish() {
                isTimerRunning = false
                requireView().findViewById<ImageButton>(R.id.videoRecord).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
                startRecordingVideo()
            }
        }
        timer?.start()
        // While counting, the record icon switches to stop and the other controls hide; a second
        // tap then reaches forceStopTimer through recordVideo.
        requireView()
            .findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
                activity?.getDrawable(
                    R.drawable.icon_camera_stop
                )
            )
        requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.countdownSwitch).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.GONE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.timerTv).visibility = View.VISIBLE
    }

    // Cancels the countdown and restores the idle controls; the close button replaces back once
    // any moment has been recorded. allMomentRecordedFlag is cleared so the all-recorded check
    // applies to the next tap.
    private fun forceStopTimer() {
        isTimerRunning = false
        allMomentRecordedFlag = false
        timer?.cancel()
        requireView().findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
            activity?.getDrawable(
                R.drawable.icon_camera_record
            )
        )
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.VISIBLE
        if (isOneMomentRecorded)
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
        else
            requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.countdownSwitch).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.VISIBLE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
    }

    /**
     * Shows all moments recorded screen on top of camera */
    private fun showAllMomentsRecorded() {
        // Shows the overlay and wires its three actions each time it appears. Record again, only
        // when the lock message is hidden, sets allMomentRecordedFlag so recordVideo skips the
        // overlay once. Save and create opens the editor with auto preview, and cancel just hides
        // the overlay.
        val containerCoordinatorLayout: CoordinatorLayout? =
            view!!.findViewById(R.id.momentRecordedContainer)
        containerCoordinatorLayout?.visibility = View.VISIBLE
        view!!.findViewById<CesTextView>(R.id.recordAgain)?.setOnClickListener {
            view!!.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            if (view!!.findViewById<CesTextView>(R.id.cameraVideoLockTv).visibility == View.GONE) {
                allMomentRecordedFlag = true
                recordVideo()
            }
        }

        view!!.findViewById<CesTextView>(R.id.saveCreateOption)?.setOnClickListener {
            view!!.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            isRecordingVideo = false
            mediaRecorder = null
            navigateToEditStory(true)
        }

        view!!.findViewById<CesButton>(R.id.momentsRecordedCancelButton)?.setOnClickListener {
            view!!.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
        }

        // Swallows clicks on the overlay itself
        containerCoordinatorLayout?.setOnClickListener {
        }
    }

    /**
     * Updates list flag when recording video for moments state */
    internal fun updateAllMomentRecordedFlag() {
        // Skips the first and last buffer entries. The scan stops at the first unrecorded moment,
        // setting mAllMomentsRecorded false, and any recorded one before it sets
        // isOneMomentRecorded. With two or fewer entries nothing is scanned and both flags keep
        // their values.
        if (recordState == RecordState.MOMENT) {
            for (moment in momentsBufferList) {
                if (momentsBufferList.indexOf(moment) != 0 && momentsBufferList.indexOf(moment) != (momentsBufferList.size - 1)) {
                    if (moment.isRecorded) {
                        isOneMomentRecorded = true
                        mAllMomentsRecorded = true
                    } else {
                        mAllMomentsRecorded = false
                        break
                    }
                }
            }
        }
    }


    /**
     * Update recorded indicator when video clips record for moments */
    internal fun updateRecordedIndicator() {
        // Marks as recorded each moment whose non-empty title equals a saved clip's name, so
        // moments sharing a title are marked together; the pager adapter is then refreshed.
        if (mClipsEntryList.isNotEmpty()) {
            for (item in mClipsEntryList) {
                if (momentsBufferList.isNotEmpty()) {
                    for (moment in momentsBufferList) {
                        if (moment.momentTitle.isNotEmpty() && item.clipName == moment.momentTitle) {
                            moment.isRecorded = true
                        }
                    }
                }
            }
        }
        view!!.findViewById<VerticalViewPager>(R.id.momentsList)?.adapter?.notifyDataSetChanged()
    }

    /**
     * End fake drag features for vertical paging */
    private fun endFakeDrag() {
        // Closes the fake drag begun in stopRecordingVideo. ViewPager throws IllegalStateException
        // when no fake drag is active, and that is only logged here.
        if (recordState == RecordState.MOMENT) {
            try {
                view!!.findViewById<VerticalViewPager>(R.id.momentsList)?.endFakeDrag()
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.printStackTrace().toString())
            } catch (e: NullPointerException) {
                OneDayLog.e(TAG, e.printStackTrace().toString())
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.printStackTrace().toString())
            }
        }
    }

    // Opens the message screen in MOMENT_ADD mode; its result comes back under request code 10006
    // with a modifiedText extra.
    private fun addNewMoment() {
        val newIntent = Intent(activity, MessageActivity::class.java)
        newIntent.putExtra("STORY_ID", mUniqueStoryId)
        newIntent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "MOMENT_ADD")
        startActivityForResult(newIntent, 10006)
    }

    /**
     * Gets whether you should show UI with rationale for requesting permissions.
     *
     * @param permissions The permissions your app wants to request.
     * @return Whether you can show permission rationale UI.
     */
    private fun showRequestPermissionRationale(permissions: Array<String>): Boolean {
        // True as soon as any one permission needs a rationale.
        permissions.forEach {
            if (shouldShowRequestPermissionRationale(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Requests permissions necessary for recording audio and video.
     */
    private fun requestVideoPermissions() {
        // Requests with code 1 only when no rationale is due; when one is due, nothing is
        // requested here.
        if (!showRequestPermissionRationale(AppConstants.VIDEO_PERMISSIONS)) {
            // Request permissions.
            requestPermissions(AppConstants.VIDEO_PERMISSIONS, 1)
        }
    }

    /**
     * Tells whether all the necessary permissions are granted to this app.
     *
     * @param permissions The permissions you want to check
     * @return True if all the permissions are granted.
     */
    private fun hasPermissionsGranted(permissions: Array<String>): Boolean {
        // Returns false at the first permission that is not granted.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(activity as FragmentActivity, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
}
