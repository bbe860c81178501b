/*
 * Places ShareContent under the fully qualified key com.linkedin.ugc.ShareContent inside
 * PostRequest.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

data class SpecificContent(@field:SerializedName("com.linkedin.ugc.ShareContent") val shareContent: ShareContent)
