/*
 * Puts the media player screen into trim mode, keeps the range seek bar and the view model's
 * selected start and end in step, shows fourteen cached thumbnail frames of the video, and writes
 * a cropped MP4 with mp4parser before updating the clip row in SalesDatabase. The object keeps
 * shared state between calls: the synced trim times, the frame drawable array and the adapter that
 * wraps it; clear() resets all of them. showVideoFrames builds the adapter first, then fills the
 * array from io coroutines that each ask the adapter to refresh on the main thread.
 * saveTrimmedVideo checks the selection, then launches startTrim on an io coroutine. startTrim
 * uses getTimeSyncSamples and getCorrectTime to move the start onto a sync sample, crops every
 * track by sample index, writes the file, and then stores the result and posts trimmedFlag.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.VideoFrameAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

object TrimHelper {
    /**
     * Tag passed to every OneDayLog call in this object.
     */
    private val TAG = TrimHelper::class.java.simpleName

    //video trimmer
    private var syncedStartTime: Double = 0.0
    /**
     * Both values are in seconds and are set by startTrim for each track; the start may be moved
     * onto a sync sample, while the end stays at endMs / 1000.
     */
    private var syncedEndTime: Double = 0.0

    /**
     * One slot per extracted frame, indexed 0..13, sized to match numberOfFrame in
     * showVideoFrames; the adapter wraps this same array, so slots filled later by coroutines
     * appear after notifyDataSetChanged.
     */
    private var videoFrameArray = arrayOfNulls<Drawable>(14)
    /**
     * Null until initThumbnailPreviewView runs; while null, updateThumbnailPreviewView does
     * nothing.
     */
    private var adapter: VideoFrameAdapter? = null

    /**
     * Replaces the frame array and drops the adapter together, so frames of an earlier video are
     * not shown again and showVideoFrames must run again to build a new adapter around the fresh
     * array.
     */
    fun clear() {
        syncedStartTime = 0.0
        syncedEndTime = 0.0
        videoFrameArray = arrayOfNulls(14)
        adapter = null
    }

    /**
     * Switches the player UI into trim mode and fills the seek bar from the view model; resetView
     * decides whether thumbs are redrawn, the saved trim is restored, the seek bar is
     * re-initialised and the save button state is recomputed.
     */
    fun showTrimModeViews(
        clipName: String?,
        singleMediaPlayerActivity: SingleMediaPlayerActivity,
        playerView: PlayerView,
        mediaPlayerOptionsLL: View,
        trimFramesContainer: View,
        llTrimOptions: View,
        mediaBackBtn: View,
        trimRangeSeekBar: RangeSeekBar,
        singleMediaViewModel: SingleMediaPlayerViewModel,
        player: Player,
        resetView: Boolean
    ) {
        playerView.useController = true
        mediaPlayerOptionsLL.visibility = View.GONE

        if(resetView) {
            trimRangeSeekBar.drawTrimThumbs()
        }

        // The controller title shows the clip name while trimming.
        playerView.findViewById<CesTextView>(R.id.exo_title).text = clipName
        playerView.findViewById<CesTextView>(R.id.exo_title).visibility = View.VISIBLE
        (playerView.findViewById<LinearLayout>(R.id.exo_options_container).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            5
        // Position and progress are INVISIBLE so they keep their space, duration is GONE, and the
        // trim start and end labels take their place.
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).visibility = View.VISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar)
            .findViewById<TextView>(R.id.exo_position).visibility =
            View.INVISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar)
            .findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.INVISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar)
            .findViewById<TextView>(R.id.exo_duration).visibility =
            View.GONE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar)
            .findViewById<TextView>(R.id.exo_trim_start_position).visibility =
            View.VISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar)
            .findViewById<TextView>(R.id.exo_trim_end_duration).visibility =
            View.VISIBLE

        // The frame strip and trim options are shown only while the controller is hidden, so the
        // two overlays are never visible together.
        if (playerView.isControllerVisible) {
            trimFramesContainer.visibility = View.GONE
            llTrimOptions.visibility = View.GONE
        } else {
            trimFramesContainer.visibility = View.VISIBLE
            llTrimOptions.visibility = View.VISIBLE
        }
        mediaBackBtn.visibility = View.GONE

        // The seek bar's outer bounds always come from the untrimmed original range.
        trimRangeSeekBar.absoluteMaxValue = singleMediaViewModel.originalEnd
        trimRangeSeekBar.absoluteMinValue = singleMediaViewModel.originalStart

        // With no selection yet the whole original range is selected; otherwise, on a reset, the
        // last saved trim is restored and marked as default, which disables the save button below.
        if(singleMediaViewModel.selectedStart.value == null || singleMediaViewModel.selectedEnd.value == null)
        {
            singleMediaViewModel.selectedStart.value = singleMediaViewModel.originalStart
            singleMediaViewModel.selectedEnd.value = singleMediaViewModel.originalEnd
        }
        else{
            if(singleMediaViewModel.trimSavedStartPosition != null && singleMediaViewModel.trimSavedEndPosition != null && resetView)
            {
                singleMediaViewModel.selectedStart.value = singleMediaViewModel.trimSavedStartPosition
                singleMediaViewModel.selectedEnd.value = singleMediaViewModel.trimSavedEndPosition

                trimRangeSeekBar.selectedValuesAreDefault = true
            }
        }

        // After playback has ended, the player is rewound to the selected start, given in ms, so
        // that playing again starts inside the range; for example, a selectedStart of 2500.0 seeks
        // to 2500, and a null start seeks to 0.
        if(player.playbackState == Player.STATE_ENDED){
            player.seekTo(singleMediaViewModel.selectedStart.value?.toLong() ?: 0L)
        }

        if(resetView) {
            // Falls back to 0.0 and originalEnd when a selected value is null.
            initVideoTrimmer(
                trimRangeSeekBar = trimRangeSeekBar,
                start = singleMediaViewModel.selectedStart.value ?: 0.0,
                end = singleMediaViewModel.selectedEnd.value ?: singleMediaViewModel.originalEnd,
                absoluteStart = singleMediaViewModel.originalStart,
                absoluteEnd = singleMediaViewModel.originalEnd
            )

            // Saving is disabled and greyed out while the selection equals the saved or initial
            // one, and enabled with the normal background otherwise.
            if (trimRangeSeekBar.selectedValuesAreDefault || trimRangeSeekBar.isInitialTrim) {
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.isEnabled =
                    false
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)
                    ?.setBackgroundResource(R.drawable.gray_disabled_layout_bg)
            } else {
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.isEnabled =
                    true
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)
                    ?.setBackgroundResource(R.drawable.button_bg)
            }
        }
    }

    /**
     * Absolute bounds are set before the selection, both as properties and through the seek bar's
     * setters, so the selected values are applied against the new range.
     */
    fun initVideoTrimmer(
        trimRangeSeekBar: RangeSeekBar,
        start: Double,
        end: Double,
        absoluteStart: Double,
        absoluteEnd: Double
    ) {
        trimRangeSeekBar.absoluteMinValue = absoluteStart
        trimRangeSeekBar.absoluteMaxValue = absoluteEnd
        trimRangeSeekBar.selectedMinValue = start
        trimRangeSeekBar.selectedMaxValue = end
        trimRangeSeekBar.setRangeValues(absoluteStart, absoluteEnd)
        trimRangeSeekBar.setSelectedRangeValue(start, end)

    }

    /**
     * Validates the selection, shows the loading dialog, picks a new output file and starts
     * startTrim in the background; the saved positions are recorded at once, without waiting for
     * the trim to finish.
     */
    fun saveTrimmedVideo(
        singleMediaPlayerActivity: SingleMediaPlayerActivity,
        originalVideoPath: String,
        singleMediaViewModel: SingleMediaPlayerViewModel,
        trimRangeSeekBar: RangeSeekBar
    ) {
        // Selections shorter than 1000 ms are rejected with a toast and nothing is written; for
        // example, 4200 - 3500 = 700 is rejected, and a null start or end counts as 0.
        if ((singleMediaViewModel.selectedEnd.value ?: 0.0) - (singleMediaViewModel.selectedStart.value
                ?: 0.0) < 1000
        ) {
            Toast.makeText(
                singleMediaPlayerActivity,
                singleMediaPlayerActivity.getString(R.string.trim_error),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        // startTrim hides this dialog again on its failure path.
        singleMediaPlayerActivity.showLoadingDialog(false)

        // The random UUID in the file name gives every save its own file, so earlier trimmed files
        // are not overwritten.
        val path1 = FileUtils.getClipsVideoPath(
            context = singleMediaPlayerActivity,
            videoUuid = singleMediaViewModel.videoUuid,
            clipUuid = singleMediaViewModel.clipUuid,
            videoName = "trimmed" + UUID.randomUUID() + ".mp4"
        )

        // Parsing and writing the MP4 happen on an io coroutine, off the calling thread.
        val trimStart = singleMediaViewModel.selectedStart.value ?: 0.0
        // Both values are read on the calling thread before launching, so the coroutine trims the
        // selection as it was when saving began.
        val trimEnd = singleMediaViewModel.selectedEnd.value ?: 0.0
        Coroutines.io {
            startTrim(
                singleMediaPlayerActivity,
                File(originalVideoPath),
                File(
                    path1
                ),
                trimStart,
                trimEnd,
                singleMediaViewModel
            )
        }

        // These saved positions are what showTrimModeViews restores when it is called with
        // resetView.
        singleMediaViewModel.trimSavedStartPosition = singleMediaViewModel.selectedStart.value
        singleMediaViewModel.trimSavedEndPosition = singleMediaViewModel.selectedEnd.value

        val min = String.format(Locale.US, "%.2f", singleMediaViewModel.selectedStart.value)
        trimRangeSeekBar.latestMinPosition = min.toDouble()

        val max = String.format(Locale.US, "%.2f", singleMediaViewModel.selectedEnd.value)
        trimRangeSeekBar.latestMaxPosition = max.toDouble()

        // Marking the selection as default disables the save button the next time the trim views
        // are reset.
        trimRangeSeekBar.selectedValuesAreDefault = true

        trimRangeSeekBar.isInitialTrim = false

        OneDayLog.d(
            TAG, "latestMin = " + trimRangeSeekBar.latestMinPosition +
                    " and latestMax = " + trimRangeSeekBar.latestMaxPosition
        )
    }

    /**
     * Extracts 14 evenly spaced frames, each on its own io coroutine, reusing a frame file from
     * disk when one already exists.
     */
    @Throws(IllegalAccessException::class)
    fun showVideoFrames(
        context: SingleMediaPlayerActivity,
        originalVideoPath: String,
        isTrimmed: Boolean,
        trimFramesContainer: View,
        memoryUuid: String
    ) {
        // Must run before the coroutines start, so that the adapter exists when they call
        // updateThumbnailPreviewView.
        initThumbnailPreviewView(context)
        trimFramesContainer.visibility = View.VISIBLE

        val mediaMetadataRetriever = MediaMetadataRetriever()
        // This single retriever is shared by all 14 frame coroutines.
        mediaMetadataRetriever.setDataSource(originalVideoPath)

        val seconds = 1
        val numberOfFrame = 14                    // Explicitly Define Number of frame to be extracted

        var index = 0
        var mIndex = 0f
        // getFrameAtTime takes microseconds, so the * 1000 * 1000 conversions below treat this
        // duration as seconds.
        val interval = VideoHelper.getVideoDuration(context, originalVideoPath)

        // j runs 1..14, giving frame indexes i = 0..13.
        for (j in (seconds..numberOfFrame)) {

            Coroutines.io {
                val i = j - 1
                val filename = getFrameName(context, isTrimmed, memoryUuid, i)
                // A cached frame file is decoded by showSavedFrames instead of being extracted
                // again.
                if (!FileUtils.doesFileExist(filename)) {
                    OneDayLog.d(TAG, filename + " does not exists. Creating new file")

                    val frameAtTime: Bitmap?
                    if (interval > numberOfFrame) {
                        // Integer division spaces frames in whole seconds; for a duration of 70
                        // that is 70 / 14 * i = 5 * i, giving 0, 5, ..., 65 s, and for 30 it is 2
                        // * i, giving 0..26 s.
                        index = interval / numberOfFrame * i

                        frameAtTime = mediaMetadataRetriever.getFrameAtTime(
                            (index * 1000 * 1000).toLong(),
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )
                    } else {
                        // the last frame keeps the previously computed position
                        if (j != numberOfFrame) {
                            // Short videos use float spacing; for a duration of 7 that is i * 0.5,
                            // giving 0.0..6.5 s.
                            mIndex = i * (interval.toFloat() / numberOfFrame)
                        }

                        frameAtTime = mediaMetadataRetriever.getFrameAtTime(
                            (mIndex * 1000 * 1000).toLong(),
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )
                    }
                    // When the retriever returns no frame, the slot stays null and no file is
                    // saved.
                    if (frameAtTime != null) {
                        saveFrame(filename, frameAtTime)

                        val drawable = BitmapDrawable(context.resources, frameAtTime)

                        videoFrameArray[i] = drawable
                    }
                } else {
                    videoFrameArray[i] = showSavedFrames(filename, context)
                }
                // The adapter is refreshed after every frame, so thumbnails appear one by one.
                updateThumbnailPreviewView()
            }
        }
    }

    /**
     * Builds a horizontal RecyclerView whose adapter reads videoFrameArray directly.
     */
    private fun initThumbnailPreviewView(activity: SingleMediaPlayerActivity) {
        val box = activity.findViewById<RecyclerView>(R.id.videoThumbnailRV)
        val mLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        adapter = VideoFrameAdapter(
            activity,
            videoFrameArray,
            activity.findViewById(R.id.videoThumbnailRV)
        )
        box.layoutManager = mLayoutManager
        box.adapter = adapter
    }

    /**
     * Callers run on io coroutines, so the refresh is posted to the main thread.
     */
    private fun updateThumbnailPreviewView() {
        Coroutines.main {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Trimmed and untrimmed frames use different names ("trimFrame" or "frame" plus the index), so
     * both sets are cached side by side; the literal "userUuid" stands in for the path segment
     * when no user uuid is stored.
     */
    private fun getFrameName(
        context: Context,
        isTrimmed: Boolean,
        memoryUuid: String,
        i: Int
    ): String {
        return if (!isTrimmed) {
            FileUtils.getMemoryVideoFramePath(
                context, getUserUuid(
                    getPreferences(context)
                ) ?: "userUuid", memoryUuid, frameFile = "frame$i.jpg"
            )
        } else {
            FileUtils.getMemoryVideoTrimmedFramePath(
                context, getUserUuid(
                    getPreferences(context)
                ) ?: "userUuid", memoryUuid, frameFile = "trimFrame$i.jpg"
            )
        }
    }

    /**
     * Returns null when the file is gone or cannot be decoded, including on OutOfMemoryError,
     * which leaves that thumbnail slot empty.
     */
    private fun showSavedFrames(filename: String, context: SingleMediaPlayerActivity): Drawable? {
        OneDayLog.d(TAG, filename + " does exists. Displaying image from file")

        if (FileUtils.doesFileExist(filename)) {
            try {
                val bmp =
                    MediaStore.Images.Media.getBitmap(
                        context.contentResolver,
                        Uri.fromFile(File(filename))
                    )

                return BitmapDrawable(context.resources, bmp)
            } catch (e: OutOfMemoryError) {
                OneDayLog.d(TAG, "Error loading local file ")
            } catch (e: Exception) {
                OneDayLog.d(TAG, "Error loading local file ")
            }
        }
        return null
    }

    /**
     * Deletes and recreates an existing file before writing the bitmap; an IOException is printed
     * and not rethrown, so the caller still shows the in-memory drawable.
     */
    private fun saveFrame(filename: String, bmp: Bitmap) {
        try {
            if (!FileUtils.doesFileExist(filename)) {
                OneDayLog.d(TAG, filename + " does not exists. Creating empty file")
                val f = File(filename)
                f.createNewFile()
            } else {
                OneDayLog.d(TAG, filename + " exists. Delete and recreating file")
                val f = File(filename)
                f.delete()
                File(filename).createNewFile()
            }

            FileOutputStream(filename).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
                // PNG is a lossless format, the compression factor (100) is ignored
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    //Trim video
    private fun startTrim(
        context: Context, src: File, dst: File,
        startMs: Double,
        endMs: Double,
        singleMediaViewModel: SingleMediaPlayerViewModel
    ) {
        // Any exception from parsing, cropping or writing lands in the catch at the end, which
        // logs it and hides the loading dialog; the clip row is then left unchanged.
        try {
            OneDayLog.d(TAG, "trying to save in " + dst.absolutePath)
            val file = src
            val fileDataSource =
                FileDataSourceImpl(file)
            // Parses the source MP4 into tracks and their sample tables.
            val movie = MovieCreator.build(fileDataSource)

            val tracks = movie.tracks
            // The movie's tracks are emptied so that only the cropped copies added below end up in
            // the output.
            movie.tracks = LinkedList()
            // remove all tracks we will create new tracks from the old
            FileUtils.getDurationInMillis(
                context, src.path
            )
            // Times in seconds of the sync samples of the first track that has any.
            val timeCorrected =
                getTimeSyncSamples(src)
            for (track in tracks) {
                var currentTime = 0.0
                var startSample1: Long? = -1L
                var endSample1: Long? = -1L

                // Milliseconds become seconds; for example, startMs 2500 becomes 2.5.
                syncedStartTime = startMs / 1000
                syncedEndTime = endMs / 1000
                var check = true
                // The first track with sync samples moves the start onto a sync time; a second
                // such track throws, which aborts the whole trim through the outer catch.
                for (trackSyncTime in tracks) {
                    if (trackSyncTime.syncSamples != null && trackSyncTime.syncSamples.size != 0) {
                        if (check) {
                            check = false
                            // For example, with sync times [0, 2, 4] and startMs 2500, 2.5 becomes
                            // 2.0 because it is the nearer neighbour.
                            syncedStartTime =
                                getCorrectTime(
                                    timeCorrected,
                                    startMs
                                )
                            OneDayLog.d(
                                TAG,
                                "Min Value :: $syncedStartTime"
                            )
                            OneDayLog.d(
                                TAG,
                                "Max Value :: $syncedEndTime"
                            )
                        } else {
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                    }
                }
                var currentSample = 0L

                // Walks the sample durations adding up seconds: startSample1 ends as the last
                // sample starting at or before the start time, endSample1 as the last starting at
                // or before the end time; with 1 s samples, start 2.0 and end 4.5, that gives 2
                // and 4, and the loop breaks at sample 5.
                for (delta in track.sampleDurations) {
                    if (currentTime <= syncedStartTime) {
                        // current sample is still before the new starttime
                        startSample1 = currentSample
                    }
                    if (currentTime <= syncedEndTime) {
                        // current sample is after the new start time and still before the new endtime
                        endSample1 = currentSample
                    } else {
                        // current sample is after the end of the cropped video
                        break
                    }
                    currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
                    currentSample++
                }
                // The !! cannot fail because both indexes start at -1L and are only assigned
                // Longs; a track with no samples keeps -1 for both.
                movie.addTrack(
                    CroppedTrack(
                        track,
                        startSample1!!,
                        endSample1!!
                    )
                )
            }

            // Builds the output container from the cropped tracks only.
            val container = DefaultMp4Builder().build(movie)
            if (!dst.exists()) {
                dst.createNewFile()
            }
            val fos =
                FileOutputStream(dst)
            val fc = fos.channel
            // A write error is kept instead of being thrown, so the channel, the stream and the
            // source are closed first; it is rethrown at the end.
            var exception: Throwable? = null
            try {
                container.writeContainer(fc)
            } catch (e: Exception) {
                OneDayLog.d(
                    TAG,
                    e.message ?: ("Error occurred = $e")
                )
                exception = e
            } catch (t: Throwable) {
                exception = t
            }
            fc.close()
            fos.close()
            fileDataSource.close()

            OneDayLog.d(TAG, "File saved successfully.")

            // The database update runs only after a write without error that left the file in
            // place, and only when the context is the player activity.
            if (exception == null && dst.exists()) {
                Coroutines.io {
                    if (context is SingleMediaPlayerActivity) {

                        val clip = SalesDatabase.getAppDataBase(context).clipsDao.getClip(
                            singleMediaViewModel.videoUuid,
                            singleMediaViewModel.clipUuid
                        )

                        // The requested start and end are stored, not the start moved onto a sync
                        // sample.
                        clip.clipTrimStart = startMs
                        clip.clipTrimEnd = endMs
                        clip.isClipTrimmed = true
                        clip.clipTrimPath = dst.absolutePath
                        // The stored duration is measured from the written file.
                        clip.clipTrimDuration =
                            VideoHelper.getVideoDuration(context, dst.absolutePath ?: "")
                        // Name plate texts are cleared when the trimmed duration is under 6, in
                        // the units getVideoDuration returns.
                        if (clip.clipTrimDuration < 6) {
                            clip.namePlatePrimaryText = ""
                            clip.namePlateSecondaryText = ""
                        }
                        OneDayLog.d(
                            TAG,
                            "Trimmed video saved to " + dst.absolutePath
                        )
                        SalesDatabase.getAppDataBase(context).clipsDao.updateClip(clip)

                        // trimmedPath is set before trimmedFlag is posted, so observers of the
                        // flag read the new path; postValue is used because this runs off the main
                        // thread.
                        singleMediaViewModel.trimmedPath = dst.path ?: ""
                        singleMediaViewModel.trimmedFlag.postValue(true)
                    }
                }
            }
            // Rethrown only after the streams are closed, so the catch below logs it and hides the
            // dialog.
            if (exception != null) {
                throw exception
            }
        } catch (e: Exception) {
            // On failure the loading dialog is hidden on the main thread and no clip data changes.
            OneDayLog.d(TAG, e.message ?: ("Error occurred = $e"))
            Coroutines.main { (context as? SingleMediaPlayerActivity)?.hideLoadingDialog() }
        }
    }

    /**
     * Returns the sync-sample times in seconds for the first track that has sync samples, or an
     * empty array when none has any; sync sample numbers are 1-based, hence currentSample + 1. For
     * example, with timescale 1000, durations of 500 and syncSamples [1, 5], the result is [0.0,
     * 2.0].
     */
    @Throws(IOException::class)
    fun getTimeSyncSamples(source: File): DoubleArray {
        var timeOfSyncSamples = DoubleArray(0)
        val movie = MovieCreator.build(
            FileDataSourceImpl(source)
        )
        val tracks = movie.tracks
        // The movie is only read here; clearing its tracks leaves the track objects in the local
        // list.
        movie.tracks = LinkedList()
        for (t in tracks) {
            if (t.syncSamples != null && t.syncSamples.size != 0) {
                timeOfSyncSamples = DoubleArray(t.syncSamples.size)
                var currentSample = 0L
                var currentTime = 0.0
                for (delta in t.sampleDurations) {
                    val indexOfSyncSample =
                        Arrays.binarySearch(t.syncSamples, currentSample + 1)
                    if (indexOfSyncSample >= 0) {
                        timeOfSyncSamples[indexOfSyncSample] = currentTime
                    }
                    currentTime += delta.toDouble() / t.trackMetaData.timescale.toDouble()
                    currentSample++
                }
                // Only the first track with sync samples is used.
                break
            }
        }
        return timeOfSyncSamples
    }


    /**
     * cutHere is in ms and becomes seconds; NONE returns the nearer sync time (ties go to the
     * earlier one), PREV the one at or before, NEXT the first one after, and a cut past the last
     * sync time returns the last. For example, with [0, 2, 4] and 2900 ms: NONE gives 2.0 (0.9 <
     * 1.1), PREV 2.0, NEXT 4.0. An empty array throws at the last line, but startTrim only calls
     * this after finding a track with sync samples.
     */
    fun getCorrectTime(
        timeOfSyncSamples: DoubleArray,
        cutHere: Double,
        cutEnum: CutEnum = CutEnum.NONE
    ): Double {
        var previous = 0.0
        val cutHere = cutHere / 1000
        for (timeOfSyncSample in timeOfSyncSamples) {
            // An exact match returns at once only for NONE; for PREV and NEXT it becomes previous,
            // so a cut at exactly 2.0 gives 2.0 for PREV and 4.0 for NEXT.
            if (timeOfSyncSample == cutHere && cutEnum == CutEnum.NONE) {
                return (timeOfSyncSample)
            }
            if (timeOfSyncSample > cutHere) {
                when (cutEnum) {
                    CutEnum.NONE -> return if (abs(cutHere - timeOfSyncSample) < abs(
                            cutHere - previous
                        )
                    ) timeOfSyncSample else previous

                    CutEnum.PREV -> return previous
                    CutEnum.NEXT -> return timeOfSyncSample
                }
            }
            previous = timeOfSyncSample
        }
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }


    /**
     * Selects how getCorrectTime moves a cut onto a sync sample: the earlier one, the later one,
     * or the nearer one.
     */
    enum class CutEnum {
        PREV,
        NEXT,
        NONE
    }
}
