/*
 * Holds nullable presentation settings (two color strings plus intro, outro and background-audio
 * assets) and implements Java Serializable.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.io.Serializable

data class Content(
    val outro: AssetModel?,
    val primaryColor: String?,
    val backgroundAudio: AssetModel?,
    val intro: AssetModel?,
    val secondaryColor: String?
) : Serializable
