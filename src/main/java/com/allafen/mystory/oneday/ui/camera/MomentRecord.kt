package com.allafen.mystory.oneday.ui.camera

/**
 * A new record starts with id 0, an empty title, and both flags false.
 */
class MomentRecord {
    var momentId: Int =0
    var momentTitle: String = ""
    var isRecorded: Boolean = false
    var isHighlighted: Boolean = false
}
