/*
 * Gson request body for user updates. Every field defaults to null, and Gson drops nulls by
 * default, so only the fields that are set get sent.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    @SerializedName("firstname")
    val firstName: String? = null,
    @SerializedName("lastname")
    val lastName: String? = null,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("logoUrl")
    val logoUrl: String? = null
)
