/*
 * Holds the settings for one video composition: source clips, optional audio, intro and outro
 * theme images, theme, background volume, nameplate and prompt flags, priority and quality. Each
 * field's Gson key is fixed by SerializedName.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.model.ThemeImageModel

import java.io.Serializable

/**
 * Java serialization of an instance only succeeds if each non-null nested value, such as the Clips
 * items and ThemeImageModel, is serializable too.
 */
data class ONETimeline(
    @SerializedName("VideoUniqueId")
    var videoUniqueId: String?,
    @SerializedName("VideoPathList")
    var videoPathList: ArrayList<Clips>,
    @SerializedName("AudioPath")
    var audioPath: String? = null,
    @SerializedName("Intro")
    var intro: ThemeImageModel? = null,
    @SerializedName("Outro")
    var outro: ThemeImageModel? = null,
    @SerializedName("ThemeId")
    var themeId: Int?,
    @SerializedName("BackgroundVolume")
    var backgroundVolume: Double?,
    @SerializedName("IsNameplateNeeded")
    var isNamePlateNeeded: Boolean = false,
    @SerializedName("Priority")
    var priority: PRIORITY? = PRIORITY.HIGH,
    @SerializedName("Quality")
    var quality: CompositionQuality? = CompositionQuality(Quality.Standard),
    @SerializedName("doNotShowPromtps")
    var doNotShowPrompts: Boolean = false,
    @SerializedName("contactFilePath")
    var contactFilePath: String? = null
) : Serializable
