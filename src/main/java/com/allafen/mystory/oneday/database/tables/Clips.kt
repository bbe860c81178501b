/*
 * Room entity for one clip of a video, also mapped to JSON through Gson names and passed around as
 * Serializable. A clip belongs to its video through videoUniqueId and can carry a trimmed copy.
 * isClipTrimmed decides whether path, duration and thumbnail come from the trim fields or the
 * original ones. Duration and orientation can be read from the video file itself through
 * VideoHelper.
 */
package com.allafen.mystory.oneday.database.tables

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper

import org.jetbrains.annotations.NotNull

import java.io.Serializable
import java.util.Date

@Entity(tableName = "clips")
class Clips : Serializable {
    /**
     * Generated row key; 0 lets Room assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("ClipId")
    var clipId = 0

    @NotNull
    @ColumnInfo(name = "clip_unique_id")
    @SerializedName("ClipUniqueId")
    var clipUniqueId = ""

    @NotNull
    @ColumnInfo(name = "video_unique_id")
    @SerializedName("VideoUniqueId")
    var videoUniqueId = ""

    @NotNull
    @ColumnInfo(name = "user_id")
    @SerializedName("UserId")
    var userId = ""

    @NotNull
    @ColumnInfo(name = "clip_name")
    @SerializedName("ClipName")
    var clipName = ""

    @ColumnInfo(name = "clip_path")
    @SerializedName("ClipPath")
    var clipPath: String? = ""

    @ColumnInfo(name = "clip_thumbnail_path")
    @SerializedName("ClipThumbnailPath")
    var clipThumbnailPath: String? = null

    @NotNull
    @ColumnInfo(name = "clip_duration")
    @SerializedName("ClipDuration")
    var clipDuration = 0

    @NotNull
    @ColumnInfo(name = "clip_order")
    @SerializedName("ClipOrder")
    var clipOrder = 0

    @ColumnInfo(name = "clip_thumbnail_date_created")
    @SerializedName("ClipThumbnailDateCreated")
    var clipThumbnailDateCreated: Date? = null

    @ColumnInfo(name = "clip_thumbnail_date_modified")
    @SerializedName("ClipThumbnailDateModified")
    var clipThumbnailDateModified: Date? = null


    @ColumnInfo(name = "clip_date_created")
    @SerializedName("ClipDateCreated")
    var clipDateCreated: Date? = null

    @ColumnInfo(name = "clip_date_modified")
    @SerializedName("ClipDateModified")
    var clipDateModified: Date? = null


    @NonNull
    @ColumnInfo(name = "is_moment_less")
    @SerializedName("IsMomentLess")
    var isMomentLess = false


    @NonNull
    @ColumnInfo(name = "name_plate_primary_text")
    @SerializedName("NamePlatePrimaryText")
    var namePlatePrimaryText = ""

    @NonNull
    @ColumnInfo(name = "name_plate_secondary_text")
    @SerializedName("NamePlateSecondaryText")
    var namePlateSecondaryText = ""

    @ColumnInfo(name = "is_clip_trimmed")
    @SerializedName("IsClipTrimmed")
    var isClipTrimmed: Boolean? = null

    @ColumnInfo(name = "clip_trim_path")
    @SerializedName("ClipTrimPath")
    var clipTrimPath: String? = null

    @ColumnInfo(name = "clip_trim_start")
    @SerializedName("ClipTrimStart")
    var clipTrimStart: Int? = null

    @ColumnInfo(name = "clip_trim_end")
    @SerializedName("ClipTrimEnd")
    var clipTrimEnd: Int? = null


    @NotNull
    @ColumnInfo(name = "clip_trim_duration")
    @SerializedName("ClipTrimDuration")
    var clipTrimDuration = 0


    @ColumnInfo(name = "clip_trim_thumbnail_path")
    @SerializedName("ClipTrimThumbnailPath")
    var clipTrimThumbnailPath: String = ""

    /**
     * Replaces the null defaults of the nullable trim fields, so a new clip starts untrimmed with
     * empty trim paths and zero trim bounds. Values loaded afterwards overwrite these.
     */
    init {
        isClipTrimmed = false
        clipTrimPath = ""
        clipTrimStart = 0
        clipTrimEnd = 0
        clipTrimThumbnailPath = ""
    }

    /**
     * Only the primary text counts, so a clip with just secondary text reports no name plate.
     */
    fun hasNamePlate(): Boolean {
        return namePlatePrimaryText.isNotEmpty()
    }

    /**
     * Trimmed clips use clipTrimPath and all others use clipPath; a null isClipTrimmed counts as
     * untrimmed. A null chosen path throws.
     */
    val path: String
        get() {
            var clipPath = ""
            if (isClipTrimmed == true) {
                clipPath = clipTrimPath!!
            } else {
                clipPath = this.clipPath!!
            }
            return clipPath
        }

    /**
     * With isDouble true, the duration is measured from the chosen file through VideoHelper.
     * Otherwise the stored integer value is used, so a trimmed clip with clipTrimDuration 12 gives
     * 12.0.
     */
    fun getDuration(isDouble: Boolean): Double {
        return (if (isClipTrimmed == true) {
            if (isDouble) {
                VideoHelper.getVideoDurationInSeconds(
                        OneDayApplication.getSharedInstance().applicationContext, clipTrimPath ?: ""
                )
            } else {
                clipTrimDuration
            }
        } else {
            if (isDouble) {
                VideoHelper.getVideoDurationInSeconds(
                    OneDayApplication.getSharedInstance().applicationContext, clipPath ?: ""
                )
            } else {
                clipDuration
            }
        }).toDouble()
    }

    /**
     * Only an explicit false returns clipThumbnailPath directly. True or null prefers the trim
     * thumbnail when that file exists and otherwise falls back to clipThumbnailPath, with null
     * turned into "".
     */
    fun getThumbnail(): String? {
        return if (isClipTrimmed == false ) clipThumbnailPath ?: ""
        else if
        (FileUtils.doesFileExist(clipTrimThumbnailPath)) clipTrimThumbnailPath
        else clipThumbnailPath ?: ""
    }

    // Property form of getThumbnail(), for callers that read it as a property
    val thumbnail: String?
        @JvmName("thumbnailValue") get() = getThumbnail()

    /**
     * Computed from the file at path on each read, so it follows the trimmed copy when one is
     * active.
     */
    val clipOrientation: String
        get() = VideoHelper.getVideoOrientation(path)
}
