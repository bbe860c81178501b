/*
 * Carries one theme record as a Java-serializable data class. Serializing it also needs Content to
 * be serializable, and only themeImage and modifiedEp can change after construction.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class Theme(

    val product: String,
    val content: Content,
    val themeUuid: String,
    val createdByUser: String,
    val isThemeActive: Boolean,
    val created: String,
    val themeName: String,
    val description: String,
    val thumbnail: String,
    val themeId: String,
    val modified: String,
    val isDefault: Boolean,
    var themeImage: String,
    var modifiedEp :Long? = null
):Serializable
