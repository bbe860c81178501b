/*
 * Wraps Retrofit suspend calls so that callers get either the decoded body or a typed exception.
 * apiRequest may first refresh the access token through OnedayApiManager and wait for the session
 * token to update. It then runs the call, turns the error body's JSON "message" and the HTTP
 * status into one exception text, and retries a 401 once before treating the session as expired.
 * apiLoginRequest runs a call with no token handling or retry.
 */
package com.allafen.mystory.oneday.controllers.api

import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.SessionTimedOutException

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

abstract class SafeApiRequest {

    //Generic request calling method
    suspend fun <T> apiRequest(
        headerMap: HashMap<String, String>,
        requestCount: Int = 1,
        isRetryEnabled: Boolean = true,
        call : suspend () -> Response<T>
    ): T{
        // This runs only when shouldTokenRefresh agrees for these headers and this attempt number.
        // The loop then checks once a second and stops when the stored token is missing, has no
        // expiry, or expires after now. It gives up after three waits (about three seconds) and
        // calls anyway.
        if(OnedayApiManager.shouldTokenRefresh(headerMap,requestCount)){
            OnedayApiManager.refreshAccessTokenValues(headerMap)
            var count : Int = 0
            val MAX_RETRY = 3
            while(true){
                val token = OneDayAccountSessionManager.getInstance().awsToken
                if(token==null||
                    token.idTokenExpireOn==null||
                    token.idTokenExpireOn!!.after(Date())||
                    count==MAX_RETRY){
                    OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
                    break
                }
                count++
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
        val response = call.invoke()
        if(response.isSuccessful){
            OneDayLog.d("API Response", "${response.body()}")
            return response.body()!!
        }else {
            // The text is the JSON "message", a newline, then the status line. For example,
            // {"message":"Bad input"} with status 400 gives "Bad input\nError Code: 400". A body
            // that is not JSON, or has no "message", is logged and leaves "\nError Code: 400".
            var error: String? = response.errorBody()?.string()
            val sb = StringBuilder()
            if (error != null) {
                try {
                    sb.append(JSONObject(error).getString("message"))
                    if(error.contains("ADMIN_EXISTS_WITH_USERNAME")){
                        sb.append("\nApiErrorCode: ADMIN_EXISTS_WITH_USERNAME")
                    }
                } catch (e: JSONException) {
                    OneDayLog.e("API Response",e.errorMessage())
                }
                sb.append("\n")
            }
            sb.append("Error Code: ${response.code()}")
            response.let {
                when(it.code()){
                    401->{
                        if(isRetryEnabled){
                            // The first 401 reissues the request with requestCount 2, which is
                            // also passed to shouldTokenRefresh, and retry stays at its default of
                            // true. A 401 on that second try posts SalesAppSessionExpired and
                            // throws SessionTimedOutException.
                            if(requestCount!=1){
                                OneDayLog.e("Aws Auth","Session timed out!")
                                NotificationSystem.postNotification(NotificationSystem.NotificationType.SalesAppSessionExpired, hashMapOf())
                                throw SessionTimedOutException()
                            }else{
                                return apiRequest(headerMap, 2, call = call)
                            }
                        }else{
                            throw ApiException(sb.toString())
                        }
                    }
                    // 409 and 412 raise ApiConflictException. Every other status, and a 401 with
                    // retry disabled, raises ApiException with the same text.
                    409,412->{
                        throw ApiConflictException(sb.toString())
                    }
                    else->{
                        throw ApiException(sb.toString())
                    }
                }
            }
        }
    }

    /**
     * Returns the whole Response instead of the body and skips the token refresh and the 401
     * retry. Any failed status throws ApiException, and an error body that cannot be parsed is
     * dropped without logging.
     */
    suspend fun <T> apiLoginRequest(
        call : suspend () -> Response<T>
    ): Response<T> {
        val response = call.invoke()
        if(response.isSuccessful){
            OneDayLog.d("API Response", "${response.body()}")
            return response
        }else{
            var error: String? = response.errorBody()?.string()
            val sb = StringBuilder()
            if (error != null) {
                try {
                    sb.append(JSONObject(error).getString("message"))
                } catch (e: JSONException) {
                }
                sb.append("\n")
            }
            sb.append("Error Code: ${response.code()}")

            throw ApiException(sb.toString())
        }

    }
}
