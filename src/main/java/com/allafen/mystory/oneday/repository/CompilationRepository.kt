/*
 * Uploads image and video files to a given server URL, posts compilation JSON, sends notification
 * overrides and fetches model JSON. The two upload methods run the same sequence: an optional
 * token refresh with a one-second pause, an uploadAsset call, then a recursive retry until the
 * response code is 200 or the attempts run out. The remaining methods pass their calls through the
 * inherited apiRequest together with headerMap.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.CompilationApi
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.util.ignoreException
import com.allafen.mystory.oneday.util.network.ProgressRequestBody

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * compilationApi serves uploads and compilation posts, while salesApi serves notification
 * overrides and model JSON fetches.
 */
class CompilationRepository(
    private val compilationApi: CompilationApi,
    private val salesApi : SalesApi
) : SafeApiRequest() {


    suspend fun uploadImage(
        headerMap : HashMap<String,String> ,
        file: File,
        serverUrl:String,
        retryLeft : Int = 3
    ): Boolean {
        if(OnedayApiManager.shouldTokenRefresh(headerMap)){
            // A refresh runs inside ignoreException, and the upload then goes ahead whether or not
            // the refresh succeeded.
            ignoreException {
                OnedayApiManager.refreshAccessTokenValues(headerMap)
            }
            // Waits one second before the upload after a refresh.
            delay(TimeUnit.SECONDS.toMillis(1))
            OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
        }
        // The whole file becomes a single body labelled multipart/form-data; it is not wrapped in
        // a multipart part.
        val body: RequestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val response = compilationApi.uploadAsset(
            headerMap,serverUrl, body
        )
        OneDayLog.i("uploadImage",response.code().toString())
        // With the default retryLeft of 3, the calls run with 3, 2 and 1, so there are three
        // attempts at most. A retryLeft of 1 or less gives exactly one attempt.
        if ( response.code() != 200 && (retryLeft-1) > 0 ) {
            return uploadImage(headerMap,file,serverUrl,retryLeft-1)
        }
        return response.code() == 200
    }

    suspend fun uploadVideo(
        headerMap : HashMap<String, String>,
        body: ProgressRequestBody,
        serverUrl: String,
        retryLeft: Int = 3) : Boolean {
        if(OnedayApiManager.shouldTokenRefresh(headerMap)){
            ignoreException {
                OnedayApiManager.refreshAccessTokenValues(headerMap)
            }
            delay(TimeUnit.SECONDS.toMillis(1))
            OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
        }
        val response = compilationApi.uploadAsset(
            headerMap, serverUrl, body
        )
        OneDayLog.i("uploadVideo",response.code().toString())
        if (response.code() != 200 && (retryLeft - 1) > 0) {
            // The same ProgressRequestBody instance is passed to each retry.
            return uploadVideo(headerMap, body, serverUrl, retryLeft - 1)
        }
        return response.code() == 200
    }

    suspend fun uploadCompilation(
        headerMap : HashMap<String, String>,
        compilationJsonModel: CompilationJsonModel
    ) : MediaModel {
        return apiRequest(headerMap 
            ){ compilationApi.uploadCompilation(headerMap , compilationJsonModel ) }
    }

    suspend fun notificationOverride(
        headerMap : HashMap<String, String>,
        notificationOverrideModel: NotificationOverrideModel
    ) : Any {
        return apiRequest(headerMap 
            ){ salesApi.notificationOverride(headerMap,notificationOverrideModel) }
    }

    suspend fun getModelJson (headerMap: HashMap<String, String>,url:String):CompilationJsonModel{
        // headerMap goes to apiRequest only; getModelJson receives just the url.
        return apiRequest(headerMap 
            ){ salesApi.getModelJson(url) }

    }
}
