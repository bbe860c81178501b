package com.allafen.mystory.oneday.sales.ui.camera

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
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
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.OnPagerItemClickListener
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.PromptsAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import fr.castorflex.android.verticalviewpager.VerticalViewPager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The fragment must be hosted by CameraActivity: onViewCreated, several click branches,
 * getVideoFilePath and userTapBack cast activity to it unchecked, so any other host fails with a
 * ClassCastException. It is its own click listener for its buttons and also receives permission
 * results, PickiT import callbacks and prompt pager taps. It passes itself to
 * MomentPageChangeListener, RecordingSessionCallback and PromptsAdapter, and captureSession,
 * isRecordingVideo, mediaRecorder, updatePreview and the UI helpers are public members.
 */
class Camera2VideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, PickiTCallbacks,
    OnPagerItemClickListener {

    val TAG = Camera2VideoFragment::class.java.simpleName
    /**
     * Tag under which ErrorDialog is shown in childFragmentManager when openCamera hits a
     * NullPointerException.
     */
    private val FRAGMENT_DIALOG = "dialog"
    lateinit var videoButton: ImageButton
    private lateinit var backButton: ImageButton
    private lateinit var textureView: AutoFitTextureView
    /**
     * Gates the record-button toggle, the sound and light feedback, the rotation handlers and the
     * stop call in onPause. Within this class it is only ever assigned false, in
     * stopRecordingVideo.
     */
    var isRecordingVideo = false

    /**
     * Kept as a string because CameraManager takes string ids. It starts as "1", is reset from the
     * activity in onViewCreated, is swapped between "1" and "0" by the flip button, and is
     * replaced by the first entry of cameraIdList when reading characteristics for the current id
     * throws.
     */
    private var cameraId = 1.toString()
    /**
     * The one open session, whether preview or record; closePreviewSession closes it and sets it
     * to null before a new session is created.
     */
    var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    /**
     * Assigned in openCamera before anything uses it; configureTransform checks isInitialized
     * because the orientation runnable can fire before the camera has opened.
     */
    internal lateinit var previewSize: Size
    /**
     * Chosen by the same chooseVideoSize call as previewSize, so the recorder, the preview buffer
     * and the brightness reader all use one size.
     */
    private lateinit var videoSize: Size
    /**
     * Rebuilt with TEMPLATE_PREVIEW by startPreview and with TEMPLATE_RECORD by
     * startRecordingVideo; updatePreview sends whichever was built last as the repeating request.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    /**
     * Null between stopBackgroundThread and the next startBackgroundThread. Camera2 calls that get
     * a null handler deliver their callbacks on the calling thread's looper.
     */
    internal var backgroundHandler: Handler? = null
    /**
     * YUV reader used only for the brightness check; it is recreated by every openCamera call, at
     * previewSize.
     */
    private var mImageReader: ImageReader? = null
    /**
     * Counts every frame the reader delivers; the listener analyses only frames whose count is a
     * multiple of 30.
     */
    var readerFrameCount = 0

    var mediaRecorder: MediaRecorder? = null
    /**
     * Output path of the clip being recorded or imported. It is filled lazily from
     * getVideoFilePath and cleared by "save & record another", so the next clip gets a new folder.
     */
    private var nextVideoAbsolutePath: String? = null
    /**
     * Thumbnail path paired with nextVideoAbsolutePath; it is set and cleared together with it.
     */
    private var nextThumbnailAbsolutePath: String? = null
    var mPromptsAdapter: PromptsAdapter? = null
    /**
     * Id of the current clip. An empty string makes getVideoFilePath and addClip generate a fresh
     * UUID; it is reused until "save & record another" clears it.
     */
    private var clipsUUID: String? = ""
    /**
     * Id of the last recorded clip that the user has not yet kept. The save buttons clear it, and
     * userTapBack deletes that clip's row and files while it is non-empty.
     */
    private var tempClipUuid = ""
    /**
     * Order of a clip deleted for re-recording, or -1 for none. insertNewClip gives the next clip
     * this order and then resets it; userTapBack reorders clips while it is still set.
     */
    private var previousClipOrder = -1
    /**
     * Copied from the activity in onViewCreated; while it is null no clip row is inserted,
     * although files are still written.
     */
    private var videoUUID: String? = ""
    /**
     * Landscape side chosen by the rotation handlers: 0 for the left-landscape range, 180 for the
     * right. It becomes the MediaRecorder orientation hint, selects the requested orientation in
     * lockOrientation and selects the icon angles in the portrait handlers.
     */
    private var mOrientation: Int = 0
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it carries mRunnable after orientation changes.
     */
    private val changeHandler = Handler()
    private var mdialog: AlertDialog? = null
    var percentText: TextView? = null
    var progressBar: ProgressBar? = null
    /**
     * Started in initSoundCheck and stopped in startRecordingVideo and onPause, so the microphone
     * is released before the MediaRecorder takes it.
     */
    private val soundMeter = SoundMeter()
    /**
     * Reapplies the preview transform for the view's current size; the landscape handlers post it
     * each time they run.
     */
    private val mRunnable = Runnable {
        configureTransform(textureView.width, textureView.height)
    }
    /**
     * Drives the repeating sound-check loop built in onResume and cancelled in onPause.
     */
    private var mHandler: Handler? = Handler()
    private var runnable: Runnable? = null
    private var delay = 500L
    /**
     * Layout is [empty, prompt 1, ..., prompt n, empty]. The same list instance goes to
     * PromptsAdapter, so in-place edits show after notifyDataSetChanged. Pager page p shows prompt
     * index p + 1.
     */
    var promptsBufferList: ArrayList<PromptRecord> = ArrayList()
    /**
     * Current pager page. Every prompt lookup here reads promptsBufferList[mCurrentPosition + 1],
     * skipping the leading empty record.
     */
    var mCurrentPosition: Int = 0
    /**
     * True when no prompts are shown. togglePrompts and the prompt-adding paths change it,
     * insertNewClip copies it into each row, and navigateToReviewClip sends the prompt text only
     * when it is false.
     */
    private var isMomentLess = true
    private var isPrivateVideo = false
    /**
     * Cleared on every activity result, whatever the request code.
     */
    private var isPickWindowVisible: Boolean = false

    /**
     * These members are shared by every instance. promptsModelList is read once in onViewCreated
     * to build the prompt pages.
     */
    companion object {
        var promptsModelList = arrayListOf<String>()
        var isFromResidentStory: Boolean = false

        fun newInstance(): Camera2VideoFragment = Camera2VideoFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_camera2_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textureView = view.findViewById(R.id.texture)

        videoButton = view.findViewById(R.id.video)
        backButton = view.findViewById(R.id.btn_back)

        // Uses camera "0" when the activity reports isFromResidentStory, otherwise "1"; the flip
        // button toggles between the same two ids.
        cameraId = if((activity as CameraActivity).isFromResidentStory){
            0.toString()
        } else {
            1.toString()
        }

        if((activity as CameraActivity).hideExternalVideo){
            requireView().findViewById<ImageButton>(R.id.import_video_btn).visibility = View.GONE
        }

        // The safe cast and the elvis operator make this false when the host or its reviewModel is
        // missing.
        isPrivateVideo = (activity as? CameraActivity)?.reviewModel?.isSendToYourself ?: false

        videoUUID = (activity as? CameraActivity)?.mVideoUuid


        videoButton.setOnClickListener(this)

        backButton.setOnClickListener(this)

        requireView().findViewById<ImageButton>(R.id.flip)?.setOnClickListener(this)

        requireView().findViewById<ImageButton>(R.id.flash)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.reviewClipBtn)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.saveContinueBtn)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.saveRecordAnotherBtn)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.deleteRerecordBtn)?.setOnClickListener(this)

        requireView().findViewById<ImageButton>(R.id.import_video_btn)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.toggle_prompts)?.setOnClickListener(this)

        requireView().findViewById<CesButton>(R.id.add_prompts)?.setOnClickListener(this)

        // If the application re-records a clip, delete the older clip
        deletePreviousClip()

        // PickiT reports import progress and results back through the PickiTon* overrides at the
        // end of the class, because this fragment is passed as its callback.
        pickiT = PickiT(requireContext(), this, activity)

        // Registered as enabled, so the system back gesture always goes through userTapBack, which
        // cleans up unkept clips before leaving.
        activity?.onBackPressedDispatcher?.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    userTapBack()
                }
            })

        // Three start states: prompts supplied through the companion list, prompts carried back
        // from the editor in the activity's list, or no prompts, in which case the toggle stays
        // invisible and isMomentLess stays true.
        if (promptsModelList.count() > 0) {
            isMomentLess = false
            requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.VISIBLE
            populateUI()
        } else {
            if ((activity as CameraActivity).isFromEditVideo!!) {
                if ((activity as CameraActivity).promptsBufferList.size > 0) {
                    isMomentLess = false
                    requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.VISIBLE
                    if (promptsBufferList.size > 2)
                        requireView().findViewById<CesButton>(R.id.toggle_prompts).visibility = View.VISIBLE
                    // The activity's list instance is adopted as this fragment's list, so prompt
                    // state changes made here are visible through the activity too.
                    populateUI((activity as CameraActivity).promptsBufferList)
                } else {
                    requireView().findViewById<CesButton>(R.id.toggle_prompts).visibility = View.INVISIBLE
                }
            } else {
                requireView().findViewById<CesButton>(R.id.toggle_prompts).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Appends to promptsBufferList instead of replacing it, so calling it twice would duplicate
     * pages. With promptsModelList ["A", "B"] the list becomes [empty, A, B, empty], with A
     * highlighted, and the pager opens at page 0, which shows A.
     */
    private fun populateUI() {
        // Start and end moments
        promptsBufferList.add(PromptRecord())
        for (title in promptsModelList) {
            val promptInfo = PromptRecord().apply {
                // The list holds only the leading empty record while the first title is added, so
                // only the first prompt starts highlighted.
                isHighlighted = promptsBufferList.size == 1
                isRecorded = false
                promptTitle = title
                isDefaultPrompt = true
            }
            promptsBufferList.add(promptInfo)
        }
        promptsBufferList.add(PromptRecord())
        if (promptsBufferList.size >= 2) {
            promptsBufferList[1].isHighlighted = true
        }
        // The adapter is rebuilt with the fragment manager and this fragment as its click
        // listener; onPagerItemClick receives its taps.
        mPromptsAdapter = PromptsAdapter(parentFragmentManager, promptsBufferList, this)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setAdapter(mPromptsAdapter)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setOnPageChangeListener(onMomentListener)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setCurrentItem(0, false)
    }

    /**
     * Adopts the given list as this.promptsBufferList. It then opens on the first prompt that has
     * a title and is not recorded, minus 1 for the leading empty record. For [empty, A recorded,
     * B, empty], B sits at index 2, so the pager opens at page 1. If every prompt is recorded, it
     * stays at page 0.
     */
    private fun populateUI(promptsBufferList: ArrayList<PromptRecord>) {
        this.promptsBufferList = promptsBufferList
        requireView().findViewById<CesButton>(R.id.toggle_prompts).visibility = View.VISIBLE
        if (promptsBufferList.size >= 2) {
            promptsBufferList[1].isHighlighted = true
        }
        mPromptsAdapter = PromptsAdapter(parentFragmentManager, promptsBufferList, this)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setAdapter(mPromptsAdapter)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setOnPageChangeListener(onMomentListener)

        var currentPosition = 0
        for (clip in this.promptsBufferList) {
            if (!clip.isRecorded) {
                if (clip.promptTitle.isNotEmpty()) {
                    currentPosition = this.promptsBufferList.indexOf(clip) - 1
                    break
                }
            }
        }
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setCurrentItem(currentPosition, false)
    }

    /**
     * The pager's visibility is the toggle state. Hiding prompts also disables and greys the add
     * button, and addClip and stopRecordingVideo later treat the add button's enabled state as
     * "prompts are in use".
     */
    private fun togglePrompts() {
        if (requireView().findViewById<VerticalViewPager>(R.id.promptsList).visibility == View.VISIBLE) {
            isMomentLess = true
            requireView().findViewById<VerticalViewPager>(R.id.promptsList).visibility = View.GONE
            requireView().findViewById<CesButton>(R.id.add_prompts).isEnabled = false
            requireView().findViewById<CesButton>(R.id.add_prompts).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.gray
                )
            )
            requireView().findViewById<CesButton>(R.id.toggle_prompts).setText(R.string.show_prompts)
        } else {
            isMomentLess = false
            requireView().findViewById<VerticalViewPager>(R.id.promptsList).visibility = View.VISIBLE
            requireView().findViewById<CesButton>(R.id.add_prompts).isEnabled = true
            requireView().findViewById<CesButton>(R.id.add_prompts).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.white
                )
            )
            requireView().findViewById<CesButton>(R.id.toggle_prompts).setText(R.string.hide_prompts)
        }
    }

    /**
     * The result comes back under request code 10006, where the typed text is inserted as a new
     * first prompt.
     */
    private fun addNewPrompt() {
        val messageActivity = Intent(activity, MessageActivity::class.java)
        messageActivity.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "PROMPT_ADD")
        messageActivity.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        startActivityForResult(messageActivity, 10006)
    }

    /**
     * The background thread starts before the permission check, so onPause always has a thread to
     * stop. Without permissions, neither the sound loop nor the camera starts; a later onResume
     * retries once permissions are granted.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()

        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }
        initSoundCheck()
        if (mHandler != null) {
            // Reposts itself every delay ms (500) until onPause removes it. Each pass refreshes
            // the sound meter and shows the light and sound panel only while not recording.
            runnable = Runnable {
                if (!isRecordingVideo) {
                    enableSoundCheck()
                    requireView().findViewById<LinearLayout>(R.id.rl_sales_light_sound)
                        ?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.rl_sales_light_sound)
                        ?.visibility = View.GONE
                }
                mHandler?.postDelayed(runnable!!, delay)
            }
            mHandler?.postDelayed(
                runnable!!,
                delay
            )

        }
        // If the surface already exists the camera opens now; otherwise surfaceTextureListener
        // opens it with the surface size once the surface is ready.
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }

        if (!isRecordingVideo) {
            requireView().findViewById<CesTextView>(R.id.tv_record_label)?.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters. An active recording is stopped without saving a row, the sound loop and
     * meter stop, closeCamera releases the session, device and recorder, and the background thread
     * is joined last because camera callbacks run on its handler. The meter is stopped only with
     * permissions, because onResume starts it only then.
     */
    override fun onPause() {
        super.onPause()
        if (isRecordingVideo) {
            stopRecordingVideo(false)
        }
        if (runnable != null && mHandler != null) mHandler?.removeCallbacks(runnable!!)
        if (hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            try {
                soundMeter.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        closeCamera()
        stopBackgroundThread()
    }

    /**
     * Returning true from onSurfaceTextureDestroyed lets the TextureView release the
     * SurfaceTexture itself.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
    }

    private val onMomentListener = MomentPageChangeListener(this)

    /**
     * storyCaptureLL is the panel of post-recording choices (review, keep, keep and record
     * another, delete and re-record). While it is visible, the record and flip buttons do nothing
     * until one of its buttons is used.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.video -> {
                // Stopping with true saves the clip, then the back and flip controls and the
                // choice panel come back.
                if (isRecordingVideo) {
                    stopRecordingVideo(true)
                    requireView().findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
                    requireView().findViewById<ImageButton>(R.id.flip)?.visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL)
                        .visibility = View.VISIBLE
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL)
                            .visibility == View.VISIBLE
                    ) {
                        return
                    }
                    startRecordingVideo()
                    requireView().findViewById<ImageButton>(R.id.btn_back).visibility = View.GONE
                    requireView().findViewById<ImageButton>(R.id.flip)?.visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL)
                        .visibility = View.GONE
                }
            }
            R.id.flip -> {
                if (requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL)
                        .visibility == View.VISIBLE
                ) {
                    return
                }
                // Stays disabled until openCamera gets past its manager.openCamera call, so
                // repeated taps cannot start overlapping camera switches.
                requireView().findViewById<ImageButton>(R.id.flip)?.isEnabled = false
                // Any id other than "1", such as one taken from the cameraIdList fallback, becomes
                // "1".
                cameraId = if (cameraId == 1.toString()) {
                    0.toString()
                } else {
                    1.toString()
                }
                closeCamera()
                if (textureView.isAvailable) {
                    openCamera(textureView.width, textureView.height)
                } else {
                    textureView.surfaceTextureListener = surfaceTextureListener
                }
            }
            R.id.reviewClipBtn -> {
                navigateToReviewClip()
            }
            // Clearing tempClipUuid keeps the just-recorded clip. The editor receives the video
            // id, the review model (the !! throws if the activity has none), the resident-story
            // flag and the prompt list, and this activity then finishes.
            R.id.saveContinueBtn -> {
                tempClipUuid = ""
                requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
                val videoEditor = Intent(context, EditVideoActivity::class.java)
                videoEditor.putExtra(
                    "INTENT_EXTRA_VIDEO_UNIQUE_ID",
                    (activity as CameraActivity).mVideoUuid
                )
                videoEditor.putExtra(
                    "intent_extra_review_model",
                    (activity as CameraActivity).reviewModel!!
                )
                videoEditor.putExtra(
                    "intent_from_resident_story",
                    (activity as CameraActivity).isFromResidentStory
                )
                videoEditor.putExtra("intent_extra_prompts_buffer", promptsBufferList)
                startActivity(videoEditor)
                activity?.finish()
            }
            // Clearing the clip id and both paths makes the next recording or import allocate a
            // fresh clip folder through getVideoFilePath. The pager then jumps to the first
            // unrecorded prompt with a title, using the same minus-one mapping as populateUI.
            R.id.saveRecordAnotherBtn -> {
                tempClipUuid = ""
                nextThumbnailAbsolutePath = null
                nextVideoAbsolutePath = null
                clipsUUID = ""
                requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.tv_record_label)?.visibility = View.VISIBLE
                showToast(getString(R.string.str_clip_saved))
                var currentPosition = 0
                for (clip in promptsBufferList) {
                    if (!clip.isRecorded) {
                        if (clip.promptTitle.isNotEmpty()) {
                            currentPosition = promptsBufferList.indexOf(clip) - 1
                            break
                        }
                    }
                }
                requireView().findViewById<VerticalViewPager>(R.id.promptsList)
                    .setCurrentItem(currentPosition, false)
            }
            // The activity flags a re-record and stores this clip's id. deletePreviousClip then
            // deletes that row and its files and saves its order in previousClipOrder, so the
            // replacement clip takes the same place.
            R.id.deleteRerecordBtn -> {
                (activity as CameraActivity).isReRecordNeeded = true
                (activity as CameraActivity).previousClipUuid = clipsUUID ?: ""
                tempClipUuid = ""
                requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
                if (promptsBufferList.size > 0) {
                    // Unmarks the prompt of the current page, index mCurrentPosition + 1, so it
                    // counts as unrecorded again.
                    promptsBufferList[mCurrentPosition + 1].isRecorded = false
                    val currentPosition = mCurrentPosition
                    requireView().findViewById<VerticalViewPager>(R.id.promptsList).adapter!!.notifyDataSetChanged();
                    requireView().findViewById<VerticalViewPager>(R.id.promptsList)
                        .setCurrentItem(currentPosition, false)
                    requireView().findViewById<VerticalViewPager>(R.id.promptsList).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)
                        ?.visibility = View.VISIBLE
                    requireView().findViewById<CesTextView>(R.id.tv_prompt_text)?.text = ""
                }
                deletePreviousClip()
            }
            R.id.add_prompts -> {
                addNewPrompt()
            }
            R.id.import_video_btn -> {
                importVideoFromGallery()
            }
            R.id.toggle_prompts -> {
                togglePrompts()
            }
            R.id.btn_back -> {
                userTapBack()
            }
        }
    }

    private fun importVideoFromGallery() {
        importSingleVideo()
    }

    private fun importSingleVideo() {
        val mimeTypes = arrayOf("video/mp4", "video/quicktime")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        // The read and persistable flags go on the request; onActivityResult then takes the
        // persistable read permission on the returned URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION

        startActivityForResult(intent, 11003)
    }

    /**
     * PickiT turns the document URI into a file path and reports back through
     * PickiTonCompleteListener, which adds the clip.
     */
    private fun loadIndividualFile(data: Intent) {
        val uri = data.data
        pickiT?.getPath(uri, Build.VERSION.SDK_INT)
    }

    /**
     * Only RESULT_OK results are handled. 11003 is the document picker and goes through PickiT,
     * 10002 is a picked gallery video copied by its file path, 10023 returns a video path in its
     * extras and is added as a clip, and 10006 returns a new prompt's text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        isPickWindowVisible = false
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11003) {
                if (data == null) {
                    return
                }
                val uri = data.data ?: return
                context?.contentResolver?.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                loadIndividualFile(data)
            }
            if (requestCode == 10002) {
                OneDayLog.d(TAG, "Video picked from gallery")
                val selectedUri = data?.data
                val selectedVideoPath = selectedUri?.let { getPath(it) }
                if (!selectedVideoPath.isNullOrEmpty()) {
                    OneDayLog.d(TAG, "Selected video path = $selectedVideoPath")
                    if (clipsUUID.isNullOrEmpty()) {
                        clipsUUID = UUID.randomUUID().toString()
                    }
                    if (nextVideoAbsolutePath.isNullOrEmpty()) {
                        nextVideoAbsolutePath = getVideoFilePath().first
                    }
                    if (nextThumbnailAbsolutePath.isNullOrEmpty()) {
                        nextThumbnailAbsolutePath = getVideoFilePath().second
                    }
                    OneDayLog.d(TAG, "path of saved video = $nextVideoAbsolutePath}")

                    // Posting with zero delay runs the copy, the preview restart and the thumbnail
                    // as a later message on this looper, after the current result handling
                    // returns.
                    Handler().postDelayed({
                        copyFile(selectedVideoPath, nextVideoAbsolutePath ?: "")
                        startPreview()
                        createThumbnail(nextVideoAbsolutePath ?: "")
                    }, 0)
                }
            }

            // The choice panel is shown and the preview restarted even when no path came back in
            // the extras.
            if (requestCode == 10023) {
                if (data != null && data.hasExtra("intent_extra_video_path")) {
                    val originalVideoPath = data.getStringExtra("intent_extra_video_path")
                    if (originalVideoPath != null) {
                        addClip(originalVideoPath)
                        mPromptsAdapter?.notifyDataSetChanged()
                    }
                }
                startPreview()
                requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.VISIBLE
            }

            if (requestCode == 10006) {
                if (data != null && data.hasExtra("modifiedText")) {
                    val modifiedText = data.getStringExtra("modifiedText")
                    OneDayLog.d(TAG, "modifiedText = $modifiedText")
                    try {
                        val promptInfo = PromptRecord().apply {
                            promptTitle = modifiedText ?: ""
                            isHighlighted = true
                            isRecorded = false
                        }
                        // An empty list gets [empty, prompt, empty] and a full populateUI.
                        // Otherwise the prompt goes to index 1, the old first prompt at index 2
                        // loses its highlight, and the pager returns to page 0. Example: [empty,
                        // A, empty] becomes [empty, N, A, empty].
                        if (promptsBufferList.size == 0) {
                            // Start and end moments
                            promptsBufferList.add(PromptRecord())
                            promptsBufferList.add(promptInfo)
                            promptsBufferList.add(PromptRecord())
                            populateUI(promptsBufferList)
                            isMomentLess = false
                        } else {
                            promptsBufferList.add(1, promptInfo)
                            if (promptsBufferList.size >= 3) {
                                promptsBufferList[2].isHighlighted = false
                            }
                            requireView().findViewById<VerticalViewPager>(R.id.promptsList).adapter?.notifyDataSetChanged();
                            mPromptsAdapter?.notifyDataSetChanged()
                            requireView().findViewById<VerticalViewPager>(R.id.promptsList)
                                .setCurrentItem(0, false)
                        }
                    } catch (exException: IndexOutOfBoundsException) {
                        OneDayLog.d(TAG, "IndexOutOfBound - Error adding new clip name")
                    }
                }
            }
        }
    }

    /**
     * Marks the current prompt recorded only while the add button is enabled, meaning prompts are
     * shown. It makes sure a clip id and paths exist, then copies the file, writes the thumbnail
     * and inserts the row in a coroutine. With an empty path nothing happens.
     */
    private fun addClip(originalVideoPath: String?) {
        if (!originalVideoPath.isNullOrEmpty()) {
            OneDayLog.d(TAG, "Original video path = $originalVideoPath")
            if (clipsUUID.isNullOrEmpty()) {
                clipsUUID = UUID.randomUUID().toString()
            }
            if (promptsBufferList.isNotEmpty())
                if (requireView().findViewById<CesButton>(R.id.add_prompts).isEnabled)
                    promptsBufferList[mCurrentPosition + 1].isRecorded = true

            if (nextVideoAbsolutePath.isNullOrEmpty()) {
                nextVideoAbsolutePath = getVideoFilePath().first
            }
            if (nextThumbnailAbsolutePath.isNullOrEmpty()) {
                nextThumbnailAbsolutePath = getVideoFilePath().second
            }
            // The clip id and paths are read now, as "save & record another" clears them while the
            // copy may still run.
            val clipId = clipsUUID!!
            val videoPath = nextVideoAbsolutePath ?: ""
            val thumbPath = nextThumbnailAbsolutePath
            // insertNewClip starts its own coroutine, so the row insert here is not awaited before
            // this block ends.
            Coroutines.io {
                copyFile(originalVideoPath, videoPath)
                createThumbnail(videoPath, thumbPath)
                videoUUID?.let { videoId ->
                    PendoManager.sendAnalyticsPendo(
                        "Video uploaded",
                        "Record screen",
                        "User uploaded a video from gallery on record screen"
                    )
                    // mCurrentPosition is read when this coroutine runs, so a page change in the
                    // meantime changes which prompt title the clip gets.
                    if (promptsBufferList.isNotEmpty())
                        insertNewClip(
                            videoId,
                            promptsBufferList[mCurrentPosition + 1].promptTitle,
                            clipId, videoPath, thumbPath
                        )
                    else insertNewClip(videoId, null, clipId, videoPath, thumbPath)
                }
            }
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI; it returns null only when the
     * resolver or the cursor is unavailable.
     */
    private fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor: Cursor? = activity?.contentResolver?.query(uri, projection, null, null, null)
        if (cursor != null) {
            val columnIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            cursor.moveToFirst()
            val filePath: String? = cursor.getString(columnIndex)
            cursor.close()
            return filePath
        } else return null
    }

    /**
     * From Android Q the copy uses streams and android.os.FileUtils.copy and does not create the
     * parent directory, so it must already exist; getVideoFilePath creates the video file ahead of
     * time. Before Q, the parent folders and file are created and the whole source is moved with
     * FileChannel.transferFrom from position 0. Failures propagate to the caller.
     */
    private fun copyFile(inputPath: String, outputPath: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileInputStream(inputPath).use { input ->
                FileOutputStream(outputPath).use { output ->
                    android.os.FileUtils.copy(input, output)
                }
            }
            return
        }

        var fileChannelInput: FileChannel? = null
        var fileChannelOutput: FileChannel? = null
        try {
            val inputFile = File(inputPath)
            val outputFile = File(outputPath)
            if (outputFile.parentFile?.exists() == false) {
                outputFile.parentFile?.mkdirs()
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            fileChannelInput = FileInputStream(inputFile).channel
            fileChannelOutput = FileOutputStream(outputFile).channel
            fileChannelOutput.transferFrom(fileChannelInput, 0, fileChannelInput.size())
        } finally {
            // Both channels are closed in finally, so a failure during transfer still releases
            // whichever channels were opened.
            if (fileChannelInput != null) {
                fileChannelInput.close()
            }
            if (fileChannelOutput != null) {
                fileChannelOutput.close()
            }
        }
    }

    private var backgroundThread: HandlerThread? = null


    /**
     * Camera session callbacks and ImageReader frames are delivered on this thread through
     * backgroundHandler.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = backgroundThread?.looper?.let { Handler(it) }
    }


    /**
     * quitSafely lets already queued messages finish, and join waits for the thread to end. The
     * fields are cleared only when the join was not interrupted.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            OneDayLog.e(TAG, e.toString())
        }

    }

    /**
     * True when the Fragment API advises a rationale for any of the permissions, which happens
     * after an earlier denial. The settings dialog is used then, and the consent dialog otherwise.
     */
    private fun shouldShowRequestPermissionRationale(permissions: Array<String>) =
        permissions.any { shouldShowRequestPermissionRationale(it) }

    private fun requestVideoPermissions() {
        if (shouldShowRequestPermissionRationale(AppConstants.VIDEO_PERMISSIONS)) {
            showSettingsAlert()
        } else {
            showConsentAlert()
        }
    }

    /**
     * Both buttons finish the activity; "Settings" first opens the application-details screen for
     * the package named in the URI.
     */
    private fun showSettingsAlert() {
        val goBackListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            activity?.finish()
        }
        val settingsListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.allafen.business")
            )
            startActivity(intent)
            activity?.finish()
        }
        // Uses the app's label from the package manager, and falls back to the app_name string
        // when the activity is missing.
        val appName: String? = if (activity?.packageManager != null) {
            activity?.applicationInfo?.loadLabel(activity?.packageManager!!)?.toString()
        } else {
            getString(R.string.app_name)
        }
        val message = String.format(getString(R.string.permission_request), appName)
        if (activity != null) {
            (activity as CameraActivity?)?.showMaterialDialog(
                message,
                getString(R.string.go_back),
                getString(R.string.settings),
                goBackListener,
                settingsListener,
                CompanyAttributes.secondaryColor,
                CompanyAttributes.secondaryColor,
                false
            )
        }
    }

    /**
     * Allow requests the permissions under request code 1; Deny finishes the activity. Neither
     * dialog can be cancelled, because the final argument passed is false.
     */
    private fun showConsentAlert() {
        val allowListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            requestPermissions(AppConstants.VIDEO_PERMISSIONS, 1)
        }
        val denyListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            activity?.finish()
        }
        val appName: String? = if (activity?.packageManager != null) {
            activity?.applicationInfo?.loadLabel(activity?.packageManager!!)?.toString()
        } else {
            activity?.getString(R.string.app_name)
        }
        val title = String.format(getString(R.string.video_permission_title), appName)
        val message = String.format(getString(R.string.video_permission_msg), appName)
        if (activity != null) {
            (activity as CameraActivity?)?.showMaterialDialog(
                title,
                message,
                getString(R.string.ok),
                getString(R.string.donot_allow),
                allowListener,
                denyListener,
                CompanyAttributes.secondaryColor,
                CompanyAttributes.secondaryColor,
                false
            )
        }
    }

    /**
     * Results for code 1 are not handled here. The camera and sound meter start on the next
     * onResume, which checks the permissions again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * True only when no permission in the array is denied, so an empty array counts as granted.
     */
    private fun hasPermissionsGranted(permissions: Array<String>) =
        permissions.none {
            ContextCompat.checkSelfPermission(
                (activity as FragmentActivity),
                it
            ) != PackageManager.PERMISSION_GRANTED
        }

    /**
     * Every callback releases the permit that openCamera passed on after its manager.openCamera
     * call. onOpened stores the device, starts the preview and fixes the transform. onDisconnected
     * closes the device without a replacement, and onError also finishes the activity.
     */
    private val stateCallback: CameraDevice.StateCallback =
        object : CameraDevice.StateCallback() {

            override fun onOpened(cameraDevice: CameraDevice) {
                cameraOpenCloseLock.release()
                this@Camera2VideoFragment.cameraDevice = cameraDevice
                startPreview()
                configureTransform(textureView.width, textureView.height)
            }

            override fun onDisconnected(cameraDevice: CameraDevice) {
                cameraOpenCloseLock.release()
                cameraDevice.close()
                this@Camera2VideoFragment.cameraDevice = null
            }

            override fun onError(cameraDevice: CameraDevice, error: Int) {
                cameraOpenCloseLock.release()
                cameraDevice.close()
                this@Camera2VideoFragment.cameraDevice = null
                this@Camera2VideoFragment.activity?.finish()
            }

        }

    /**
     * Without permissions it asks for them and returns; a detached or finishing activity makes it
     * return silently.
     */
    private fun openCamera(width: Int, height: Int) {
        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        val manager = activity!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var permitHeld = false
        try {
            // The permit taken here is released in onOpened, onDisconnected or onError, or in
            // finally when a failure comes before openCamera returns.
            // closeCamera blocks on the same permit, so it waits for a pending open to settle.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            permitHeld = true

            // If the current id cannot be read, the first id the device lists is used and stored,
            // so later flips start from that id.
            val characteristics = try {
                manager.getCameraCharacteristics(cameraId)
            } catch (e: Exception) {
                cameraId = manager.cameraIdList[0]
                manager.getCameraCharacteristics(manager.cameraIdList[0])
            }
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available preview/video sizes")


            // Both sizes come from the sizes supported for MediaRecorder output, so the preview
            // matches the recording frame.
            videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            previewSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))


            // Camera sizes are given as width x height in landscape, so in portrait the aspect
            // ratio passed to the view is swapped.
            if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                textureView.setAspectRatio(previewSize.width, previewSize.height)
            } else {
                textureView.setAspectRatio(previewSize.height, previewSize.width)
            }

            configureTransform(width, height)
            mediaRecorder = MediaRecorder()

            // The reader takes previewSize, a size the camera outputs, and allows two images in
            // flight. It feeds the brightness check, not the recording.
            mImageReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 2)
            mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, backgroundHandler)

            // With a null handler the state callbacks run on this thread's looper. From here on
            // the permit belongs to stateCallback, so permitHeld is cleared and finally does not
            // release it a second time.
            manager.openCamera(cameraId, stateCallback, null)
            permitHeld = false

            // Re-enable the flip button disabled while switching cameras
            requireView().findViewById<ImageButton>(R.id.flip)?.isEnabled = true
        } catch (e: CameraAccessException) {
            showToast("Cannot access the camera.")
            activity?.finish()
        } catch (e: NullPointerException) {
            ErrorDialog.newInstance(
                getString(R.string.camera_error)
            )
                .show(childFragmentManager, FRAGMENT_DIALOG)
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        } catch (e: Exception) {
            if (activity != null && !activity?.isFinishing!!)
                activity?.finish()
        } finally {
            if (permitHeld) cameraOpenCloseLock.release()
        }
    }

    /**
     * One permit shared by openCamera and closeCamera, so a close waits for a pending open to
     * reach onOpened, onDisconnected or onError.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Acquires without a timeout, then closes the session, the device and the recorder in that
     * order, and always gives the permit back.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            closePreviewSession()
            cameraDevice?.close()
            cameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Does nothing without an open device or a ready surface. The old session is closed first,
     * because a device has only one active session. The preview surface and the reader surface are
     * both targets of the same repeating request.
     */
    private fun startPreview() {
        if (cameraDevice == null || !textureView.isAvailable) return
        try {
            closePreviewSession()
            val texture = textureView.surfaceTexture
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            previewRequestBuilder.addTarget(previewSurface)

            if (mImageReader!=null) {
                var meteringSurface = mImageReader!!.surface
                if (meteringSurface != null) {
                    previewRequestBuilder.addTarget(meteringSurface!!)
                }
            }

            // A session's outputs must include every surface its requests target, so the reader
            // surface is listed here as well as added above. onConfigured runs on
            // backgroundHandler and then starts the repeating request.
            cameraDevice?.createCaptureSession(listOf(previewSurface, mImageReader?.surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    captureSession = session
                    updatePreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    if (activity != null) {
                        showToast("Failed")
                    }
                }
            }, backgroundHandler)



        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.toString())
        }

    }

    /**
     * Sends previewRequestBuilder, with auto control mode, as a repeating request on the stored
     * session; errors are only logged.
     */
    fun updatePreview() {
        if (cameraDevice == null) return
        try {
            setUpCaptureRequestBuilder(previewRequestBuilder)
            val thread = HandlerThread("CameraPreview").also { it.start()}
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * Only rotations of 90 or 270 get a transform. For 0 and 180 an identity matrix is set, which
     * clears any earlier one. Example: view 1920x1080, preview 1280x720, rotation 90: the 720x1280
     * buffer rect is centred on (960, 540), the scale is max(1080/720, 1920/1280) = 1.5, and the
     * rotation is 90*(1-2) = -90 degrees.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        if (null == activity || !this::previewSize.isInitialized) {
            return
        }

        val rotation = (activity as FragmentActivity).windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = Math.max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            with(matrix) {
                postScale(scale, scale, centerX, centerY)
                postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
            }
        }
        textureView.setTransform(matrix)
    }

    /**
     * MediaRecorder setters must follow their required order: sources first, then output format,
     * then file, size and encoders, with prepare() last. Failures are logged and thrown on as an
     * IOException, so the caller does not go on to use an unprepared recorder.
     */
    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        val activity = activity ?: return
        // Allocates the clip id and both paths only when no path is pending, so a re-record or an
        // import keeps writing to the same files.
        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            val videoFilePath = getVideoFilePath()
            nextVideoAbsolutePath = videoFilePath.first
            nextThumbnailAbsolutePath = videoFilePath.second
        }

        // A recorder left from openCamera or an earlier run is released before a new one is made,
        // because each recorder is prepared only once.
        if (mediaRecorder != null) {
            mediaRecorder?.release()
            mediaRecorder = null
        }

        // init it again
        mediaRecorder = try {
            MediaRecorder()
        } catch (e: Exception) {
            null
        }


        // If construction failed, the activity finishes and every setter below is skipped through
        // the safe call.
        if (mediaRecorder == null) {
            activity.finish()
        }

        try {
            mediaRecorder?.setOrientationHint(mOrientation)
            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(nextVideoAbsolutePath)
                // 10,000,000 bit/s H.264 at 30 fps; audio is AAC, stereo, 44.1 kHz, at 128,000 *
                // 10 = 1,280,000 bit/s.
                setVideoEncodingBitRate(10_000_000)
                setAudioEncodingBitRate(128_000 * 10)
                setVideoFrameRate(30)
                setAudioChannels(2)
                setAudioSamplingRate(44100)
                setVideoSize(videoSize.width, videoSize.height)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                prepare()
            }
        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, e.errorMessage())
            throw IOException(e)
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
            throw IOException(e)
        }
    }

    /**
     * Creates a UUID only when clipsUUID is an empty string; a null id falls back to the literal
     * folder name shown. The video file is created if missing, the thumbnail file is not. Without
     * a context it returns two empty strings.
     */
    private fun getVideoFilePath(): Pair<String?, String?> {
        if (clipsUUID?.isEmpty() == true) {
            clipsUUID = UUID.randomUUID()?.toString()
        }
        if (context != null) {
            val mVideoUUID: String = (activity as CameraActivity).mVideoUuid
            val videoPath: String = FileUtils
                .getClipsVideoPath(requireContext(), mVideoUUID, clipsUUID ?: "clipsUUID", "video.mp4")
            OneDayLog.d(TAG, "videoPath = $videoPath")
            val thumbPath = FileUtils.getClipsVideoThumbnailPath(
                requireContext(),
                mVideoUUID,
                clipsUUID ?: "clipsUUID",
                "thumbnail.jpeg"
            )
            if (!FileUtils.doesFileExist(videoPath)) {
                FileUtils.createFile(File(videoPath))
            }
            return Pair(videoPath, thumbPath)
        }
        return Pair("", "")
    }

    /**
     * Requires an open device and surface. The sound meter stops so the microphone is free for the
     * recorder, prompts hide and the current prompt's title is shown when prompts are on, the
     * preview session closes before the recorder is prepared, and the record session gets both the
     * preview and recorder surfaces. Failures are only logged, and the UI changes already made
     * stay.
     */
    private fun startRecordingVideo() {
        if (cameraDevice == null || !textureView.isAvailable) return

        try {
            soundMeter.stop()

            if (promptsBufferList.size > 0) {
                requireView().findViewById<VerticalViewPager>(R.id.promptsList).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)
                    ?.visibility = View.GONE
                if (!isMomentLess)
                    requireView().findViewById<CesTextView>(R.id.tv_prompt_text)
                        .text = promptsBufferList[mCurrentPosition + 1].promptTitle
            }
            requireView().findViewById<ImageButton>(R.id.import_video_btn).visibility = View.GONE
            requireView().findViewById<CesTextView>(R.id.tv_record_label)?.visibility = View.GONE
            closePreviewSession()
            setUpMediaRecorder()
            // The preview buffer is switched to videoSize so preview and recording frames share
            // one size.
            val texture = textureView.surfaceTexture?.apply {
                setDefaultBufferSize(videoSize.width, videoSize.height)
            }
            requireView().findViewById<Chronometer>(R.id.videoTimer)?.base = SystemClock.elapsedRealtime()
            requireView().findViewById<Chronometer>(R.id.videoTimer)?.start()
            requireView().findViewById<Chronometer>(R.id.videoTimer)?.visibility = View.VISIBLE
            val previewSurface = Surface(texture)
            // Valid only after prepare() has succeeded in setUpMediaRecorder.
            val recorderSurface: Surface = mediaRecorder!!.surface
            val surfaces = ArrayList<Surface>().apply {
                add(previewSurface)
                add(recorderSurface)
            }

            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }

            // RecordingSessionCallback receives the configured record session.
            cameraDevice?.createCaptureSession(surfaces, RecordingSessionCallback(this), backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }

    }

    /**
     * 180 asks for reverse landscape, 0 for landscape; any other value leaves the requested
     * orientation unchanged.
     */
    fun lockOrientation(){
        if (mOrientation == 180) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else if (mOrientation == 0) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Used for both preview and record sessions, since captureSession holds whichever is open.
     */
    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * Runs the UI reset even if the recorder fails to stop; a stop() failure, for example right
     * after start, is only logged. With shouldSaveClip it writes the thumbnail, inserts the row
     * with the current prompt's title, and records the clip id in tempClipUuid as not yet kept.
     */
    private fun stopRecordingVideo(shouldSaveClip: Boolean) {
        isRecordingVideo = false
        requireView().findViewById<Chronometer>(R.id.videoTimer).stop()
        requireView().findViewById<Chronometer>(R.id.videoTimer).visibility = View.GONE
        videoButton.setImageResource(R.drawable.ic_camera_start)
        requireView().findViewById<ImageButton>(R.id.import_video_btn).visibility = View.VISIBLE
        try {
            mediaRecorder?.apply {
                stop()
                reset()
            }
            mediaRecorder = null
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.localizedMessage ?: "Exception while stop recording handled")
        }

        if (shouldSaveClip) {
            createThumbnail(nextVideoAbsolutePath ?: "")

            if (promptsBufferList.isNotEmpty())
                videoUUID?.let { insertNewClip(it, promptTitle = promptsBufferList[mCurrentPosition+1].promptTitle) }
            else
                videoUUID?.let { insertNewClip(it) }
            tempClipUuid = clipsUUID!!
        }



        // The prompt pager returns only when the add button is enabled, meaning prompts were shown
        // before recording; the options row always returns, and the preview restarts last.
        if (promptsBufferList.size > 0) {
            if (requireView().findViewById<VerticalViewPager>(R.id.promptsList) != null) {
                requireView().findViewById<VerticalViewPager>(R.id.promptsList)?.adapter?.notifyDataSetChanged();
                val addNewMomentBtn = requireView().findViewById<CesButton>(R.id.add_prompts)
                if (addNewMomentBtn != null && addNewMomentBtn.isEnabled)
                    requireView().findViewById<VerticalViewPager>(R.id.promptsList)
                        ?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)
                    ?.visibility = View.VISIBLE
                requireView().findViewById<CesTextView>(R.id.tv_prompt_text)?.text = ""
            }
        }
        startPreview()
    }

    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Tints the toast's view background black and its text white; when toast.view is null, both
     * steps are skipped and a plain toast is shown.
     */
    private fun showToastWithBg(message: String) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
        val toastBg = toast.view?.background
        toastBg?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                Color.BLACK,
                BlendModeCompat.SRC_IN
            )
        )
        val snackMessageTv: TextView? = toast.view?.findViewById(android.R.id.message)
        snackMessageTv?.setTextColor(Color.WHITE)
        toast.show()
    }

    // Prefers 1280x720, then the tallest size not above 720
    private fun chooseVideoSize(choices: Array<Size>): Size =
        choices.firstOrNull { it.width == 1280 && it.height == 720 }
            ?: choices.sortedByDescending { it.height }.firstOrNull { it.height <= 720 }
            ?: choices[choices.size - 1]

    /**
     * The aspect ratio defaults to 1280:720. It keeps sizes whose height equals width * sy / sx in
     * integer maths and that cover the requested width and height, then returns the least of them
     * under CompareSizesByArea. For ratio 1920x1080, the option 1280x720 qualifies because
     * 1280*1080/1920 = 720. With no match it returns the first choice.
     */
    private fun chooseOptimalSize(choices: Array<Size>, width: Int, height: Int, aspectRatio: Size?): Size {
        val sx = aspectRatio?.width ?: 1280
        val sy = aspectRatio?.height ?: 720

        val bigEnough = ArrayList<Size>()
        for (option in choices) {
            if (option.height == option.width * sy / sx && option.width >= width && option.height >= height) {
                bigEnough.add(option)
            }
        }

        if (bigEnough.isNotEmpty()) {
            return Collections.min(bigEnough, CompareSizesByArea())
        } else {
            return choices[0]
        }
    }


    /**
     * Makes database and file calls directly, so it expects to run inside a coroutine, as
     * userTapBack does. It deletes the unkept clip's row, asks for a reorder and deletes both
     * video files; tempClipUuid is cleared whether or not the row existed.
     */
    private fun deleteTemporaryClip() {
        if (tempClipUuid.isEmpty()) return
        context?.let {
            val videoUID: String = (activity as CameraActivity).mVideoUuid
            val clipUid: String = tempClipUuid
            val database = SalesDatabase.getAppDataBase(it)
            val clip = database.clipsDao.getClip(videoUID, clipUid)
            if (clip != null) {
                database.clipsDao.deleteClip(clip)
                OneDayLog.d(TAG, "Temporary clip deleted from database")
                reorderClipIfNeed()
                FileUtils.deleteFileIfExist(clip.clipPath ?: "")
                FileUtils.deleteFileIfExist(clip.clipTrimPath ?: "")
            }
            tempClipUuid = ""
        }
    }

    /**
     * The flag is cleared before the coroutine starts, so a second call cannot delete twice. The
     * deleted clip's order is saved in previousClipOrder, so the next insert takes its place, and
     * the activity's stored id is cleared afterwards.
     */
    private fun deletePreviousClip() {
        if (!(activity as CameraActivity).isReRecordNeeded) return
        (activity as CameraActivity).isReRecordNeeded = false

        Coroutines.io {
            context?.let {
                val videoUUID: String = (activity as CameraActivity).mVideoUuid
                val database = SalesDatabase.getAppDataBase(it)
                val clip =
                    database.clipsDao.getClip(videoUUID, (activity as CameraActivity).previousClipUuid)
                if (clip != null) {
                    previousClipOrder = clip.clipOrder
                    database.clipsDao.deleteClip(clip)
                    OneDayLog.d(TAG, "Clip deleted from database")
                    FileUtils.deleteFileIfExist(clip.clipPath ?: "")
                    FileUtils.deleteFileIfExist(clip.clipTrimPath ?: "")
                }
                (activity as CameraActivity).previousClipUuid = ""
            }
        }
    }

    /**
     * The clip UUID and paths are read when this is called; isMomentLess is read when the
     * coroutine runs, so it must stay unchanged until then.
     */
    private fun insertNewClip(videoId: String, promptTitle:String?=null, clipId: String = clipsUUID!!,
                              videoPath: String? = nextVideoAbsolutePath, thumbPath: String? = nextThumbnailAbsolutePath) {

        Coroutines.io {
            val newClip = SalesClips().apply {
                clipUniqueId = clipId
                clipPath = videoPath
                videoUniqueId = videoId
                clipThumbnailPath = thumbPath
                clipDateCreated = Calendar.getInstance().time
                isMomentLess = this@Camera2VideoFragment.isMomentLess
                // A clip is named after its prompt only while prompts are in use and the title is
                // non-empty.
                if (!isMomentLess && !promptTitle.isNullOrEmpty()) {
                    clipName = promptTitle
                }
            }
            context?.let {
                newClip.clipDuration = VideoHelper.getVideoDuration(it, videoPath ?: "")
                // The list is read before the insert, so its size excludes the new clip. Example:
                // 3 existing clips and no pending order give the new clip order 3, the first clip
                // gets 0, and a pending re-record order is reused instead.
                val listClips = SalesDatabase.getAppDataBase(it).clipsDao.getClips(videoId)
                if (listClips != null) {
                    newClip.clipOrder = if (listClips.isNotEmpty()) {
                        if (previousClipOrder != -1) previousClipOrder else listClips.size
                    } else 0
                    previousClipOrder = -1
                }

                SalesDatabase.getAppDataBase(it).clipsDao.insertClip(newClip)
                OneDayLog.d(TAG, "New Clip Inserted to database")
            }
        }
    }

    /**
     * Below 100 shows "Too Dark", above 800 "Too bright", and both show the flash button. While
     * recording, or between the two thresholds, both views are hidden. It touches views, so it
     * must run on the main thread.
     */
    fun configureLightFeedback(luminosity: Int) {
        if (luminosity < 100 && !isRecordingVideo) {
            requireView().findViewById<ImageButton>(R.id.ib_sales_flash_video_camera).visibility = View.VISIBLE
            val tvLightCondition: TextView =
                requireView().findViewById(R.id.tv_sales_light_condition)
            tvLightCondition.visibility = View.VISIBLE
            tvLightCondition.text = "Too Dark"
        } else if (luminosity > 800 && !isRecordingVideo) {
            requireView().findViewById<ImageButton>(R.id.ib_sales_flash_video_camera).visibility = View.VISIBLE
            val tvLightCondition: TextView =
                requireView().findViewById(R.id.tv_sales_light_condition)
            tvLightCondition.visibility = View.VISIBLE
            tvLightCondition.text = "Too bright"
        } else {
            requireView().findViewById<ImageButton>(R.id.ib_sales_flash_video_camera).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_sales_light_condition).visibility = View.GONE
        }
    }

    /**
     * Starts the meter and takes one reading at once; the repeating runnable from onResume then
     * keeps the bar updated.
     */
    private fun initSoundCheck() {
        try {
            if (soundMeter == null) {
                OneDayLog.d(TAG, "soundcheck is null")
                return
            }
            try {
                soundMeter.start()
                enableSoundCheck()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (ex: IllegalStateException) {
            OneDayLog.d(
                TAG,
                ex.localizedMessage ?: "initSoundCheck"
            )
        }
    }

    /**
     * Example: amplitude 10000 gives a green bar at 10000/250 = 40, 1500 gives a yellow bar with
     * the "too low" text at 6, and anything above 18000 gives a red bar fixed at 100.
     */
    private fun enableSoundCheck() {
        try {
            if (soundMeter == null) return
            val amplitude = soundMeter.getAmplitude() ?: 0
            // Above 18000 is too loud, below 2001 too low
            if (requireView().findViewById<ProgressBar>(R.id.pb_sales_sound) != null) {
                val soundLevelBar: ProgressBar = requireView().findViewById(R.id.pb_sales_sound)
                // mutate() gives this bar its own drawable state, so the colour filter does not
                // spread to other views sharing the drawable.
                val progressDrawable: Drawable = soundLevelBar.progressDrawable.mutate()
                val progress: Int

                when {
                    amplitude > 18000 -> {
                        progressDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
                        requireView().findViewById<TextView>(R.id.tv_sales_sound_condition).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_sales_sound_condition).text =
                            getString(R.string.str_volume_too_loud)
                        progress = 100
                    }
                    2001 > amplitude || 18000 < amplitude -> {
                        progressDrawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN)
                        requireView().findViewById<TextView>(R.id.tv_sales_sound_condition).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_sales_sound_condition).text =
                            getString(R.string.str_volume_too_low)
                        progress = amplitude / 250
                    }
                    else -> {
                        progressDrawable.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN)
                        requireView().findViewById<TextView>(R.id.tv_sales_sound_condition).visibility = View.GONE
                        progress = amplitude / 250
                    }
                }
                soundLevelBar.progressDrawable = progressDrawable
                requireView().findViewById<ProgressBar>(R.id.pb_sales_sound).progress = progress
            }
        } catch (ex: IllegalStateException) {
            OneDayLog.d(TAG, ex.localizedMessage ?: "Error getting amplitude")
        }
    }

    /**
     * Runs on backgroundHandler. acquireLatestImage drops older queued frames, and only every 30th
     * callback pays for the JPEG round trip. The result is posted to the main looper, and the
     * image is always closed, because the reader holds at most two images and stalls once both are
     * held.
     */
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { yRead: ImageReader ->
        var image: Image? = null
        readerFrameCount++
        try {
            image = yRead.acquireLatestImage()
            // Cannot process every frame because RGB applications take a lot of computation;
            if (readerFrameCount % 30 == 0 && image != null) {
                val bmpImageLum = imageToBitmap(image)
                val totalBrightness = ImageUtility.calculateBrightness(bmpImageLum)
                Handler(Looper.getMainLooper()).post {
                    // Configure Light feedback brightness
                    configureLightFeedback(totalBrightness)
                }
            }
        } catch (e: Throwable) {
            OneDayLog.e(TAG, e.toString())
        } finally {
            image?.close()
        }
    }

    /**
     * Copies the full Y, V and U plane buffers back to back into one array treated as NV21,
     * compresses it to a JPEG at quality 50 and decodes that into a Bitmap. Buffer sizes come from
     * each plane's capacity, not from the image dimensions.
     */
    fun imageToBitmap(image: Image): Bitmap {
        OneDayLog.i("imageToBitmap", getImageFormat(image.getFormat()))
        val y = image.planes[0].buffer
        val u = image.planes[1].buffer
        val v = image.planes[2].buffer
        val ySize = y.capacity()
        val uSize = u.capacity()
        val vSize = v.capacity()
        val nv21: ByteBuffer = ByteBuffer.allocate(ySize + uSize + vSize)
        //U and V are swap;
        nv21.put(y);
        nv21.put(v);
        nv21.put(u);

        val yuvImage = YuvImage(
            nv21.array(),
            ImageFormat.NV21,
            image.width,
            image.height,
            null
        )

        val baos = ByteArrayOutputStream()
        yuvImage.compressToJpeg(
            Rect(0, 0, image.width, image.height),
            50, baos
        )
        val bytes = baos.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Used only for the log line in imageToBitmap; any constant not listed is reported as PRIVATE.
     */
    private fun getImageFormat(imageFormat: Int): String {
        return when (imageFormat) {
            ImageFormat.UNKNOWN -> {
                "ImageFormat.UNKNOWN"
            }
            ImageFormat.DEPTH16 -> {
                "ImageFormat.DEPTH16"
            }
            ImageFormat.DEPTH_POINT_CLOUD -> {
                "ImageFormat.DEPTH_POINT_CLOUD"
            }
            ImageFormat.FLEX_RGB_888 -> {
                "ImageFormat.FLEX_RGB_888"
            }
            ImageFormat.FLEX_RGBA_8888 -> {
                "ImageFormat.FLEX_RGBA_8888"
            }
            ImageFormat.JPEG -> {
                "ImageFormat.JPEG"
            }
            ImageFormat.NV16 -> {
                "ImageFormat.NV16"
            }
            ImageFormat.NV21 -> {
                "ImageFormat.NV21"
            }
            ImageFormat.RAW10 -> {
                "ImageFormat.RAW10"
            }
            ImageFormat.RAW12 -> {
                "ImageFormat.RAW12"
            }
            ImageFormat.RAW_DEPTH -> {
                "ImageFormat.RAW_DEPTH"
            }
            ImageFormat.RAW_PRIVATE -> {
                "ImageFormat.RAW_PRIVATE"
            }
            ImageFormat.RAW_SENSOR -> {
                "ImageFormat.RAW_SENSOR"
            }
            ImageFormat.RGB_565 -> {
                "ImageFormat.RGB_565"
            }
            ImageFormat.Y8 -> {
                "ImageFormat.Y8"
            }
            ImageFormat.Y16 -> {
                "ImageFormat.Y16"
            }
            ImageFormat.YUV_420_888 -> {
                "ImageFormat.YUV_420_888"
            }
            ImageFormat.YUV_422_888 -> {
                "ImageFormat.YUV_422_888"
            }
            ImageFormat.YUV_444_888 -> {
                "ImageFormat.YUV_444_888"
            }
            ImageFormat.YUY2 -> {
                "ImageFormat.YUY2"
            }
            ImageFormat.YV12 -> {
                "ImageFormat.YV12"
            }
            else -> {
                "ImageFormat.PRIVATE"
            }
        }
    }



    /**
     * Ignored while recording. Example: 100 degrees goes to the right-landscape handler
     * (mOrientation 180), 270 to the left one (0), 20 or 340 to portrait, and 200 to inverted
     * portrait. Values outside 0..360 match no branch.
     */
    fun rotateCamera(orientation: Int) {
        if (!isRecordingVideo) {
            when (orientation) {
                in 46..135 -> {
                    handleRightLandscapeRecording()
                }
                in 226..315 -> {
                    handleLeftLandscapeRecording()
                }
                in 316..360 -> {
                    handlePortraitIcons()
                }
                in 0..45 -> {
                    handlePortraitIcons()
                }
                in 136..180 -> {
                    handleInvertedPortraitIcons()
                }
                in 181..225 -> {
                    handleInvertedPortraitIcons()
                }
            }
        }
    }

    /**
     * Rotates the icons 270 or 90 degrees depending on the last landscape side, shows the portrait
     * alert, hides the prompts and disables recording by removing the click listener and dimming
     * the button to alpha 130 of 255.
     */
    private fun handlePortraitIcons() {
        if (!isAdded) return
        if (isRecordingVideo) return
        requireView().findViewById<Chronometer>(R.id.videoTimer)?.rotation = if (mOrientation == 0) 270f else 90f
        requireView().findViewById<ImageButton>(R.id.btn_back)?.rotation = if (mOrientation == 0) 270f else 90f
        requireView().findViewById<ImageButton>(R.id.flip)?.rotation = if (mOrientation == 0) 270f else 90f
        requireView().findViewById<ImageButton>(R.id.flash)?.rotation = if (mOrientation == 0) 270f else 90f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.rotation = if (mOrientation == 0) 270f else 90f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.text = getString(R.string.portrait_alert_sales)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.GONE
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.gravity = Gravity.CENTER
        videoButton.setOnClickListener(null)
        videoButton.imageAlpha = 130
    }

    /**
     * Same as handlePortraitIcons with the two angles swapped for the upside-down case.
     */
    private fun handleInvertedPortraitIcons() {
        OneDayLog.d(TAG, "handleInvertedPortraitIcons")
        if (!isAdded) return
        if (isRecordingVideo) return
        requireView().findViewById<Chronometer>(R.id.videoTimer)?.rotation = if (mOrientation == 0) 90f else 270f
        requireView().findViewById<ImageButton>(R.id.btn_back)?.rotation = if (mOrientation == 0) 90f else 270f
        requireView().findViewById<ImageButton>(R.id.flip)?.rotation = if (mOrientation == 0) 90f else 270f
        requireView().findViewById<ImageButton>(R.id.flash)?.rotation = if (mOrientation == 0) 90f else 270f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.rotation = if (mOrientation == 0) 90f else 270f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.text = getString(R.string.portrait_alert_sales)
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.GONE
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.gravity = Gravity.CENTER
        videoButton.setOnClickListener(null)
        videoButton.imageAlpha = 130
    }

    /**
     * Sets the left-landscape side and posts mRunnable to redo the transform, cancelling a pending
     * one when the side changes. Icons return to 0 degrees and the record button is enabled again;
     * the pager is shown only if the toggle reads "hide prompts", meaning prompts were visible.
     */
    private fun handleLeftLandscapeRecording() {
        if (!isAdded) return
        if (isRecordingVideo) return
        if (mOrientation != 0) {
            changeHandler.removeCallbacks(mRunnable)
            mOrientation = 0
        }
        changeHandler.postDelayed(mRunnable, 0)
        requireView().findViewById<Chronometer>(R.id.videoTimer)?.rotation = 0.0f
        requireView().findViewById<ImageButton>(R.id.btn_back)?.rotation = 0.0F
        requireView().findViewById<ImageButton>(R.id.flip)?.rotation = 0.0F
        requireView().findViewById<ImageButton>(R.id.flash)?.rotation = 0.0F
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.rotation = 0.0f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.text = ""
        requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.VISIBLE
        if (requireView().findViewById<CesButton>(R.id.toggle_prompts)?.text ==
            requireView().findViewById<CesButton>(R.id.toggle_prompts)?.context?.getString(R.string.hide_prompts)) {
            requireView().findViewById<VerticalViewPager>(R.id.promptsList)?.visibility = View.VISIBLE
        }
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.gravity = Gravity.CENTER_HORIZONTAL
        videoButton.setOnClickListener(this)
        videoButton.imageAlpha = 255
    }

    /**
     * Mirror of handleLeftLandscapeRecording for the 180 side.
     */
    private fun handleRightLandscapeRecording() {
        OneDayLog.d(TAG, "handleRightLandscapeRecording")
        if (isRecordingVideo) return
        if (mOrientation != 180) {
            changeHandler.removeCallbacks(mRunnable)
            mOrientation = 180
        }
        changeHandler.postDelayed(mRunnable, 0)
        requireView().findViewById<Chronometer>(R.id.videoTimer)?.rotation = 0.0f
        requireView().findViewById<ImageButton>(R.id.btn_back)?.rotation = 0.0F
        requireView().findViewById<ImageButton>(R.id.flip)?.rotation = 0.0F
        requireView().findViewById<ImageButton>(R.id.flash)?.rotation = 0.0F
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.rotation = 0.0f
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.text = ""
        requireView().findViewById<LinearLayout>(R.id.prompts_options_layout)?.visibility = View.VISIBLE
        if (requireView().findViewById<CesButton>(R.id.toggle_prompts)?.text ==
            requireView().findViewById<CesButton>(R.id.toggle_prompts)?.context?.getString(R.string.hide_prompts)) {
            requireView().findViewById<VerticalViewPager>(R.id.promptsList)?.visibility = View.VISIBLE
        }
        requireView().findViewById<CesTextView>(R.id.tv_record_label)?.gravity = Gravity.CENTER_HORIZONTAL
        videoButton.setOnClickListener(this)
        videoButton.imageAlpha = 255
    }

    /**
     * The thumbnail is written to thumbPath (by default nextThumbnailAbsolutePath) whatever
     * videoPath names, replacing any earlier file. Any failure is only logged.
     */
    private fun createThumbnail(videoPath: String, thumbPath: String? = nextThumbnailAbsolutePath) {
        try {
            val file = File(thumbPath)
            if (file.exists()) file.delete()
            // FULL_SCREEN_KIND asks for a full-size frame, which is then resized toward 1920x1080
            // before being saved as a quality-90 JPEG.
            image = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
            if (image != null) {
                resizedImage = FileUtils.getResizedBitmap(image!!, 1920, 1080, true)
            }
            if (file.exists()) {
                val out = FileOutputStream(file)
                resizedImage?.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
                return
            }
            // The file was deleted above, so this path recreates it before writing; a null
            // thumbPath makes File throw, and that is caught and logged.
            FileUtils.createFile(file)
            val out = FileOutputStream(file)
            resizedImage?.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
        } catch (ex: Exception) {
            OneDayLog.d(TAG, ex.errorMessage())
        }
    }

    /**
     * Kept between calls; createThumbnail overwrites them each time it gets a frame.
     */
    private var image: Bitmap? = null
    private var resizedImage: Bitmap? = null


    /**
     * Opens the player on the current clip's file and id with auto-play, adding the prompt's title
     * only while prompts are in use.
     */
    private fun navigateToReviewClip() {
        val videoEditor = Intent(activity, SingleMediaPlayerActivity::class.java).apply {
            putExtra("intent_extra_video_path", nextVideoAbsolutePath)
            putExtra("intent_clip_uuid", clipsUUID)
            putExtra(
                "intent_video_uuid",
                (activity as CameraActivity).mVideoUuid
            )
            putExtra("intent_memory_review_clip", true)
            putExtra("intent_auto_play", true)
            if (!isMomentLess) {
                if(promptsBufferList.size > 0) {
                    putExtra(
                        "intent_extra_prompt_text",
                        promptsBufferList[mCurrentPosition + 1].promptTitle
                    )
                }
            }
        }

        startActivity(videoEditor)
    }

    /**
     * Runs in a coroutine. It deletes an unkept clip, or reorders after a re-record whose deleted
     * clip got no replacement, removes PickiT's temporary copy, and then opens the editor if the
     * video still has clips. In every case the activity finishes.
     */
    private fun userTapBack() {
        Coroutines.io {
            if (tempClipUuid.isNotEmpty()) {
                deleteTemporaryClip()
            } else if (previousClipOrder != -1) {
                reorderClipIfNeed()
            }

            val activity = activity as CameraActivity
            val uid = activity.mVideoUuid
            val database = SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
            val clip = database.clipsDao.getClips(uid)
            val clipCount: Int = clip?.size ?: 0
            pickiT?.deleteTemporaryFile(requireContext())
            if (clipCount > 0) {
                val videoEditor = Intent(activity, EditVideoActivity::class.java).apply {
                    putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", activity.mVideoUuid)
                    putExtra("intent_extra_review_model", activity.reviewModel!!)
                    putExtra("intent_from_resident_story", activity.isFromResidentStory)
                    putExtra("intent_extra_prompts_buffer", promptsBufferList)
                }
                startActivity(videoEditor)
                activity.finish()
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Starts reorderClip in its own coroutine, so callers do not wait for it; nothing happens
     * without a context or a CameraActivity host.
     */
    private fun reorderClipIfNeed() {
        context?.let { ctx ->
            val videoUID: String? = (activity as? CameraActivity)?.mVideoUuid
            videoUID?.let { Coroutines.io { reorderClip(ctx, it) } }
        }
    }

    /**
     * Called by PromptsAdapter when a prompt is tapped; it scrolls the pager to that index with
     * animation.
     */
    override fun onPagerItemClick(obj: String, momentIndex: Int) {
        requireView().findViewById<VerticalViewPager>(R.id.promptsList)
            .setCurrentItem(momentIndex, true)
    }

    // Import Files Begins
    var progressBarDialog: ProgressDialog? = null
    var pickiT: PickiT? = null

    /**
     * PickiT has the URI and is resolving it; the dialog cannot be dismissed until a later
     * callback cancels it.
     */
    override fun PickiTonUriReturned() {
        progressBarDialog = ProgressDialog(requireContext())
        progressBarDialog?.apply {
            setMessage(getString(R.string.str_waiting_for_file))
            setCancelable(false)
            show()
        }
    }

    /**
     * Swaps the waiting dialog for a progress dialog; its cancel button closes it and cancels the
     * PickiT task.
     */
    override fun PickiTonStartListener() {
        if (progressBarDialog != null && progressBarDialog!!.isShowing)
            progressBarDialog!!.cancel()
        val builder = androidx.appcompat.app.AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.myDialog
            )
        )
        val inflater = LayoutInflater.from(requireContext())
        val dialog: View = inflater.inflate(R.layout.dialog_layout, null)
        val tvCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mdialog != null && mdialog!!.isShowing) {
                    mdialog?.cancel()
                    pickiT?.cancelTask()
                }
            }
        })
        percentText = dialog.findViewById<View>(R.id.percentText) as TextView?
        progressBar = dialog.findViewById<View>(R.id.mProgressBar) as ProgressBar?
        progressBar?.max = 100
        builder.setView(dialog)
        mdialog = builder.create()
        mdialog?.show()
    }

    /**
     * The bar's maximum is 100, so progress is shown as a percentage.
     */
    override fun PickiTonProgressUpdate(progress: Int) {
        percentText?.text = "$progress %"
        progressBar?.progress = progress
    }

    /**
     * Both dialogs are closed first. Drive files are added here, and other files go through
     * importFile with the same handling; a successful import adds the clip, restarts the preview
     * and shows the choice panel.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {
        if (progressBarDialog != null && progressBarDialog!!.isShowing)
            progressBarDialog!!.cancel()
        if (mdialog != null && mdialog!!.isShowing)
            mdialog?.cancel()
        if (wasDriveFile) {
            if (wasSuccessful) {
                OneDayLog.e(TAG, path.toString())
                if (path != null) {
                    addClip(path)
                    mPromptsAdapter?.notifyDataSetChanged()
                }
                startPreview()
                requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.VISIBLE
            } else {
                OneDayLog.e(TAG, Reason.toString())
                showToast("Error: Importing the video")
            }
        } else {
            importFile(path, wasSuccessful, Reason)
        }
    }

    /**
     * Deletes PickiT's temporary copies while the context is still available.
     */
    override fun onDestroyView() {
        pickiT?.deleteTemporaryFile(requireContext())
        super.onDestroyView()
    }

    /**
     * On success with a null path the preview restarts and the panel shows, but no clip is added;
     * on failure only a toast is shown.
     */
    fun importFile(path: String?, wasSuccessful: Boolean, Reason: String?) {
        if (wasSuccessful) {
            OneDayLog.e(TAG, path.toString())
            if (path != null) {
                addClip(path)
                mPromptsAdapter?.notifyDataSetChanged()

            }
            startPreview()
            requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.VISIBLE
        } else {
            OneDayLog.e(TAG, Reason.toString())
            showToast("Error: Importing the video")
        }
    }
}
