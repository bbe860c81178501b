/*
 * OkHttp interceptor that fails fast with OfflineException when the device reports no network.
 * Otherwise it rebuilds the request unchanged and passes it down the chain.
 */
package com.allafen.mystory.oneday.controllers.api

import android.content.Context

import com.allafen.mystory.oneday.util.NetworkUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkAvailableInterceptor(val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw OfflineException("No Internet Connection")
        }
        val requestBulder = chain!!.request().newBuilder()
        return chain.proceed(requestBulder.build())
    }
}
