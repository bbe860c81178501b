package com.allafen.mystory.oneday.controllers.listeners

/**
 * Listens to user click on a ViewPager item
 */
interface OnPagerItemClickListener {
    /**
     * Called with the item's string value and its moment index.
     */
    fun onPagerItemClick(obj: String, momentIndex: Int)
}
