/*
 * What registerUpload is asked to register: an owner, recipes as a string array and service
 * relationships, each written under the same JSON key.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload

import com.google.gson.annotations.SerializedName

data class RegisterUploadRequest(

    @field:SerializedName("owner") val owner: String,

    @field:SerializedName("recipes") val recipes: Array<String>,

    @field:SerializedName("serviceRelationships") val serviceRelationships: List<ServiceRelationships>
)
