/*
 * Describes one image or nameplate overlay with its timing window and optional texts and path.
 */
package com.allafen.mystory.oneday.sales.model

/**
 * Defaults give an enabled overlay spanning 0 to 6 with duration 6.
 */
data class Overlay(
    val overlayType: OverlayType,
    val isEnabled: Boolean = true,
    val duration: Float = 6f,
    val startTime: Float = 0f,
    val endTime: Float = 6f,
    val primaryText: String? = null,
    val secondaryText: String? = null,
    val originalPath: String? = null
)
