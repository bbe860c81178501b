/*
 * Body of Api.registerUpload, which nests the request under the registerUploadRequest key.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.req.registerUpload

import com.google.gson.annotations.SerializedName

data class MainRequest(@field:SerializedName("registerUploadRequest") val registerUploadRequest: RegisterUploadRequest)
