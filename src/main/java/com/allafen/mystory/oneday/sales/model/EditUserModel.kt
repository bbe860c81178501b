/*
 * Carries user profile fields that Gson maps to the JSON keys named in each SerializedName. Every
 * field is nullable and defaults to null, and Gson by default leaves null fields out of the JSON
 * it writes.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

class EditUserModel(
        @SerializedName("firstname")
        var firstname: String? = null,
        @SerializedName("lastname")
        var lastname: String? = null,
        @SerializedName("emailAddress")
        var emailAddress: String? = null,
        @SerializedName("phoneNumber")
        var phoneNumber: String? = null,
        @SerializedName("canAddUsers")
        var canAddUsers: Boolean? = null,
        @SerializedName("preferredContact")
        var preferredContact: String? = null,
        @SerializedName("logoUrl")
        var logoUrl: String? = null
        )
