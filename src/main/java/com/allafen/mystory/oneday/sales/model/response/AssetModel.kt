/*
 * Pairs a nullable type string with a nullable, mutable URL; Serializable.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.io.Serializable

data class AssetModel(
    val type: String?, var url: String?,
) : Serializable
