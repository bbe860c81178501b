/*
 * Gson-mapped status and archive reason, both null when the JSON omits them.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

data class ArchiveProspectModel(

    @SerializedName("status")
    var status: String? =null,

    @SerializedName("archiveReason")
    var archiveReason: String? =null
)
