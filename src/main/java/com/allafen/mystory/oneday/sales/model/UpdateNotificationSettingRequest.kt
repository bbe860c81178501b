/*
 * Gson request body carrying the push list; Gson omits it when null.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class UpdateNotificationSettingRequest(@SerializedName("push") var push: ArrayList<String>? = null)
