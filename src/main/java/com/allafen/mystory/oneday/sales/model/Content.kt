/*
 * Bundles optional intro, outro and background-audio assets into one serializable value.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class Content(
    val outro: AssetModel?,
    val backgroundAudio: AssetModel?,
    val intro: AssetModel?): Serializable
