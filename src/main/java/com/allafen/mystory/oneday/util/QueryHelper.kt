package com.allafen.mystory.oneday.util

// Holds the current query text in memory
object QueryHelper {
    /**
     * One value shared by every caller in the process. Null means no query has been set.
     */
    var queryText: String? = null
}
