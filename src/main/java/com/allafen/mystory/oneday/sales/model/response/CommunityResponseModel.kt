/*
 * Holds one community's record from a sales response and works out, from it, a watermark file name
 * and the default or selected theme and music. The lookups match this record's IDs and the IDs
 * saved in app preferences against the theme and music lists cached in ApiModelStore. They read
 * the store and preferences again on each call, so their results follow later changes to either.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.getSelectedThemeUuid
import com.allafen.mystory.oneday.extensions.isUseDefaultTheme
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.util.FileUtils

data class CommunityResponseModel(
    var createdByUser: String?,
    var isAccountActive: Boolean?,
    var communityUuid: String,
    var communityName: String?,
    var modified: String?,
    var mediaImageCount: Int?,
    var product: String?,
    var createdEp: Long?,
    var modifiedEp: Long?,
    var uploadPath: String?,
    var userAdminCount: Int?,
    var mediaVideoMemoirCount: Int?,
    var channelCount: Int?,
    var mediaCount: Int?,
    var mediaVideoCount: Int?,
    var created: String?,
    var accountUuid: String?,
    var address: Address?,
    var contact: Contact,
    var logoUrl: String?,
    var logoWatermarkUrl: String?,
    var accountName: String?,
    var crmCompanyId: String?,
    var crmCommunityId: String?,
    var crmVendor: String?
) {
    /**
     * Declared in the body, not the constructor, so equals, hashCode, copy and toString all ignore
     * it.
     */
    var themes: List<ThemeResponse>? = null

    // Local file name of the watermark, prefixed with the modification time
    fun getWaterMarkFileName() : String? {
        // Null when logoWatermarkUrl is null; with modifiedEp 5 and a file name of a.png the
        // result is 5_a.png.
        return logoWatermarkUrl?.let {
                "${modifiedEp}_" + FileUtils.getFileNameFromUrl(
                it
                )
        }
    }

    // Property forms of getDefaultTheme(), getSelectedTheme(), getSelectedMusic() and getWaterMarkFileName()
    @get:JvmName("defaultThemeValue") val defaultTheme get() = getDefaultTheme()
    /**
     * Each getter needs its own JVM name because the default one, such as getDefaultTheme, would
     * clash with the function of the same signature.
     */
    @get:JvmName("selectedThemeValue") val selectedTheme get() = getSelectedTheme()
    @get:JvmName("selectedMusicValue") val selectedMusic get() = getSelectedMusic()
    @get:JvmName("waterMarkFileNameValue") val waterMarkFileName get() = getWaterMarkFileName()

    // The community's default theme, only when the user chose to use the default theme
    fun getDefaultTheme(): ThemeResponse? {
        // The preference check sits inside the filter, so when it is not true every theme fails
        // and the result is null; with several defaults the first one in list order is returned.
        return ApiModelStore.themeList.filter {
                    it.scopeId == communityUuid
                            && it.isDefault == true
                            && OneDayApplication.sharedInstance.getPreferences()
                        .isUseDefaultTheme() == true
                }
                .getOrNull(0)
    }

    /**
     * Matches across the whole cached list, not only themes whose scopeId is this community; null
     * when nothing matches.
     */
    fun getSelectedTheme() : ThemeResponse? {
        return ApiModelStore.themeList.filter {
            it.themeUuid == OneDayApplication.sharedInstance.getPreferences()
                .getSelectedThemeUuid()
        }.getOrNull(0)
    }

    /**
     * The first music entry whose musicUuid equals the saved one, or null.
     */
    fun getSelectedMusic() : MusicResponse? {
        return ApiModelStore.musicList.filter {
            it.musicUuid == OneDayApplication.sharedInstance.getPreferences()
                .getSelectedMusicUuid()
        }.getOrNull(0)
    }
}
