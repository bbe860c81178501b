/*
 * Carries a contact's name, email, phone and community id under Gson keys. The flags below sit
 * outside the constructor, so equals and copy ignore them.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CRMRequestModel(
    @SerializedName("FirstName") var firstName: String,
    @SerializedName("LastName") var lastName: String,
    @SerializedName("Email") var email: String,
    @SerializedName("PhoneNumber") var phone: String,
    @SerializedName("CommunityId") var communityId: Int
): Serializable{
    var isSelected: Boolean = false
    var isShared: Boolean = false
    var isAdded: Boolean = false
    /**
     * Recomputed on each read, so a phone made only of spaces still counts as present.
     */
    val isPhone : Boolean
        get() = phone.isNotEmpty()

    val isEmail : Boolean
        get() = email.isNotEmpty()
}
