/*
 * Runs a one-shot camera2 capture. onResume starts a HandlerThread and opens the camera once the
 * TextureView has a surface; openCamera picks the sensor and sizes and creates the ImageReader,
 * and onOpened hands over to startPreview. startPreview configures a session with the preview and
 * reader surfaces and starts the repeating preview. A button press sends a still request to the
 * reader, whose listener calls savePhoto to write the file and finish the activity; onPause tears
 * all of this down. The host calls rotateCameraUI and disableCapture, which feed the JPEG
 * orientation and the capture gate.
 */
package com.allafen.mystory.oneday.ui.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File

/**
 * Photo capture with the back camera for CameraImageActivity. The JPEG is written to the cache
 * folder and returned to the caller as a file Uri under the key "1004" (the request code
 * CreateResidentActivity uses).
 */
class CameraImageFragment : Fragment(), MediaButtonListener {

    private val TAG = CameraImageFragment::class.java.simpleName
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    /**
     * Sensor mounting angle in degrees, read in openCamera (0 if not reported) and added to the
     * device angle for JPEG_ORIENTATION.
     */
    private var sensorOrientation = 0
    /**
     * Last value passed to rotateCameraUI. Only 180 selects the right-hand sideways case; any
     * other value counts as the left one.
     */
    private var uiRotation = 0f
    private var canCapture = true
    /**
     * Set when a still request is sent and cleared only by closeCamera or a failed request, so one
     * photo is taken per opened camera.
     */
    private var isCapturing = false

