/*
 * Text object used for the commentary and for media titles and descriptions.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

data class ShareCommentary(@field:SerializedName("text") val text: String)
