/*
 * Lists the two overlay kinds an Overlay can carry.
 */
package com.allafen.mystory.oneday.sales.model

/**
 * Lowercase constant names are what name() and Gson emit.
 */
enum class OverlayType {
    image,
    nameplate
}
