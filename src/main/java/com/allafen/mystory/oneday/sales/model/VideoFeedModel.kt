/*
 * Holds one video feed entry that Gson builds from JSON, with each key mapped to a nullable
 * property, plus UI state flags kept outside the constructor. The body flags are marked transient,
 * so Gson's default settings and Java serialization skip them, and data-class equals, hashCode and
 * copy ignore them. The methods turn stored data into display text: a relative age from createdEp,
 * a label for expanding or collapsing the comment list, and a quoted title.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.DateUtil
import java.io.Serializable

data class VideoFeedModel(
    @field:SerializedName("accountUuid")
    val accountUuid: String? = null,

    @field:SerializedName("annotations")
    val annotations: List<String>? = emptyList(),

    @field:SerializedName("channelUuid")
    val channelUuid: String? = null,

    @field:SerializedName("comments")
    var comments: ArrayList<Comment>? = ArrayList(),

    @field:SerializedName("communityUuid")
    val communityUuid: String? = null,

    @field:SerializedName("created")
    val created: String? = null,

    @field:SerializedName("createdByUser")
    val createdByUser: String? = null,

    @field:SerializedName("createdEp")
    val createdEp: Long? = 0L,

    @field:SerializedName("createdFirstname")
    val createdFirstname: String? = null,

    @field:SerializedName("createdLastname")
    val createdLastname: String? = null,

    @field:SerializedName("createdUsername")
    val createdUsername: String? = null,

    @field:SerializedName("downloadUrl")
    val downloadUrl: String? = null,

    @field:SerializedName("externalShareCode")
    val externalShareCode: String? = null,

    @field:SerializedName("externalShareUrl")
    val externalShareUrl: String? = null,

    @field:SerializedName("isExternalShare")
    val isExternalShare: Boolean? = false,

    @field:SerializedName("isMediaActive")
    val isMediaActive: Boolean? = false,

    @field:SerializedName("lengthSec")
    val lengthSec: Double? = 0.0,

    @field:SerializedName("masterUrl")
    val masterUrl: String? = null,

    @field:SerializedName("mediaUuid")
    val mediaUuid: String? = null,

    @field:SerializedName("modelUrl")
    val modelUrl: String? = null,

    @field:SerializedName("modified")
    val modified: String? = null,

    @field:SerializedName("modifiedEp")
    val modifiedEp: Long? = 0L,

    @field:SerializedName("product")
    val product: String? = null,

    @field:SerializedName("sizeKb")
    val sizeKb: Double? = null,

    @field:SerializedName("tags")
    val tags: List<Any>? = emptyList(),

    @field:SerializedName("thumbnailUrl")
    val thumbnailUrl: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("userContentUrls")
    val userContentUrls: List<String>,

    @field:SerializedName("videoCompletionDate")
    val videoCompletionDate: String? = null,

    @field:SerializedName("videoRequestDate")
    val videoRequestDate: Long? = 0L

) : Serializable {

    // Mutable per-item screen state, set by the UI after parsing; it starts false on each new
    // instance and is never carried through serialization.
    @Transient
    var enableReplyTextField: Boolean = false

    @Transient
    var isHighlighted: Boolean = false

    @Transient
    var shouldShowAllComments: Boolean = false

    // These flags are nullable Booleans, so readers must handle null as well as true and false.
    @Transient
    var isDelivered: Boolean? = false

    @Transient
    var isOpened: Boolean? = false

    @Transient
    var isCommented: Boolean? = false

    @Transient
    var isPlayed: Boolean? = false

    // Requires createdEp to be non-null; the !! throws otherwise, and the value goes to
    // DateUtil.getTimeAgo as is.
    fun getTime(): String {
        return DateUtil.getTimeAgo(createdEp!!.toLong())
    }

    // A null list counts as zero, so with 3 comments this is true and with 2 it is false.
    fun shouldShowViewMoreReplies(): Boolean =
        (comments?.size ?: 0) > 2

    // When collapsed, 5 comments yield "View more replies (4)"; when expanded, the count is not
    // shown.
    fun viewMoreRepliesCount(): String {
        val repliesCount: Int = comments?.size ?: 0
        return if (shouldShowAllComments) {
            "Hide previous replies"
        } else {
            "View more replies (${repliesCount - 1})"
        }
    }

    // A title of Intro gives a leading space then "Intro" in quotes; a null title prints as null.
    fun videoTitle(): String {
        return " \"$title\""
    }
}
