package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

import java.io.Serializable

/**
 * Serializable only works if Channel, InvitationModel and MyVideoResponseModelItem are
 * Serializable too; otherwise writing it throws NotSerializableException.
 */
data class ReviewModel(
    var videoTitle: String = "", // Video Reference Name
    var videoThumbnailPath: String = "", // Thumbnail local file path/url
    var videoMessage: String = "", // Video Descriptions
    var videoDuration: Int = 0, // Video Length
    var sherpaTsz: String = "", // Timestamp Video
    var channel: Channel? = null, // Selected Channel
    var customTitle: String?, // Custom Title
    var contactsList: ArrayList<InvitationModel>? = arrayListOf(), // Invited Contacts
    var blacklistedContacts: ArrayList<String>, // Blacklisted Contacts
    var isSendToYourself: Boolean = false, // Send To Yourself
    var isCustomVideo: Boolean = false, // Custom Shared Video
    var model: MyVideoResponseModelItem? = null // Video Model
) : Serializable {

    /**
     * These properties sit outside the constructor, so equals, hashCode, copy and toString ignore
     * them.
     */
    var deselectedContacts: List<String>? = null
    var isCreateNewProspect: Boolean = false
    var isEditable: Boolean? = true
    var shareStatus = ShareStatus.NEW

    fun getExistingContacts() : ArrayList<String> {
        val existingContact = arrayListOf<String>()
        // Null usernames are skipped. Invited contacts come before blacklisted ones, and
        // duplicates are kept.
        contactsList?.map { it.username }?.filterNotNull()?.let { existingContact.addAll(it) }
        existingContact.addAll(blacklistedContacts)
        return existingContact
    }
}
