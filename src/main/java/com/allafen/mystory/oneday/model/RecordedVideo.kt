/*
 * Holds one video record read from JSON by Gson, with each PascalCase key named in @SerializedName
 * mapped onto the camelCase property below it, so renaming a property leaves the JSON mapping
 * unchanged.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property.
 * Properties typed Any take whatever Gson's default Object handling builds for that key, such as a
 * Double for a number, a String, a Boolean, a List or a map, so code reading them must check the
 * runtime type first.
 */
data class RecordedVideo(
    @SerializedName("UserId")
    var userId: Integer,
    @SerializedName("CommunityId")
    var communityId: Integer,
    @SerializedName("VideoId")
    var videoId: Integer,
    @SerializedName("Id")
    var id: String,
    @SerializedName("UId")
    var uId: Any,
    @SerializedName("ThumbNailPath")
    var thumbNailPath: String,
    @SerializedName("FirstName")
    var firstName: Any,
    @SerializedName("LastName")
    var lastName: Any,
    @SerializedName("VideoPath")
    var videoPath: String,
    @SerializedName("ShortUrl")
    var shortUrl: String,
    @SerializedName("Description")
    var description: String,
    @SerializedName("IsFeatured")
    var isFeatured: Boolean,
    @SerializedName("VideoDuration")
    var videoDuration: Integer,
    @SerializedName("Shares")
    var shares: Integer,
    @SerializedName("LastShared")
    var lastShared: Any,
    @SerializedName("Likes")
    var likes: Integer,
    @SerializedName("VideoInvites")
    var videoInvites: Any,
    @SerializedName("LastLiked")
    var lastLiked: Any,
    @SerializedName("VideoLiked")
    var videoLiked: Any,
    @SerializedName("VideoViews")
    var videoViews: Integer,
    @SerializedName("LastViewed")
    var lastViewed: String,
    @SerializedName("IsActive")
    var isActive: Boolean,
    @SerializedName("IsNew")
    var isNew: Any,
    @SerializedName("CreatedDate")
    var createdDate: String,
    @SerializedName("ModifiedDate")
    var modifiedDate: Any,
    @SerializedName("RoleId")
    var roleId: Integer,
    @SerializedName("Email")
    var email: Any,
    @SerializedName("ExternalId")
    var externalId: String
)
