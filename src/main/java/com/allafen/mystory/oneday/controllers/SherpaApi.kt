/*
 * Declares Retrofit endpoints for reading a community's contact lists and builds the client that
 * serves them. create() assembles an OkHttp client with long timeouts, request logging and a
 * connectivity check, then a Retrofit instance whose base URL comes from the session's region name
 * when it is called. Callers supply the auth headers on every call and choose whether to execute
 * or enqueue it.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.model.SherpaContactModel

import android.content.pm.ApplicationInfo

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

interface SherpaApi {

    /**
     * The result type is Any, so Gson returns whatever JSON structure the server sends, such as
     * maps or lists.
     */
    @GET("community/{communityId}/contacts")
    fun fetchContacts(
        @HeaderMap authHeader: MutableMap<String, String>,
        @Path("communityId") communityId: Int
    ): Call<Any>


    @GET("community/{communityId}/sherpa/contacts")
    fun fetchSherpaContacts(
        @HeaderMap authHeader: MutableMap<String, String>,
        @Path("communityId") communityId: Int
    ): Call<List<SherpaContactModel>>


    companion object {


        fun create(): SherpaApi {

            val logging = HttpLoggingInterceptor()

            val context = OneDayApplication.getSharedInstance().applicationContext
            // BODY logs full headers and bodies of every request and response; only debuggable builds log.
            logging.level = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                HttpLoggingInterceptor.Level.BODY
            else
                HttpLoggingInterceptor.Level.NONE
            val networkInterceptor = NetworkAvailableInterceptor(context)

            val httpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(networkInterceptor)
                .build()


            // Converter factories are tried in order: scalars handles String and primitive bodies,
            // and everything else falls through to Gson. The base URL is fixed here, so a region
            // change needs a new create() call.
            val retrofit = Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.getSherpaUrl(OneDayAccountSessionManager.getInstance().regionName))
                .build()

            return retrofit.create<SherpaApi>(SherpaApi::class.java)
        }
    }
}
