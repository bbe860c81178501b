/*
 * Creates a new OkHttp client and Retrofit on every call, so each token gets its own instance. The
 * interceptor replaces any Authorization or X-Restli-Protocol-Version header on each request, and
 * Gson converts bodies. The base URL comes from resources through
 * OneDayApplication.sharedInstance, and Retrofit rejects it unless it ends with '/'.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.network

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * A client for the LinkedIn API (base URL R.string.linkedin_api_url) that sends authToken as
     * the bearer token of every request.
     */
    fun getApiClient(authToken: String): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $authToken")
                        .header("X-Restli-Protocol-Version", "2.0.0")
                        .build()
                )
            }
            .build()
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(OneDayApplication.sharedInstance.getString(R.string.linkedin_api_url))
            .build()
    }
}
