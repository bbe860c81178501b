/*
 * Builds and stores a thumbnail for a preview's video at the current playback position, working on
 * an IO coroutine. saveThumbnail walks the preview's clips to find the one playing and the offset
 * inside it. It then takes a frame from that clip, or renders the prompt text for prompt clips,
 * and saves it with ThumbnailHelper. On success it writes the path and offset back to the video
 * record. The result, true or false, is posted to thumbnailUpdated.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper

class MediaPlayerViewModel(private val mediaRepository : MediaRepository) : ViewModel() {

    private val TAG = this::class.java.simpleName
    /**
     * Written with postValue because saveThumbnail runs off the main thread.
     */
    var thumbnailUpdated : MutableLiveData<Boolean> = MutableLiveData()

    fun saveThumbnail(context: Context?, preview: Preview?, progress: Long, currentWindowIndex: Int) {
        Coroutines.io {
            // A null context or preview ends the call silently, and nothing is posted.
            if (context != null && preview != null) {
                val video = mediaRepository.getVideoFromDB(preview.videoUuid)
                val thumbnailVideoFolder = FileUtils.getSalesVideoThumbnailPath(context, video?.videoUniqueId!!, "thumbnail.jpg")
                var positionLength: Long = 0
                var index = 0
                // find the media of the current window and the offset within it
                while (positionLength < progress && index < currentWindowIndex) {
                    positionLength += (preview.previewList[index].duration?.toLong() ?: 0)
                    index++
                }

                val offset = progress - positionLength
                val path = preview.previewList[index].localPath
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(path)
                var thumbnail: Bitmap?

                if (preview.previewList[index].isPrompt!!) {
                    thumbnail = ImageHelper.textAsBitmap(
                        preview.previewList[index].promptText,
                        48f,
                        Color.parseColor(preview.promptTextColor),
                        720,
                        1280,
                        null,
                        null
                    )
                } else {
                    try {
                        thumbnail = mmr.getFrameAtTime(
                            1000 * offset,
                            MediaMetadataRetriever.OPTION_CLOSEST
                        )
                    } catch (e : Exception){
                        // If the exact frame throws, a frame at 0.2 seconds is taken instead.
                        thumbnail = mmr.getFrameAtTime(200000, MediaMetadataRetriever.OPTION_CLOSEST)

                    }
                }
                val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                var videoOrientation = "landscape"
                // Only rotation "0" or "180" counts as landscape. Any other value, including null,
                // is treated as portrait.
                if (!(rotation == "0" || rotation == "180")) {
                    videoOrientation = "portrait"
                }

                // Stays null when no bitmap was produced, which leads to false being posted.
                var isSaved : Boolean? = null
                if (thumbnail != null){
                    isSaved = ThumbnailHelper.saveThumbnail(
                        context,
                        thumbnailVideoFolder,
                        thumbnail,
                        videoOrientation
                    )
                }

                OneDayLog.d(TAG,"thumbnail saved = $isSaved")

                if (isSaved == true) {
                    video.videoThumbnailPath = thumbnailVideoFolder
                    video.thumbnailSec = offset
                    mediaRepository.updateVideo(video)
                    thumbnailUpdated.postValue(true)
                } else {
                    thumbnailUpdated.postValue(false)
                }
            }
        }
    }
}
