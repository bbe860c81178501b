/*
 * Wraps Retrofit calls so that each finished call reaches a RestCallback as either onSuccess or
 * onFailure with a RestResponseError. Sign-in checks the body for an authorization marker and then
 * builds an account from the response headers by decrypting the Token header and parsing the JSON
 * inside it. Generic calls also react to HTTP 401 by posting app-wide notifications and, unless
 * the password expired, signing the session out. The token refresh helpers read the session
 * manager's token expiry and rewrite the Token entry in a header map the caller shares.
 */
package com.allafen.mystory.oneday.controllers.api

import android.util.Base64

import com.google.gson.JsonParser
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog

import java.util.Calendar
import java.util.Date
import java.util.HashMap

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Oneday APIs manager class is used to handle properly the REST call and get decoded data
 */
object OnedayApiManager {
    val TAG = OnedayApiManager::class.java.name

    fun doSignIn(
        call: Call<String>,
        password: String,
        callback: RestCallback<OneDayAccount.AccountModel?>
    ) {
        call.enqueue(object : Callback<String> {
            override fun onResponse(
                call: Call<String>,
                response: Response<String>
            ) {
                val restResource: String? = response?.body()
                OneDayLog.d(TAG, "signIn response = $restResource")

                when {
                    // A missing body fails first, even with a 2xx status, and reports the HTTP
                    // status message.
                    restResource == null -> {
                        callback.onFailure(RestResponseError(response?.message()))
                    }

                    response.isSuccessful -> {
                        // The body is compared as raw text, so it must be exactly Authorized
                        // wrapped in double quotes, as a JSON string literal. Any other successful
                        // body is treated as a rejection.
                        if (restResource == "\"Authorized\"") {
                            val account = makeAccount(response, password)
                            if (account != null) {
                                callback.onSuccess(account)
                            } else {
                                // makeAccount returns null when decrypting the token fails.
                                callback.onFailure(RestResponseError(response.message()))
                            }
                        } else {
                            callback.onFailure(RestResponseError(response.message()))
                        }
                    }

                    else -> {
                        callback.onFailure(RestResponseError(response.message()))
                    }
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                callback.onFailure(RestResponseError(t.message))
            }
        })
    }

    /**
     * Sends the outcome of any call to an optional callback. A 401 response also triggers
     * notifications before the callback hears of the failure.
     */
    fun <T> doCallOperation(call: Call<T>, callback: RestCallback<T>?) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>?) {

                val restResource = response?.body()

                var errorText = ""
                // ResponseBody.string() consumes the stream, so this trimmed text is what the
                // later branch falls back on.
                if (response?.errorBody() != null) {
                    errorText = response.errorBody()?.string()?.trim() ?: ""
                    OneDayLog.d(TAG, "errorText = $errorText")
                }

                val message = response?.message()
                OneDayLog.d(TAG, "message = $message")

                // The body must match exactly after trimming. A 401 with the text Password Expired
                // only posts PasswordExpired and keeps the session. Every other 401 signs out and
                // posts Logout with INTENT_LOGOUT set to true.
                if (response?.code() == 401 && "Password Expired" == errorText) {
                    val userInfo: HashMap<String, Value> = HashMap()
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.PasswordExpired,
                        userInfo
                    )
                } else if (response?.code() == 401) {
                    OneDayAccountSessionManager.getInstance().signOut()
                    val userInfo: HashMap<String, Value> = HashMap()
                    userInfo["INTENT_LOGOUT"] = Value(true)
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.Logout,
                        userInfo
                    )
                }

                // The callback is routed after the 401 handling, so a 401 still reaches onFailure.
                if (response == null) {
                    callback?.onFailure(RestResponseError(null))
                } else if (response.isSuccessful) {
                    callback?.onSuccess(restResource)
                } else {
                    // With no error body, the fallback joins code and message, for example 500 ::
                    // Internal Server Error.
                    val errorBodyText = response.errorBody()?.string() ?: "${response.code()} :: ${response.message()}"
                    // Keep the earlier error text when this read comes back empty
                    if (errorBodyText.isNotEmpty()) {
                        errorText = errorBodyText
                    }
                    callback?.onFailure(RestResponseError(errorText))
                }
            }

            override fun onFailure(call: Call<T>?, t: Throwable) {
                callback?.onFailure(RestResponseError(t.message))
            }
        })
    }

    /**
     * Routes results the same way as doCallOperation but without 401 handling, so a failure here
     * never signs out. The failure text is the trimmed error body, or empty.
     */
    fun <T> doCallChangePassword(call: Call<T>, callback: RestCallback<T>?) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>?, response: Response<T>?) {

                val restResource = response?.body()

                var errorText = ""
                if (response?.errorBody() != null) {
                    errorText = response.errorBody()?.string()?.trim() ?: ""
                    OneDayLog.d(TAG, "errorText = " + errorText)
                    OneDayLog.d(TAG, "errorBody content = " + response.errorBody()?.string())
                }

                val message = response?.message()
                OneDayLog.d(TAG, "message = " + message)

                if (response == null) {
                    callback?.onFailure(RestResponseError(null))
                } else if (response.isSuccessful) {
                    callback?.onSuccess(restResource)
                } else {
                    callback?.onFailure(RestResponseError(errorText))
                }
            }

            override fun onFailure(call: Call<T>?, t: Throwable) {
                callback?.onFailure(RestResponseError(t.message))
            }
        })
    }

    /**
     * Builds the account from three headers. Token is the base64 ciphertext of a JSON profile and
     * is also stored as the authentication token. TokenExpiry is a lifetime in seconds.
     * Access-Control-Expose-Headers supplies the refresh token.
     */
    private fun <T> makeAccount(
        response: Response<T>,
        password: String
    ): OneDayAccount.AccountModel? {
        val headers = response.headers()

        val key = headers.get("Token") as String
        val tokenExpiry = headers.get("TokenExpiry")!!.toInt()
        val refreshToken = headers.get("Access-Control-Expose-Headers") as String

        val calendar = Calendar.getInstance();
        // For example, a TokenExpiry of 3600 gives an expireDate one hour after now, measured by
        // the device clock.
        calendar.add(Calendar.SECOND, tokenExpiry)
        val expirationDate = calendar.time

        val keyDecodeBase64Raw = Base64.decode(key.toByteArray(), Base64.DEFAULT)

        // Any decryption exception ends the build with null, which doSignIn reports as a failure.
        val decrypted = try {
            decrypt(keyDecodeBase64Raw)
        } catch (e: Exception) {
            return null
        }
        val decryptTxt = String(decrypted)
        val jsonE = JsonParser().parse(decryptTxt)

        val json = jsonE.asJsonObject
        // GENERATE ACCOUNT OBJECT AND LOAD COMMUNITY ID LIST
        val account = OneDayAccount.AccountModel()
        account.userId = json.get("UserId").asString
        account.emailAddress = json.get("Email").asString
        account.firstName = json.get("FirstName").asString
        account.lastName = json.get("LastName").asString
        account.companyId = json.get("CompanyId").asInt
        account.password = password
        account.authenticationToken = key
        account.refreshToken = refreshToken
        account.tokenExpiry = tokenExpiry
        account.expireDate = expirationDate

        // Only the first community ID is kept. An empty list leaves communityId unchanged.
        if (json.get("CommunityIdList").asJsonArray != null) {
            if ((json.get("CommunityIdList").asJsonArray?.size() ?: 0) > 0) {
                account.communityId = json.get("CommunityIdList").asJsonArray.get(0).asInt
            }
        }
        return account
    }

    /**
     * Decrypts with AES in CBC mode with PKCS7 padding. It throws when the cipher cannot be set up
     * or the padding does not check out, and makeAccount turns that into a null account.
     */
    @Throws(Exception::class)
    fun decrypt(bytes: ByteArray): ByteArray {
        val ivSpec = IvParameterSpec("".toByteArray())
        val keySpec = SecretKeySpec("".toByteArray(), "AES")
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(bytes)
    }

    /**
     * A refresh is needed only when the headers carry a Token and either the request is a retry
     * (requestCount above 1) or the ID token's expiry is not after now. With no AWS token or
     * expiry date, the clock test is false, so only a retry triggers a refresh. Example: a count
     * of 1 with an expiry one minute ago gives true.
     */
    fun shouldTokenRefresh(headerMap: HashMap<String,String>, requestCount: Int = 1) : Boolean {
        val awsToken= OneDayAccountSessionManager.getInstance().awsToken
        return ((headerMap["Token"]) != null) && ((requestCount > 1) || (awsToken?.idTokenExpireOn?.after(Date()) == false))
    }

    /**
     * Updates the caller's map in place whenever the session manager invokes the lambda, so the
     * new Token appears only after that point. A null result posts SalesAppSessionExpired instead.
     */
    fun refreshAccessTokenValues(headerMap: HashMap<String,String>) {
        OneDayAccountSessionManager.getInstance().saveAccessTokenValues { tokenValues ->
            if(tokenValues != null) {
                OneDayLog.i("","Auth token refreshed.")
                headerMap["Token"] = tokenValues.idToken
            } else {
                NotificationSystem.postNotification(NotificationSystem.NotificationType.SalesAppSessionExpired, HashMap())
            }
        }
    }
}
