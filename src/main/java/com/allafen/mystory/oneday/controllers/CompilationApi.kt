/*
 * Retrofit API for sending a video compilation and uploading its assets, built against the sales
 * v2 base URL. The companion invoke builds a fresh OkHttp client with header-only logging in debug
 * builds, long timeouts and the supplied interceptor, then has Retrofit generate the
 * implementation. Both calls are suspend functions returning the raw Response, so callers check
 * success and status themselves instead of getting an exception for HTTP errors.
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.allafen.mystory.BuildConfig
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.MediaModel
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface CompilationApi {

    /**
     * Posts the compilation model as Gson JSON to a path relative to the base URL; header values
     * may be null here, unlike in uploadAsset.
     */
    @POST("video-compilation")
    suspend fun uploadCompilation(@HeaderMap authHeader: Map<String, String?>, @Body compilationJsonModel: CompilationJsonModel): retrofit2.Response<MediaModel>

    @PUT
    suspend fun uploadAsset(
        @HeaderMap authHeader: Map<String, String>,
        @Url uploadUrl: String,
        @Body body: RequestBody
    ): retrofit2.Response<Void>

    companion object {

        // Operator invoke lets callers write CompilationApi(interceptor); each call builds a new
        // client and a new Retrofit instance.
        operator fun invoke(networkInterceptor: NetworkAvailableInterceptorv2): CompilationApi {
            val httpClient = OkHttpClient.Builder()

            val interceptor = HttpLoggingInterceptor()

            // Logs headers only, so upload bodies are not written to the log; only debug builds log.
            interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE

            // serializeNulls writes null fields into the request JSON instead of dropping them,
            // and setLenient lets Gson accept loosely formed JSON.
            val gson = GsonBuilder()
                    .serializeNulls()
                    .setLenient()
                    .create()
            // Limits the client to HTTP/1.1, and the 180-second read, connect and write timeouts
            // allow long uploads.
            httpClient.protocols(listOf(Protocol.HTTP_1_1))
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(interceptor) //HttpLoggingInterceptor
                    .addInterceptor(networkInterceptor)
            val client = httpClient.build()

            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(Constants.getSalesV2Url())
                    .build()

            return retrofit.create(CompilationApi::class.java)
        }


    }
}
