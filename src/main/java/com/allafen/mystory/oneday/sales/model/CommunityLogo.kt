/*
 * Pairs a logo image's name with its path as plain value data.
 */
package com.allafen.mystory.oneday.sales.model

data class CommunityLogo(
    val imageName: String,
    val imagePath: String
)
