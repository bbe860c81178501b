/*
 * Holds a user account's profile, permissions, timestamps and community links as mutable nullable
 * fields, and copies a subset of them into a SalesUser for the sales database.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.sales.database.tables.SalesUser

class User {
    var username: String? = null
    var usernameRegisteredWith: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var phoneNumber: String? = null
    var emailAddress: String? = null
    var canAddUsers = false
    var isUserActive = false
    var isDeleted: Boolean? = false
    var createdByUser: String? = null
    var modifiedByUser: String? = null
    var product: String? = null
    var created: String? = null
    var modified: String? = null
    var modifiedEp: Long = 0
    var createdEp: Long = 0
    var role: String? = null
    var defaultCommunityUuid: String? = null
    var accountCommunityUuids: Any? = null
    var userUuid: String? = null
    var uploadPath: String? = null
    var logoUrl: String? = null




    /**
     * Builds a new SalesUser on each call; flags, creation data and community fields are not
     * copied. A null userUuid becomes the text "null", while a null phone number stays null and is
     * never passed to formattedMobileNo.
     */
    fun toSalesDbUser(): SalesUser {
        val user = SalesUser()
        user.userId = userUuid.toString()
        user.userName = username
        user.userFirstName = firstname
        user.userLastName = lastname
        user.userEmailAddress = emailAddress
        user.userPhone = phoneNumber?.formattedMobileNo()
        user.modifiedEp = modifiedEp
        user.uploadPath = uploadPath
        user.logoUrl = logoUrl
        user.role = role
        return user
    }




}
