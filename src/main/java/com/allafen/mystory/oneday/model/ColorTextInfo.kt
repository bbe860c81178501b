/*
 * Holds one index range paired with an Int colorRes value.
 */
package com.allafen.mystory.oneday.model

data class ColorTextInfo(val colorRange: IntRange, val colorRes: Int)
