/*
 * Pairs one SalesVideo with its SalesClips list, both created empty.
 */
package com.allafen.mystory.oneday.sales.database.tables

class SalesVideoAndClips {
    var video = SalesVideo()
    var clips: List<SalesClips> = ArrayList()
}
