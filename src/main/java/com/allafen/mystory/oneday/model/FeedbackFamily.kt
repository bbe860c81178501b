/*
 * Holds one piece of family feedback about a resident's story video, as Gson parses it from JSON.
 * Each property is bound by @SerializedName to its exact JSON key, so keys in mixed case, such as
 * "storyID", "otherComments" or "encryptedVideoID", must match the payload exactly.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode and copy cover every property. Only title,
 * videoId and residentID are nullable. recipientPhNumber is typed Any, so Gson stores whatever
 * JSON type arrives: a bare number such as 5551234 becomes the Double 5551234.0, not a String.
 */
data class FeedbackFamily(
        @SerializedName("FeedBackId")
        var feedBackId: Int,
        @SerializedName("Resident")
        var resident: String,
        @SerializedName("Recipient")
        var recipient: String,
        @SerializedName("RecipientEmail")
        var recipientEmail: String,
        @SerializedName("RecipientPhNumber")
        var recipientPhNumber: Any,
        @SerializedName("IsEnjoyed")
        var isEnjoyed: Boolean,
        @SerializedName("WhyEnjoyed")
        var whyEnjoyed: String,
        @SerializedName("otherComments")
        var otherComments: String,
        @SerializedName("storyID")
        var storyID: String,
        @SerializedName("Title")
        var title: String?,
        @SerializedName("video")
        var video: String,
        @SerializedName("CreatedDate")
        var createdDate: String,
        @SerializedName("IsRecorded")
        var isRecorded: Boolean,
        @SerializedName("CompanyName")
        var companyName: String,
        @SerializedName("CommunityName")
        var communityName: String,
        @SerializedName("VideoDate")
        var videoDate: String,
        @SerializedName("VideoId")
        var videoId: Int?,
        @SerializedName("encryptedVideoID")
        var encryptedVideoID: String,
        @SerializedName("IsRead")
        var isRead: Boolean,
        @SerializedName("ResidentID")
        var residentID: Int?,
        @SerializedName("ResidentPhotoPath")
        var residentPhotoPath: String,
        @SerializedName("ThumbNailPath")
        var thumbNailPath: String,
        @SerializedName("VideoPath")
        var videoPath: String,
        @SerializedName("ExternalThumbNailPath")
        var externalThumbNailPath: String,
        @SerializedName("ExternalVideoPath")
        var externalVideoPath: String,
        @SerializedName("RelativeVideoDate")
        var relativeVideoDate: String,
        @SerializedName("RelativeCreatedDate")
        var relativeCreatedDate: String,
        @SerializedName("ExternalId")
        var externalId: String,
        )
