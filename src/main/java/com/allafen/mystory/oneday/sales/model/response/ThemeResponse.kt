/*
 * ThemeResponse holds a theme's metadata plus its intro, outro and background-audio assets, and
 * works out where each asset is stored on the device. Type and URL lookups use the nested content
 * when it is present, and otherwise the top-level intro and outro. Local and temp paths are built
 * from scopeId, themeUuid and the URL's file name prefixed with modifiedEp, so a new modifiedEp
 * gives a new path. Download checks and durations build on those paths, and the companion reads
 * the session's selected community to decide whether to wait for the theme or music.
 */
package com.allafen.mystory.oneday.sales.model.response

import android.content.Context
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.Serializable
import java.util.Locale

data class ThemeResponse(
    val product: String,
    val scopeId: String,
    val content: Content? ,
    val createdEp: Long?,
    val createdByUser: String?,
    val assetType: String?,
    val status: String?,
    val created: String?,
    val modifiedEp: Long?,
    val scope: String?,
    val themeId: String?,
    val themeUuid: String? ,
    val isThemeActive: Boolean?,
    val isDefault: Boolean?,
    val themeImage: String?,
    val thumbnail: String?,
    val description: String?,
    val name: String?,
    val modified: String?,
    val uploadUrl: String?,
    val intro: AssetModel?,
    val outro: AssetModel?,
    val textColor: String?,
    val displayName: String?,
    val displayImage: String?

) : Serializable {


    /**
     * Reads only the top-level intro and outro URLs, not content, so a theme whose assets exist
     * only under content reports unavailable.
     */
    fun isAvailable() =
        !this.intro?.url.isNullOrEmpty() &&
        !this.outro?.url.isNullOrEmpty()

    /**
     * Returns null when themeUuid is null. A null modifiedEp becomes the text "null" in the
     * prefix, so with modifiedEp 1700 and a file name of intro.mp4 the name is "1700_intro.mp4".
     */
    fun getTempPath(context: Context, url: String): String? {
        val fileName = FileUtils.getFileNameFromUrl(url)
        return themeUuid?.let {
            FileUtils.getThemeAssetTempPath(
                context,
                scopeId,
                it,
                "${modifiedEp}_$fileName"
            )
        }
    }

    /**
     * Builds the same file name as getTempPath but through the asset-path helper, so temp and
     * final copies share a name.
     */
    fun getLocalPath(context: Context, url: String):String?{
        val fileName = FileUtils.getFileNameFromUrl(url)
        return themeUuid?.let {
            FileUtils.getThemeAssetPath(
                context,
                scopeId,
                it,
                "${modifiedEp}_$fileName"
            )
        }
    }

    /**
     * Returns null when the asset has no URL; for AUDIO the URL comes from
     * content.backgroundAudio.
     */
    fun getLocalPath(context: Context, asset: Asset): String? {
        val url = getUrl(asset) ?: return null
        val fileName = FileUtils.getFileNameFromUrl(url)
        return themeUuid?.let {
            FileUtils.getThemeAssetPath(
                context,
                scopeId,
                it,
                "${modifiedEp}_$fileName"
            )
        }
    }

    /**
     * Video assets preview from the downloaded file, and image assets from the generated
     * "<name>.mp4". The type match is case-sensitive here, unlike getDuration.
     */
    fun getPreviewPath(context: Context, asset: Asset): String? {
        return when (getType(asset)) {
            "video" -> getLocalPath(context, asset)
            "image" -> getVideoPath(context, asset)
            else -> null
        }
    }

    /**
     * The name ignores the URL and modifiedEp and depends only on asset.name.
     */
    fun getVideoPath(context: Context, asset: Asset): String? {
        return themeUuid?.let {
            FileUtils.getThemeAssetPath(
                context,
                scopeId,
                it,
                "${asset.name}.mp4"
            )
        }
    }

    fun getType(asset: Asset): String? {
        return when (asset) {
            Asset.AUDIO -> content?.backgroundAudio?.type
            // A non-null content with a null intro yields null and does not fall back to the
            // top-level intro.
            Asset.INTRO -> if (content == null) intro?.type else content.intro?.type
            Asset.OUTRO -> if (content == null) outro?.type else content.outro?.type
        }
    }

    fun getUrl(asset: Asset): String? {
        return when (asset) {
            Asset.AUDIO -> content?.backgroundAudio?.url
            Asset.INTRO -> if (content == null) intro?.url else content.intro?.url
            Asset.OUTRO -> if (content == null) outro?.url else content.outro?.url
        }
    }

    /**
     * AUDIO always counts as present. A missing path counts as absent.
     */
    private fun isFileExist(context: Context, asset: Asset): Boolean {
        if (asset == Asset.AUDIO) return true
        val localPath = getLocalPath(context, asset)
        return localPath?.let { FileUtils.doesFileExist(it) } ?: false
    }

    /**
     * The null checks read the passed theme, while the file checks use this instance. The
     * companion passes the same object for both. A null intro or outro counts as present.
     */
    fun isDownloaded(theme: ThemeResponse, context: Context): Boolean {
        val isIntroExist = if (theme.intro != null) isFileExist(context, Asset.INTRO) else true
        val isOutroExist = if (theme.outro != null) isFileExist(context, Asset.OUTRO) else true
        return isIntroExist && isOutroExist
    }

    fun getDuration(context: Context, asset: Asset): Double {
        val type = getType(asset)
        // The type is lowercased with Locale.US, so "VIDEO" also matches. A missing local path is
        // passed to VideoHelper as "".
        return when(type?.lowercase(Locale.US)){
            "video"-> {
                val localPath = getLocalPath(context, asset)
               return VideoHelper.getVideoDurationInSeconds(context, localPath?:"")
            }
            else -> getDefaultDuration(asset)
        }
    }

    private fun getDefaultDuration(asset: Asset): Double {
        // These are fallback durations in seconds for non-video assets.
        return when(asset){
            Asset.AUDIO -> 0.0
            Asset.INTRO -> 3.0
            Asset.OUTRO -> 4.0
        }
    }

    companion object {
        fun shouldWaitOnTheme(context: Context): Boolean {
            // The selected theme is preferred over the community's default theme.
            val defaultTheme =
                OneDayAccountSessionManager.getInstance().selectedCommunity?.let {
                    it.selectedTheme ?: it.defaultTheme
                }
            // This is false when there is no community or theme. It is true only when the theme is
            // available but not yet downloaded.
            return defaultTheme?.let {
                it.isAvailable() &&
                        !defaultTheme.isDownloaded(
                            defaultTheme,
                            context
                        )
            } ?: false
        }

        fun shouldWaitOnMusic(context: Context): Boolean {
            val defaultMusic = OneDayAccountSessionManager
                .getInstance()
               .selectedCommunity?.selectedMusic
            // A null music gives false, because null == false is false.
            return defaultMusic?.isDownloaded(context) == false
        }
    }
}
