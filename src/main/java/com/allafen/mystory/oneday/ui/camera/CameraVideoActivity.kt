/*
 * Hosts the video recording fragment, reads member, story and share-mode details from the
 * launching intent, and exposes them through getters. onResume asks first for camera and then for
 * microphone permission. Only when both are granted does it attach the fragment and schedule
 * orientation setup 200 ms later. The orientation listener allows recording only in one landscape
 * range; otherwise it blocks recording and passes a rotation to the fragment. Volume keys and
 * media-session buttons both call the fragment's onMediaButtonClick, backed by a silent player and
 * a session that are created on each resume and released on each pause.
 */
package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity

import java.io.Serializable

class CameraVideoActivity : OneDayBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        // onResume dereferences this with !!, relying on onCreate having run first.
        mCameraVideoFragment = CameraVideoFragment()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //Getting Member object..
        if(intent.hasExtra("iSFromCreateResident")) {
            isFromCreateResident=intent.getBooleanExtra("iSFromCreateResident", false)
            member=intent.getSerializableExtra("memberModel") as MemberModel.Member
        }
        mMemberId = intent.getStringExtra("memberKey")
        mMemberName = intent.getStringExtra("memberNameKey")

        // Missing ids become empty strings. A missing extra, or one that is not a ShareMode, falls
        // back to Resident.
        videoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID") ?: ""
        clipUniqueId = intent.getStringExtra("UNIQUE_MOMENT_ID") ?: ""

        mode = (intent.getSerializableExtra("INTENT_EXTRA_SHARE_MODE") as? ShareMode) ?: ShareMode.Resident

        val story = intent.getStringExtra("Story")
        // A null or empty Story extra and JSON that Gson cannot parse both yield a default
        // StoryModel, so mStoryModel is set once this statement runs.
        mStoryModel = try {
            if (story.isNullOrEmpty()) StoryModel() else Gson().fromJson(story, StoryModel::class.java)
        } catch (e: Exception) {
            StoryModel()
        }
    }

    private var mMemberId: String? = null

    private var mMemberName: String? = null
    private lateinit var mStoryModel: StoryModel
    internal var mode: ShareMode = ShareMode.Resident

    /**
     * Null and empty ids both read as an empty string.
     */
    val memberId: String
        get() = if (mMemberId.isNullOrEmpty()) "" else {
            mMemberId!!
        }

    val memberName: String
        get() = if (mMemberName.isNullOrEmpty()) "" else {
            mMemberName!!
        }

    val storyModel: StoryModel
        get() = mStoryModel

    override fun onResume() {
        super.onResume()

        // Permissions are requested one per resume, camera before microphone, and the fragment is
        // attached only when both are granted. The media session starts regardless.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermissions()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestMicrophonePermissions()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mCameraVideoFragment!!)
                    .commit()
                mHandler.postDelayed(mRunnable, 200)
            }
        }

        initMediaSession()
    }

    // In story mode the fragment hands the capture controls back to the activity to show again.
    fun showRecordingAction() {
        runOnUiThread { findViewById<View>(R.id.storyCaptureLL)?.visibility = View.VISIBLE }
    }

    //To check if OnOrientationChange is alredy initialised.
    private var isOrientationInitialized = false

    private val mHandler = Handler()

    private val mRunnable = object : Runnable {
        override fun run() {
            initOrientationListener()
        }
    }

    /**
     * The pending orientation setup is not cancelled here but in onDestroy, so it can still run
     * while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaSession != null) {
            mMediaSession!!.release();
        }
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    override fun onDestroy() {
        // Cancels pending orientation setup before disabling the listener, so the runnable cannot
        // build a new one afterwards.
        mHandler.removeCallbacks(mRunnable)
        mOrientationListener?.disable()
        super.onDestroy()
    }

    /**
     * When launched from resident creation, back opens the story picker with the member as a
     * Serializable under memberKey. The activity finishes in both branches.
     */
    override fun onBackPressed() {
        if(isFromCreateResident){
            val streamPickerActivityIntent = Intent(this, NewStoryPickerActivity::class.java)
            streamPickerActivityIntent.putExtra("memberKey", member as Serializable?)
            startActivity(streamPickerActivityIntent)
            finish()
        }else {
            super.onBackPressed()
            finish()
        }
    }

    var mMediaSession: MediaSessionCompat? = null

    private var mMediaPlayer: MediaPlayer? = null

    private var mCameraVideoFragment: CameraVideoFragment? = null

    val minYLeftAngle: Int = 240
    val maxYLeftAngle: Int = 300

    private var mOrientationListener: OrientationEventListener? = null
    var isFromCreateResident: Boolean = false
    var member: MemberModel.Member? = null
    var videoUniqueId: String = ""
    var clipUniqueId: String = ""

    @SuppressWarnings("ClickableViewAccessibility")
    private fun initOrientationListener() {
        if (isOrientationInitialized.not()) {
            isOrientationInitialized = true;
            mOrientationListener =
                object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    override fun onOrientationChanged(orientation: Int) {
                        // Only 240–300 allows recording. Every other reading, including -1 for
                        // unknown, blocks it.
                        if (orientation >= minYLeftAngle && orientation <= maxYLeftAngle) {
                            mCameraVideoFragment?.disableCapture(false)
                        } else {
                            mCameraVideoFragment?.disableCapture(true)
                            // Inclusive ranges, with anything unmatched falling to 270. For
                            // example, 150 gives 180, 220 gives 90 and 320 gives 0, while 0, 239,
                            // 350 and -1 all give 270. This value shadows the sensor reading.
                            val orientation: Int = when (orientation) {
                                in 1..99 -> {
                                    270
                                }
                                in 100..199 -> 180
                                in 200..238 -> 90
                                in 301..345 -> 0
                                else -> 270
                            }
                            mCameraVideoFragment?.rotateRecordDisabled(orientation)
                        }
                    }
                }
            // Exceptions from enabling or disabling are only logged, leaving the listener without
            // callbacks.
            try {
                if ((mOrientationListener as OrientationEventListener).canDetectOrientation()) {
                    mOrientationListener?.enable()
                } else {
                    mOrientationListener?.disable()
                }
            } catch (e: IllegalStateException) {
                OneDayLog.d(TAG, e.errorMessage())
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.errorMessage())
            }
        }
    }

    /**
     * Either volume key acts as the record button and is consumed. The call is skipped while the
     * fragment is null.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            OneDayLog.d(TAG, "volume down pressed")
            mCameraVideoFragment?.onMediaButtonClick()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            OneDayLog.d(TAG, "volume up pressed")
            mCameraVideoFragment?.onMediaButtonClick()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    /**
     * Class.toString yields "class " plus the fully qualified name. This string tags both the logs
     * and the media session.
     */
    private val TAG = CameraVideoActivity::class.java.toString()

    private fun initMediaSession() {
        val mediaPlayer =
            MediaPlayer.create(this, R.raw.silent)
        mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        mMediaPlayer = mediaPlayer
        mMediaSession = MediaSessionCompat(this, TAG)
        mMediaSession?.let {
            it.setCallback(object : MediaSessionCompat.Callback() {
                // All media button intents are consumed. Only ACTION_DOWN forwards a press, so a
                // down/up pair records once.
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    val keyEvent = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    val action: Int? = keyEvent?.action
                    OneDayLog.d(TAG, "media button keycode action  = $action")
                    if (action != null) {
                        if (action == KeyEvent.ACTION_DOWN) {
                            mCameraVideoFragment?.onMediaButtonClick()
                        }
                    }
                    return true
                }
            })
        }


        // Activates the session only if it exists and is not already active.
        if (mMediaSession != null && mMediaSession!!.isActive.not()) {
            mMediaSession?.isActive = true;
        }
    }
}
