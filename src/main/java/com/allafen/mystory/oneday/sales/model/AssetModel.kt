/*
 * Serializable pair of an asset's type and url, both required and immutable.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class AssetModel(val type: String, val url: String) : Serializable
