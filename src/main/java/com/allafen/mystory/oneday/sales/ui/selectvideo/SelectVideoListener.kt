/*
 * Contract through which the video-type list reports a tap on sending a video to yourself.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

interface SelectVideoListener {
    fun tappedSendVideoToYourself()
}
