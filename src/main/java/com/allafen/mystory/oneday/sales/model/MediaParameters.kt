/*
 * Groups the server URL, token, and local and temp paths in one value.
 */
package com.allafen.mystory.oneday.sales.model

data class MediaParameters(
    val serverUrl: String,
    val token: String,
    val localPath: String,
    val tempPath: String
) {

}
