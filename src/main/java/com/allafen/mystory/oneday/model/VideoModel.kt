/*
 * Describes one video record that Gson fills from the JSON keys named in @SerializedName and that
 * can pass through Java serialization. Every field has a default, so missing keys leave usable
 * values. The hand-written equals and hashCode use the same field set, which keeps equal models
 * hashing alike. The id property is derived from videoPath rather than read from JSON.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * The createdDate default is Date().toString() evaluated at construction, so two default-built
 * models made in different seconds are unequal; residentIds defaults to one empty string, not an
 * empty array.
 */
data class VideoModel(
    @SerializedName("VideoId")
    var videoId: Int = 0,

    @SerializedName("Description")
    var videoDesc: String = "",

    @SerializedName("path")
    var path: String = "",

    @SerializedName("VideoPath")
    var videoPath: String = "",

    @SerializedName("ThumbNailPath")
    var thumbnailPath: String = "",

    @SerializedName("duration")
    var duration: String = "",

    @SerializedName("FirstName")
    var firstName: String = "",

    @SerializedName("LastName")
    var lastName: String = "",

    @SerializedName("CreatedDate")
    var createdDate: String = "${Date()}",

    @SerializedName("ResidentId")
    var residentId: String = "",

    @SerializedName("Id")
    var identifier: String = "",

    @SerializedName("categoryId")
    var categoryId: String = "",

    @SerializedName("CommunityId")
    var communityId: String = "",

    @SerializedName("CompanyID")
    var companyId: String = "",

    @SerializedName("ResidentIds")
    var residentIds: Array<String> = arrayOf("")
) : Serializable {

    /**
     * Takes the last folder name of videoPath: "a/b/123/clip.mp4" becomes "a/b/123" and then
     * "123". With no slash the whole videoPath is returned. Being computed on each read, it takes
     * no part in equals.
     */
    val id get() = videoPath.substringBeforeLast("/").substringAfterLast("/")

    // residentIds is compared by content; companyId takes no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as VideoModel

        if (videoId != other.videoId) return false
        if (videoDesc != other.videoDesc) return false
        if (path != other.path) return false
        if (videoPath != other.videoPath) return false
        if (thumbnailPath != other.thumbnailPath) return false
        if (duration != other.duration) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (createdDate != other.createdDate) return false
        if (residentId != other.residentId) return false
        if (identifier != other.identifier) return false
        if (categoryId != other.categoryId) return false
        if (communityId != other.communityId) return false
        if (!residentIds.contentEquals(other.residentIds)) return false

        return true
    }

    /**
     * Starts from videoId and folds in each field with factor 31, for example result = 31 * result
     * + videoDesc.hashCode().
     */
    override fun hashCode(): Int {
        var result = videoId
        result = 31 * result + videoDesc.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + videoPath.hashCode()
        result = 31 * result + thumbnailPath.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + residentId.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + communityId.hashCode()
        // contentHashCode pairs with contentEquals in equals, so arrays with the same strings give
        // the same hash.
        result = 31 * result + residentIds.contentHashCode()
        return result
    }

}
