/*
 * Serializable person record read by Gson from the JSON keys Name, Type and IsPrimaryContact.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CrmUserModel(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Type")
    var type: String,
    @SerializedName("IsPrimaryContact")
    var isPrimary: Boolean,
) : Serializable
