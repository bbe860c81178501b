package com.allafen.mystory.oneday.ui.camera

/**
 * A `when` expression that covers every case of this enum must handle all three values.
 */
enum class RecordState {
    MOMENT,
    MOMENT_LESS,
    STORY,
}
