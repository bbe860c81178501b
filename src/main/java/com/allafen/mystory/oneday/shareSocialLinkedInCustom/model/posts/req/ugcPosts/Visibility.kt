package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

/**
 * PUBLIC or CONNECTIONS.
 */
data class Visibility(@field:SerializedName("com.linkedin.ugc.MemberNetworkVisibility") val memberNetworkVisibility: String)
