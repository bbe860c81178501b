package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getDoNotShowPrompts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.util.Date
import java.util.concurrent.Semaphore

class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private var mAllMomentsRecorded = false
    private var isValidStory = false
    internal var recordState: RecordState? = null
    internal var momentsBufferList: ArrayList<MomentRecord> = ArrayList()

    internal var mCurrentPosition = 0
    internal val TAG = ""

    internal lateinit var mStoryModel: StoryModel
    internal var mMomentTitleList: List<String>? = null
    internal var mVideoEntry: Video? = null

    private var mCameraId: String? = null

    private var mCameraDevice: CameraDevice? = null
    private val mCameraOpenCloseLock = Semaphore(1)

    internal var mUniqueStoryId: String? = null
    internal var mUniqueMomentId: String? = null

    // Restores the moment's backup clip when the expected file is missing
    private fun revertToOriginalFile(mFilePath: String): String {
        val context = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val momentsPath = FileUtils.getStoryMoments(context, mUniqueStoryId, mUniqueMomentId)
        if (!FileUtils.doesFileExist(mFilePath) && FileUtils.doesFileExist(momentsPath)) {
            File("$momentsPath/corrupt.mp4").renameTo(File(mFilePath))
        }
        return mFilePath
    }

    private fun switchCamera() {
        OneDayLog.d(TAG, "Switch Camera")
        // The lock is released before the device is closed, so a later open can acquire it.
        mCameraOpenCloseLock.release()
        mCameraDevice?.close()

        try {
            // Any id other than "0", including null, becomes "0".
            mCameraId = if (mCameraId == "0") "1" else "0"

            // Without camera permission the old device stays closed and nothing is reopened.
            if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                val width = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).width
                val height = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView).height
                openCamera(width, height)
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    internal fun hideMoments() {
        // Any state other than VISIBLE, including INVISIBLE, is switched to VISIBLE.
        if (requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility == View.VISIBLE) {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
        } else {
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
        }
    }

    private fun prepareNextMoment() {
        addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, true)
        Toast.makeText(activity, "Moment saved.", Toast.LENGTH_SHORT).show()

        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE

        // Runs 500 ms later on the looper of the calling thread.
        Handler().postDelayed({
            updateRecordedIndicator()
            isValidStory = true
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE

            // Scrolling happens only in moment mode and only when there are buffered moments to
            // scroll to.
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

    private fun rerecordMoment() {
        val context = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val fileName = FileUtils.getStoryMoments(context, mUniqueStoryId, mUniqueMomentId) + "/video.mp4"
        val file = File(fileName)
        // The old clip is removed before re-recording starts, so the slot is empty until a new
        // clip is saved.
        if (file.exists()) {
            file.delete()
        }

        val recorder = Thread(rerecordMomentRunnable())
        recorder.start()

        requireView().findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
        endFakeDrag()
        enableControls(true)
    }

    /**
     * Ids with no matching moment are skipped, so the result can be shorter than the input. It is
     * never null.
     */
    private fun getMomentsTitle(momentIds: MutableList<Int>): ArrayList<String>? {
        val list = ArrayList<String>()
        for (moment in momentIds) {
            val momentModel = AssetsUtil.getMomentFor(moment)
            if (momentModel != null) {
                list.add(momentModel.title.toString())
            }
        }

        return list
    }

    private fun getMomentModelList(momentIds: MutableList<Int>): ArrayList<MomentModel> {
        val list = ArrayList<MomentModel>()
        for (moment in momentIds) {
            val momentModel = AssetsUtil.getMomentFor(moment)
            if (momentModel != null) {
                list.add(momentModel)
            }
        }

        return list
    }

    internal fun getMomentModelSavedList(): ArrayList<MomentModel> {
        val list = ArrayList<MomentModel>()
        mMomentTitleList?.let {
            for (item in it) {
                val model = MomentModel()
                model.title = item
                // Math.random() is in [0, 1), so the id falls in 1..100. Ids may repeat across
                // moments.
                model.cmsMomentId = (Math.random() * 100 + 1).toInt()
                list.add(model)
            }
        }

        return list
    }

    /**
     * If mVideoEntry is null, every assignment is skipped and nothing is inserted.
     */
    private fun addVideoDbEntry() {

        try {

            mVideoEntry?.videoUniqueId = mUniqueStoryId
            // A missing story id aborts the whole insert, leaving mVideoEntry partly filled.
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
            // This overrides the earlier theme assignment and writes 0 when the story has no
            // theme.
            mVideoEntry?.videoThemeId = mStoryModel.cmsThemeId ?: 0
            mVideoEntry?.videoDateCreated = Date()
            mVideoEntry?.videoDateModified = Date()
            mVideoEntry?.doNotShowPrompts = activity?.getPreferences()?.getDoNotShowPrompts() ?: false

            // Filled only when the stored list is an empty string. A null list is left unchanged.
            if (mVideoEntry?.momentQuestionList?.length == 0) {
                mVideoEntry?.momentQuestionList = Gson().toJson(mMomentTitleList)
            }

            // A null theme list aborts the insert. An empty list only skips the audio lookup.
            val themeList: MutableList<Theme> = AssetsUtil.getThemeList() ?: throw NullPointerException()
            if (themeList.isNotEmpty()) {
                if (mStoryModel.cmsThemeId != null) {
                    val theme = AssetsUtil.getThemeFor(mStoryModel.cmsThemeId)
                    theme?.let {
                        // The audio id is set only when the theme resolves, and is 0 when that
                        // theme has no audio.
                        mVideoEntry?.videoAudioId = it.cmsAudioId ?: 0
                    }
                }
            }

            if (mVideoEntry != null) {
                // A host other than CameraVideoActivity throws here. That exception is caught
                // below, so no entry is saved.
                val db = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                db?.videoDao?.insertVideo(mVideoEntry ?: throw NullPointerException())
                OneDayLog.d(TAG, "Added Video Entry")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    private inner class rerecordMomentRunnable : Runnable {
        override fun run() {
            // In story mode the activity handles the UI. Otherwise the capture layout is shown and
            // the moment is prepared for re-recording.
            if (recordState == RecordState.STORY) {
                (activity as? CameraVideoActivity)?.showRecordingAction()
            } else {
                val view: View = this@CameraVideoFragment.requireView().findViewById(R.id.storyCaptureLL)
                view.visibility = View.VISIBLE
                prepareMomentReRecording()
            }
        }
    }
}
