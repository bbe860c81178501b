package com.allafen.mystory.oneday.ui.camera

import android.content.DialogInterface
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.os.CountDownTimer
import android.os.Handler
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {
    /**
     * An [AutoFitTextureView] for camera preview.
     */
    private lateinit var textureView: AutoFitTextureView
    private lateinit var vpMoments: VerticalViewPager
    private lateinit var ibClose: ImageButton
    private lateinit var ibBack: ImageButton
    private lateinit var ibRecord: ImageButton
    private lateinit var ibSwitch: ImageButton
    private lateinit var timerTextView: TextView
    private lateinit var ibAddMoment: ImageButton
    private lateinit var ibImportVideo: ImageButton

    /**
     * A [Size] for camera preview.
     */
    private var previewSize: Size? = null
    private var mAllMomentsRecorded = false
    private var isTimerEnabled = false
    private var isTimerRunning = false
    private var isRecordingVideo = false
    private var canRecordVideo = false
    var mUniqueStoryId = ""
    var mUniqueMomentId = ""
    var mAdapter: RecordMomentsAdapter? = null
    val TAG = ""
    lateinit var recordState: RecordState
    lateinit var mClipsIdList: ArrayList<String>
    lateinit var mClipsEntryList: ArrayList<Clips>
    var mCurrentPosition = 0
    var mVideoEntry: Video? = null
    var mClipOrder = 0
    lateinit var momentsBufferList: ArrayList<MomentRecord>

    private var isOneMomentRecorded = false
    private var allMomentRecordedFlag = false
    private lateinit var mediaPlayer: MediaPlayer
    private var timer: CountDownTimer? = null


    override fun companyInfoActivityRefresh() {
        // The callback may arrive off the main thread, so the header refresh is posted to the UI
        // thread. It is skipped once the fragment is detached.
        if (activity != null) {
            activity?.runOnUiThread {
                handleCompanyHeader()
            }
        }
    }

    interface ButtonClickListener {
        fun onClickListener(position: Int)
    }


    private fun closeAppDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    //Yes button clicked
                    requireActivity().finishAffinity()
                    dialog.dismiss()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    //No button clicked
                    dialog.dismiss()
                }
            }
        }
        // When no theme is returned, builder stays null and no dialog is shown.
        val builder = OneDayLog.getCurrentTheme(requireActivity())?.let {
            AlertDialog.Builder(requireActivity(), it)
        }

        if (builder != null) {
            builder.setMessage(Constants.ALERT_MSG_EXIT)?.setCancelable(true)
            builder.setPositiveButton(getString(R.string.ok), dialogClickListener)
            builder.setNegativeButton(getString(R.string.cancel), dialogClickListener)
            builder.show()
        }
    }


    private fun updateVideoDbEntry() {
        // composed is cleared on every clip change, even when no video row exists yet.
        try {
            mVideoEntry?.composed = false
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

    private fun addVideoDbEntry() {
        // Runs on its own thread, started from inside addClipDbEntry's background thread, so the
        // insert is not ordered with the clip write that follows.
        Thread {
            try {
                // The title is the current local date-time in Constants.DATE_FORMAT with an
                // English locale, so month and day names do not follow the device language.
                val videoEntry = DateHelper.localDateTime
                    .format(
                        DateTimeFormatter.ofPattern(
                            Constants.DATE_FORMAT,
                            Locale.ENGLISH
                        )
                    )
                mVideoEntry?.title = videoEntry
                mVideoEntry?.videoUniqueId = mUniqueStoryId
                mVideoEntry?.videoId = Math.random().toInt()
                mVideoEntry?.videoDateCreated = Date()
                mVideoEntry?.completed = false
                mVideoEntry?.videoDateModified = Date()
                mVideoEntry?.userId = (requireContext() as CameraVideoActivity).memberId
                mVideoEntry?.composed = false
                OneDayDataBase.getAppDataBase(requireActivity() as CameraVideoActivity)
                    ?.videoDao
                    ?.insertVideo(mVideoEntry!!)
                OneDayLog.d(TAG, "Add Video Entry")
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }.start()
    }

    fun addClipDbEntry(storyId: String, momentsId: String, navigateFlag: Boolean, resetClipId: Boolean) {
        Thread {
            // This whole body runs on a background thread, so database access stays off the main
            // thread. The video row is written first, then the clip row.
            if (mVideoEntry == null) { //add new video entry and update current clip/moment entry
                mVideoEntry = Video()
            }
            // The comparison ignores case. A Video whose unique id does not match the current
            // story is inserted as a new row, and a matching one is updated.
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

                // An existing row for this story and moment means this is an update. It keeps its
                // clipOrder and is not appended to the in-memory lists again.
                if (checkClipStatus == null) {
                    checkClipStatus = Clips()
                } else {
                    checkClipStatus = OneDayDataBase.getAppDataBase(
                        (activity as CameraVideoActivity)
                    )?.clipsDao?.getClip(storyId, momentsId)
                        ?: throw NullPointerException()
                    updateEntry = true
                }
                val noMomentSelected = recordState == RecordState.MOMENT_LESS
                checkClipStatus.clipUniqueId = momentsId
                // Any failure while reading the next moment, such as an index past the end of
                // momentsBufferList, falls back to a random id. (Math.random() * 100) + 1 lies in
                // [1, 101), so toInt() yields 1 to 100.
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
                checkClipStatus.momentLess = noMomentSelected
                checkClipStatus.namePlatePrimaryText = ""
                checkClipStatus.namePlateSecondaryText = ""
                checkClipStatus.clipTrimStart = 0
                checkClipStatus.clipTrimEnd = 0
                checkClipStatus.clipTrimmed = false
                checkClipStatus.clipTrimDuration = 0
                checkClipStatus.clipTrimPath = ""
                // Each moment id is kept once, however many times it is recorded again.
                if (!mClipsIdList.contains(momentsId))
                    mClipsIdList.add(momentsId)
                // Only a newly created clip takes the next order number. For example, after two
                // new clips mClipOrder is 2, and the third new clip gets 3.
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

                // With resetClipId true the moment id is cleared here on the background thread,
                // after the clip row fields have been filled from momentsId.
                if (resetClipId) mUniqueMomentId = ""
                val clipRecord = OneDayDataBase
                    .getAppDataBase((activity as CameraVideoActivity))?.clipsDao
                    ?.getClip(storyId, momentsId)
                // Insert or update is chosen by querying the database again rather than by
                // updateEntry.
                if (clipRecord != null)
                    OneDayDataBase.getAppDataBase((activity as CameraVideoActivity))
                        ?.clipsDao
                        ?.updateClip(checkClipStatus)
                else
                    OneDayDataBase.getAppDataBase((activity as CameraVideoActivity))
                        ?.clipsDao
                        ?.insertClip(checkClipStatus)

                if (navigateFlag)
                    navigateToEditStory(true)
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }.start()
    }

    private fun startRecordingVideo() {
        // The thumbnail is taken from the same file path before the recorder starts.
        createThumbnail(getVideoFilePath())
        if (isTimerEnabled) {
            showAndStartRecordAnimation(true)
            // In the countdown path the start is posted to the UI thread from a new thread. In the
            // other path it runs directly on the calling thread.
            Thread {
                try {
                    this@CameraVideoFragment.activity?.runOnUiThread {
                        // Start recording
                        mediaRecorder?.start()
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
        } else {
            showAndStartRecordAnimation(true)
            // Start recording
            mediaRecorder?.start()
        }
        isRecordingVideo = false
        setButtonsVisibility()
    }

    private fun stopRecordingVideo() {
        showAndStartRecordAnimation(false)
        isRecordingVideo = true
        // Stop recording
        try {
            mediaRecorder?.stop()
            mediaRecorder?.reset()

            OneDayLog.d(TAG, "recording stopped")
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
        // Runs 500 ms after stop and reset. The clip entry is skipped once allMomentRecordedFlag
        // is set, and the thumbnail and still capture run either way.
        Handler().postDelayed({
            if (!allMomentRecordedFlag) {
                recordState = RecordState.MOMENT
                addClipDbEntry(mUniqueStoryId, mUniqueMomentId, true, true)
            }
            createThumbnail(getVideoFilePath())
            takeStillCapture()
        }, 500)
        // These controls are re-enabled at once, before the delayed clip entry and thumbnail work
        // runs.
        ibClose.isEnabled = true
        ibAddMoment.isEnabled = true
        ibImportVideo.isEnabled = true
        ibBack.isEnabled = true
        binding.momentsQuestion.isEnabled = true
        binding.countdownSwitch.isEnabled = true
        binding.switchVideoCamera.isEnabled = true
    }


    private fun navigateToEditStory(moveToEditFragment: Boolean) {
        // Runs after one second. With a moment recorded, it navigates only when moveToEditFragment
        // is false. Without one, true hides the preview and moment list before navigating, and
        // false shows the all-moments-recorded prompt.
        Handler().postDelayed({
            if (isOneMomentRecorded) {
                if (!moveToEditFragment)
                    (requireActivity() as CameraVideoActivity).navigateToOtherFragments(
                        FragmentName.EDIT_STORY.title,
                        ""
                    )
            } else {
                if (moveToEditFragment) {
                    textureView.visibility = View.INVISIBLE
                    vpMoments.visibility = View.INVISIBLE
                    (requireActivity() as? CameraVideoActivity)?.navigateToOtherFragments(
                        FragmentName.EDIT_STORY.title,
                        ""
                    )
                } else
                    showAllMomentsRecorded()
            }
        }, TimerResource.ONE_SECOND.toLong())
    }

    private fun recordVideo() {
        if (canRecordVideo || isRecordingVideo) {
            // A tap here can only show the all-moments-recorded prompt, toggle the countdown, or
            // start or stop recording. The prompt is shown only when no recording is active, every
            // moment is recorded, the flag is not yet set, and the state is MOMENT.
            if (!isRecordingVideo && mAllMomentsRecorded && !allMomentRecordedFlag && recordState == RecordState.MOMENT) {
                showAllMomentsRecorded()
            } else {
                // With the countdown enabled, the first tap starts it and a tap while it runs
                // cancels it. Recording itself starts from the timer's onFinish.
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

    /**
     * The old thumbnail is deleted before extraction. If no frame can be read, the empty file
     * created below stays at the path and nothing is written into it.
     */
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
            // The frame is resized to 1920 by 1080 before it is compressed to thumbnail.jpg.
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

    private fun initiateTimer() {
        // Counts down 3000 ms in 1000 ms ticks and plays a beep on each tick. The label adds 1 to
        // the whole seconds left, so about 2990 ms shows 3 and about 990 ms shows 1.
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
                // A new MediaPlayer is created on every tick and replaces the previous reference.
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
        // The record button shows the stop icon during the countdown, so a second tap reads as
        // cancel. Every other control is hidden until the timer finishes or is stopped.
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

    private fun forceStopTimer() {
        // Besides cancelling the timer, this clears allMomentRecordedFlag and restores the
        // controls. The close button is shown once a moment is recorded, and the back button
        // otherwise.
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
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.VISIBLE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
    }

    override fun closeButtonTapped(index: Int) {
        // Only index 0 acts. It marks a moment as recorded and closes the whole task.
        if (index == 0) {
            isOneMomentRecorded = true
            (requireActivity() as CameraVideoActivity).finishAffinity()
        }
    }

    override fun addChildToActivity(childFragment: String) {
        setButtonsVisibility()
    }


    /**
     * recorded is the only mutable field, so a moment's state can change while its id and title
     * stay fixed.
     */
    data class MomentRecord(
        val momentId: Int,
        val momentTitle: String,
        var recorded: Boolean
    )
}
