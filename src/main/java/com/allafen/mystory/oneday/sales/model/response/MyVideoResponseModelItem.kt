/*
 * Holds one video entry from a user's video list as parsed from JSON by Gson, and is Serializable
 * so it can be passed whole between components. The fields carry the video's metadata, engagement
 * counters under hyphenated JSON keys, and local flags such as isLocal and isEditable that the app
 * can change after parsing. The three methods derive display text from the stored length, creation
 * time and channel title without changing any field.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and Gson can build instances through it so that keys missing from the JSON keep these defaults.
 */
data class MyVideoResponseModelItem(

    @field:SerializedName("accountUuid") val accountUuid: String? = null,

    @field:SerializedName("annotations") val annotations: List<String> = listOf(),

    @field:SerializedName("channelTitle") var channelTitle: String? = null,

    @field:SerializedName("channelUuid") val channelUuid: String? = null,

    @field:SerializedName("communityUuid") val communityUuid: String? = null,

    @field:SerializedName("created") val created: String? = null,

    @field:SerializedName("createdByUser") val createdByUser: String? = null,

    @field:SerializedName("createdEp") val createdEp: Long? = null,

    @field:SerializedName("createdFirstname") val createdFirstname: String? = null,

    @field:SerializedName("createdLastname") val createdLastname: String? = null,

    @field:SerializedName("createdUsername") val createdUsername: String? = null,

    @field:SerializedName("downloadUrl") val downloadUrl: String? = null,

    @field:SerializedName("externalShareCode") val externalShareCode: String? = null,

    @field:SerializedName("externalShareUrl") val externalShareUrl: String? = null,

    @field:SerializedName("isExternalShare") val isExternalShare: Boolean? = false,

    @field:SerializedName("isMediaActive") val isMediaActive: Boolean? = false,

    @field:SerializedName("isPrivate") val isPrivate: Boolean? = false,

    @field:SerializedName("lengthSec") val lengthSec: Double? = 0.0,

    @field:SerializedName("masterUrl") val masterUrl: String? = null,

    @field:SerializedName("mediaUuid") val mediaUuid: String? = null,

    @field:SerializedName("modelUrl") val modelUrl: String? = null,

    @field:SerializedName("modified") val modified: String? = null,

    @field:SerializedName("modifiedEp") val modifiedEp: Long? = null,

    @field:SerializedName("playTimeSec") val playTimeSec: String? = null,

    @field:SerializedName("product") val product: String? = null,

    @field:SerializedName("sizeKb") val sizeKb: Double? = null,

    @field:SerializedName("tags") val tags: List<Any?> = listOf(),

    @field:SerializedName("thumbnailUrl") val thumbnailUrl: String? = null,

    @field:SerializedName("title") val title: String? = null,

    @field:SerializedName("type") val type: String? = null,

    @field:SerializedName("userContentUrls") val userContentUrls: List<String> = listOf(),

    @field:SerializedName("videoCompletionDate") val videoCompletionDate: String? = null,

    @field:SerializedName("videoRequestDate") val videoRequestDate: Long? = null,

    @field:SerializedName("media-delivered-email") var emailDeliver: Int? = 0,

    @field:SerializedName("media-open-email") var emailOpen: Int? = 0,

    @field:SerializedName("media-play") var videoPlayed: Int? = 0,

    @field:SerializedName("media-delivered-text") var textDeliver: Int? = 0,

    @field:SerializedName("media-open-text") var textOpened: Int? = 0,

    @field:SerializedName("comment-create-media") var comment: Int? = 0,

    @field:SerializedName("previewModel") var previewModel: Preview? = null,

    @field:SerializedName("isLocal") var isLocal: Boolean=false,

    @field:SerializedName("isEditable") var isEditable: Boolean? = true,

    @field:SerializedName("events") var events: Any? = null

) : Serializable {
    // Returns null when lengthSec is null. Otherwise the value is truncated to whole seconds
    // before formatting, so 125.7 is passed on as 125.
    fun getDuration(): String? {
        return lengthSec?.let { FileUtils.calculateSecondsToMinutes(it.toInt()) }
    }

    // Gives the unrounded length as Kotlin prints a Double, so 125.7 becomes "125.7" and 60.0
    // becomes "60.0", or null when the length is absent.
    fun getOriginalDuration(): String? {
        return lengthSec?.let { it.toString() }
    }

    fun getDescription(): String {
        // A missing creation time is passed on as 0 rather than null.
        val oldDate = DateUtil.getTimePassed(this.createdEp?: 0)
        // An empty result from getTimePassed is shown as "Just now" instead of leaving the caption
        // blank.
        val date = if (oldDate.isEmpty()) "Just now" else oldDate
        // This local value shadows the property, and a null or empty title becomes "", so "null"
        // is never printed.
        val channelTitle =
            if (channelTitle.isNullOrEmpty()) "" else "$channelTitle"
        // The bullet separator is always present, so an empty channel title yields "Just now • "
        // with a trailing space.
        return "$date \u2022 $channelTitle"
    }
}
