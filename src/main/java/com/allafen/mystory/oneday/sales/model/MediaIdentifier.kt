package com.allafen.mystory.oneday.sales.model

/**
 * Holds string identifiers for media delivery, open, comment and play events, plus a none value.
 */
object MediaIdentifier {
    var textDeliver: String = "media-delivered-text"
    var textopened: String = "media-open-text"
    var comment: String = "comment-create-media"
    var emailDeliver: String = "media-delivered-email"
    var emailOpen: String = "media-open-email"
    var videoPlayed: String = "media-play"
    var none: String = "none"
}
