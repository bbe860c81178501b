/*
 * Gson-mapped recipient payloads grouped in a Serializable object: CreateRecipient pairs a
 * nullable user id with a message that defaults to empty, and Recipient maps fields named
 * RecipientId, Email and the like, plus unannotated flags.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

object RecipientModel : Serializable {

    data class CreateRecipient(
        @SerializedName("UserId") var userId: Int?,
        @SerializedName("Message") var message: String = ""
    ) : Serializable {
        /**
         * A body property, so it is not part of the constructor, equals, hashCode or copy, and
         * must be set after construction.
         */
        @SerializedName("IsBlackList")
        var isBlackList: Boolean? = null
    }

    data class Recipient(
        @SerializedName("RecipientId") var recipientId: Int?,
        @SerializedName("RecipientUserId") var recipientUserId: Int?,
        @SerializedName("Email") var email: String? = null,
        @SerializedName("PhoneNumber") var phoneNumber: String? = null,
        @SerializedName("ShortlinkClickCount") var shortlinkClickCount: String? = null,
        @SerializedName("VideoViewedCount") var videoViewedCount: String? = null,
    ) : Serializable {
        @SerializedName("IsBlackList")
        var isBlackList: Boolean? = null

        var enquireUserModel: EnquireUserModel? = null
        var sherpaContactModel: SherpaContactFlatModel? = null
        var isEnquireRecipient: Boolean = false
        var isSherpaRecipient: Boolean = false
        var isResend: Boolean = false
        var isShared: Boolean = false
        var isEmailShared: Boolean = false
    }
}
