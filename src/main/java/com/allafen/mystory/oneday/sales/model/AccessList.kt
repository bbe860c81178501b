package com.allafen.mystory.oneday.sales.model

/**
 * Represents an entry detailing an individual's access
 *
 * @property userUuid Identifier/Uuid of the user
 * @property accessType Type of Access Possessed by the user
 * @property canInviteUsers Whether given individual's access allows inviting other users
 * @property isAccessVerified Whether individual's access has been verified
 * @property isUserActive Whether user is Active
 * @property isAccessActive Whether Access is Active
 */
data class AccessList(
        var userUuid: String? = null,
        var accessType: String? = null,
        var canInviteUsers: Boolean? = false,
        var isAccessVerified: Boolean? = false,
        var isUserActive: Boolean? = false,
        var isAccessActive: Boolean? = false
)
