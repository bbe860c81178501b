/*
 * Generic callback that hands a result of type T back on success or on failure.
 */
package com.allafen.mystory.oneday.controllers.api

interface DownloadCallback<T> {
    fun onSuccess(t:T)
    fun onFailure(t:T)
}
