/*
 * Gson-mapped, Serializable pair of a nullable section title and description.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Section(
    @SerializedName("sectionTitle") var sectionTitle: String? = null,
    @SerializedName("sectionDesc") var sectionDesc: String? = null,
) :Serializable
