/*
 * Backs a video-editing screen. Each public method either loads or changes clip and video rows
 * through MediaRepository inside a Coroutines.io block, then reports the outcome by posting to one
 * of the LiveData fields the screen observes. postValue works from any thread, so results reach
 * observers wherever those blocks run. Loads (getVideo, getClipList) fill salesVideo and clipList.
 * Edits (deleteClip, deleteAllClips, updateVolume) write to storage first and post a completion
 * signal or value afterwards. The open methods only post true to their matching flags.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils

class EditVideoViewModel(private val mediaRepository: MediaRepository) : ViewModel() {
    private val TAG = EditVideoViewModel::class.java.simpleName

    val clipList = MutableLiveData<ArrayList<SalesClips>>()
    val salesVideo = MutableLiveData<SalesVideo>()
    var openTheme = MutableLiveData<Boolean>()
    var openMusic = MutableLiveData<Boolean>()
    val openPreview = MutableLiveData<Boolean>()
    val refreshClip = MutableLiveData<SalesClips>()
    val clipDeleted = MutableLiveData<Boolean>()
    val isEmptyVideo = MutableLiveData<Boolean>()
    val allClipsDeleted = MutableLiveData<Boolean>()
    val backgroundVolumeLevel = MutableLiveData<Double>()

    /**
     * Stays false until getVideo finds a video, which sets it before posting salesVideo, so it is
     * current once that value arrives.
     */
    var isClipThumbnailNeeded = false

    /**
     * Posts the same clip object to refreshClip only after the update call returns, so observers
     * see it after it is stored.
     */
    fun updateClipAndRefresh(clip: SalesClips) {
        Coroutines.io {
            mediaRepository.updateClip(clip)
            refreshClip.postValue(clip)
        }

    }

    fun updateClip(clip: SalesClips) {
        Coroutines.io {
            mediaRepository.updateClip(clip)

        }

    }


    fun getClipList(videoUniqueId: String) {
        Coroutines.io {
            val clpList = mediaRepository.getClipsFromDB(videoUniqueId)

            val arrayList = ArrayList<SalesClips>()

            // A null result posts nothing at all, while an empty list is still posted to clipList
            // and also raises isEmptyVideo.
            if (clpList != null) {
                arrayList.addAll(clpList)
                clipList.postValue(arrayList)
                if (clpList.size == 0) {
                    isEmptyVideo.postValue(true)
                }
            } else {
                OneDayLog.d(TAG, "clips list empty")
            }

        }

    }

    fun getVideo(videoUniqueId: String) {
        Coroutines.io {
            val video = mediaRepository.getVideoFromDB(videoUniqueId)

            if (video != null) {
                // a thumbnail has to be made when none is stored or its file is gone
                isClipThumbnailNeeded = video.videoThumbnailPath == null ||
                        !FileUtils.doesFileExist(video.videoThumbnailPath!!)
                salesVideo.postValue(video)
            } else {
                OneDayLog.d(TAG, "video list empty")
            }
        }
    }


    fun openTheme() {
        openTheme.postValue(true)
    }

    fun openMusic() {
        openMusic.postValue(true)
    }

    fun openPreview() {
        OneDayLog.d(TAG, "clicked play button")
        openPreview.postValue(true)
    }


    fun deleteClip(clip: SalesClips, clipList: ArrayList<SalesClips>) {
        Coroutines.io {
            try {

                mediaRepository.deleteClip(clip)
                FileUtils.deleteFileIfExist(clip.clipPath ?: "")
                FileUtils.deleteFileIfExist(clip.clipTrimPath ?: "")

                // Closes the gap in clipOrder within the passed list, which is changed in place
                // and saved clip by clip. With orders 0,1,2,3 and clip 1 deleted, 2 becomes 1 and
                // 3 becomes 2.
                clipList.forEach {
                    if (it.clipOrder > clip.clipOrder) {
                        it.clipOrder = it.clipOrder - 1
                        mediaRepository.updateClip(it)
                    }
                }


                clipDeleted.postValue(true)
            }catch (e:Exception){
                OneDayLog.d(TAG,"exception in deleting clip---> error = ${e.errorMessage()}")
                clipDeleted.postValue(false)
            }


        }
    }

    fun deleteAllClips(videoUniqueId: String, clips: ArrayList<SalesClips>) {

        Coroutines.io {
            mediaRepository.deleteAllClips(videoUniqueId)

            val video = mediaRepository.getVideoFromDB(videoUniqueId)

            // Clears a stored thumbnail path so a later getVideo sets isClipThumbnailNeeded. For a
            // null video, isNullOrBlank is true, so this update is skipped.
            if (!video?.videoThumbnailPath.isNullOrBlank()) {
                video?.videoThumbnailPath = null
                mediaRepository.updateVideo(video = video!!)
            }

            clips.forEach {
                FileUtils.deleteFileIfExist(it.clipPath ?: "")
                FileUtils.deleteFileIfExist(it.clipTrimPath ?: "")
            }


            allClipsDeleted.postValue(true)
        }


    }


    fun updateVolume(videoUniqueId: String, progress: Int) {
        Coroutines.io {
            val salesVideo = mediaRepository.getVideoFromDB(videoUniqueId)


            if (salesVideo != null) {
                // The seek position is stored unscaled, so 40 becomes 40.0. If no video is found,
                // nothing is saved or posted.
                salesVideo.backgroundVolume = progress.toDouble()
                //need to re compose
                salesVideo.isComposed = false
                mediaRepository.updateVideo(salesVideo)
                backgroundVolumeLevel.postValue(salesVideo.backgroundVolume)
            }
        }
    }
}
