package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.channels.FileChannel
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    /**
     * Id of the current [CameraDevice].
     */
    private var mCameraId: String

    /**
     * A [Semaphore] to prevent the app from exiting before closing the camera.
     */
    private val mCameraOpenCloseLock: Semaphore

    /**
     * A reference to the opened [CameraDevice].
     */
    private var mCameraDevice: CameraDevice? = null

    /**
     * The [android.util.Size] of video recording.
     */
    private var videoSize: Size? = null

    lateinit var mPreviewSize: Size

    private var outputSizes: Array<Size>? = null

    /**
     * MediaRecorder
     */
    var mediaRecorder: MediaRecorder? = null

    /**
     * Whether the app is recording video now
     */
    private var isRecordingVideo: Boolean = false

    var mUniqueStoryId: String

    var mUniqueMomentId: String


    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    private var backgroundThread: HandlerThread? = null

    /**
     * A [Handler] for running tasks in the background.
     */
    var backgroundHandler: Handler? = null

    /**
     * An [ImageReader] set up when the camera is opened.
     */
    private var mImageReader: ImageReader? = null

    /**
     * True while the gallery is open for a video pick
     */
    private var isPickWindowVisible = false


    private val mOnImageAvailableListener: ImageReader.OnImageAvailableListener


    /**
     * [CameraDevice.StateCallback] is called when [CameraDevice] changes its state.
     */
    private val mStateCallback: CameraDevice.StateCallback


    val TAG: String

    /**
     * Converts a [Uri] to [String] path
     */

    private fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity?.contentResolver?.query(uri, projection, null, null, null)
        // A null cursor yields null. Otherwise the DATA column of the first row is returned and
        // the cursor closed.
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

    /**
     * Returns true only if the whole copy completes. Any exception is logged and gives false, and
     * both channels are always closed.
     */
    private fun copyFile(inputPath: String, outputPath: String): Boolean {
        var mInputFileChannel: FileChannel? = null
        var destinationChannel: FileChannel? = null
        var inputFile: File? = null
        var outputFile: File? = null

        try {
            inputFile = File(inputPath)
            outputFile = File(outputPath)
            // Missing parent directories are created so the output stream can be opened.
            if (!outputFile.parentFile.exists()) outputFile.parentFile.mkdirs()
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            mInputFileChannel = FileInputStream(inputFile).channel
            // FileOutputStream truncates an existing file, and the copy starts at position 0, so
            // any old content is replaced.
            destinationChannel = FileOutputStream(outputFile).channel
            // Copies the full input size in one call.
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
        // Unregisters so attribute updates stop once the view is gone.
        CompanyAttributes.removeReceiver(this)
    }


    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Callers may be off the UI thread, so view changes are posted to it. Each view is
        // null-checked because the layout may not contain it.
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

    override fun onMediaButtonClick() {
        OneDayLog.d(TAG, "onMediaButtonClick called")
        OneDayLog.d(TAG, "isRecording = $isRecordingVideo")
        recordVideo()
        OneDayLog.d(TAG, "isRecording after click = $isRecordingVideo")
    }

    override fun onClick(view: View) {
        // The clicked view is compared with each looked-up view in turn, and the first match wins.
        when (view) {
            requireView().findViewById<ImageButton>(R.id.videoRecord) -> recordVideo()
            requireView().findViewById<ImageButton>(R.id.switchVideoCamera) -> {
                switchCamera()
            }
            // Coming from resident creation, back reopens the story picker with the member before
            // finishing. Otherwise it just finishes.
            requireView().findViewById<ImageButton>(R.id.videoBackButton) -> if ((activity as? CameraVideoActivity)?.isFromCreateResident == true) {
                val newStoryPickerActivity = Intent(
                    activity,
                    NewStoryPickerActivity::class.java
                )
                newStoryPickerActivity.putExtra(
                    "memberKey",
                    (activity as CameraVideoActivity).getMember() as Serializable?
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
                // Recording is marked stopped before each follow-up action runs.
                isRecordingVideo = false
                prepareNextMoment()
            }
            requireView().findViewById<CesButton>(R.id.rerecordMomentBtn) -> {
                isRecordingVideo = false
                rerecordMoment()
            }
            requireView().findViewById<CesButton>(R.id.createStoryBtn) -> {
                isRecordingVideo = false
                addClipDbEntry(
                    mUniqueStoryId,
                    mUniqueMomentId,
                    true,
                    true
                )
            }
            requireView().findViewById<CesButton>(R.id.reviewMomentBtn) -> {
                isRecordingVideo = false
                // Runs off the UI thread.
                Thread(OnClickRunnable(this)).start()
            }
            requireView().findViewById<ImageButton>(R.id.momentsQuestion) -> switchToMomentLess()
            requireView().findViewById<ImageButton>(R.id.countdownSwitch) -> enableTimer()
        }
    }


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
        // The flag is set once the chooser is launched, so repeated taps do not stack pickers.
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
        // The looper exists only after start(), so the Handler is created after it.
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets already-queued messages run, and join waits for the thread to end. The
        // fields are cleared only if join completes.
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
        // Without permissions nothing is opened; the method returns after requesting them.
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
        // Read once so the null and finishing checks and the later use see the same activity.
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The timeout throws inside this try, so it lands in the generic Exception handler
            // below: the attempt is logged and the camera is not opened.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // If the stored id has no characteristics, the first listed camera is used and
            // mCameraId is overwritten, so later reopens use it too. An empty id list throws here
            // and is only logged.
            val cameraCharacteristics = try {
                manager.getCameraCharacteristics(mCameraId)
            } catch (e: Exception) {
                // Fall back to the first available camera
                val cameraIdList = manager.cameraIdList
                mCameraId = cameraIdList[0]
                manager.getCameraCharacteristics(mCameraId)
            }
            val map = cameraCharacteristics
                ?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map == null) {
                throw RuntimeException("Cannot get available preview/video sizes")
            }
            outputSizes = map.getOutputSizes(
                MediaRecorder::class.java
            )
            // Both sizes come from the same MediaRecorder output list through chooseVideoSize, so
            // video and preview get the same size.
            videoSize = chooseVideoSize(outputSizes!!)
            mPreviewSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            val orientation = resources.configuration.orientation
            // Sensor sizes are landscape, so portrait swaps them: a 1920x1080 preview gives
            // setAspectRatio(1080, 1920).
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView)
                    .setAspectRatio(mPreviewSize.width, mPreviewSize.height)
            } else {
                requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView)
                    .setAspectRatio(mPreviewSize.height, mPreviewSize.width)
            }
            // mPreviewSize is lateinit and is assigned above; reading it before that would throw.
            configureTransform(
                width,
                height
            )
            // The reader matches the view's width and height, not the chosen video size. At most
            // two images can be held at once.
            mImageReader = ImageReader.newInstance(
                width, height, ImageFormat.YUV_420_888, /*maxImages*/
                2
            )
            // With a null backgroundHandler the listener runs on the calling thread's looper, so
            // startBackgroundThread should run first.
            mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, backgroundHandler)
            // A null handler delivers state callbacks on the calling thread's looper.
            manager.openCamera(
                mCameraId,
                mStateCallback,
                null
            )
        } catch (e: CameraAccessException) {
            // Access errors and null references close the screen; every other failure is only
            // logged and leaves it open.
            activity.finish()
        } catch (e: NullPointerException) {
            activity.finish()
        } catch (e: InterruptedException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: SecurityException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    /**
     * Close the current [CameraDevice].
     */
    private fun closeCamera() {
        try {
            // Waits with no timeout for any open in progress. The session closes before the
            // device, and the recorder is released last.
            mCameraOpenCloseLock.acquire()
            closePreviewSession()
            mCameraDevice?.close()
            mCameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            mCameraOpenCloseLock.release()
        }
    }

}