    /**
     * Opens the camera once the preview surface exists; size changes and frame updates need no
     * action.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_camera_image, container, false)
        view.findViewById<Button>(R.id.imageCapture).setOnClickListener { onMediaButtonClick() }
        view.findViewById<Button>(R.id.imageBackButton).setOnClickListener { activity?.finish() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The thread must exist first, because openCamera passes backgroundHandler to the
        // ImageReader and the CameraManager.
        startBackgroundThread()
        // With the screen turned back on the texture is already available and no callback comes.
        val textureView = requireView().findViewById<AutoFitTextureView>(R.id.imageTextureView)
        if (textureView.isAvailable) openCamera() else textureView.surfaceTextureListener = surfaceTextureListener
    }

    override fun onPause() {
        // Camera objects are closed before their handler thread is stopped.
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /**
     * Takes the photo, unless capture is disabled or one is already being taken.
     */
    override fun onMediaButtonClick() {
        // With no configured session yet, or a closed reader, the tap is ignored.
        val session = captureSession ?: return
        val reader = imageReader ?: return
        if (!canCapture || isCapturing) return
        try {
            // Set before the request so taps arriving before savePhoto are dropped.
            isCapturing = true
            val request = session.device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            request.addTarget(reader.surface)
            request.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            // Held sideways to the left (UI at 0°) the device is at 270°, to the right at 90°.
            val deviceDegrees = if (uiRotation == 180f) 90 else 270
            // Example: with sensorOrientation 90, holding it to the left gives (90 + 270) % 360 =
            // 0, and to the right (90 + 90) % 360 = 180.
            request.set(CaptureRequest.JPEG_ORIENTATION, (sensorOrientation + deviceDegrees) % 360)
            // No capture callback is given; the JPEG arrives only through the ImageReader listener
            // set in openCamera.
            session.capture(request.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            isCapturing = false
            OneDayLog.e(TAG, e.toString())
        }
    }

    /**
     * Capture is allowed only while the device is held in one of the two sideways ranges.
     */
    fun disableCapture(disabled: Boolean) {
        // The flag is stored before the view check, so capture stays gated even when there is no
        // view whose button could be updated.
        canCapture = !disabled
        val view = view ?: return
        view.findViewById<Button>(R.id.imageCapture)?.isEnabled = !disabled
        view.findViewById<CesTextView>(R.id.cameraImageLockTv)?.visibility = if (disabled) View.VISIBLE else View.GONE
    }

    fun rotateCameraUI(rotation: Float) {
        // Stored for the JPEG orientation in onMediaButtonClick; the controls and lock text are
        // turned to match.
        uiRotation = rotation
        view?.findViewById<View>(R.id.imageControls)?.rotation = rotation
        view?.findViewById<CesTextView>(R.id.cameraImageLockTv)?.rotation = rotation
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets messages already due run, and join waits for the thread to end. The
        // fields are cleared only if the join is not interrupted.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    private fun openCamera() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The first back-facing camera, otherwise the first camera of any facing. With no
            // camera at all, first() throws and the catch below finishes the activity.
            val cameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
            } ?: manager.cameraIdList.first()
            val characteristics = manager.getCameraCharacteristics(cameraId)
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available picture sizes")
            // Largest JPEG size by pixel count; for example, 4032x3024 (12,192,768) beats
            // 4000x3000 (12,000,000).
            val pictureSize = map.getOutputSizes(ImageFormat.JPEG).maxByOrNull { it.width.toLong() * it.height }
                ?: throw RuntimeException("No picture size")
            // The largest preview size of at most 1920x1080, with the picture's aspect ratio if
            // one exists.
            val previewSizes = map.getOutputSizes(SurfaceTexture::class.java).filter { it.width <= 1920 && it.height <= 1080 }
            // Ratios are compared by cross-multiplication. For a 4032x3024 picture, 1440x1080
            // passes (1440*3024 = 1080*4032 = 4,354,560) while 1920x1080 does not. With no size
            // under the cap, 1280x720 is used.
            val previewSize = (previewSizes.filter { it.width * pictureSize.height == it.height * pictureSize.width }
                .ifEmpty { previewSizes }).maxByOrNull { it.width * it.height } ?: Size(1280, 720)
            requireView().findViewById<AutoFitTextureView>(R.id.imageTextureView).setAspectRatio(previewSize.width, previewSize.height)

            // One image slot: savePhoto must close each image before the reader can hold another.
            // The listener runs savePhoto on the camera thread.
            imageReader = ImageReader.newInstance(pictureSize.width, pictureSize.height, ImageFormat.JPEG, 1).also {
                it.setOnImageAvailableListener({ reader -> savePhoto(reader) }, backgroundHandler)
            }
            // Callbacks arrive on backgroundHandler, and the preview starts only once the device
            // is open, using the size chosen above.
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    cameraDevice = camera
                    startPreview(previewSize)
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    cameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    camera.close()
                    cameraDevice = null
                    this@CameraImageFragment.activity?.finish()
                }
            }, backgroundHandler)
        } catch (e: SecurityException) {
            // A missing camera permission is only logged, and the screen stays open without a
            // preview.
            OneDayLog.e(TAG, e.toString())
        } catch (e: Exception) {
            // No usable camera: the screen is closed without a result.
            OneDayLog.e(TAG, e.toString())
            activity.finish()
        }
    }

    private fun startPreview(previewSize: Size) {
        // Returns without a preview if the device, the reader or the surface is gone, for example
        // when the camera closed in the meantime.
        val camera = cameraDevice ?: return
        val readerSurface = imageReader?.surface ?: return
        val texture = view?.findViewById<AutoFitTextureView>(R.id.imageTextureView)?.surfaceTexture ?: return
        texture.setDefaultBufferSize(previewSize.width, previewSize.height)
        val previewSurface = Surface(texture)
        try {
            val previewRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequest.addTarget(previewSurface)
            previewRequest.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            // Both surfaces are declared here because a camera2 request may target only surfaces
            // of its session. The still request in onMediaButtonClick relies on readerSurface
            // being among them.
            camera.createCaptureSession(listOf(previewSurface, readerSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // A camera closed before configuration finished leaves the session unused.
                    if (cameraDevice == null) return
                    captureSession = session
                    try {
                        // The repeating request targets only the preview surface, so the reader
                        // receives images from still captures alone.
                        session.setRepeatingRequest(previewRequest.build(), null, backgroundHandler)
                    } catch (e: CameraAccessException) {
                        OneDayLog.e(TAG, e.toString())
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    OneDayLog.e(TAG, "Camera preview configuration failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    /**
     * Runs on the camera thread: writes the JPEG, then returns its Uri and closes the screen.
     */
    private fun savePhoto(reader: ImageReader) {
        val activity = activity ?: return
        val photo = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        // Nothing is written when the reader has no image ready.
        val image = reader.acquireNextImage() ?: return
        try {
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            photo.writeBytes(bytes)
        } finally {
            // Closing frees the reader's only slot even if writing fails.
            image.close()
        }
        activity.runOnUiThread {
            val result = Intent()
            result.putExtra("1004", Uri.fromFile(photo))
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    private fun closeCamera() {
        // Closes the session, then the device, then the reader. isCapturing is reset so a camera
        // reopened on the next resume can capture again.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
        isCapturing = false
    }
}
