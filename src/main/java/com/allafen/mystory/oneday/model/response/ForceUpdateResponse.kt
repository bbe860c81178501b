/*
 * Data class holding a force-update flag and an update version string, which may be null.
 */
package com.allafen.mystory.oneday.model.response

data class ForceUpdateResponse (
    val isForceUpdate: Boolean,
    val updateVersion: String?
)
