package com.allafen.mystory.oneday.controllers.phonenumbevalidator

/**
 * Static definition of Phone Regions.
 */
object PhoneRegion {
    /**
     * Two-letter country codes, compared with the stored country code.
     */
    val US = "US"
    val GB = "GB"
    val CA = "CA"
}
