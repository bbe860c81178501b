/*
 * One entry of ShareContent.media. Only status is fixed at construction; title, description,
 * originalUrl and media are set afterwards, and ApiClient's default Gson leaves out the null ones.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.ugcPosts

import com.google.gson.annotations.SerializedName

/**
 * An article carries originalUrl; an image carries the registered asset URN in media.
 */
data class Media(@field:SerializedName("status") val status: String) {

    @field:SerializedName("title") var title: ShareCommentary? = null

    @field:SerializedName("description") var description: ShareCommentary? = null

    @field:SerializedName("originalUrl") var originalUrl: String? = null

    @field:SerializedName("media") var media: String? = null
}
