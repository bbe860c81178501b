/*
 * OnedayApiManager calls one of these for each finished call.
 */
package com.allafen.mystory.oneday.controllers.api

interface RestCallback<T> {
    fun onSuccess(t: T?)
    fun onFailure(error: RestResponseError)
}
