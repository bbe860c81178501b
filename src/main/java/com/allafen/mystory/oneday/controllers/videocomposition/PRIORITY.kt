/*
 * Two priority levels; ONETimeline defaults its priority to HIGH.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

enum class PRIORITY {
    LOW, HIGH
}
