/*
 * Two quality levels; ONETimeline wraps Standard in CompositionQuality by default.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

enum class Quality {
    Standard, HD
}
