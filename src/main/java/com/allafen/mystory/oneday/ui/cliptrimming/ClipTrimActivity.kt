/*
 * Lets the user choose a trimmed range of one stored clip, preview it and save the range. onStart
 * calls showVideo, which reads the clip row on a background thread, then on the UI thread sets up
 * the video view, the frame retriever and both bars; a second thread loads the sync sample times
 * and builds the thumbnail strip. Range bar changes arrive in onRangeSeekBarValuesChanged, which
 * snaps thumbs to sync times through VideoTrimUtil.getCorrectTime and commits the rounded bounds
 * through resetSeekBar. playClip plays only between mVideoStart and mVideoEnd using two handlers.
 * saveVideo writes the bounds to the database and hands the snapped double bounds to
 * VideoTrimUtil.startTrim.
 */
package com.allafen.mystory.oneday.ui.cliptrimming

import android.content.pm.ActivityInfo
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.adapter.VideoFrameAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.cliptrimming.RangeSeekBar.Thumb
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoTrimUtil

import kotlinx.android.synthetic.main.activity_clip_trim.*

import java.io.File
import java.util.ArrayList

import kotlin.math.roundToInt

class ClipTrimActivity : OneDayBaseActivity(), View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener {

    private val TAG = ClipTrimActivity::class.java.simpleName
    /**
     * Keys for getClip, read from the intent extras in showVideo; each falls back to an empty
     * string when the extra is absent.
     */
    private var mClipUniqueId: String = ""
    private var mVideoUniqueId: String = ""
    /**
     * Current selection in whole milliseconds, rounded from the range bar; playback starts, stops
     * and polls against these bounds.
     */
    private var mVideoStart: Int? = 0
    private var mVideoEnd: Int? = 0
    /**
     * Selection bounds snapped to sync sample times; these, not the rounded ints, are what
     * startTrim receives.
     */
    private var mVideoStartDouble: Double = 0.0
    private var mVideoEndDouble: Double = 0.0
    /**
     * Supplies thumbnails and, below Android O, the still frame shown behind the video view while
     * a thumb moves.
     */
    private var mediaRetriever = MediaMetadataRetriever()
    /**
     * Last selection values accepted by the range handler.
     */
    private var preMin = -1.0
    private var preMax = -1.0
    /**
     * Selection as loaded; the save button is disabled while the selection rounds back to exactly
     * this range.
     */
    private var originalStart: Int = 0
    private var originalEnd: Int = 0
    /**
     * Clip length in milliseconds as read from the file; also the absolute maximum of the range
     * bar.
     */
    private var videoDurationEnd: Double = 0.0
    /**
     * Drives the repeating position poll in updateSeekBarInfo; clearing it stops the poll.
     */
    private var mHandler = Handler()
    /**
     * Set only once the video view is prepared, so every seek before that is skipped by the safe
     * call.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Sync sample times, filled on a background thread in showVideo with the video duration
     * appended if absent.
     */
    var timeSyncSamples = doubleArrayOf()
    private var source: File? = null
    /**
     * True after a pause, so the next play resumes from seekPosition instead of jumping back to
     * the selection start.
     */
    private var isPaused: Boolean = false
    /**
     * Playhead in milliseconds shared by the range handler, the poll loop, playClip and the seek
     * bar.
     */
    private var seekPosition: Int = 0
    /**
     * Holds the single delayed runnable that stops playback at mVideoEnd.
     */
    private val playHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_trim)

        // Stays up until showVideoFrames has built the thumbnail strip and hides it.
        showLoadingDialog(resources.getString(R.string.loading), false)

        // All three buttons route through onClick, which tells them apart by view identity.
        clipTrimPlay?.setOnClickListener(this)
        saveTrimBtn?.setOnClickListener(this)
        cancelTrimBtn?.setOnClickListener(this)
        clipTrimPlay?.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the activity reloads the clip and resets the range
        // from the database.
        showVideo()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending stop runnable and the poll loop so neither keeps touching views while
        // the activity is not in front.
        playHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        playHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        when (v) {
            clipTrimPlay -> {
                playClip()
            }
            saveTrimBtn -> {
                saveVideo()
            }
            cancelTrimBtn -> {
                // Forces portrait before leaving; saveVideo does the same before it finishes.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                onBackPressed()
            }
        }
    }


    /**
     * Handles every range bar change. A selection under 1000 ms is either widened back to one
     * second or snapped to neighbouring sync times; otherwise the save button is updated and the
     * moved thumb is snapped to a sync time, with a seek on Android O and later or a retrieved
     * still frame on older versions. Most paths end in resetSeekBar, which commits the result to
     * mVideoStart and mVideoEnd.
     */
    override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double, onceMoved: Boolean, thumb: Thumb?) {

        // range of two thumbs is less than 1 second for spliting

        var frame: Double = 0.0
        // Example: min 4000 and max 4600 differ by 600, so this branch runs.
        if (maxValue - minValue < 1000) {

            if (!onceMoved) {
                // keep the thumbs at least one second apart while dragging
                if (minValue.toInt() == mVideoStart && maxValue.toInt() != mVideoEnd) {
                    rangeSeekBar.selectedMaxValue = rangeSeekBar.selectedMinValue + 1000
                    preMax = rangeSeekBar.selectedMaxValue
                    return
                }
                if (minValue.toInt() != mVideoStart && maxValue.toInt() == mVideoEnd) {
                    rangeSeekBar.selectedMinValue = rangeSeekBar.selectedMaxValue - 1000
                    preMin = rangeSeekBar.selectedMinValue
                }
                return
            }

            // snap the moved thumb to a sync sample
            if ((minValue.roundToInt() == mVideoStart && maxValue.toInt() != mVideoEnd) || thumb == Thumb.MAX) {
                // Looks for the next sync time after min plus half a second, so the new max lands
                // beyond min; the result is scaled by 1000 to the bar's units.
                frame = VideoTrimUtil.getCorrectTime(timeSyncSamples, minValue + 500, false, VideoTrimUtil.CutEnum.NEXT) * 1000
                // If snapping lands on the start, the saved end falls back to the full duration.
                if (frame == mVideoStartDouble) {
                    mVideoEndDouble = videoDurationEnd
                } else
                    mVideoEndDouble = frame
                rangeSeekBar.selectedMaxValue = frame
            } else if (thumb == Thumb.MIN) {
                // Mirror of the max case: the previous sync time before max minus half a second
                // becomes the new min.
                frame = VideoTrimUtil.getCorrectTime(timeSyncSamples, maxValue - 500, true, VideoTrimUtil.CutEnum.PREV) * 1000

                if (frame == mVideoEndDouble) {
                    mVideoStartDouble = 0.0
                } else
                    mVideoStartDouble = frame
                rangeSeekBar.selectedMinValue = frame
            }
            seekPosition = frame.roundToInt()
            // Seeking with a mode needs Android O; below that, the nearest sync frame is drawn as
            // the view background because the plain seek gives no frame choice.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
            } else {
                // getFrameAtTime takes microseconds, so the millisecond time is multiplied by
                // 1000.
                val bitmap = mediaRetriever.getFrameAtTime((frame * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                val drawable = BitmapDrawable(resources, bitmap)
                clipTrimVideoView.background = drawable

                mediaPlayer?.seekTo(seekPosition)
            }

            rangeSeekBar.setVideoProgress(rangeSeekBar.selectedMinValue * 1000)

            clipTrimSeekBar?.progress = seekPosition
            rangeSeekBar.invalidate()
            resetSeekBar(rangeSeekBar?.selectedMinValue!!, rangeSeekBar?.selectedMaxValue!!)
            return
        }

        preMin = minValue
        preMax = maxValue

        OneDayLog.d(TAG, "minValue = $minValue and maxValue = $maxValue")

        saveTrimBtn?.setTextColor(ContextCompat.getColor(this@ClipTrimActivity, R.color.white))
        saveTrimBtn?.isEnabled = true

        // Example: loaded as 0..10000 and dragged back to 0.3..9999.6, both round to the
        // originals, so saving is disabled.
        if (originalStart == minValue.roundToInt() && originalEnd == maxValue.roundToInt()) {
            saveTrimBtn?.setTextColor(ContextCompat.getColor(this@ClipTrimActivity, R.color.darkGray))
            saveTrimBtn?.isEnabled = false
        } else {
            saveTrimBtn?.setTextColor(ContextCompat.getColor(this@ClipTrimActivity, R.color.white))
            saveTrimBtn?.isEnabled = true
        }

        // Treated as a max move when the caller reports the MAX thumb or when only the max differs
        // from the committed range.
        if ((minValue.roundToInt() == mVideoStart && maxValue.roundToInt() != mVideoEnd) || thumb == Thumb.MAX) {
            // Clears any still frame so the live video view shows the new seek.
            clipTrimVideoView?.background = null

            if (SDK_INT >= Build.VERSION_CODES.O) {
                if (onceMoved) {
                    // A max that rounds to the duration keeps the exact duration instead of
                    // snapping. Example: duration 12345.6 and max 12345.4 both give 12345, so
                    // 12345.6 is kept.
                    val correctTime = if (videoDurationEnd.toInt() == maxValue.roundToInt())
                        videoDurationEnd
                    else
                        VideoTrimUtil.getCorrectTime(timeSyncSamples, maxValue, true) * 1000
                    rangeSeekBar.selectedMaxValue = correctTime
                    seekPosition = correctTime.roundToInt()
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoEndDouble = correctTime
                } else {
                    // Without onceMoved, the player is sought to max and its reported position
                    // becomes the max.
                    mediaPlayer?.seekTo(maxValue.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    rangeSeekBar.selectedMaxValue = mediaPlayer?.currentPosition?.toDouble() ?: 0.0
                    rangeSeekBar.invalidate()
                }
            } else if (onceMoved) {
                val correctTime = if (videoDurationEnd.toInt() == maxValue.roundToInt())
                    videoDurationEnd
                else
                    VideoTrimUtil.getCorrectTime(timeSyncSamples, maxValue, true) * 1000
                rangeSeekBar.selectedMaxValue = correctTime
                rangeSeekBar.invalidate()

                val bitmap = mediaRetriever.getFrameAtTime((1000 * correctTime).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                val drawable = BitmapDrawable(resources, bitmap)
                clipTrimVideoView.background = drawable
                seekPosition = correctTime.roundToInt()
                mediaPlayer?.seekTo(seekPosition)

                mVideoEndDouble = correctTime
            }
            resetSeekBar(rangeSeekBar?.selectedMinValue!!, rangeSeekBar?.selectedMaxValue!!)
        } else if ((maxValue.roundToInt() == mVideoEnd && minValue.toInt() != mVideoStart) || thumb == Thumb.MIN) {
            clipTrimVideoView?.background = null
            if (SDK_INT >= Build.VERSION_CODES.O) {

                if (onceMoved) {

                    // A start that rounds to zero stays at 0.0 rather than snapping to a sync
                    // time.
                    val correctTime = if (minValue.roundToInt() == 0)
                        0.0
                    else
                        VideoTrimUtil.getCorrectTime(timeSyncSamples, minValue, true) * 1000

                    rangeSeekBar.selectedMinValue = correctTime

                    seekPosition = correctTime.roundToInt()
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoStartDouble = correctTime

                } else {
                    mediaPlayer?.seekTo(minValue.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    rangeSeekBar.selectedMinValue = mediaPlayer?.currentPosition?.toDouble() ?: 0.0
                    rangeSeekBar.invalidate()
                }


            } else if (onceMoved) {

                val correctTime = if (minValue.roundToInt() == 0)
                    0.0
                else
                    VideoTrimUtil.getCorrectTime(timeSyncSamples, minValue, true) * 1000
                rangeSeekBar.selectedMinValue = correctTime
                rangeSeekBar?.invalidate()

                val bitmap = mediaRetriever.getFrameAtTime((1000 * correctTime).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                val drawable = BitmapDrawable(resources, bitmap)
                clipTrimVideoView.background = drawable

                seekPosition = correctTime.roundToInt()

                mediaPlayer?.seekTo(seekPosition)
                mVideoStartDouble = correctTime
            }

            resetSeekBar(rangeSeekBar?.selectedMinValue!!, rangeSeekBar?.selectedMaxValue!!)
        } else if (maxValue.roundToInt() == videoDurationEnd.roundToInt() && thumb == Thumb.MAX) {
            clipTrimVideoView?.background = null

            if (onceMoved) {

                if (SDK_INT >= Build.VERSION_CODES.O) {
                    val correctTime = videoDurationEnd

                    rangeSeekBar.selectedMaxValue = correctTime
                    seekPosition = correctTime.roundToInt()

                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoEndDouble = correctTime
                } else {
                    val correctTime = videoDurationEnd

                    rangeSeekBar.selectedMaxValue = correctTime
                    rangeSeekBar.invalidate()

                    val bitmap = mediaRetriever.getFrameAtTime((1000 * correctTime).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    val drawable = BitmapDrawable(resources, bitmap)
                    clipTrimVideoView.background = drawable

                    seekPosition = correctTime.roundToInt()

                    mediaPlayer?.seekTo(seekPosition)
                    mVideoEndDouble = correctTime
                }
            }

            resetSeekBar(rangeSeekBar?.selectedMinValue!!, rangeSeekBar?.selectedMaxValue!!)
        }
    }

    private fun resetSeekBar(minValue: Double, maxValue: Double) {
        // Commits the bar values as rounded milliseconds, for example 2000.4 becomes 2000, moves
        // the playhead to the new start and stops any running poll, since its end bound just
        // changed.
        mVideoStart = minValue.roundToInt()
        mVideoEnd = maxValue.roundToInt()

        OneDayLog.d(TAG, "seekPosition = setting seekPosition to $minValue")

        seekPosition = minValue.roundToInt()

        clipTrimSeekBar?.progress = seekPosition

        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns the player to idle: paused, play icon, playhead at mVideoStart, and isPaused cleared
     * so the next play starts from the selection start.
     */
    override fun resetVideoView() {
        clipTrimVideoView?.pause()
        mHandler.removeCallbacksAndMessages(null)
        clipTrimPlay?.setImageResource(R.drawable.ic_video_play)
        rangeSeekBar?.setVideoProgress(rangeSeekBar?.selectedMinValue!!)
        rangeSeekBar?.setVideoPlaying(false)

        OneDayLog.d(TAG, "seekPosition = setting seekPosition to mVideoStart $mVideoStart")

        seekPosition = mVideoStart!!
        clipTrimSeekBar?.progress = seekPosition
        isPaused = false
    }

    internal fun initVideoTrimmer(minVal: Double, maxVal: Double, startOfVideo: Double, endOfVideo: Double) {

        OneDayLog.d(TAG, "$minVal, $maxVal, $startOfVideo, $endOfVideo")

        // Absolute limits span the whole clip; the selection is then applied both through the
        // properties and through setSelectedRangeValue before this activity registers as listener.
        rangeSeekBar?.setAbsoluteMinValue(startOfVideo)
        rangeSeekBar?.setAbsoluteMaxValue(endOfVideo)

        rangeSeekBar?.selectedMinValue = minVal

        rangeSeekBar?.selectedMaxValue = maxVal
        rangeSeekBar?.setRangeValues(startOfVideo, endOfVideo)
        rangeSeekBar?.setSelectedRangeValue(minVal, maxVal)
        rangeSeekBar?.setOnRangeSeekBarChangeListener(this@ClipTrimActivity)
    }

    internal fun initSeekBar() {
        // The seek bar shares the range bar's millisecond scale, so progress values equal playhead
        // times.
        clipTrimSeekBar.max = rangeSeekBar?.absoluteMaxValue!!.roundToInt()
        clipTrimSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for programmatic changes too, so every progress set by the poll loop or the
            // range handler is mirrored onto the range bar's playhead.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromTouch: Boolean) {

                rangeSeekBar?.setVideoPlaying(true)
                rangeSeekBar?.setVideoProgress(progress.toDouble())
                rangeSeekBar?.invalidate()

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    /**
     * Starts a loop on the UI thread that reposts itself through mHandler every 1 ms while
     * seekPosition is below mVideoEnd. Each tick first shows the stored position and only then
     * reads the video view's current position, so the bar trails playback by one tick. The loop
     * ends at mVideoEnd or when mHandler is cleared by pause, reset, resetSeekBar or onPause.
     */
    private fun updateSeekBarInfo() {
        runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "seekPosition = $seekPosition")

                if (seekPosition < mVideoEnd!!) {
                    mHandler.postDelayed(this, 1)
                } else {
                    mHandler.removeCallbacksAndMessages(null)
                }

                clipTrimSeekBar?.progress = seekPosition

                // updating current video position
                if (seekPosition < mVideoEnd!!) {
                    OneDayLog.d(TAG, "seekPosition = setting updateSeekBar to ${clipTrimVideoView?.currentPosition!!.toDouble()}")
                    seekPosition = clipTrimVideoView?.currentPosition!!
                }
            }
        })
    }

    private fun playClip() {

        // Acts as a toggle: pausing keeps seekPosition and sets isPaused, so the next tap resumes
        // from where playback stopped.
        if (clipTrimVideoView?.isPlaying == true) {
            clipTrimPlay?.setImageResource(R.drawable.ic_video_play)
            clipTrimVideoView?.pause()
            mHandler.removeCallbacksAndMessages(null)
            playHandler.removeCallbacksAndMessages(null)
            isPaused = true
        } else {
            clipTrimVideoView?.background = null
            clipTrimPlay?.setImageResource(R.drawable.ic_video_pause)
            playHandler.removeCallbacksAndMessages(null)
            rangeSeekBar?.setVideoPlaying(true)

            OneDayLog.d(TAG, "seekPosition onPlay = $seekPosition")

            // A fresh play, rather than a resume, starts from the selection's min.
            if (!isPaused) {
                seekPosition = rangeSeekBar?.selectedMinValue!!.roundToInt()

                if (SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    mediaPlayer?.seekTo(seekPosition)
                }
            }

            // Time left to the end bound. Example: end 9000 and resuming at 6500 schedules the
            // stop after 2500 ms.
            val timeInMilliSec = mVideoEnd!! - seekPosition
            playHandler.postDelayed(object : Runnable {
                // At the end bound: pauses, returns both bars to the selection start, parks the
                // player at mVideoEnd, and resets seekPosition and isPaused so the next tap starts
                // the range again.
                override fun run() {
                    clipTrimVideoView?.pause()
                    mHandler.removeCallbacksAndMessages(null)
                    rangeSeekBar?.setVideoPlaying(false)
                    rangeSeekBar?.setVideoProgress(rangeSeekBar?.selectedMinValue!!)
                    clipTrimSeekBar.progress = rangeSeekBar?.selectedMinValue!!.roundToInt()
                    clipTrimPlay?.setImageResource(R.drawable.ic_video_play)
                    if (SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer?.seekTo(mVideoEnd!!.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    } else {
                        mediaPlayer?.seekTo(mVideoEnd!!)
                    }

                    OneDayLog.d(TAG, "seekPosition = setting in initSeekBar ${mVideoStart.toString()}")

                    seekPosition = mVideoStart!!
                    isPaused = false

                }
            }, timeInMilliSec.toLong())

            rangeSeekBar?.setVideoProgress(seekPosition.toDouble())

            if (SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
            } else {
                mediaPlayer?.seekTo(seekPosition)
            }
            // Clears any earlier poll so only the loop started below runs.
            mHandler.removeCallbacksAndMessages(null)

            clipTrimSeekBar?.progress = seekPosition

            clipTrimVideoView.start()
            updateSeekBarInfo()
        }
    }


    /**
     * Runs on a worker thread because it reads and writes the database. The selection must span
     * more than one whole second after integer division: 1999 ms gives 1 and is rejected, 2000 ms
     * gives 2 and is accepted. A valid range is written to the clip, the parent video's isComposed
     * flag is cleared, and the trim starts 100 ms later on the UI thread before the activity
     * finishes. A short range only shows a dialog, and the activity stays open.
     */
    private fun saveVideo() {

        Thread {
            val db = OneDayDataBase.getAppDataBase(this)

            val clipDao = db?.clipsDao

            val clip = clipDao?.getClip(mVideoUniqueId, mClipUniqueId)

            if (clip != null) {

                mVideoStart = rangeSeekBar?.selectedMinValue!!.roundToInt()
                mVideoEnd = rangeSeekBar?.selectedMaxValue!!.roundToInt()

                if ((mVideoEnd!! - mVideoStart!!) / 1000 > 1) // minimum len to trim video
                {

                    clip.isClipTrimmed = true
                    clip.clipTrimStart = mVideoStart!!
                    clip.clipTrimEnd = mVideoEnd!!
                    // Whole seconds by integer division. Example: 5999 ms gives 5, which is under
                    // 6, so both name plate texts are cleared.
                    clip.clipTrimDuration = (clip.clipTrimEnd!! - clip.clipTrimStart!!) / 1000

                    OneDayLog.d(TAG, "clipTrimDuration = ${clip.clipTrimDuration}")

                    if (clip.clipTrimDuration < 6) {
                        clip.namePlatePrimaryText = ""
                        clip.namePlateSecondaryText = ""
                    }

                    // The trimmed file goes in the clip's story moments folder; its path is saved
                    // on the clip before the trim runs.
                    val destination = FileUtils.getStoryMoments(clip.userId, mVideoUniqueId, mClipUniqueId) + "/trimmed.mp4"

                    clip.clipTrimPath = destination

                    val db = OneDayDataBase.getAppDataBase(this)

                    val clipDao = db?.clipsDao

                    clipDao?.updateClip(clip)

                    val dbvideo = OneDayDataBase.getAppDataBase(this)

                    val videoDao = dbvideo?.videoDao

                    val video = videoDao?.getVideo(mVideoUniqueId)

                    if (video != null) {
                        video.isComposed = false
                        val dbvideo = OneDayDataBase.getAppDataBase(this)
                        val videoDao = dbvideo?.videoDao
                        videoDao?.updateVideo(video)
                    }

                    runOnUiThread {
                        Handler().postDelayed({

                            // Receives the sync-snapped double bounds, which can differ from the
                            // rounded values just stored on the clip.
                            VideoTrimUtil.startTrim(this@ClipTrimActivity, clip, File(clip.clipPath),
                                    File(destination),
                                    mVideoStartDouble,
                                    mVideoEndDouble,
                                    FileUtils.getStoryMomentsThumbnail(clip.userId, mVideoUniqueId, mClipUniqueId))

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

                            finish()

                        }, 100)
                    }
                } else {
                    runOnUiThread {
                        Handler().postDelayed({
                            // The message depends on whether the clip is marked isMomentLess.
                            if (clip.isMomentLess) {
                                showMaterialDialog("", getString(R.string.video_too_short_to_trim), getString(R.string.alertOk))
                            } else {
                                showMaterialDialog("", getString(R.string.moment_too_short_to_trim), getString(R.string.alertOk))
                            }
                        }, 100)
                    }
                }
            }

        }.start()
    }


    /**
     * Reads the clip on a worker thread, then does all view setup on the UI thread. It only
     * continues when the clip exists, has a non-empty path and the file is present; otherwise the
     * loading dialog is never hidden.
     */
    private fun showVideo() {

        mClipUniqueId = intent.extras?.getString("CLIP_UNIQUE_ID") ?: ""
        mVideoUniqueId = intent.extras?.getString("VIDEO_UNIQUE_ID") ?: ""

        Thread {
            val db = OneDayDataBase.getAppDataBase(this)

            val clipDao = db?.clipsDao

            val clip = clipDao?.getClip(mVideoUniqueId, mClipUniqueId)

            if (clip != null) {
                runOnUiThread {

                    if (clip.clipPath.isNullOrEmpty().not()) {

                        if (FileUtils.doesFileExist(clip.clipPath ?: "")) {

                            val mp4 = Uri.fromFile(File(clip.clipPath))

                            source = File(clip.clipPath)

                            clipTrimVideoView?.setVideoURI(mp4)

                            mediaRetriever.setDataSource(clip.clipPath)

                            // Duration comes from the file itself; the fallback converts the
                            // stored clip duration from seconds to milliseconds.
                            videoDurationEnd = if (!clip.clipPath.isNullOrEmpty())
                                FileUtils.getDurationInMillisDouble(this, clip.clipPath!!)
                            else
                                clip.clipDuration.toDouble() * 1000

                            // load sync samples and frames off the UI thread
                            Thread {
                                // This thread runs alongside the UI setup below, so the sync
                                // samples and snapped bounds can still be empty while the bars are
                                // first shown.
                                timeSyncSamples = VideoTrimUtil.getTimeSyncSamples(source!!)

                                // Adding the duration as a sync time gives the end thumb a snap
                                // target at the very end of the clip.
                                if (!timeSyncSamples.any { it == videoDurationEnd }) {
                                    val list = ArrayList(timeSyncSamples.toList())
                                    list.add(videoDurationEnd)
                                    timeSyncSamples = list.toDoubleArray()
                                }

                                // A saved trim is snapped to sync times for the double bounds; an
                                // untrimmed clip spans zero to the full duration.
                                if (clip.isClipTrimmed == true) {
                                    mVideoStartDouble = VideoTrimUtil.getCorrectTime(timeSyncSamples, clip.clipTrimStart!!.toDouble()) * 1000
                                    mVideoEndDouble = VideoTrimUtil.getCorrectTime(timeSyncSamples, clip.clipTrimEnd!!.toDouble()) * 1000
                                } else {
                                    mVideoStartDouble = 0.0
                                    mVideoEndDouble = videoDurationEnd
                                }
                                showVideoFrames(clip)
                            }.start()

                            // Restores the saved trim range or selects the whole clip; both paths
                            // set mVideoStart and mVideoEnd before they are read below.
                            if (clip.isClipTrimmed == true) {
                                mVideoStart = clip.clipTrimStart!!
                                mVideoEnd = clip.clipTrimEnd!!

                                rangeSeekBar?.setSelectedMinValue(clip.clipTrimStart?.toDouble() ?: 0.0)
                                rangeSeekBar?.setSelectedMaxValue(clip.clipTrimEnd?.toDouble() ?: videoDurationEnd.toInt().toDouble())
                                rangeSeekBar?.setTrimmed(true)

                            } else {
                                mVideoStart = 0
                                mVideoEnd = videoDurationEnd.toInt()
                                rangeSeekBar?.setSelectedMinValue(0.0)
                                rangeSeekBar?.setSelectedMaxValue(videoDurationEnd)
                                rangeSeekBar?.setTrimmed(false)
                            }

                            // Snapshot compared in the range handler to decide whether saving is
                            // enabled.
                            originalStart = mVideoStart!!
                            originalEnd = mVideoEnd!!
                            seekPosition = mVideoStart!!

                            OneDayLog.d(TAG, "Trimming receiving clipTrim start and end ${clip.clipTrimStart ?: null} and ${clip.clipTrimEnd ?: null}")

                            rangeSeekBar?.setVideoProgress(mVideoStart!!.toDouble() * 1000)
                            initVideoTrimmer(mVideoStart!!.toDouble(), mVideoEnd!!.toDouble(), 0.0, videoDurationEnd)
                            initSeekBar()

                            // Keeps the prepared player for later seeks; a range starting at zero
                            // shows the frame at 500 ms, otherwise the player seeks to the range
                            // start.
                            clipTrimVideoView.setOnPreparedListener { mp ->
                                mediaPlayer = mp
                                if (mVideoStart!! == 0) {
                                    if (SDK_INT >= Build.VERSION_CODES.O) {
                                        mediaPlayer?.seekTo(500, MediaPlayer.SEEK_CLOSEST_SYNC)
                                    } else {
                                        mediaPlayer?.seekTo(500)
                                    }
                                } else {
                                    if (SDK_INT >= Build.VERSION_CODES.O) {
                                        mediaPlayer?.seekTo(mVideoStart!!.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                                    } else {
                                        mediaPlayer?.seekTo(mVideoStart!!)
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Builds 14 thumbnails from clipDuration, which is in seconds and is scaled by 1000 twice to
     * reach microseconds. Clips over 14 s use an integer step, starting one step in. Example: 30 s
     * gives a 2 s step and frames at 2, 4 up to 28 s. Shorter clips use a fractional step, and the
     * 14th frame repeats the 13th because the time does not advance on the last pass. Example: 7 s
     * gives a 0.5 s step and frames at 0.5 up to 6.5 s, then 6.5 s again. It runs on the worker
     * thread and switches to the UI thread only to show the result.
     */
    internal fun showVideoFrames(clip: Clips) {

        mediaRetriever.setDataSource(clip.clipPath)

        val frameArray = ArrayList<Drawable>()

        val frameAdapter = VideoFrameAdapter(this, frameArray, findViewById<FrameLayout>(R.id.clipTrimOptionsFL))

        var frameStartTime = 0
        var frameTime = 0f

        for (i in 1..14) {
            if (clip.clipDuration > 14) {
                frameStartTime += (clip.clipDuration / 14)
                val bitmap = mediaRetriever.getFrameAtTime(
                        (frameStartTime * 1000 * 1000).toLong(),
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                frameArray.add(BitmapDrawable(resources, bitmap))
            } else {
                if (i != 14)
                    frameTime += (clip.clipDuration.toFloat() / 14)

                val bitmap = mediaRetriever.getFrameAtTime(
                        (frameTime * 1000 * 1000).toLong(),
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                frameArray.add(BitmapDrawable(resources, bitmap))
            }
        }

        if (!frameArray.isEmpty()) {
            runOnUiThread {

                // Loading ends here, after the strip is built, not when the video itself is ready.
                hideLoadingDialog()

                clipTrimView?.visibility = View.VISIBLE
                clipTrimFrameRV?.adapter = frameAdapter
                clipTrimFrameRV?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

}
