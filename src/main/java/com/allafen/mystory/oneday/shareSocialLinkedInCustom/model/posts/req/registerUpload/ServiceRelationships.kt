package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload

import com.google.gson.annotations.SerializedName

/**
 * The member owns the uploaded media as user-generated content.
 */
data class ServiceRelationships(

    @field:SerializedName("identifier") val identifier: String = "urn:li:userGeneratedContent",

    @field:SerializedName("relationshipType") val relationshipType: String = "OWNER"
)
