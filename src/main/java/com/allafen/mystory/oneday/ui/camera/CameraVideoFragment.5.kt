package com.allafen.mystory.oneday.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.media.Image
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.TrackBox
import com.google.gson.Gson
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Mp4TrackImpl
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import fr.castorflex.android.verticalviewpager.VerticalViewPager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private val TAG = CameraVideoFragment::class.java.simpleName
    private var recordState: RecordState? = null

    private lateinit var mStoryModel: StoryModel

    private var autoScrollThread: Thread? = null
    private var isRecordingVideo = false
    private var isStoryMomentless = false
    private var canRecordVideo = false

    //Sound check
    private val soundMeter: SoundMeter? = null



    private var mUniqueStoryId = ""
    private var mUniqueMomentId = ""

    /**
     * Holds a blank first entry followed by one record per moment.
     */
    private val momentsBufferList = arrayListOf<MomentRecord>()

    private var mMomentModelList: List<MomentModel>? = null
    private var mMomentTitleList: List<String>? = null

    internal fun configureLightFeedback(luminosity: Int) {
        //<100 = too dark;  > 800 = too bright
        try {
            // Below 100 the light is too dark and above 800 it is too bright. While recording, the
            // flash button and hint are always hidden.
            if (luminosity < 100 && !isRecordingVideo) {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.text = "Too Dark"
            } else if (luminosity > 800 && !isRecordingVideo) {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.text = "Too bright"
            } else {
                requireView().findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.GONE
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on configureLightFeedback")
        }
    }

    internal fun imageToBitmap(image: Image): Bitmap {

        val planes = image.planes
        val yBuffer = planes[0].buffer
        val uBuffer = planes[1].buffer
        val vBuffer = planes[2].buffer

        val ySize = yBuffer.capacity()
        val uSize = uBuffer.capacity()
        val vSize = vBuffer.capacity()

        val nv21 = ByteBuffer.allocate(ySize + uSize + vSize)

        // NV21 is the full Y plane followed by interleaved V/U bytes, so V is copied before U.
        // Each put() reads from the plane's position to its limit and moves that position to the
        // limit.
        nv21.put(yBuffer)
        nv21.put(vBuffer)
        nv21.put(uBuffer)

        val yuvImage = YuvImage(nv21.array(), ImageFormat.NV21, image.width, image.height, null)
        val out = ByteArrayOutputStream()
        // The frame is JPEG-encoded at quality 50 and decoded again, because BitmapFactory can
        // decode JPEG bytes but YuvImage cannot produce a Bitmap directly.
        yuvImage.compressToJpeg(Rect(0, 0, image.width, image.height), 50, out)
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    internal fun disableMomentButton() {
        isStoryMomentless = true
        // MOMENT_LESS stops disableCapture from showing the moments list again.
        recordState = RecordState.MOMENT_LESS
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
            View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).isEnabled =
            false
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(
            Color.GRAY,
            PorterDuff.Mode.MULTIPLY
        )
    }

    internal fun initUI() {
        (activity as? CameraVideoActivity)?.storyModel?.let {

        } ?: kotlin.run {
            activity?.finish()
            return
        }

        mStoryModel = (activity as CameraVideoActivity).storyModel!!

        if (mStoryModel.moments != null) {
            recordState = RecordState.MOMENT
            requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility =
                View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(
                null
            )
            mMomentTitleList =
                getMomentsTitle(mStoryModel.moments!!)
            mMomentModelList =
                getMomentModelList(mStoryModel.moments!!)
            if (mMomentTitleList != null) {
                populateUI()

            } else {
                disableMomentButton()
            }
        } else {

            // A story without moments is handled by InitUiRunnable on a background thread.
            Thread(InitUiRunnable(this)).start()
        }
    }

    /**
     * It handles UI for multiple moments.
     */
    internal fun populateUI() {

        // Gather moments.
        momentsBufferList.add(MomentRecord())
        for (momentModel in mMomentModelList!!) {
            val momentRecord = MomentRecord()

            // Index 0 of momentsBufferList is a blank placeholder, so the size is 1 only on the
            // first pass. This highlights just the first real moment.
            if (momentsBufferList.size == 1) {
                momentRecord.setHighlighted(true)
            }

            // A null cmsMomentId becomes 0 and a null title becomes an empty string, so every
            // record has a value.
            momentRecord.setMomentId(
                if (momentModel.cmsMomentId == null) 0 else momentModel.cmsMomentId!!
            )
            momentRecord.setRecorded(false)
            momentRecord.setMomentTitle(if (momentModel.title == null) "" else momentModel.title!!)
            momentsBufferList.add(momentRecord)
        }

        Thread(PopulateUiRunnable(this)).start()
    }


    internal fun autoScrollRerecord() {
        autoScrollThread = Thread(AutoScrollRerecordRunnable(this))
        autoScrollThread!!.start()
    }

    internal fun stopScrollThread() {
        try {
            if (autoScrollThread != null) {
                // interrupt() only signals the thread. The scrolling stops only if the runnable
                // checks for the interrupt.
                autoScrollThread!!.interrupt()
            }
        } catch (ex: Exception) {
            OneDayLog.e(TAG, ex.printStackTrace().toString())
        }
    }

    fun disableCapture(disabled: Boolean) {
        canRecordVideo = !disabled
        if (disabled) {
            // The visible state only changes when nothing is being recorded and the timer is
            // hidden. Otherwise only canRecordVideo is updated, and the record button stays
            // enabled.
            if (!isRecordingVideo && (requireView().findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE)) {
                OneDayLog.d(TAG, "Camera disabled")
                if (recordState == RecordState.MOMENT) {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                        View.GONE
                }
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    false
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter(
                    Color.GRAY,
                    PorterDuff.Mode.MULTIPLY
                )
                requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    true
            }

        } else {
            if (!isRecordingVideo && (requireView().findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE)) {
                OneDayLog.d(TAG, "Camera enabled")
                if (recordState == RecordState.MOMENT) {
                    requireView().findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                        View.VISIBLE
                }
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled =
                    true
                requireView().findViewById<ImageButton>(R.id.videoRecord)?.clearColorFilter()
                requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility =
                    View.GONE
            }
        }
    }

    private fun initSoundCheck() {
        try {
            if (soundMeter == null) {
                OneDayLog.d(TAG, "soundcheck is null")
                return
            }

            try {
                soundMeter!!.start()
                enableSoundCheck()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, e.localizedMessage ?: "initSoundCheck")

        }
    }

    private fun enableSoundCheck() {
        if (soundMeter == null) {
            return
        }
        val amplitude = soundMeter!!.amplitude ?: 0
        var progress = 0
        if (requireView().findViewById<ProgressBar>(R.id.pb_sound) != null) {
            val drawable: Drawable
            // Above 18000 the bar is full and red. Below 2001 it is yellow, and otherwise green.
            // Progress is amplitude/250, so 10000 gives 40 and 18000 gives 72.
            if (amplitude > 18000) {
                progress = 100
                // mutate() gives this bar its own drawable state, so the color filter does not
                // spread to other users of the same drawable.
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
            } else if (2001 > amplitude || 18000 < amplitude) { // too quiet
                progress = amplitude / 250
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN)
            } else {
                progress = amplitude / 250
                drawable = requireView().findViewById<ProgressBar>(R.id.pb_sound).progressDrawable.mutate()
                drawable.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN)
            }
            requireView().findViewById<ProgressBar>(R.id.pb_sound)
                .setProgressDrawable(drawable)
            requireView().findViewById<ProgressBar>(R.id.pb_sound)
                .progress = progress
        }
    }

    fun rotateRecordDisabled(orientation: Int) {
        requireView().findViewById<CesTextView>(R.id.cameraVideoLockTv)?.rotation = orientation.toFloat()
    }

    internal fun forceRerecordMoment(position: Int) {
        activity?.runOnUiThread(ForceRerecordMomentRunnable(this, position))
    }

    private fun navigateToEditStory(isAutoPreviewRequired: Boolean) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val i = Intent(
                    activity,
                    StoryEditActivity::class.java
                )
                // The story is passed as JSON. CLEAR_TOP and REORDER_TO_FRONT reuse an existing
                // edit screen, and then this activity finishes.
                i.putExtra("Story", Gson().toJson(mStoryModel))
                i.putExtra("STORY_ID", mUniqueStoryId)
                i.putExtra("AUTO_PREVIEW", isAutoPreviewRequired)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(i)
                activity?.finish()
            }
        })
    }


    private fun parseVideo(mFilePath: String): String {

        try {
            val dataSource = FileDataSourceImpl(mFilePath)
            val ids = IsoFile(dataSource)
            val boxes = ids.movieBox.getBoxes(TrackBox::class.java) as List<TrackBox>
            var hasError = false
            OneDayLog.d(TAG, mFilePath)
            for (trackBox in boxes) {
                // Only the first time-to-sample entry of each track is checked. Its delta is in
                // that track's timescale units.
                val entry = trackBox.mediaBox.mediaInformationBox.sampleTableBox
                    .timeToSampleBox.entries[0]
                // A delta above 10000 is overwritten in memory with 3000. The box tree is then
                // rebuilt from these edited boxes, so the file on disk does not change yet.
                if (entry.delta > 10000) {
                    hasError = true
                    entry.delta = 3000
                }
            }
            if (hasError) {
                return processCorruptVideo(mFilePath, ids, boxes, dataSource)
            }

        } catch (e: Exception) {
            // Any parse failure falls through and returns the untouched original path.
            OneDayLog.e(TAG, e.message ?: "ISO Failed")
        }
        return mFilePath

    }

    private fun processCorruptVideo(
        mFilePath: String,
        isoFile: IsoFile,
        trackBoxes: List<TrackBox>,
        channel: FileDataSourceImpl
    ): String {
        try {
            OneDayLog.d(TAG, "Video file has error")
            //RawVideo corrupt
            val video = File(mFilePath)
            // If there is no member id, the folder is built with "0" instead.
            val corruptVideo = File(FileUtils.getStoryMoments(((activity as? CameraVideoActivity)?.memberId
                ?: "0"), mUniqueStoryId, mUniqueMomentId) + "/corrupt.mp4")
            // The original is moved aside to corrupt.mp4 in the moment folder before the rebuilt
            // file is written to a new path.
            video.renameTo(corruptVideo)
            val newPath = File(getVideoFilePath()).absolutePath
            val m = Movie()

            // Rebuild the movie from the corrected tracks
            for (track in trackBoxes) {
                // Each track is wrapped with its edited boxes and named after the data source plus
                // its track id.
                m.addTrack(Mp4TrackImpl(channel.toString() + "[" + track.trackHeaderBox.trackId + "]", track))
            }
            // Copying the movie header matrix keeps the original display transform in the rebuilt
            // file.
            m.matrix = isoFile.movieBox.movieHeaderBox.matrix
            val out = DefaultMp4Builder().build(m)
            val fc = RandomAccessFile(newPath, "rw").channel
            out.writeContainer(fc)
            fc.close()
            OneDayLog.d(TAG, "Finished correcting raw video")
            // The moved-aside copy is deleted only after the new file has been fully written and
            // closed.
            corruptVideo.delete()
            return newPath
        } catch (e: OutOfMemoryError) {
            OneDayLog.d(TAG, "OutOfMemoryError")
            return revertToOriginalFile(mFilePath)
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception")
            return revertToOriginalFile(mFilePath)
        }
    }


}
