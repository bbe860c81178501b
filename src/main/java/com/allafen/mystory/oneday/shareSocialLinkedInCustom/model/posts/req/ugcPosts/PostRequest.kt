/*
 * Body of Api.postMessage. lifecycleState starts as PUBLISHED; specificContent and visibility are
 * assigned after construction and left out of the JSON while null.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

/**
 * Body of a ugcPosts share by the member URN in author.
 */
data class PostRequest(@field:SerializedName("author") val author: String) {

    @field:SerializedName("lifecycleState") var lifecycleState: String = "PUBLISHED"

    @field:SerializedName("specificContent") var specificContent: SpecificContent? = null

    @field:SerializedName("visibility") var visibility: Visibility? = null
}
