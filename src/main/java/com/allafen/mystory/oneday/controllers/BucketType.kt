/*
 * Enumerates four bucket kinds: root, photo, video and reports.
 */
package com.allafen.mystory.oneday.controllers

enum class BucketType {
    ROOT,
    PHOTO,
    VIDEO,
    REPORTS
}
