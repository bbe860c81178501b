/*
 * Declares coroutine versions of the sign-in and password-reset calls and builds their client.
 * Both functions suspend and return Retrofit Response objects, so an HTTP error status comes back
 * in the Response for callers to check rather than being thrown, while network failures still
 * throw. The invoke operator lets callers write OneDayApiV2(interceptor) and takes the network
 * interceptor from outside; the rest of the setup matches OneDayApi.create().
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface OneDayApiV2 {
    @POST("authenticate")
    suspend fun signIn(@Header("Authorization") authData: String): Response<Any>

    @POST("User/ForgotPassword")
    suspend fun resetPassword(
        @HeaderMap authHeader: Map<String, String>,
        @Body map: HashMap<String, String>
    ): Response<String>

    companion object {
        operator fun invoke(networkInterceptor: NetworkAvailableInterceptorv2): OneDayApiV2 {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BASIC
            val gson = GsonBuilder()
                .setLenient()
                .create()
            val httpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(logger)
                .addInterceptor(networkInterceptor)
                .build()
            return Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(Constants.getServerUrl(OneDayAccountSessionManager.getInstance().regionName))
                .build()
                .create(OneDayApiV2::class.java)
        }
    }
}
