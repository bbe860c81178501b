/*
 * Story holds a story's clips, an optional community logo and its thumbnail key and time in
 * seconds.
 */
package com.allafen.mystory.oneday.sales.model

import java.util.ArrayList

data class Story(
    var clips: ArrayList<Clip>,
    val communityLogo: CommunityLogo?,
    var thumbnailKey: String?,
    var thumbnailSec: Double
) {
    companion object {
        /**
         * Each read builds a new empty Story, so callers never share its clips list.
         */
        val defaultStory: Story
            get() {
                val clips = ArrayList<Clip>()
                return Story(clips, null, null, 0.0)
            }
    }
}
