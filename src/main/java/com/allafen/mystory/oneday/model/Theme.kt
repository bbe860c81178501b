/*
 * Theme is a Gson-mapped theme record, Serializable so it can travel between components.
 * isAllAssetsDownloaded finds the community id from the session account or, failing that, the
 * account stored in preferences, looks up the image and audio records for the theme's ids and
 * checks the expected files on disk. The two download methods fetch nothing themselves: they copy
 * ids into Intent extras and enqueue the work with the image or audio download service.
 */
package com.allafen.mystory.oneday.model

import android.content.Context
import android.content.Intent
import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.DownloadSingleAudioService
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.Serializable

data class Theme(
    @SerializedName("CmsThemeId")
    var cmsThemeId: Int? = null,
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("BackgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("TitleColor")
    var titleColor: String? = null,
    @SerializedName("TitleFont")
    var titleFont: String? = null,
    @SerializedName("IntroImageId")
    var introImageId: Int? = null,
    @SerializedName("TitleBackgroundImageId")
    var titleBackgroundImageId: Int? = null,
    @SerializedName("OutroImageId")
    var outroImageId: Int? = null,
    @SerializedName("IntroImageLogoData")
    var introImageLogoData: String? = null,
    @SerializedName("OutroImageLogoData")
    var outroImageLogoData: String? = null,
    @SerializedName("IsGlobalTheme")
    var isGlobalTheme: Boolean? = null,
    @SerializedName("CmsAudioId")
    var cmsAudioId: Int? = null
) : Serializable {
    /**
     * Declared in the class body, so it takes no part in equals, hashCode or copy.
     */
    private val TAG = Theme::class.java.name

    /**
     * True only when each image record that AssetsUtil finds has a non-empty file and the audio,
     * if found, does too; an id with no record is skipped rather than counted as missing.
     */
    fun isAllAssetsDownloaded(): Boolean {
        val mApplication = OneDayApplication.getSharedInstance()
        val applicationContext = mApplication.applicationContext!!
        val sessionAccount = OneDayAccountSessionManager.getInstance().account
        val account: OneDayAccount.AccountModel? =
            sessionAccount ?: applicationContext.getPreferences().getAccount()
        // With no account at all this is the text "null", which then goes into every path built
        // below.
        val communityId = account?.communityId.toString()

        val imageModels = arrayListOf<ThemeImageModel>()

        val introImage = AssetsUtil.getThemeImageFor(introImageId)
        val outroImage = AssetsUtil.getThemeImageFor(outroImageId)
        val titleBgImage = AssetsUtil.getThemeImageFor(titleBackgroundImageId)
        val themeAudio = AssetsUtil.getAudioFor(cmsAudioId)

        introImage?.let { imageModels.add(it) }
        outroImage?.let { imageModels.add(it) }
        titleBgImage?.let { imageModels.add(it) }
        // Stops at the first image that is missing
        for (image in imageModels) {
            val imagePath =
                FileUtils.getImagePath(communityId, image.isGlobal) + "/" + image.fileName
            if (!isFileDownloaded(imagePath)) return false
        }
        // No audio record counts as downloaded; otherwise the audio path must hold a non-empty
        // file.
        return themeAudio == null ||
            isFileDownloaded(FileUtils.getAudioPath(communityId, themeAudio.isGlobal))
    }

    /**
     * A zero-length file is deleted and reported as absent, so an empty leftover never passes as a
     * finished download.
     */
    private fun isFileDownloaded(filePath: String): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            if (file.length() != 0L) {
                OneDayLog.d(TAG, "File exist at path :: $filePath")
                return true
            } else if (file.length() == 0L) {
                file.delete()
            }
        }
        return false
    }

    fun downloadThemeImages(context: Context) {
        OneDayLog.d(
            TAG,
            "theme called with titleBackground = $titleBackgroundImageId"
        )
        val newImageDownloadTask =
            Intent(
                context,
                DownloadSingleImageService::class.java
            )
        // Extras are keyed by these exact strings, with mixed casing; the service receives only
        // the ids and logo data, not colours, fonts or title.
        newImageDownloadTask.putExtra("cmsThemeId", cmsThemeId)
        newImageDownloadTask.putExtra("IntroImageId", introImageId)
        newImageDownloadTask.putExtra("OutroImageId", outroImageId)
        newImageDownloadTask.putExtra("IntroImageLogoData", introImageLogoData)
        newImageDownloadTask.putExtra("OutroImageLogoData", outroImageLogoData)
        newImageDownloadTask.putExtra(
            "TitleBackgroundImageId",
            titleBackgroundImageId
        )
        // Queues the intent with the service and returns at once; the download runs later, so
        // isAllAssetsDownloaded can still be false right after this call.
        DownloadSingleImageService.enqueueWork(context, newImageDownloadTask)
    }

    fun downloadThemeAudio(context: Context) {
        val newAudioDownloadTask =
            Intent(
                context,
                DownloadSingleAudioService::class.java
            )
        // As with images, the two ids are the only input the queued audio work gets from this
        // theme.
        newAudioDownloadTask.putExtra("cmsThemeId", cmsThemeId)
        newAudioDownloadTask.putExtra("CmsAudioId", cmsAudioId)
        DownloadSingleAudioService.enqueueWork(context, newAudioDownloadTask)
    }
}
