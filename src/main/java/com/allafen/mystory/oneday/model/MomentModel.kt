package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Model holds Moment specific parameters
 */
data class MomentModel(
    @SerializedName("CmsMomentId") var cmsMomentId: Int? = null,
    @SerializedName("Title") var title: String? = null
)
