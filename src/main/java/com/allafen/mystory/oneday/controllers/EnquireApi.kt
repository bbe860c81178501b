/*
 * Retrofit API for CRM contact lookup, the force-update check and log posting, built by two
 * factories that differ only in base URL. create resolves a region-dependent CRM address from the
 * current session's regionName, while createV2 uses the sales v2 address. Each factory builds a
 * new OkHttp client with body logging in debug builds, 180-second timeouts and a
 * NetworkAvailableInterceptor made from the application context. Calls return Retrofit Call
 * objects, so callers pick between synchronous execute and async enqueue.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.BuildConfig
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.logging.model.AWSLogModel
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.response.ForceUpdateResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface EnquireApi {

    /**
     * companyId and communityId fill the path segments, and every entry in map is added as an
     * extra query parameter.
     */
    @GET("Integration/ContactList/{companyId}/{communityId}")
    fun fetchCrmContacts(@HeaderMap authHeader: Map<String, String?>,
                         @Path("companyId") companyId: Int,
                         @Path("communityId") communityId: Int,
                         @QueryMap map: HashMap<String, String>): Call<List<EnquireUserModel>>

    /**
     * platform becomes a query parameter, and map entries are appended after it.
     */
    @GET("seniorliving/app/update")
    fun checkForceUpdate(
        @Query("platform") platform: String,
        @QueryMap map: HashMap<String, String>
    ): Call<ForceUpdateResponse>

    /**
     * The response is typed Void, so only the status matters and no body is parsed.
     */
    @POST("seniorliving/log")
    fun postAWSLogs(@Body logs: AWSLogModel): Call<Void>


    companion object {
        // The base URL comes from regionName at build time, so an instance made before a region
        // change keeps calling the old region's address.
        fun create(): EnquireApi {
            // Logging JSON
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY logs full request and response payloads as well as headers; only debug builds log.
            loggingInterceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            // Needs the application's shared instance to exist already, since the context for the
            // interceptor comes from it.
            var context = OneDayApplication.getSharedInstance().applicationContext
            val networkInterceptor = NetworkAvailableInterceptor(context)
            val client = OkHttpClient.Builder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(networkInterceptor)
                    .build()

            // Retrofit tries converters in registration order, so scalars handles String and
            // primitive bodies before Gson turns everything else into JSON.
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.getCRMUrl(OneDayAccountSessionManager.instance.regionName))
                    .build()

            return retrofit.create(EnquireApi::class.java)
        }

        // Same client setup as create(), but with the sales v2 address instead of the
        // region-dependent one.
        fun createV2(): EnquireApi {

            // Logging JSON
            val loggingInterceptor = HttpLoggingInterceptor()
            // At BODY level, debug builds write full request and response payloads, such as
            // contact lists and posted logs, to the log.
            loggingInterceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            var context = OneDayApplication.getSharedInstance().applicationContext
            // A new interceptor and client are built on each call, just as in create.
            val networkInterceptor = NetworkAvailableInterceptor(context)
            val client = OkHttpClient.Builder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(networkInterceptor)
                    .build()

            // Converter order matches create: scalars first, then Gson.
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.getSalesV2Url())
                    .build()

            return retrofit.create(EnquireApi::class.java)
        }

    }
}
