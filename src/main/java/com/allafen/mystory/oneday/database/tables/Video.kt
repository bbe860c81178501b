/*
 * Holds one story video as a serializable record: its identifiers, owner and community ids, local
 * and remote paths, dates, upload and share flags, clips, member and recipients. The theme and the
 * four path properties are computed on each read, so values assigned to them are ignored. Theme is
 * looked up by videoThemeId only while the video is neither shared nor restored, and is null
 * otherwise.
 */
package com.allafen.mystory.oneday.database.tables

import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable
import java.util.Date

/**
 * Java serialization needs every field type, including Clips, MemberModel.Member and
 * RecipientModel.Recipient, to be serializable as well, or writing an instance throws at runtime.
 */
class Video : Serializable {

    var videoId: Int = 0

    var videoUniqueId: String = ""

    var userId: String = ""
    var userName: String = ""

    var communityId: String = ""
    var companyId: String = ""
    var communityAdminId: String = ""

    var videoName: String? = null
    var videoPath: String? = null
    var videoUrlPath: String? = null
    var videoThumbnailPath: String? = null
    var thumbnailUrlPath: String? = null

    var videoShareId: String? = null
    var videoThemeId: Int = 0
    var videoDuration: Int = 0
    var videoAudioId: Int = 0
    var videoDateCreated: Date? = null
    var videoDateModified: Date? = null
    var videoThumbnailDateCreated: Date? = null
    var videoThumbnailDateModified: Date? = null
    var isComposed: Boolean = false
    var videoShared: Boolean = false
    var videoUpload: Boolean = false
    var videoThumbnailUpload: Boolean = false
    var videoRestored: Boolean = false
    var videoCopied: Boolean = false
    var videoInvited: Boolean = false
    var videoRestoredIdentifier: String? = null
    var resend: Boolean = false
    var videoIsActive: Boolean? = false
    /**
     * These hold enum names as strings, with Resident and None as defaults, so they convert back
     * to the enums only while those names stay the same.
     */
    var storyType: String = ShareMode.Resident.name
    var videoShareStatus: String = VideoShareStatus.None.name
    var restoredThumbnailPath: String = ""
    var restoredVideoPath: String = ""

    var videoClipList: MutableList<Clips> = mutableListOf()

    var member: MemberModel.Member? = null

    var isPrepareOnly: Boolean = false
    var isSaveOnly: Boolean? = false
    var showContactInfo: Boolean = false
    var doNotShowPrompts: Boolean = false

    var customMessage: String? = ""
    var customSubject: String? = ""
    var backgroundVolume: Double = 0.5
    var momentQuestionList: String = ""

    var recipientIdString: String = ""

    var videoUploadStartTime: Date? = null
    var videoUploadFailedTime: Date? = null

    var recipients: ArrayList<RecipientModel.Recipient> = arrayListOf()

    // Setters store the value, getters always compute it from the current state
    var theme: Theme? = null
        get() = if (!videoShared && !videoRestored) AssetsUtil.getThemeFor(videoThemeId) else null

    /**
     * If videoUniqueId is "v1", this reads as "v1/thumbnail.jpeg".
     */
    var shareThumbnailPath: String = ""
        get() = "$videoUniqueId/thumbnail.jpeg"

    /**
     * If videoUniqueId is "v1", this reads as "v1/video.mp4".
     */
    var shareVideoPath: String = ""
        get() = "$videoUniqueId/video.mp4"

    /**
     * Reads userId and videoUniqueId on each access, so both must be set before this path is used.
     */
    var restoredVideoTempPath: String = ""
        get() = "${FileUtils.getRestoredVideoPath(userId, videoUniqueId)}/video.mp4"

    /**
     * Appends "/thumbnail.jpeg" to the directory that FileUtils builds from userId and
     * videoUniqueId.
     */
    var restoredThumbnailTempPath: String = ""
        get() = "${FileUtils.getRestoredThumbnailPath(userId, videoUniqueId)}/thumbnail.jpeg"
}
