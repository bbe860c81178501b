/*
 * Holds one sales video as a serializable record: local file paths and server URLs, ids tying it
 * to a user, community and channel, sharing and upload flags, its clips and its recipients. The
 * share and restored paths are rebuilt from videoUniqueId and userId on every read, so those ids
 * must be set first. theme is looked up in ApiModelStore.communityList by communityId, so it
 * depends on that list being loaded.
 */
package com.allafen.mystory.oneday.sales.database.tables

import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable
import java.util.Date

class SalesVideo : Serializable {

    // Always resolved from the default theme of the matching community; the stored value is not returned.
    var theme: ThemeResponse? = null
        get() {

            var themeObj: CommunityResponseModel? = null
            // Linear search where the first community whose communityUuid equals communityId wins;
            // no match yields a null theme.
            themeObj = ApiModelStore.communityList.find { it.communityUuid == communityId }
            return themeObj?.defaultTheme
        }


    var videoId = 0
    var videoDateModified: Date? = null
    var videoDateCreated: Date? = null
    var videoIsActive: Boolean? = false
    var videoThumbnailPath: String? = null
    var videoDuration = 0
    var videoPath: String? = null
    var videoUrlPath: String? = null
    var thumbnailUrlPath: String? = null
    var videoName: String? = null
    /**
     * Used as the folder part of the share and restored paths; for example, "abc" gives a
     * shareVideoPath of "abc/video.mp4".
     */
    var videoUniqueId: String = ""
    var videoThumbnailDateCreated: Date? = null
    var videoThumbnailDateModified: Date? = null
    var videoAudioId = 0
    var videoThemeId = 0
    var videoRestored = false
    var videoRestoredIdentifier: String? = null

    var userId: String = ""
    var userName: String = ""
    var communityId: String = ""
    var channelId: String = ""
    var prospectUUID: String = ""
    var thumbnailSec: Long? = 0

    /**
     * Holds the name of a ShareMode constant rather than the enum itself.
     */
    var storyType: String = ShareMode.Resident.name
    var videoShared: Boolean = false
    var videoShareId: String? = null

    /**
     * Likewise stores a VideoShareStatus constant name, starting at None.
     */
    var videoShareStatus: String = VideoShareStatus.None.name

    var restoredVideoPath = ""

    var restoredThumbnailPath = ""

    var videoClipList: List<SalesClips> = ArrayList()

    var recipientIdString : String = ""

    var isSaveOnly : Boolean? = false

    var customMessage: String? = ""

    var customSubject: String? = ""

    var backgroundVolume: Double = 10.0

    var momentQuestionList : String = ""

    var companyId : String = ""

    var communityAdminId : String = ""

    var doNotShowPrompts : Boolean = false

    var showContactInfo : Boolean = false

    var videoInvited : Boolean = false

    var recipients = ArrayList<RecipientModel.Recipient>()

    /**
     * The getter ignores the backing field, so any value assigned here is never returned; the same
     * holds for the three paths below.
     */
    var shareThumbnailPath = ""
        get() = "$videoUniqueId/thumbnail.jpeg"

    var shareVideoPath = ""
        get() = "$videoUniqueId/video.mp4"

    /**
     * Joins the FileUtils restored-video folder for userId and videoUniqueId with "/video.mp4".
     */
    var restoredVideoTempPath = ""
        get() = FileUtils.getRestoredVideoPath(userId, videoUniqueId) + "/video.mp4"

    var restoredThumbnailTempPath = ""
        get() =
            FileUtils.getRestoredThumbnailPath(userId, videoUniqueId) + "/thumbnail.jpeg"

    var videoThumbnailUpload = false

    var videoUpload = false

    var isComposed = false

    var isPrepareOnly = false

    var videoCopied = false

    var resend = false

    var member: MemberModel.Member? = null

    var videoUploadStartTime: Date? = null

    var videoUploadFailedTime: Date? = null

}
