/*
 * Gson-mapped result of a bulk invite, with nullable lists and maps read from capitalized JSON
 * keys.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.HashMap

data class BulkInviteResponse(
        @SerializedName("Success") var Success : ArrayList<String> ?= null,
        @SerializedName("Failed") var Failed : ArrayList<String> ?= null,
        @SerializedName("UsernameUuids") var UsernameUuids : HashMap<String,String> ?= null,
        @SerializedName("Errors") var errors : HashMap<String,String> ?= null
) {
    /**
     * These lowercase views return the capitalized fields; JvmName stops their getters clashing
     * with the generated getSuccess-style getters.
     */
    @get:JvmName("successOf") val success get() = Success
    @get:JvmName("failedOf") val failed get() = Failed
    @get:JvmName("usernameUuidsOf") val usernameUuids get() = UsernameUuids
}
