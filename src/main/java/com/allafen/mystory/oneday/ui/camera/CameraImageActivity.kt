/*
 * Hosts the photo capture fragment and lets hardware keys and media buttons fire its shutter. Once
 * camera permission is granted, onResume attaches the fragment and schedules orientation setup 200
 * ms later. The orientation listener then enables or blocks capture and rotates the camera UI
 * depending on how the device is held. Each resume also starts a looping silent player and a media
 * session whose button callback forwards presses to the same fragment instance. onPause releases
 * both and cancels any orientation setup still pending.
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
import android.support.v4.media.session.MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
import android.support.v4.media.session.MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

class CameraImageActivity : OneDayBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()

        // Without camera permission nothing is attached and the request goes to the base class;
        // the fragment and listener are set up on a later resume. The media session below is
        // started in both cases.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermissions()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.container, mCameraImageFragment)
                .commit()
            // onPause removes this callback, so a pause within 200 ms skips orientation setup
            // until the next resume posts it again.
            mHandler.postDelayed(mRunnable, 200)
        }

        initMediaSession()
    }

    //To check if OnOrientationChange is alredy initialised.
    private var isOrientationInitialized = false

    private val mHandler = Handler()

    private val mRunnable = object: Runnable {
        override fun run() {
            initOrientationListener()
        }
    }

    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacks(mRunnable)
        // initMediaSession recreates the session and player on every resume, so both are released
        // on every pause. The player reference is cleared afterwards.
        if (mMediaSession != null) {
            mMediaSession!!.release();
        }
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if( mOrientationListener != null){
            mOrientationListener?.disable()
        }
    }


    var mMediaSession: MediaSessionCompat? = null

    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Both volume keys trigger the same capture action. Returning true marks the key as handled,
     * so the default volume change does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            OneDayLog.d(TAG, "volume down pressed")
            mCameraImageFragment.onMediaButtonClick()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            OneDayLog.d(TAG, "volume up pressed")
            mCameraImageFragment.onMediaButtonClick()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    private val TAG = CameraImageActivity::class.java.simpleName

    private var mCameraImageFragment: CameraImageFragment = CameraImageFragment()

    /**
     * Inclusive degree ranges from OrientationEventListener. For example, 270 enables capture with
     * UI rotation 0, and 90 enables it with rotation 180. Readings of 0, 180 or -1 (unknown)
     * disable capture.
     */
    val minYLeftAngle: Int = 240
    val maxYLeftAngle: Int = 300

    val minYRightAngle: Int = 60
    val maxYRightAngle: Int = 120


    private var mOrientationListener: OrientationEventListener? = null

    @SuppressWarnings("ClickableViewAccessibility")
    private fun initOrientationListener() {
        if (isOrientationInitialized.not()) {
            isOrientationInitialized = true;
            mOrientationListener =
                object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    override fun onOrientationChanged(orientation: Int) {
                        if (orientation >= minYLeftAngle && orientation <= maxYLeftAngle) {
                            mCameraImageFragment.disableCapture(false)
                            mCameraImageFragment.rotateCameraUI(0f)
                        } else if (orientation >= minYRightAngle && orientation <= maxYRightAngle) {
                            mCameraImageFragment.disableCapture(false)
                            mCameraImageFragment.rotateCameraUI(180f)
                        } else
                            mCameraImageFragment.disableCapture(true)

                    }
                }

            // Without an orientation sensor the listener stays disabled, so the fragment gets no
            // capture-enable or rotation calls from it.
            if ((mOrientationListener as OrientationEventListener).canDetectOrientation()) {
                mOrientationListener?.enable()
            } else {
                mOrientationListener?.disable()
            }
        }
    }

    private fun initMediaSession() {
        val mediaPlayer =
            MediaPlayer.create(this, R.raw.silent)
        // Looping playback never completes by itself, so this release only runs if looping is
        // turned off.
        mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        mMediaPlayer = mediaPlayer
        mMediaSession = MediaSessionCompat(this, TAG)
        mMediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            // Every media button intent is consumed. Only the ACTION_DOWN half of a press triggers
            // capture, so a down/up pair fires once.
            override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                val keyEvent = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                val action: Int? = keyEvent?.action
                OneDayLog.d(TAG, "media button keycode action  = $action")
                if (action != null) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        mCameraImageFragment.onMediaButtonClick()
                    }
                }
                return true
            }
        })

        mMediaSession?.setFlags(FLAG_HANDLES_MEDIA_BUTTONS or FLAG_HANDLES_TRANSPORT_CONTROLS);

        if (mMediaSession!!.isActive != null) {
            if (mMediaSession!!.isActive!!.not()) {
                mMediaSession?.isActive = true;
            }
        } else {
            throw NullPointerException()
        }
    }
}
