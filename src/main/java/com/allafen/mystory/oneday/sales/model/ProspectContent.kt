package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * The prospect's name inside a channel payload. Unset fields stay null, which default Gson
 * settings leave out of the request JSON.
 */
data class ProspectContent(
    @SerializedName("firstname")
    var firstname: String? = null,
    @SerializedName("lastname")
    var lastname: String? = null
)
