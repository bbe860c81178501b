package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class Contact(
    var type: ContactType,
    var contactAddress: String,
    var contactId: String = "",
    var firstName: String? = null,
    var lastName: String? = null
): Serializable {
    // Property form of getName(), for callers that read it as a property
    val name: String
        @JvmName("nameValue") get() = getName()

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
