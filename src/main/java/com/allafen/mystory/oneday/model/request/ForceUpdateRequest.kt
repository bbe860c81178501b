/*
 * Data class holding one field: the platform name as a string.
 */
package com.allafen.mystory.oneday.model.request

data class ForceUpdateRequest(
    val platform: String
)
