/*
 * Gson-mapped enquiry person whose related prospects, contacts and residents arrive as
 * CrmUserModel lists. Role checks and a display line are derived from those lists together with
 * type.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EnquireUserModel(
        @SerializedName("individualID")
        var individualId: Int,
        @SerializedName("UserId")
        var userId: Int,
        @SerializedName( "FirstName")
        var firstName: String,
        @SerializedName( "LastName")
        var lastName: String,
        @SerializedName( "Email")
        var email: String,
        @SerializedName( "Mobile")
        var phoneNumber: String,
        @SerializedName( "Type")
        var type: String,
        @SerializedName( "IsPrimary")
        var isPrimary: Boolean,
        @SerializedName( "Prospects")
        var prospects: List<CrmUserModel>,
        @SerializedName( "Contacts")
        var contacts: List<CrmUserModel>,
        @SerializedName( "Residents")
        var residents: List<CrmUserModel>,
        @SerializedName( "CommunityId")
        var communityId: Int,
        @SerializedName( "PhoneNumber")
        var phone: String,
        ) : Serializable {

    companion object {
        const val PROSPECT = "Prospect"
        const val CONTACT = "Contact"
        const val RESIDENT = "Resident"
    }

    var isBlackListed: Boolean = false

    var isShared: Boolean = false

    var isSelected: Boolean = false

    var isAdded: Boolean = false

    /**
     * Joined with one space, so an empty lastName leaves a trailing space.
     */
    fun name(): String {
        return "$firstName $lastName"
    }

    /**
     * A Contact counts only when at least one resident is listed; type Contact with empty
     * residents gives false.
     */
    fun isResident() = type == RESIDENT || (type == CONTACT && residents.isNotEmpty())
    /**
     * Same rule as isResident, applied to prospects.
     */
    fun isProspect() = type == PROSPECT || (type == CONTACT && prospects.isNotEmpty())
    fun getContacts(): String {
        val prospectNames = prospects.map { it.name }
        val residentNames = residents.map { it.name }
        // Prospect names come before resident names. Prospects [A] and residents [B, C] give
        // "Contact of A B, C", and empty lists give "Contact of".
        return "Contact of${if (prospectNames.isNotEmpty()) " ${prospectNames.joinToString(", ")}" else ""}${if (residentNames.isNotEmpty()) " ${residentNames.joinToString(", ")}" else ""}"
    }

    /**
     * Recomputed on each read, so it reflects later list changes.
     */
    val contacts_2: String
        get() = getContacts()

}
