/*
 * Two-valued enum separating a Marketing share from a Resident share.
 */
package com.allafen.mystory.oneday.ui.sharestory

enum class ShareMode {
    Marketing,

    Resident
}
