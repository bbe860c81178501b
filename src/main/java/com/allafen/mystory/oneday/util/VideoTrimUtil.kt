/*
 * Trims an MP4 clip to a time window with the mp4parser library, writes the result to a
 * destination file, then stores the trimmed duration and a thumbnail on the Clips row through the
 * database on background threads. startTrim snaps the requested start and end to sync-sample
 * (keyframe) times with correctTimeToSyncSample, crops each track to the matching sample range and
 * writes a new container; failures go through handleTrimFailure, which clears the clip's trim
 * fields. getTimeSyncSamples, getCorrectTime and getCorrectedTime expose the same keyframe lookup
 * so callers can snap times before trimming. Times passed in are milliseconds, while sync sample
 * times are seconds.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.widget.Toast
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays
import java.util.LinkedList

object VideoTrimUtil {

    private val TAG: String = VideoTrimUtil::class.java.simpleName

    /**
     * Snapped start and end times in seconds, held on the object and reset from the requested
     * times at the start of each track iteration in startTrim.
     */
    private var syncedStartTime = 0.0
    private var syncedEndTime = 0.0

    /**
     * startTime and endTime are milliseconds, and thumbnailPath is a directory that receives
     * trimmedThumbnail.jpg. Errors do not reach the caller: the outer catch sends them to
     * handleTrimFailure.
     */
    fun startTrim(context: Context, clip: Clips, src: File, dst: File, startTime: Double, endTime: Double, thumbnailPath: String) {
        try {
            val dataSource = FileDataSourceImpl(src)
            val movie = MovieCreator.build(dataSource)
            val srcTracks: List<Track> = movie.tracks
            // The original tracks stay in srcTracks and the movie is emptied, so only the cropped
            // tracks added below are written.
            movie.tracks = LinkedList()
            val duration = FileUtils.getDurationInMillis(context, src.path).toDouble()

            /*
            Here we try to find a track that has sync samples. Since we can only start decoding
            at such a sample we SHOULD make sure that the start of the new fragment is exactly
            such a frame
             */
            for (track in srcTracks) {
                // Converted to seconds, the unit of the sample times built from sampleDurations
                // and the track timescale.
                syncedStartTime = startTime / 1000
                syncedEndTime = endTime / 1000
                var currentTrack: Track
                var timeCorrected = false
                for (i in srcTracks.indices) {
                    currentTrack = srcTracks[i]
                    if (currentTrack.syncSamples != null && currentTrack.syncSamples.isNotEmpty()) {
                        // Only one track with sync samples is supported; a second one throws, and
                        // the outer catch turns that into a trim failure.
                        if (timeCorrected) {
                            /* This exception here could be a false positive in case we have multiple tracks
                               with sync samples at exactly the same positions. E.g. a single movie containing
                               multiple qualities of the same video (Microsoft Smooth Streaming file)
                             */
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                        syncedStartTime = correctTimeToSyncSample(currentTrack, syncedStartTime, true)
                        // When the end equals the whole clip length (both in milliseconds), it is
                        // left unsnapped so the tail after the last keyframe is kept.
                        syncedEndTime = if (endTime == duration) {
                            syncedEndTime
                        } else {
                            correctTimeToSyncSample(currentTrack, syncedEndTime, true)
                        }
                        timeCorrected = true
                    }
                }
                var currentSample: Long = 0
                var currentTime = 0.0
                var startSample1: Long = -1
                var endSample1: Long = -1
                for (i in track.sampleDurations.indices) {
                    val delta = track.sampleDurations[i]
                    // startSample1 ends as the index of the last sample starting at or before the
                    // start time. Example: at 30 fps, samples start at 0, 0.033 and so on, so a
                    // start of 1.0 s gives sample 30, or 29 if accumulated rounding leaves sample
                    // 30 a hair past 1.0.
                    if (currentTime <= syncedStartTime) {
                        // current sample is still before the new starttime
                        startSample1 = currentSample
                    }
                    // The loop stops at the first sample starting after the end time, so
                    // endSample1 is the last sample starting at or before it.
                    if (currentTime <= syncedEndTime) {
                        // current sample is after the new start time and still before the new endtime
                        endSample1 = currentSample
                    } else {
                        // Optimized Trim Ended.
                        break
                    }
                    // times are given in timescale per sample in samples of seconds * timescale
                    currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
                    currentSample++
                }

                movie.addTrack(CroppedTrack(track, startSample1, endSample1))
            }

            val out = DefaultMp4Builder().build(movie)
            // The destination is deleted and recreated so the container is written into an empty
            // file.
            if (!dst.exists()) {
                dst.createNewFile()
            } else {
                dst.delete()
                dst.createNewFile()
            }
            val fos = FileOutputStream(dst)
            val fc = fos.channel
            try {
                //catching trimm failure
                out.writeContainer(fc)
            } catch (e: Exception) {
                // handleTrimFailure deletes dst, so the duration update in the finally block is
                // skipped for a failed write.
                handleTrimFailure(context, clip, dst)
            } finally {
                fc.close()
                fos.close()
                dataSource.close()
                // update clip duration to db.
                if (dst.exists()) {
                    // The duration is read and saved on a new thread, so the database update does
                    // not run on the calling thread.
                    Thread {
                        clip.clipTrimDuration = VideoHelper.getVideoDuration(context, dst.path)
                        OneDayDataBase.getAppDataBase(context)?.clipsDao.apply {
                            this?.updateClip(clip)
                        }
                    }.start()
                }
            }

            // Runs after the streams are closed and reads its frame from the written file.
            createThumbnail(clip, context, dst, thumbnailPath)
        } catch (e: Exception) {
            handleTrimFailure(context, clip, dst)
        }
    }

    // Handle trim failed cases.
    private fun handleTrimFailure(context: Context, clip: Clips, destFile: File) {
        // Shows a short toast, resets the clip's trim flag, times, paths and duration to false,
        // zero or empty, deletes the partial output and persists the reset clip on a background
        // thread.
        Toast.makeText(context, "Video trimming failed.", Toast.LENGTH_SHORT).show()
        clip.isClipTrimmed = false
        clip.clipTrimStart = 0
        clip.clipTrimEnd = 0
        clip.clipTrimPath = ""
        clip.clipTrimDuration = 0
        clip.clipTrimThumbnailPath = ""
        destFile.delete()
        // update the clip
        Thread {
            OneDayDataBase.getAppDataBase(context)?.clipsDao.apply {
                this?.updateClip(clip)
            }
        }.start()
    }

    /**
     * Takes a full-screen frame from the trimmed video, passes it to getResizedBitmap with 1920
     * and 1080, and saves it as trimmedThumbnail.jpg in thumbnailPath, so each trim into the same
     * directory replaces the earlier thumbnail.
     */
    private fun createThumbnail(clip: Clips, context: Context, videoFile: File, thumbnailPath: String) {
        try {
            var bitmap: Bitmap?
            val scaledBitmap: Bitmap?
            bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
            // If no frame can be read, nothing is compressed, but the file is still created and
            // its path is still saved on the clip.
            scaledBitmap = if (null != bitmap) {
                FileUtils.getResizedBitmap(bitmap, 1920, 1080, true)
            } else {
                null
            }

            val path = "$thumbnailPath/trimmedThumbnail.jpg"
            val pictureFile = File(path)
            if (!pictureFile.exists()) {
                FileUtils.createFile(pictureFile)
            }
            if (scaledBitmap != null) {
                ImageHelper.compressBitmap(scaledBitmap, path)
            }
            scaledBitmap?.recycle()

            Thread {
                clip.clipTrimThumbnailPath = path
                OneDayDataBase.getAppDataBase(context)?.clipsDao.apply {
                    this?.updateClip(clip)
                }
            }.start()
        } catch (e: Exception) {
            // On any error the thumbnail file is removed, and this method makes no database
            // update.
            File("$thumbnailPath/trimmedThumbnail.jpg").delete()
        }
    }

    /**
     * Gets a time that synchronizes with a sync sample (I frame) of the track,
     * needed because decoding can only start from a sync sample.
     *
     * @param track the videotrack
     * @param cutHere where to cut
     * @param next not used
     * @return the time of a sync sample around cutHere, or the last sync sample time if none lies after it.
     */
    private fun correctTimeToSyncSample(track: Track, cutHere: Double, next: Boolean): Double {
        val timeOfSyncSamples = DoubleArray(track.syncSamples.size)
        var currentSample: Long = 0
        var currentTime = 0.0
        for (i in track.sampleDurations.indices) {
            val delta = track.sampleDurations[i]
            // Sync sample numbers are 1-based and sorted, so a sample's number is currentSample +
            // 1, and its binary search index is its slot in timeOfSyncSamples.
            if (Arrays.binarySearch(track.syncSamples, currentSample + 1) >= 0) {
                timeOfSyncSamples[Arrays.binarySearch(track.syncSamples, currentSample + 1)] = currentTime
            }
            currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
            currentSample++
        }
        var previous = 0.0
        val realCutEndTime = cutHere
        // Returns an exact match, otherwise the nearer of the two sync times around cutHere, with
        // ties going to the earlier one. Example: for times [0, 2, 4] and cutHere 2.9, 4 is the
        // first larger time, but |2.9-4| = 1.1 is not below |2.9-2| = 0.9, so 2 is returned. A cut
        // past the last sync time returns that last time.
        for (timeOfSyncSample in timeOfSyncSamples) {
            if (timeOfSyncSample == cutHere) {
                return timeOfSyncSample
            }
            if (timeOfSyncSample > cutHere) {
                return if (Math.abs(realCutEndTime - timeOfSyncSample) < Math.abs(realCutEndTime - previous)) {
                    timeOfSyncSample
                } else {
                    previous
                }
            }
            previous = timeOfSyncSample
        }
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }

    /**
     * Sets how getCorrectTime rounds a cut: to the earlier sync time, to the later one, or to the
     * nearer one.
     */
    enum class CutEnum {
        PREV, NEXT, NONE
    }

    /**
     * cutHere is in milliseconds, while timeOfSyncSamples holds seconds. An exact match returns at
     * once only under NONE; PREV and NEXT step past it, so for [0, 2, 4] and 2000 ms, PREV gives 2
     * and NEXT gives 4. A cut past the last time returns the last time, and an empty array makes
     * that final index access throw.
     */
    fun getCorrectTime(timeOfSyncSamples: DoubleArray, cutHere: Double, next: Boolean = false, cutEnum: CutEnum = CutEnum.NONE): Double {
        var previous = 0.0
        val cutEndTimeMS = cutHere / 1000
        for (timeOfSyncSample in timeOfSyncSamples) {
            if (timeOfSyncSample == cutEndTimeMS && cutEnum == CutEnum.NONE) {
                return timeOfSyncSample
            }
            if (timeOfSyncSample > cutEndTimeMS) {
                return when (cutEnum) {
                    CutEnum.NONE -> if (Math.abs(cutEndTimeMS - timeOfSyncSample) < Math.abs(cutEndTimeMS - previous)) {
                        timeOfSyncSample
                    } else {
                        previous
                    }
                    CutEnum.PREV -> previous
                    CutEnum.NEXT -> timeOfSyncSample
                }
            }
            previous = timeOfSyncSample
        }
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }

    fun getTimeSyncSamples(source: File): DoubleArray {
        // Stays empty when no track has sync samples or when a RuntimeException is raised while
        // reading, so callers must handle a zero-length result.
        var timeOfSyncSamples = DoubleArray(0)
        try {
            val movie: Movie = MovieCreator.build(FileDataSourceImpl(source))
            val srcTracks: List<Track> = movie.tracks
            movie.tracks = LinkedList()
            // Collects the sync sample times of the first track that has sync samples.
            for (track in srcTracks) {
                if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                    timeOfSyncSamples = DoubleArray(track.syncSamples.size)
                    var currentSample: Long = 0
                    var currentTime = 0.0
                    for (i in track.sampleDurations.indices) {
                        val delta = track.sampleDurations[i]
                        if (Arrays.binarySearch(track.syncSamples, currentSample + 1) >= 0) {
                            timeOfSyncSamples[Arrays.binarySearch(track.syncSamples, currentSample + 1)] = currentTime
                        }
                        currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
                        currentSample++
                    }
                    return timeOfSyncSamples
                }
            }
        } catch (e: RuntimeException) {
            OneDayLog.e("getTimeSyncSamples", errorMessage(e))
        }
        return timeOfSyncSamples
    }

    /**
     * Returns cutHere converted to seconds and snapped to the nearest sync time. With no
     * sync-sample track it returns cutHere / 1000 unsnapped, and on any exception it returns
     * cutHere exactly as passed.
     */
    fun getCorrectedTime(source: File, cutHere: Double, next: Boolean): Double {
        try {
            val movie: Movie = MovieCreator.build(FileDataSourceImpl(source))
            val srcTracks: List<Track> = movie.tracks
            movie.tracks = LinkedList()
            var currentTrack: Track
            val cutENDTime = cutHere / 1000
            OneDayLog.d(VideoTrimUtil.TAG, "TrimOptions cutHere = " + cutHere)
            var syncSampleTime = cutENDTime
            for (track in srcTracks) {
                var timeCorrected = false
                for (i in srcTracks.indices) {
                    currentTrack = srcTracks[i]
                    // As in startTrim, a second track with sync samples throws, which ends in the
                    // catch below.
                    if (currentTrack.syncSamples != null && currentTrack.syncSamples.isNotEmpty()) {
                        if (timeCorrected) {
                            /* This exception here could be a false positive in case we have multiple tracks
                                   with sync samples at exactly the same positions. E.g. a single movie containing
                                   multiple qualities of the same video (Microsoft Smooth Streaming file)
                                 */
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                        syncSampleTime = correctTimeToSyncSample(currentTrack, cutENDTime, next)
                        timeCorrected = true
                    }
                }
            }
            OneDayLog.d(VideoTrimUtil.TAG, "TrimOptions correctedSyncTime = " + cutHere)
            return syncSampleTime
        } catch (e: Exception) {
            OneDayLog.d(VideoTrimUtil.TAG, "TrimOptions cutHere exception = " + cutHere)
            return cutHere
        }
    }
}
