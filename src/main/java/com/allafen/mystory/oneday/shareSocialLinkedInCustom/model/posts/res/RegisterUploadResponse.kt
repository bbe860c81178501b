/*
 * Mirrors the nested reply of registerUpload: value holds asset and uploadMechanism, and its
 * MediaUploadHttpRequest holds uploadUrl. Every level may be null, so reach the URL through a safe
 * chain such as value?.uploadMechanism?.mediaUploadHttpRequest?.uploadUrl.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.posts.res

import com.google.gson.annotations.SerializedName

/**
 * The registered asset URN and the URL its bytes are uploaded to.
 */
data class RegisterUploadResponse(@field:SerializedName("value") val value: Value? = null) {

    data class Value(

        @field:SerializedName("asset") val asset: String? = null,

        @field:SerializedName("uploadMechanism") val uploadMechanism: UploadMechanism? = null
    )

    data class UploadMechanism(
        @field:SerializedName("com.linkedin.digitalmedia.uploading.MediaUploadHttpRequest")
        val mediaUploadHttpRequest: MediaUploadHttpRequest? = null
    )

    data class MediaUploadHttpRequest(@field:SerializedName("uploadUrl") val uploadUrl: String? = null)
}
