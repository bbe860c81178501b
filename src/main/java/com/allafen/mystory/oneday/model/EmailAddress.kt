/*
 * Serializable wrapper around one address string, read by Gson from key emailAddress.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailAddress(
    @SerializedName("emailAddress")
    var emailAddress: String
) : Serializable
