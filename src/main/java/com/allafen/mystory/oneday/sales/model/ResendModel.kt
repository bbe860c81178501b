/*
 * A Gson-mapped pairing of one media uuid with a list of user uuids, both nullable.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class ResendModel (
    @SerializedName("mediaUuid")
    var mediaUuid:String? = null,
    @SerializedName("userUuids")
    var userUuids: List<String>?= null
)
