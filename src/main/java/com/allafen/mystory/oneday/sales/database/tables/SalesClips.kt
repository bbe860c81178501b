/*
 * A Room entity and Gson-serializable record for one clip of a sales video, linked to its video by
 * videoUniqueId and ordered within it by clipOrder. It keeps original and trimmed variants of
 * path, duration and thumbnail. isClipTrimmed decides which variant getPath, getDuration and
 * getClipOrientation use. getThumbnail prefers the trimmed thumbnail only when that file exists.
 */
package com.allafen.mystory.oneday.sales.database.tables

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper

import java.io.Serializable
import java.util.Date

/**
 * Sales Clips table -
 * This table stores ALL clips For Sales
 */

@Entity
class SalesClips : Serializable {
    /**
     * With autoGenerate, a value of 0 on insert lets Room assign the key.
     */
    @SerializedName("ClipId")
    @PrimaryKey(autoGenerate = true)  //autoincrement
    var clipId = 0

    /**
     * SalesClipsDao.getClip looks a clip up by this together with videoUniqueId, not by clipId.
     */
    @SerializedName("ClipUniqueId")
    var clipUniqueId: String = ""

    @SerializedName("UserId")
    var userId: String = ""

    @SerializedName("VideoUniqueId")
    var videoUniqueId: String = ""

    /**
     * Zero-based position; getClips sorts by it and name adds one.
     */
    @SerializedName("ClipOrder")
    var clipOrder = 0

    @SerializedName("ClipName")
    var clipName = ""

    @SerializedName("ClipDuration")
    var clipDuration = 0

    @SerializedName("ClipTrimDuration")
    var clipTrimDuration = 0

    @SerializedName("ClipPath")
    var clipPath : String? = ""

    @SerializedName("ClipThumbnailPath")
    var clipThumbnailPath : String? = null

    @SerializedName("ClipDateCreated")
    var clipDateCreated: Date? = null

    @SerializedName("ClipDateModified")
    var clipDateModified: Date? = null

    @SerializedName("ClipThumbnailDateCreated")
    var clipThumbnailDateCreated: Date? = null

    @SerializedName("ClipThumbnailDateModified")
    var clipThumbnailDateModified: Date? = null

    @SerializedName("IsMomentLess")
    var isMomentLess: Boolean = false

    @SerializedName("NamePlatePrimaryText")
    var namePlatePrimaryText = ""

    @SerializedName("NamePlateSecondaryText")
    var namePlateSecondaryText = ""

    /**
     * Only the primary text counts, so a clip with secondary text alone reports no name plate.
     */
    fun hasNamePlate(): Boolean {
        return namePlatePrimaryText.length > 0
    }

    /**
     * Nullable: getPath and getDuration treat null like false, but getThumbnail tests == false, so
     * null takes the trimmed-thumbnail branch.
     */
    @SerializedName("IsClipTrimmed")
    var isClipTrimmed: Boolean? = false

    @SerializedName("ClipTrimPath")
    var clipTrimPath : String? = ""

    @SerializedName("ClipTrimStart")
    var clipTrimStart: Double? = 0.0

    @SerializedName("ClipTrimEnd")
    var clipTrimEnd: Double? = 0.0

    @SerializedName("ClipTrimThumbnailPath")
    var clipTrimThumbnailPath : String = ""

    // Property form of getPath(), for callers that read it as a property
    val path: String
        /**
         * The JvmName avoids a clash with the JVM signature of getPath().
         */
        @JvmName("pathValue") get() = getPath()

    @Ignore
    fun getPath(): String {
        // A trimmed clip returns clipTrimPath, any other returns clipPath; !! throws
        // NullPointerException if the chosen path is null.
        return if (isClipTrimmed == true)
            clipTrimPath!!
        else
            clipPath!!
    }

    @Ignore
    fun getDuration(isDouble : kotlin.Boolean = false): Double {
        return if (isClipTrimmed==true)
            if(isDouble)
                VideoHelper.getVideoDurationInSeconds(OneDayApplication.getSharedInstance().applicationContext, clipTrimPath ?: "")
            else
                clipTrimDuration.toDouble()
        else
            if(isDouble)
                VideoHelper.getVideoDurationInSeconds(OneDayApplication.getSharedInstance().applicationContext, clipPath ?: "")
            else
                clipDuration.toDouble()
    }

    @Ignore
    fun getThumbnail(): String {
        return if (isClipTrimmed == false)
            clipThumbnailPath ?: ""
        else {
            // If the trimmed thumbnail file is gone, this falls back to the original thumbnail, or
            // "" if there is none.
            if(FileUtils.doesFileExist(clipTrimThumbnailPath)) {
                clipTrimThumbnailPath
            } else
                clipThumbnailPath ?: ""
        }
    }

    @Ignore
    fun getClipOrientation(): String {
        // Reads the orientation from whichever file getPath selects.
        return VideoHelper.getVideoOrientation(getPath())
    }

    /**
     * The computed getter is ignored by Room; with clipName "" and clipOrder 2 the name is "Video
     * Clip 3".
     */
    @get:Ignore
    val name: String
        get() = if (clipName.isNotEmpty())
            clipName
        else
            "Video Clip " + (clipOrder + 1)
}
