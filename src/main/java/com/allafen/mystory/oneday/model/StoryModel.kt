/*
 * Holds one story record that Gson maps from capitalized JSON keys. Every field is nullable and
 * defaults to null.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

data class StoryModel (
    @SerializedName("CmsStoryId") var cmsStoryId: Int? = null,
    @SerializedName("CmsThemeId") var cmsThemeId: Int? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Moments") var moments: List<Int>? = null
)
