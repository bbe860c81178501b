/*
 * Gson-mapped record pairing an entity, its event and a channel with an Override of notification
 * content.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent JSON keys stay null.
 */
data class NotificationOverrideModel(

    @SerializedName("entity")
    var entity: String? = null,

    @SerializedName("event")
    var event: String? = null,

    @SerializedName("entityUuid")
    var entityUuid: String? = null,

    @SerializedName("channelUuid")
    var channelUuid: String? = null,

    @SerializedName("override")
    var override: Override? = null
)
