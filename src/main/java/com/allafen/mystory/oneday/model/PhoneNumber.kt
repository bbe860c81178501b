/*
 * Gson-mapped phone number with a type and extension, all fields nullable and serializable.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneNumber(
    @SerializedName("type") var type: String?,
    @SerializedName("extension") var extension: String?,
    @SerializedName("phoneNumber") var phoneNumber: String?
):Serializable
