package com.allafen.mystory.oneday.sales.ui.review

/**
 * A ReviewModel starts as NEW. Enums serialize by name, so renaming a constant breaks reading
 * stored values.
 */
enum class ShareStatus {
    NEW,                // NEW Video
    SHARE_WITH_OTHER,   // New Shared From Other Apps
    SHARE_AGAIN,        // Back on saved record
    LOCAL_SAVED         // Saved at local after clicked save
}
