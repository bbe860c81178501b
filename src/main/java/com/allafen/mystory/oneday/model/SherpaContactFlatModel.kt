/*
 * Flat contact record that may be a section header (isSection), belonging to the group numbered by
 * groupIndex. Flags declared in the body hold selection and sharing state and stay out of equals
 * and copy.
 */
package com.allafen.mystory.oneday.model

import java.io.Serializable

data class SherpaContactFlatModel(
    var type: String?,
    var email: String?,
    var phone: String?,
    var firstName: String?,
    var lastName: String?,
    var groupIndex: Int,
    val isSection: Boolean
) :Serializable {
    companion object {
        const val PROSPECT = "prospect"
        const val INFLUENCER = "influencer"
        const val PHONE_TYPE_CELL = "cell"
    }

    /**
     * Joins the non-empty names with one space; ("Ann", null) gives "Ann", and both null or empty
     * give "".
     */
    fun name() = if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
        "$firstName $lastName"
    } else if (!firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
        firstName!!
    } else if (firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
        lastName!!
    } else ""

    fun isInfluencer() = type == INFLUENCER

    fun isProspect() = type == PROSPECT
    /**
     * Uses email unless it is null or empty, then phone, which may be null.
     */
    fun getContact() = if (email.isNullOrEmpty()) phone else email

    // Property form of getContact(), for callers that read it as a property
    val contact: String?
        @JvmName("contactValue") get() = getContact()

    var isSelected: Boolean = false
    var isLastItem: Boolean = false
    var isBlackListed: Boolean = false
    var isAdded: Boolean = false
    var isShared: Boolean = false
}
