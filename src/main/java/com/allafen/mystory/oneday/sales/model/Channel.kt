/*
 * Channel is a Serializable channel record that Gson fills from the JSON keys named in each
 * @SerializedName. Its computed properties derive flags and display text from the stored fields.
 * equals and hashCode compare the same fixed subset of fields, so two channels that differ only
 * outside that subset count as equal.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * channelUuid is the only constructor parameter with no default, so every Kotlin caller must pass
 * it.
 */
data class Channel(@SerializedName("product")
                   var product : String? = null,
                   @SerializedName("isIntraAccount")
                   var isIntraAccount : Boolean? = null,
                   @SerializedName("intgEntity")
                   var intgEntity : String? = null,
                   @SerializedName("intgUuid")
                   var intgUuid : String? = null,
                   @SerializedName("content")
                   var content : ChannelContent? = null,
                   @SerializedName("uploadPath")
                   var uploadPath : String? = null,
                   @SerializedName("isModerated")
                   var isModerated : Boolean? = false,
                   @SerializedName("isOpenInvite")
                   var isOpenInvite : Boolean? = false,
                   @SerializedName("status")
                   var status : String? = null,
                   @SerializedName("created")
                   var created : String? = null,
                   @SerializedName("createdEp")
                   var createdEp : Long? = null,
                   @SerializedName("associatedUsername")
                   var associatedUsername : String? = null,
                   @SerializedName("associatedEntityUuid")
                   var associatedEntityUuid : String? = null,
                   @SerializedName("associatedEntity")
                   var associatedEntity : String? = null,
                   @SerializedName("communityUuid")
                   var communityUuid : String? = null,
                   @SerializedName("isChannelActive")
                   var isChannelActive : Boolean? = null,
                   @SerializedName("creatorUserUuid")
                   var creatorUserUuid : String? = null,
                   @SerializedName("channelUuid")
                   var channelUuid : String,
                   @SerializedName("accountUuid")
                   var accountUuid : String? = null,
                   @SerializedName("isMediaExternalShare")
                   var isMediaExternalShare : Boolean? = null,
                   @SerializedName("modifiedByUser")
                   var modifiedByUser : String? = null,
                   @SerializedName("modified")
                   var modified : String? = null,
                   @SerializedName("modifiedEp")
                   var modifiedEp : Long? = null,
                   @SerializedName("title")
                   var title : String? = null,
                   @SerializedName("type")
                   var type : String? = null,
                   @SerializedName("displayImage")
                   var displayImage : String? = null) : Serializable {
    // @Transient keeps contactCount out of Java serialization, and Gson skips transient fields by
    // default, so the value starts at 0 and must be set in code.
    @Transient
    var contactCount = 0
    // Fields declared in the body, such as tags and accessType, are still mapped by Gson but are
    // left out of the generated copy, componentN and toString.
    @SerializedName("tags")
    var tags : Tags? = null
    @SerializedName("accessType")
    var accessType:String = ""

    // True only when associatedUsername is neither null nor empty.
    fun shouldShowUsername(): Boolean = associatedUsername.isNullOrEmpty().not()

    // The match is exact and case-sensitive, so a null status or "Archived" gives false.
    val isArchived: Boolean
        get() = (this.status == "archived")

    val isSherpaProspect: Boolean
        get() = intgUuid.isNullOrEmpty().not()

    // Adds a non-empty channelUuid to the isSherpaProspect test, which needs only a non-empty
    // intgUuid.
    val isActiveSherpaProspect: Boolean
        get() = this.isSherpaProspect && this.channelUuid.isNotEmpty()

    // For example, a count of 1 gives "1 Additional Recipient" and a count of 3 gives "3
    // Additional Recipients".
    val activeContactCount: String
        get() = contactCount.toString() + if (contactCount > 1) " Additional Recipients" else " Additional Recipient"

    // Compares 14 fields, and content uses ChannelContent's own equals. Fields such as intgUuid,
    // type, displayImage, tags and contactCount are ignored, so channels that differ only in those
    // count as equal.
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // A null o gives false because null?.javaClass is null, and a subclass instance never
        // equals a plain Channel.
        if (javaClass != o?.javaClass) return false

        val channel = o as Channel

        if (product != channel.product) return false
        if (isIntraAccount != channel.isIntraAccount) return false
        if (content != channel.content) return false
        if (uploadPath != channel.uploadPath) return false
        if (isModerated != channel.isModerated) return false
        if (status != channel.status) return false
        if (created != channel.created) return false
        if (communityUuid != channel.communityUuid) return false
        if (isChannelActive != channel.isChannelActive) return false
        if (creatorUserUuid != channel.creatorUserUuid) return false
        if (channelUuid != channel.channelUuid) return false
        if (accountUuid != channel.accountUuid) return false
        if (modified != channel.modified) return false
        return title == channel.title
    }

    // Hashes exactly the fields that equals compares, using a null-as-0 and times-31 scheme, so
    // equal channels get equal hashes. Any field added to or removed from equals must change here
    // too.
    override fun hashCode(): Int {
        var result = product?.hashCode() ?: 0
        result = 31 * result + (isIntraAccount?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (uploadPath?.hashCode() ?: 0)
        result = 31 * result + (isModerated?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (communityUuid?.hashCode() ?: 0)
        result = 31 * result + (isChannelActive?.hashCode() ?: 0)
        result = 31 * result + (creatorUserUuid?.hashCode() ?: 0)
        // channelUuid is non-null, so it is hashed directly with no 0 fallback.
        result = 31 * result + channelUuid.hashCode()
        result = 31 * result + (accountUuid?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
