package com.allafen.mystory.oneday.ui.camera

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionQuality
import com.allafen.mystory.oneday.controllers.videocomposition.Quality
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Semaphore

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener
{
    private val TAG = "Camera2VideoFragment"

    private var mUniqueStoryId: String = ""
    private var mUniqueMomentId: String = ""
    private var recordState: RecordState = RecordState.STORY

    @JvmField
    var backgroundHandler: Handler? = null

    private var mImageReader: ImageReader? = null

    private lateinit var mChronometer: Chronometer

    private var mCameraDevice: CameraDevice? = null

    private var mediaRecorder: MediaRecorder? = null

    private var mCaptureSession: CameraCaptureSession? = null

    private lateinit var mPreviewSize: Size

    private var outputSizes: Array<Size>? = null

    private var isRecordingVideo: Boolean = false

    private val mCameraOpenCloseLock = Semaphore(1)

    private var nextVideoAbsolutePath: String? = null

    private var allMomentRecordedFlag: Boolean = false

    private lateinit var mPreviewRequestBuilder: CaptureRequest.Builder

    private var zoomRect: Rect? = null

    private fun startPreview() {
        if (null == mCameraDevice) {
            return
        }
        if (!requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable()) {
            return
        }
        try {
            // The old session is closed first so its repeating request stops before the new
            // session is configured.
            closePreviewSession()
            // The buffer is sized to the chosen preview size, not the view size;
            // configureTransform maps between the two.
            val texture = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture?.apply {
                setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
            }

            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            mPreviewRequestBuilder.addTarget(previewSurface)
            mImageReader?.surface?.let { mPreviewRequestBuilder.addTarget(it) }

            mCameraDevice?.createCaptureSession(listOf(previewSurface,mImageReader?.surface),
                object : CameraCaptureSession.StateCallback() {

                    override fun onConfigured(session: CameraCaptureSession) {
                        // Releases the single permit of the open/close lock once the preview
                        // session is live.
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

    fun updatePreview() {
        if (null == mCameraDevice) {
            return
        }
        try {
            setUpCaptureRequestBuilder(mPreviewRequestBuilder)
            val thread = HandlerThread("CameraPreview")
            thread.start()

            // The crop region is reapplied on every call because each new session builds a fresh
            // request, so zoom carries over from preview to recording.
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
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        activity ?: return
        // Returns before the lateinit preview size is set; reading it earlier would throw.
        if (!::mPreviewSize.isInitialized) return
        val rotation = (activity as? CameraVideoActivity)?.windowManager?.defaultDisplay?.rotation

        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped so the buffer matches the view's rotated orientation: a
        // 1920x1080 preview gives a 1080x1920 rect.
        val bufferRect = RectF(0f, 0f, mPreviewSize.getHeight().toFloat(), mPreviewSize.getWidth().toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        // For ROTATION_0 and ROTATION_180, and when rotation is null because the host is not
        // CameraVideoActivity, the matrix stays identity.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger ratio makes the preview fill the view, cropping any overflow. For a
            // 2400x1080 view and a 1920x1080 preview, max(1080/1080, 2400/1920) = 1.25.
            val scale = Math.max(
                viewHeight.toFloat() / mPreviewSize.getHeight(),
                viewWidth.toFloat() / mPreviewSize.getWidth())
            with(matrix) {
                postScale(scale, scale, centerX, centerY)
                // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by (1-2)*90 =
                // -90 or (3-2)*90 = 90 degrees. The !! holds because this branch runs only for
                // those two values.
                postRotate(90 * (rotation!! - 2).toFloat(), centerX, centerY)
            }
        }
        requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).setTransform(matrix)
    }

    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        if(activity==null) return
        val compositionQuality = CompositionQuality(Quality.Standard)
        OneDayLog.d(TAG, "compositionQuality width and height = " + compositionQuality.getWidth() + " , " + compositionQuality.getHeight())
        // The path is generated only when empty, so later recordings reuse it.
        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            nextVideoAbsolutePath = getVideoFilePath()
        }

        // Any earlier recorder is released before a new one is made.
        if (mediaRecorder!= null ) {
            mediaRecorder?.release()
            mediaRecorder = null
        }
        try {
            mediaRecorder = MediaRecorder()
        }catch (e:Exception)
        {
        }
        // If construction failed the activity finishes and the apply block below is skipped.
        if(mediaRecorder == null) activity?.finish()

        mediaRecorder?.apply {
            // MediaRecorder needs sources before the output format, and the format before file,
            // size, encoders and prepare(); keep this order.
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(nextVideoAbsolutePath)
            setVideoEncodingBitRate(compositionQuality.getVideoBitrate())
            setAudioEncodingBitRate(compositionQuality.getAudioBitrate())
            setAudioChannels(2)
            setAudioSamplingRate(44100)
            setVideoFrameRate(30)

            // The quality size is used only when the camera lists it, or when there is no list;
            // otherwise the preview size is used.
            if (outputSizes.isNullOrEmpty()) {
                //  use quality
                setVideoSize(compositionQuality.getWidth(), compositionQuality.getHeight())
            } else {

                // is quality in output list
                var foundQualityInOptions = false
                outputSizes?.let { it ->
                    for (size in it) {
                        if (size.width == compositionQuality.getWidth() && size.height == compositionQuality.getHeight()) {
                            foundQualityInOptions = true
                        }
                    }
                }


                if (foundQualityInOptions) {
                    //  use quality
                    setVideoSize(compositionQuality.getWidth(), compositionQuality.getHeight())
                } else {
                    // use preview size
                    setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
                }
            }

            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            prepare()
        }
    }

    private fun getVideoFilePath(): String {
        var path = ""
        if (activity is CameraVideoActivity) {
            path = FileUtils.getStoryMoments((activity as CameraVideoActivity).getMemberId(), mUniqueStoryId,
                mUniqueMomentId)
        }
        // Each moment folder holds one file with a fixed name, so a new recording replaces it.
        val file = File("$path/video.mp4")

        if (!file.exists()) {
            FileUtils.createFile(file)
            OneDayLog.d(TAG,"creating file")
        }
        return file.path
    }

    private fun startRecordingVideo() {
        if (null == mCameraDevice || !requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable()) {
            return
        }

        // The space check runs before any UI changes, so a low-space alert leaves the screen
        // untouched.
        if(!FileUtils.isMinimumSpaceAvailable())
        {
            ((activity)  as? CameraVideoActivity)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_message) ?: "")
            return
        }

        try {
            isRecordingVideo = true
            allMomentRecordedFlag = false
            // The moment id is generated once and then reused, so re-recording the same moment
            // targets the same folder.
            if(mUniqueMomentId.isEmpty())
                mUniqueMomentId = UUID.randomUUID().toString()

            // The record button is disabled so another tap cannot start a second session.
            requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = false

            if (recordState == RecordState.MOMENT) {
                requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
            }

            // The base is reset to now so the timer counts from zero.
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

            closePreviewSession()
            setUpMediaRecorder()
            val texture = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture?.apply {
                setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight())
            }

            // Set up Surface for the camera preview
            val previewSurface = Surface(texture)

            // Set up Surface for the MediaRecorder
            val recorderSurface = mediaRecorder!!.surface

            // The ImageReader surface is not part of the recording session.
            val surfaces = ArrayList<Surface>()
            surfaces.apply {
                add(previewSurface)
                add(recorderSurface)
            }

            // Start a capture session
            // Once the session starts, we can update the UI and start recording
            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }

            mCameraDevice?.createCaptureSession(surfaces,
                object : CameraCaptureSession.StateCallback() {

                    override fun onConfigured(session: CameraCaptureSession) {
                        mCaptureSession = session
                        updatePreview()
                        // Recording starts only after the session is configured and the repeating
                        // request is set, so the recorder surface is already receiving frames.
                        activity?.runOnUiThread { mediaRecorder?.start() }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {

                    }

                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }
    }
}
