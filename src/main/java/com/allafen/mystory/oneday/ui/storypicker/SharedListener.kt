/*
 * Callbacks that tell an implementer to redraw shared state or to reload its stories.
 */
package com.allafen.mystory.oneday.ui.storypicker

interface SharedListener {
    fun updateShared()
    fun updateStories()
}
