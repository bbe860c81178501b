/*
 * Holds the community UUID list read from the JSON key "ALL".
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class AccountCommunityUuids(@SerializedName("ALL") val aLL: List<String>)
