/*
 * Gson-mapped replacement notification content, nested inside NotificationOverrideModel: message,
 * template, subject and recipient user UUIDs.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * recipientUserUuids defaults to an empty list, yet an explicit JSON null still sets it to null.
 */
data class Override(

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("template")
    var template: String? = null,

    @SerializedName("subject")
    var subject: String? = null,

    @SerializedName("recipientUserUuids")
    var recipientUserUuids: ArrayList<String>? = ArrayList()
)
