/*
 * Flavor checks look for a substring in one hard-coded package string, so their results never
 * change at runtime: only isBusinessApp returns true.
 */
package com.allafen.mystory.oneday.util

import kotlin.jvm.JvmStatic

object AppUtil {
    @JvmStatic
    fun isConveyApp(): Boolean {
        return "com.allafen.business".contains("convey")
    }

    fun isBusinessApp(): Boolean {
        return "com.allafen.business".contains("business")
    }

    fun isSalesApp(): Boolean {
        return "com.allafen.business".contains("mystory")
    }
}
