/*
 * Pairs a platform string with a firebaseToken string as one immutable value.
 */
package com.allafen.mystory.oneday.sales.model

data class DeviceInfo (
    val devicePlatform: String,
    val firebaseToken: String,
)
