/*
 * Wraps sign-in, user-info and password-reset calls across two APIs. Sign-in and user-info go
 * through apiLoginRequest and return the Retrofit response itself, leaving status checks to the
 * caller.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.model.UserBasicInfoResponse

import retrofit2.Response

class LoginRepository(
    private val api: OneDayApiV2, private val salesApi: SalesApi

) : SafeApiRequest() {


    suspend fun login(authData: String): Response<Any> {
        return apiLoginRequest {
            api.signIn(authData)
        }
    }

    suspend fun checkUserRegion(headers: HashMap<String, String>, email: String): Response<UserBasicInfoResponse> {
        return apiLoginRequest {
            salesApi.getUserInfo(headers,email)
        }
    }

    /**
     * Unlike the two calls above, this uses apiRequest with the headers and yields the unwrapped
     * String body.
     */
    suspend fun forgotSLPassword(headers: HashMap<String, String>, body: HashMap<String, String>): String {
        return apiRequest(headers)
        {
            api.resetPassword(headers, body)
        }
    }

}
