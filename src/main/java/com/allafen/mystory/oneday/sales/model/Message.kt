/*
 * Holds fixed English phrases about email and text delivery, opens and video plays as compile-time
 * constants.
 */
package com.allafen.mystory.oneday.sales.model

object Message {
    const val DELIVERED_EMAIL = "Your email was successfully delivered to"
    const val OPENED_EMAIL = "opened the email"
    const val DELIVERED_TEXT = "Your text message was successfully delivered to"
    const val OPENED_TEXT = "opened the text message"
    const val PLAYED_VIDEO = "played the video"
}
