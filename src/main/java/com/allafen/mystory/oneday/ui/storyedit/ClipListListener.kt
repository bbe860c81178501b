/*
 * Callback for clip list updates, passing a flag that is true when no clips remain.
 */
package com.allafen.mystory.oneday.ui.storyedit

interface ClipListListener {
    fun onClipsListUpdated(isEmptyClips: Boolean)
}
