/*
 * The commentary and category are fixed at construction. The media list is assigned afterwards and
 * left out of the JSON while null.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

/**
 * shareMediaCategory is NONE, ARTICLE or IMAGE; media stays null for NONE.
 */
data class ShareContent(

    @field:SerializedName("shareCommentary") val shareCommentary: ShareCommentary,

    @field:SerializedName("shareMediaCategory") val shareMediaCategory: String
) {
    @field:SerializedName("media") var media: List<Media>? = null
}
