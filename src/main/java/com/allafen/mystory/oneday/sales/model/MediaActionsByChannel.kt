/*
 * Holds a map from string keys to MediaActionsItem entries, or null.
 */
package com.allafen.mystory.oneday.sales.model

data class MediaActionsByChannel (
    var data: Map<String, MediaActionsItem>? = null
)
