/*
 * Records newly picked video clips and writes their thumbnail images. insertNewClip builds a
 * SalesClips row on the IO coroutine with its ids, paths, creation time and duration, places it
 * after the video's stored clips, inserts it, and then posts true to clipInserted for observers.
 * createThumbnail runs on the caller's thread. It replaces any file at thumbnailPath with a JPEG
 * whose source depends on the video's orientation.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SelectVideoViewModel(private val mediaRepository: MediaRepository) : ViewModel() {

    private val TAG = SelectVideoViewModel::class.java.simpleName
    /**
     * Only ever set to true, and only after the insert returns. It is posted from a background
     * thread, so observers receive it asynchronously.
     */
    var clipInserted : MutableLiveData<Boolean> = MutableLiveData()

    fun insertNewClip(mContext: Context, mVideoUuid: String, clipsUUID: String, clipPath: String, thumbnailPath: String) {
        Coroutines.io {
            val clips = SalesClips()
            clips.clipUniqueId = clipsUUID
            clips.clipPath = clipPath
            clips.videoUniqueId = mVideoUuid
            clips.clipThumbnailPath = thumbnailPath

            val calendar = Calendar.getInstance()
            clips.clipDateCreated = calendar.time

            // The duration is read from the clip file itself, so clipPath must already point to a
            // readable video.
            clips.clipDuration = VideoHelper.getVideoDuration(mContext, clipPath)

            // The new clip goes to the end of the video's existing clips
            val clipItems = mediaRepository.getClipsFromDB(mVideoUuid)
            // When the lookup returns null, clipOrder keeps whatever default SalesClips gives it.
            // For example, three stored clips give the new clip order 3, and no stored clips give
            // order 0.
            if (clipItems != null) {
                clips.clipOrder = if (clipItems.isNotEmpty()) {
                    clipItems.size
                } else {
                    0
                }
            }
            mediaRepository.insertClip(clips)
            OneDayLog.d(TAG, "New Clip Inserted to database")
            // postValue is required because this runs off the main thread; setValue would throw
            // here.
            clipInserted.postValue(true)
        }
    }

    /**
     * Blocking decode and file work happens on the calling thread. Any exception is only logged,
     * so the caller gets no failure signal.
     */
    fun createThumbnail(context: Context, videoPath: String, thumbnailPath: String) {

        try {
            val thumbnailFile = File(thumbnailPath)
            // Deleting first means an old thumbnail never survives. If no bitmap is produced
            // below, the file is recreated and left empty.
            if (thumbnailFile.exists()) {
                thumbnailFile.delete()
            }
            val videoOrientation = VideoHelper.getVideoOrientation(videoPath)
            var thumbnail: Bitmap? = null
            var portraitThumbnail: Bitmap? = null

            // The orientation is matched as an exact string. Any other value produces no bitmap.
            if (videoOrientation == "landscape") {
                val bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                thumbnail = bmThumbnail?.let { FileUtils.getResizedBitmap(it, 1920, 1080, true) }
            } else if (videoOrientation == "portrait") {
                portraitThumbnail = ImageHelper.getPortraitThumbnail(context, videoPath)
            }

            if (!thumbnailFile.exists()) {
                FileUtils.createFile(thumbnailFile)
            }
            val fOut = FileOutputStream(thumbnailFile)
            // The portrait bitmap takes priority. The landscape bitmap is written only in the
            // other case.
            if (videoOrientation == "portrait" && portraitThumbnail != null) {
                portraitThumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            } else if (thumbnail != null) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            }
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

}
