/*
 * Holds one address-book person with phone and email Contact lists; isInvited, isAdded and
 * username sit in the body, so equals, hashCode and copy ignore them.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class ContactModel (
        var id: String,
        var firstName: String,
        var lastName: String,
        var phones: List<Contact>,
        var emails: List<Contact>,
): Serializable {

    var isInvited = false
    var isAdded = false
    var username = ""

    /**
     * Joins the names with a single space, so "Ann" and "Lee" give "Ann Lee".
     */
    fun getName(): String {
        var name = if (firstName.isNotEmpty()) firstName else ""
        if (lastName.isNotEmpty()) name += " $lastName"
        return name
    }
}
