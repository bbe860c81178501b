/*
 * Lists the three supported regions, each paired with a readable label string.
 */
package com.allafen.mystory.oneday.application

enum class OnedayRegion(val region: String) {
    US("United States"),
    CA("Canada"),
    EU("EU / UK")
}
