/*
 * Runs the same connectivity check as NetworkAvailableInterceptor, but forwards the original
 * request as is. A null response from the chain is also turned into an OfflineException, so
 * callers see an IOException instead of a null.
 */
package com.allafen.mystory.oneday.controllers.api

import android.content.Context

import com.allafen.mystory.oneday.util.NetworkUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkAvailableInterceptorv2(val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw OfflineException("No Internet Connection")
        }

        val response = chain?.proceed(chain.request())

        if (response == null) {
            throw OfflineException("No response")
        }
        return response
    }
}
