package com.allafen.mystory.oneday.sales.model.response

import android.content.Context
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.Serializable
import java.util.Locale

/**
 * Serializable works because every property is a String, Long or Boolean.
 */
data class MusicResponse(val product: String,
                         val scopeId: String,
                         val createdEp: Long?,
                         val status: String?,
                         val created: String?,
                         val modifiedEp: Long?,
                         val scope: String?,
                         val musicId: String?,
                         val musicUuid: String?,
                         val musicUrl:String?,
                         val isMusicActive: Boolean?,
                         val thumbnail: String?,
                         val modified: String?,
                         val uploadUrl: String?,
                         val name: String?,
                         val displayName: String?
                  ):Serializable {

    /**
     * Builds the same prefixed name as getLocalPath(context, url) but in the temp directory.
     */
    fun getTempPath(context: Context, url: String): String? {
        val name = FileUtils.getFileNameFromUrl(url)
        // The file name is prefixed with modifiedEp, so a changed track gets a new file instead of
        // reusing an old one. If the URL's file name is song.mp3 and modifiedEp is 1700, the name
        // is 1700_song.mp3. A null modifiedEp gives null_song.mp3.
        val fileName = "${modifiedEp}_$name"
        return musicUuid?.let { FileUtils.getThemeAssetTempPath(context, scopeId, it, fileName)}
    }

    fun getLocalPath(context: Context, url:String): String? {
        val name = FileUtils.getFileNameFromUrl(url)
        val fileName = "${modifiedEp}_$name"
        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, fileName) }
    }

    fun getPreviewPath(context: Context, asset: Asset): String? {
        return when (getType(asset)) {
            "video" -> {
                getLocalPath(context, asset)
            }
            "image" -> {
                getVideoPath(context, asset)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Named from the asset name with no modifiedEp prefix, so it does not change when the music is
     * modified.
     */
    fun getVideoPath(context: Context, asset: Asset): String? {
        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, "${asset.name}.mp4") }
    }

    /**
     * Returns the music URL for the audio asset and an empty string for any other asset.
     *
     * @return the asset URL, or null if the audio asset has no music URL.
     */
    fun getUrl(asset: Asset):String? {
        return when (asset) {
            Asset.AUDIO -> {
                // A missing musicUrl makes getLocalPath and isDownloaded treat the audio as
                // absent.
                musicUrl ?: return null
            }
            else -> ""
        }
    }

    fun isDownloaded(context: Context):Boolean {
        // Only the audio file counts toward being downloaded.
        return isFileExist(context, Asset.AUDIO)
    }

    fun getDuration(context: Context, asset: Asset): Double{
        return when (getType(asset)?.toLowerCase(Locale.US)) {
            "video" -> {
                VideoHelper.getVideoDurationInSeconds(context, getLocalPath(context, asset) ?: "")
            }
            else -> {
                getDefaultDuration(asset)
            }
        }
    }

    private fun getDefaultDuration(asset: Asset): Double {
        // There is no else branch, so a new Asset constant needs its own duration here before this
        // compiles.
        return when(asset) {
            Asset.AUDIO-> {
                0.0
            }
            Asset.INTRO -> {
                3.0
            }
            Asset.OUTRO -> {
                4.0
            }
        }
    }

    /**
     * Returns the local file path of the asset.
     *
     * @param context used to resolve the asset directory
     * @param asset   the asset whose URL names the file
     * @return the local file path, or null if there is no URL or music UUID.
     */
    fun getLocalPath(context: Context, asset: Asset): String? {
        val url = getUrl(asset) ?: return null
        val fileName = FileUtils.getFileNameFromUrl(url)
        val localFileName = "${modifiedEp}_$fileName"

        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, localFileName) }
    }

    fun getType(asset: Asset): String {
        return when (asset) {
            Asset.AUDIO -> {
                "music"
            }
            else -> {
                ""
            }
        }
    }

    private fun isFileExist(context: Context, asset: Asset): Boolean {
        // No resolvable path counts as not downloaded.
        val path = getLocalPath(context, asset) ?: return false
        return FileUtils.doesFileExist(path)
    }

    companion object {
        /**
         * Returns true if the selected community's default theme is available but not downloaded yet.
         *
         * @param context used to check the theme files
         */
        fun shouldWaitOnTheme(context: Context): Boolean {
            val theme = OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme
            // The checks short-circuit, so isDownloaded runs only for a non-null, available theme.
            return theme != null && theme.isAvailable() && !theme.isDownloaded(theme, context)
            }
        }
}
