/*
 * Holds one account's name, UUID, product and logo URL, mapped by Gson from JSON keys of the same
 * names.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class AccountResponseModel(
    @SerializedName("accountName") var accountName: String,
    @SerializedName("accountUuid") var accountUuid: String,
    @SerializedName("product") var product: String,
    @SerializedName("logoUrl") var logoUrl: String
)
