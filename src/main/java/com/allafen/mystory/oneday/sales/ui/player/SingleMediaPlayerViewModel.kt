/*
 * Holds the state of a single-media player screen: the current mode, the original and selected
 * trim bounds, saved trim and thumbnail positions, and the identifiers of the clip and video being
 * edited. Observable values are exposed as MutableLiveData so the screen can react to mode,
 * selection, trim and insertion changes. getAddClip reads a video's stored clips through
 * MediaRepository, gives a new clip the next order number, stores it, and then signals completion
 * through clipInserted.
 */
package com.allafen.mystory.oneday.sales.ui.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.util.Coroutines

class SingleMediaPlayerViewModel(
    private val mediaRepository: MediaRepository
) : ViewModel() {

    var trimmedPath: String? = null

    var trimSavedStartPosition: Double? = null
    var trimSavedEndPosition: Double? = null

    var thumbnailSavedPosition: Long? = 0L

    var mode = MutableLiveData<MediaMode>()

    var originalStart: Double = 0.0
    var originalEnd: Double = 0.0

    var selectedStart = MutableLiveData<Double>()
    var selectedEnd = MutableLiveData<Double>()

    var trimmedFlag = MutableLiveData<Boolean>()

    var clipInserted = MutableLiveData<Boolean>()

    var userName : String = ""

    var clipUuid: String = ""
    var videoUuid: String = ""

    /**
     * Runs inside Coroutines.io. postValue is used rather than setValue because it may be called
     * off the main thread.
     */
    fun getAddClip(videoUniqueId: String, clipsTable: SalesClips) {

        Coroutines.io {
            val clipsFromDB = mediaRepository.getClipsFromDB(videoUniqueId )
            // When the repository returns null, nothing is inserted and clipInserted is never
            // posted, so observers see no result.
            if (clipsFromDB != null) {
                // The order is the count of stored clips. For example, with three stored clips the
                // new clip gets order 3.
                clipsTable.clipOrder = clipsFromDB.size
                mediaRepository.insertClip(clipsTable)
                clipInserted.postValue(true)
            }
        }
    }

    enum class MediaMode {
        VIDEO, TRIM, THUMBNAIL
    }
}
