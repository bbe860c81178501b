/*
 * Holds an optional comment and media thumbnail URL and title, each read by Gson from the JSON key
 * of the same name.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("comment") var comment: String?,
    @SerializedName("mediaThumbnailUrl") var mediaThumbnailUrl: String?,
    @SerializedName("mediaTitle") var mediaTitle: String?
)
