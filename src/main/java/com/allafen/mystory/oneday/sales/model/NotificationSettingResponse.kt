/*
 * Gson-mapped notification setting record with creation and modification times, owning user,
 * creator and a list of push entries.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * Property lastname is bound to the JSON key "modified"; createdEp and modifiedEp are Longs kept
 * beside the string created and modified values.
 */
data class NotificationSettingResponse(
    @SerializedName("product")
    var product: String? = null,

    @SerializedName("createdEp")
    var createdEp: Long? = null,

    @SerializedName("settingUuid")
    var settingUuid: String? = null,

    @SerializedName("userUuid")
    var userUuid: String? = null,

    @SerializedName("createdByUser")
    var createdByUser: String? = null,

    @SerializedName("push")
    var push: ArrayList<String>? = null,

    @SerializedName("created")
    var created: String? = null,

    @SerializedName("modified")
    var lastname: String? = null,

    @SerializedName("modifiedEp")
    var modifiedEp: Long? = null
)
