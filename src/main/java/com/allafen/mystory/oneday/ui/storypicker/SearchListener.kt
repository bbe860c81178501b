/*
 * Receives a query string that the implementer filters its content by.
 */
package com.allafen.mystory.oneday.ui.storypicker

interface SearchListener {
    fun searchQuery(query: String)
}
