package com.allafen.mystory.oneday.controllers.aws

/**
 * Generic callback to indicate AWS progress, completion and errors
 */
interface AWSCallback<T> {
    fun onSuccess(location: T)
    fun onFailure(e: Error)
    /**
     * Percent is passed on as given; no range is enforced here.
     */
    fun onProgress(percent: Int)
}
