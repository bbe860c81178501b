/*
 * Holds one media item's metadata and turns its completion date and creator fields into display
 * values. getAuthorAndTimeStamp combines getAuthor with time-ago text built from createdEp.
 * Implements Serializable, so whole instances can be serialized.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.oneday.util.DateUtil

import java.io.Serializable
import java.util.Date

/**
 * Only mediaUuid is in the primary constructor, so equals, hashCode and copy use it alone. Two
 * items with the same mediaUuid compare equal even if their other fields differ.
 */
data class MediaModel(
    val mediaUuid: String) : Serializable
{
    val channelUuid: String? = null
    var type: String? = null
    var title: String? = null
    var lengthSec: Double? = null
    var thumbnailUrl: String? = null
    val downloadKey: String? = null
    val isMediaActive: Boolean? = null
    val createdByUser: String? = null
    val videoCompletionDate: String? = null
    val created: String? = null
    val modified: String? = null
    var createdEp: Long? = null
    val sizeKb: Float? = null
    val userContentUrls: Array<String>? = null
    val sourceUrl: String? = null
    val downloadUrl: String? = null
    val externalShareUrl: String? = null
    val tags: Array<String>? = null
    val annotations: Array<String>? = null
    val masterUrl: String? = null
    val communityUuid: String? = null
    var createdFirstname: String? = null
    var createdLastname: String? = null
    val modelKey: String? = null
    var mediaType: String? = null
    var isCompiled: Boolean? = null
    var isAvailable: Boolean? = null
    var thumbnailLocalPath: String? = null
    var localVideoPath: String? = null
    var isDragging = false
    var isChecked = false

    // Uses the current time when videoCompletionDate is null, so callers always get a Date.
    fun getDateFromString(): Date {
        return if (videoCompletionDate != null) {
            DateUtil.parseISO8601(videoCompletionDate)
        } else Date()
    }

    // Gives "First Last" when both names are non-empty and just the first name when only it is
    // set. Otherwise it gives an empty string, so a lone last name is dropped and null is never
    // returned.
    fun getAuthor(): String? {
        return if (!createdFirstname.isNullOrEmpty() && !createdLastname.isNullOrEmpty()) {
            "$createdFirstname $createdLastname"
        } else if (!createdFirstname.isNullOrEmpty()) {
            createdFirstname
        } else ""
    }

    // For example, with author "Ann Lee" and createdEp set, the result is "Ann Lee, " plus the
    // time-ago text. Without createdEp it is "Ann Lee", and with no author it is just the time-ago
    // text.
    fun getAuthorAndTimeStamp(): String {
        val createdEp = this.createdEp
        val date = if (createdEp != null) DateUtil.getTimeAgo(createdEp) else ""
        return if (!getAuthor().isNullOrEmpty() && date.isNotEmpty()) {
            getAuthor() + ", " + date
        } else if (date.isNotEmpty() && getAuthor()?.isEmpty() == true) {
            date
        } else if (date.isEmpty() && !getAuthor().isNullOrEmpty()) {
            getAuthor().toString()
        } else {
            ""
        }
    }

    companion object {
        val TYPE_VIDEO = "video"
        val TYPE_IMAGE = "image"
        val ANNOTATION_PROFILE = "profile"
        val ANNOTATION_MEMORY = "memory"
        val ANNOTATION_THUMBNAIL = "thumbnail"
    }
}
