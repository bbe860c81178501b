/*
 * Pairs required device info with a nullable removeDeviceToken flag, null when unset.
 */
package com.allafen.mystory.oneday.sales.model

data class NotificationParameter(
    val deviceInfo: DeviceInfo,
    val removeDeviceToken: Boolean? = null,
)
