package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class Contact(
    var type: ContactType,
    var contactAddress: String,
    var contactId: String = "",
    var firstName: String? = null,
    var lastName: String? = null
): Serializable {
    fun getName(): String {
        // With only a first name the result keeps a trailing space, e.g. "Ann ".
        var name = if (!firstName.isNullOrEmpty()) {
            "$firstName "
        } else ""
        if (!lastName.isNullOrEmpty()) {
            name += lastName
        }
        return name
    }
}
