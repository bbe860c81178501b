/*
 * Hosts a Camera2VideoFragment that records the video, and first copies the launch intent's extras
 * into its own fields. Two of those values go into static fields on Camera2VideoFragment before
 * the fragment is committed. When the intent names a video, its record is loaded from
 * SalesDatabase on an IO coroutine, so mVideo starts out null and is filled in later. Two hundred
 * milliseconds after onCreate, a posted runnable starts an orientation listener. The listener
 * turns the device angle into a fixed set of degrees and passes them to the fragment's
 * rotateCamera. onDestroy cancels that runnable and stops the listener.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.view.OrientationEventListener
import android.view.WindowManager

import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class CameraActivity : OneDayBaseActivity(), KodeinAware {
    override val kodein: Kodein by kodein()

    /**
     * Keeps the orientation listener from being built more than once when initOrientationListener
     * runs again.
     */
    private var isOrientationInitialized = false
    private var mCameraVideoFragment: Camera2VideoFragment? = null
    private var mOrientationListener: OrientationEventListener? = null
    /**
     * Set from a background coroutine, so it stays null until the database read finishes and is
     * null if no video ID was passed.
     */
    var mVideo: SalesVideo? = null
    var reviewModel: ReviewModel? = null
    var hideExternalVideo: Boolean=false
    var isFromResidentStory=false
    var isReRecordNeeded = false
    private val TAG = CameraActivity::class.java.simpleName
    private var firstName = ""
    var recordLabel = ""
    var mVideoUuid = ""
    var isFromEditVideo: Boolean?=false
    var promptsModelList : ArrayList<String> = ArrayList()
    var promptsBufferList : ArrayList<PromptRecord> = ArrayList()
    var previousClipUuid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // When the activity is recreated, the fragment the system restored in the container is
        // reused; if none is found, or it has another type, a fresh instance is made.
        mCameraVideoFragment = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(R.id.container) as? Camera2VideoFragment
        } ?: Camera2VideoFragment.newInstance()

        if (intent.hasExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")) {
            mVideoUuid =
                intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
            // The load is asynchronous, so mVideo is not yet set when onCreate continues.
            getVideoFromDB(mVideoUuid)
        }
        if(intent.hasExtra("intent_extra_from_edit_video"))
        {
           isFromEditVideo= intent.getBooleanExtra("intent_extra_from_edit_video",false)
        }
        if(intent.hasExtra("intent_from_resident_story"))
        {
            isFromResidentStory= intent.getBooleanExtra("intent_from_resident_story",false)
        }
        // This static field is assigned on every launch, so a missing extra resets it to false
        // rather than keeping an earlier value.
        Camera2VideoFragment.isFromResidentStory = isFromResidentStory

        if(intent.hasExtra("intent_extra_prompts"))
        {
            // A present extra must hold a string list, otherwise the !! throws.
            promptsModelList = intent.getStringArrayListExtra("intent_extra_prompts")!!
        }
        Camera2VideoFragment.promptsModelList = promptsModelList

        if (intent.hasExtra("intent_extra_prompts_buffer")) {
            // Generic types are erased, so the element type of this list is not checked here.
            promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
        }
        hideExternalVideo = intent.getBooleanExtra(
            "inter_extra_hide_external", false
        )
        if (intent.hasExtra("intent_extra_rerecord")) {
            isReRecordNeeded = intent.getBooleanExtra("intent_extra_rerecord", false)
        }
        if (intent.hasExtra("CLIP_UNIQUE_ID")) {
            previousClipUuid =
                intent.getStringExtra("CLIP_UNIQUE_ID") ?: ""
        }
        if (intent.hasExtra("intent_extra_review_model")) {
            reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        }
        firstName = intent?.getStringExtra("intent_extra_first_name") ?: ""
        // The first name fills the placeholder in the string resource and is empty when the extra
        // is absent.
        recordLabel = getString(R.string.memory_for_user_alert).format(firstName)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCameraVideoFragment?.let {
            // The fragment is added only on first creation; after recreation the fragment manager
            // already holds the restored one.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, it)
                    .commit()
            }
            // The orientation listener starts 200 ms after onCreate, and this is posted on every
            // creation, including recreation.
            mHandler.postDelayed(mRunnable,200)
        }
    }

    private fun getVideoFromDB(videoId: String) {
        Coroutines.io {
            mVideo = SalesDatabase.getAppDataBase(this).videoDao.getVideo(videoId)
        }
    }

    private fun initOrientationListener() {
        // Only the first call builds the listener; later calls just enable or disable it again.
        if (!isOrientationInitialized) {
            isOrientationInitialized = true
            mOrientationListener =object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    override fun onOrientationChanged(orientation : Int) {
                        // Buckets the 0 to 359 degree reading: for example, 30 gives 15, 100 gives
                        // 90, 200 gives 195 and 330 gives 345. ORIENTATION_UNKNOWN (-1, reported
                        // when the device lies flat) falls to else and passes -1 on.
                        val degrees = when (orientation) {
                            in 0..45 ->                     // Portrait
                                15
                            in 46..135 -> 90             // Landscape
                            in 136..180 ->     // Upside down
                                165
                            in 181..225 ->     // Upside down
                                195
                            in 226..315 -> 300    // Landscape
                            in 316..360 ->     // Portrait
                                345
                            else -> -1
                        }
                        mCameraVideoFragment?.rotateCamera(degrees)
                    }
                }
        }
        // canDetectOrientation is false when the device has no usable orientation sensor; then the
        // listener stays off.
        if (mOrientationListener?.canDetectOrientation() == true) {
           mOrientationListener?.enable()
        } else {
            mOrientationListener?.disable()
        }
    }
    override fun onDestroy() {
        // Removing the pending runnable stops the listener from being created after the activity
        // is gone.
        mHandler.removeCallbacks(mRunnable)
        mOrientationListener?.disable()
        super.onDestroy()
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, which is the
     * main thread.
     */
    private val mHandler: Handler = Handler()

    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            initOrientationListener()
        }
    }
}
