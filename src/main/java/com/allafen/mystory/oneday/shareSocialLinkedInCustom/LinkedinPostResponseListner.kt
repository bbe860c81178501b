/*
 * Success carries no data; failure carries only an error string.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom

/**
 * Result of a post made through PostRestService.
 */
interface LinkedinPostResponseListner {
    fun linkedinPostSuccess()

    fun linkedinPostFailed(error: String)
}
