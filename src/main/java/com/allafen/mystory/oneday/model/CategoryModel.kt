/*
 * Maps a category id and name from JSON, with stories as a list of ints; all three default to
 * null.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryModel(
	@SerializedName("CmsCategoryId") var cmsCategoryId: Int? = null,
	@SerializedName("Name") var name: String? = null,
    @SerializedName("Stories") var stories: List<Int>? = null
): Serializable {
}
