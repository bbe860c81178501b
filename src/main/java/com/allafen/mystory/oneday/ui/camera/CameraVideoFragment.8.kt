package com.allafen.mystory.oneday.ui.camera

import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager

/**
 * Fragment class for camera video capture feature
 */
class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private var allMomentRecordedFlag = false
    private var mAllMomentsRecorded = false
    private var isOneMomentRecorded: Boolean = false
    private var isRecordingVideo = false
    private var mediaRecorder: MediaRecorder? = null
    private lateinit var recordState: RecordState
    private lateinit var mUniqueStoryId: String
    private val momentsBufferList = ArrayList<MomentRecord>()
    private lateinit var mClipsEntryList: ArrayList<Clips>
    private val TAG: String = javaClass.simpleName


    /**
     * Shows all moments recorded screen on top of camera */
    private fun showAllMomentsRecorded() {
        // view!! throws if this is called after the fragment's view is gone.
        val containerCoordinatorLayout: CoordinatorLayout? =
            view!!.findViewById(R.id.momentRecordedContainer)
        containerCoordinatorLayout?.visibility = View.VISIBLE
        view!!.findViewById<CesTextView>(R.id.recordAgain)?.setOnClickListener {
            view!!.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            // Recording again is allowed only while the lock text is hidden.
            if (view!!.findViewById<CesTextView>(R.id.cameraVideoLockTv).visibility == View.GONE) {
                allMomentRecordedFlag = true
                recordVideo()
            }
        }

        view!!.findViewById<CesTextView>(R.id.saveCreateOption)?.setOnClickListener {
            view!!.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            isRecordingVideo = false
            // The recorder state is cleared before moving to the story editor, so this screen no
            // longer counts as recording.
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
        // mAllMomentsRecorded ends true only when every inner moment is recorded, and the loop
        // stops at the first unrecorded one. isOneMomentRecorded is only ever set to true here,
        // never cleared.
        if (recordState == RecordState.MOMENT) {
            for (moment in momentsBufferList) {
                // Only the inner entries count; the first and last in the buffer are skipped, so
                // with fewer than three entries neither flag changes.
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
        if (mClipsEntryList.isNotEmpty()) {
            for (item in mClipsEntryList) {
                if (momentsBufferList.isNotEmpty()) {
                    for (moment in momentsBufferList) {
                        // Moments with an empty title never match a clip, so they keep their
                        // current state. Marks are only set here, never removed.
                        if (moment.momentTitle.isNotEmpty() && item.clipName == moment.momentTitle) {
                            moment.isRecorded = true
                        }
                    }
                }
            }
        }
        // Redraw the pager so the new recorded marks show.
        view!!.findViewById<VerticalViewPager>(R.id.momentsList)?.adapter?.notifyDataSetChanged()
    }

    /**
     * End fake drag features for vertical paging */
    private fun endFakeDrag() {
        if (recordState == RecordState.MOMENT) {
            // The catches keep a failure to end the drag from crashing the fragment; the error is
            // only logged.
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

    private fun addNewMoment() {
        val newIntent = Intent(activity, MessageActivity::class.java)
        newIntent.putExtra("STORY_ID", mUniqueStoryId)
        newIntent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "MOMENT_ADD")
        // Request code 10006 tells this result apart from other activity results.
        startActivityForResult(newIntent, 10006)
    }

    /**
     * Gets whether you should show UI with rationale for requesting permissions.
     *
     * @param permissions The permissions your app wants to request.
     * @return Whether you can show permission rationale UI.
     */
    private fun showRequestPermissionRationale(permissions: Array<String>): Boolean {
        // True as soon as one permission needs a rationale; an empty array gives false.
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
        // When any permission needs a rationale, no request is made here.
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
        // Stops at the first permission not granted; an empty array counts as all granted.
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
