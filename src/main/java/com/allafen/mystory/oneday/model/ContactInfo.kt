/*
 * Gson maps a user's contact card by the SerializedName keys, and two helpers turn its optional
 * fields into newline-separated display text.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

data class ContactInfo (
    @SerializedName("UserId") var userId: Int,
    @SerializedName("ContactName") var contactName: String?,
    @SerializedName("Tagline") var contactTagline: String?,
    @SerializedName("Website") var contactWebsite: String?,
    @SerializedName("PhoneNumber") var contactPhone: String?,
    @SerializedName("Email") var contactEmail: String?,
    @SerializedName("AdditionalInfo") var contactAdditionalInfo: String?
) {
    @SerializedName("ContactInfoToMovies")
    var addToMovies: Boolean? = false

    /**
     * Null and empty parts are skipped: name Ann with tagline Chef gives Ann, a newline, then
     * Chef; name alone gives Ann; neither gives an empty string.
     */
    fun getNameAndTagline(): String {
        if (!contactName.isNullOrEmpty() && !contactTagline.isNullOrEmpty()) {
            return contactName + "\n" + contactTagline
        } else if (!contactName.isNullOrEmpty() && contactTagline.isNullOrEmpty()) {
            return contactName.toString()
        } else if (contactName.isNullOrEmpty() && !contactTagline.isNullOrEmpty()) {
            return contactTagline.toString()
        }
        return ""
    }

    /**
     * Appends phone, email, website and additional info in that order; email gets a newline only
     * after a non-empty phone, but website and additional info always get one, so a card with only
     * a website starts with a line break.
     */
    fun getOtherInformation(): String {

        var otherInfo = ""

        contactPhone?.let {
            if (!it.isEmpty()) {
                otherInfo += contactPhone
            }
        }

        contactEmail?.let {
            if (!contactEmail.isNullOrEmpty()) {
                if (!contactPhone.isNullOrEmpty()) {
                    otherInfo += "\n" + contactEmail
                } else {
                    otherInfo += contactEmail
                }
            }
        }

        if (!contactWebsite.isNullOrEmpty()) {
            otherInfo += "\n" + contactWebsite.toString()
        }

        if (!contactAdditionalInfo.isNullOrEmpty()) {
            otherInfo += "\n" + contactAdditionalInfo.toString()
        }
        return otherInfo
    }
}
