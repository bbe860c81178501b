/*
 * Data class, read and written by Gson under the serialized names, holding a person's name parts,
 * dates, sections and playlists, with two methods deriving display text from the name fields
 * alone.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.model.Section
import java.io.Serializable

data class ChannelContent(
    @SerializedName("firstname")
    var firstName: String? = "",

    @SerializedName("section")
    var section: ArrayList<Section>? = null,

    @SerializedName("dateOfBirth")
    var dateOfBirth: String? = null,

    @SerializedName("dateOfDeath")
    var dateOfDeath: String? = null,

    @SerializedName("lastname")
    var lastName: String? = "",

    @SerializedName("honorific")
    var honorific: String? = null,

    @SerializedName("middleName")
    var middleName: String? = null,

    @SerializedName("playlists")
    var playlists: ArrayList<PlayList> = arrayListOf(),
) : Serializable {
    fun getFullName(): String {
        var name = ""

        if (!honorific.isNullOrEmpty()) {
            name += honorific
        }
        // A space goes before firstName only when an honorific precedes it, yet middle and last
        // names always get one: honorific "Dr", first "Ann", last "Lee" gives "Dr Ann Lee", while
        // last "Lee" alone gives " Lee".
        if (!firstName.isNullOrEmpty() && name.isNotEmpty()) {
            name += " $firstName"
        } else {
            name += firstName.orEmpty()
        }
        if (!middleName.isNullOrEmpty()) {
            name += " $middleName"
        }
        if (!lastName.isNullOrEmpty()) {
            name += " $lastName"
        }
        return name
    }

    /**
     * Extracts the initials from the first and last names.
     * If a name is blank or null, it will be ignored.
     *
     * @return A string of up to 2 uppercase letters.
     */
    fun getInitials(): String {
        var initials = ""
        // The blank check means trim leaves at least one character for first(); "  ann" gives "A".
        if (!firstName.isNullOrBlank()) {
            initials += firstName?.trim()?.first()?.uppercaseChar()
        }
        if (!lastName.isNullOrBlank()) {
            initials += lastName?.trim()?.first()?.uppercaseChar()
        }
        return initials
    }


}
