/*
 * Holds the comment text and the optional media and channel uuids it refers to.
 */
package com.allafen.mystory.oneday.sales.model

data class PostComment(
    val comment: String = "",
    val mediaUuid: String? = null,
    val channelUuid: String? = null
)
