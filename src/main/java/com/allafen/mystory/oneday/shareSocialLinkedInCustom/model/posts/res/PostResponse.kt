package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res

import com.google.gson.annotations.SerializedName

/**
 * The id of the created post.
 */
data class PostResponse(@field:SerializedName("id") val id: String? = null)
