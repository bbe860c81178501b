/*
 * Names the three tile kinds, which the adapter maps to view-type codes 0, 1 and 2.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

enum class SelectVideoViewType {
    StoryVideoView,
    SalesVideoView,
    CustomVideoView

}
