/*
 * Holds one contact record that Gson fills from the JSON keys named in each SerializedName. It
 * implements Serializable so the whole record can be passed as one serialized object.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Only firstName and lastName are nullable. Java serialization of this object also needs
 * EmailAddress and PhoneNumber to be serializable.
 */
data class SherpaContactModel(
    @SerializedName("type") var type: String,
    @SerializedName("sherpaCompanyId") var sherpaCompanyId: String,
    @SerializedName("sherpaCommunityId") var sherpaCommunityId: String,
    @SerializedName("sherpaProspectId") var sherpaProspectId: String,
    @SerializedName("doNotContact") var doNotContact: Boolean,
    @SerializedName("emailAddresses") var emailAddresses: ArrayList<EmailAddress>,
    @SerializedName("phoneNumbers") var phoneNumbers: ArrayList<PhoneNumber>,
    @SerializedName("firstName") var firstName: String?,
    @SerializedName("lastName") var lastName: String?
): Serializable
