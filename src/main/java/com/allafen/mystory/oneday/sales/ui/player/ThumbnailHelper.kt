/*
 * Supports the player screen's thumbnail mode by switching views, saving a video frame as a JPEG,
 * recording its path on the clip row and gating the save button. A frame is first resized by
 * orientation: portrait goes through ImageHelper, anything else is stretched to 1920x1080. It is
 * then written at JPEG quality 100, either to a new uniquely named file under the clip's folder or
 * to a path the caller gives. Only the clip-folder variant writes the path back to the database,
 * and it does so on an IO coroutine after a successful write.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object ThumbnailHelper {

    private val TAG : String = ThumbnailHelper::class.java.simpleName

    fun showThumbnailModeViews(
        playerView: PlayerView,
        mediaPlayerOptionsLL: View,
        llThumbnailOptions: View,
        exo_play: ImageButton,
        mediaBackBtn: View,
        trimFramesContainer: View,
        trimRangeSeekBar: RangeSeekBar
    ) {
        // App is in thumbnail mode,
        playerView.useController = true
        playerView.controllerHideOnTouch = true
        mediaPlayerOptionsLL.visibility = View.GONE

        trimRangeSeekBar.drawVideoThumbs()

        // The options row and trim frames take the reverse of the controller's visibility at the
        // moment of this call.
        if (playerView.isControllerVisible) {
            llThumbnailOptions.visibility = View.GONE
            trimFramesContainer.visibility = View.GONE
        } else {
            llThumbnailOptions.visibility = View.VISIBLE
            trimFramesContainer.visibility = View.VISIBLE
        }

        // Hide the back button while
        // Thumbnail mode is active.
        mediaBackBtn.visibility = View.GONE
    }

    /**
     * @param context               Context of the calling class
     * @param singleMediaViewModel  view model holding the video and clip uuids
     * @param bitmap                bitmap of the thumbnail
     * @param orientation           Portrait or Landscape
     */
    fun saveThumbnail(
        context: Context,
        singleMediaViewModel: SingleMediaPlayerViewModel?,
        bitmap: Bitmap,
        orientation: String
    ): Boolean {

        val thumbUUID = UUID.randomUUID().toString()

        // The comparison is exact and case-sensitive, so any other string takes the landscape
        // branch. That branch scales to exactly 1920x1080 without filtering, whatever the source
        // aspect ratio.
        val updateBitmap = if (orientation == "portrait") {
            ImageHelper.getPortraitThumbnail(context, bitmap)
        } else {
            Bitmap.createScaledBitmap(bitmap, 1920, 1080, false)
        }

        // With a null view model both uuids become empty strings, and the folder path is built
        // from those.
        val videoUuid = singleMediaViewModel?.videoUuid ?: ""
        val clipUuid = singleMediaViewModel?.clipUuid ?: ""
        val thumbnailName = "thumbnail${UUID.randomUUID()}.jpg"
        // The result is used as a folder and created with mkdirs. The file inside it is named from
        // thumbUUID, which differs from the UUID in thumbnailName.
        val thumbnailFolderPath = FileUtils.getClipsVideoThumbnailPath(context, videoUuid, clipUuid, thumbnailName)
        val folder = File(thumbnailFolderPath)
        folder.mkdirs()

        val writePath = File(folder, "/thumbnail_$thumbUUID.jpg")
        writePath.createNewFile()
        OneDayLog.d(TAG, "Thumbnail saved at $writePath")

        // success holds compress's result, null when updateBitmap is null, or false when creating
        // the stream or compressing throws.
        val success = try {
            updateBitmap?.let { bmp ->
                FileOutputStream(writePath).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } catch (e: Exception) {
            false
        }
        // The database is updated only on a confirmed true, and the update runs asynchronously, so
        // this method returns before the row changes.
        if (success == true) {
            updateThumbnailPathInDB(context, singleMediaViewModel, writePath)
        }
        // A null result, meaning there was no bitmap, is reported as false.
        return success ?: false
    }

    /**
     * @param context       Context of the calling class
     * @param thumbPath     path the thumbnail is written to
     * @param bitmap        bitmap of the thumbnail
     * @param orientation   Portrait or Landscape
     */
    fun saveThumbnail(
        context: Context,
        thumbPath: String,
        bitmap: Bitmap,
        orientation: String
    ): Boolean {
        val updateBitmap = if (orientation == "portrait") {
            ImageHelper.getPortraitThumbnail(context, bitmap)
        } else {
            Bitmap.createScaledBitmap(bitmap, 1920, 1080, false)
        }

        val writePath = File(thumbPath)
        // Any existing file at the path is removed before createFile, so the stream writes into a
        // newly created file.
        if (FileUtils.doesFileExist(thumbPath)) {
            writePath.delete()
        }
        FileUtils.createFile(writePath)
        OneDayLog.d(TAG, "Thumbnail saved at $thumbPath")

        val success = try {
            updateBitmap?.let { bmp ->
                FileOutputStream(writePath).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } catch (e: Exception) {
            false
        }
        return success ?: false
    }

    /**
     * Update Thumbnail Path in DB that's generated
     */
    private fun updateThumbnailPathInDB(context: Context, singleMediaViewModel: SingleMediaPlayerViewModel?, thumbnailPath: File) {

        Coroutines.io {
            val videoUuid = singleMediaViewModel?.videoUuid ?: ""
            val clipUuid = singleMediaViewModel?.clipUuid ?: ""

            // If the database or the clip lookup yields null, nothing is updated and nothing is
            // logged. Errors here never reach saveThumbnail's return value.
            val clip = SalesDatabase.getAppDataBase(context)?.clipsDao?.getClip(videoUuid, clipUuid)

            clip?.let {
                it.clipThumbnailPath = thumbnailPath.absolutePath
                SalesDatabase.getAppDataBase(context)?.clipsDao?.updateClip(it)

                OneDayLog.d(TAG, "Thumbnail path saved in database.")
            }
        }
    }

    fun enableSaveThumbnailBtn(
        player: ExoPlayer?,
        singleMediaViewModel: SingleMediaPlayerViewModel?,
        thumbnailSaveBtn: CesButton?
    ) {
        // Positions are compared for exact equality. If both the player and the view model are
        // null, both sides are null and the button is disabled.
        if (player?.currentPosition == singleMediaViewModel?.thumbnailSavedPosition) {
            thumbnailSaveBtn?.isEnabled = false
            thumbnailSaveBtn?.setBackgroundResource(R.drawable.gray_disabled_layout_bg)
        } else {
            thumbnailSaveBtn?.isEnabled = true
            thumbnailSaveBtn?.setBackgroundResource(R.drawable.button_bg)
        }
    }
}
