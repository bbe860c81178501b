/*
 * Response body that carries only a region, which is null when absent.
 */
package com.allafen.mystory.oneday.model

data class UserBasicInfoResponse(
    val region: String? = null
)
