/*
 * Pairs one Video with its clip list, both defaulting to empty instances.
 */
package com.allafen.mystory.oneday.database.tables

class VideoAndClips {

    var video: Video = Video()

    var clips: MutableList<Clips> = mutableListOf()
}
