/*
 * initialize must run before login: it stores the client settings and, when given a context, reads
 * both URLs. login opens the authorization page in a full-screen WebView dialog and catches the
 * navigation to redirectUri. A code with a matching state leads to requestToken, which POSTs the
 * code as a form, and then to requestMember, which reads the profile through ApiClient and Api
 * with the new token. Results from the network steps reach the listener through mainHandler.
 * postArticle only hands its arguments to a new PostRestService.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allafen.mystory.R
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.LinkedinToken
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.network.Api
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.network.ApiClient
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.network.PostRestService
import com.google.gson.Gson
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * LinkedIn sign-in (OAuth 2.0 authorization code flow in a WebView dialog) and article posts.
 * The authorization and token URLs are the settings R.string.linkedin_authorization_url and
 * R.string.linkedin_access_token_url.
 */
object Linkedin {

    private var clientId = ""
    private var clientSecret = ""
    private var redirectUri = ""
    private var state = ""
    private var scopes: List<String> = listOf()
    /**
     * Both URLs stay empty if initialize got a null context, and login then reports that sign-in
     * is not configured.
     */
    private var authorizationUrl = ""
    private var accessTokenUrl = ""
    /**
     * OkHttp callbacks run on a worker thread, so network results are posted through this handler
     * to reach the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun initialize(context: Context?, clientId: String, clientSecret: String, redirectUri: String, state: String, scopes: List<String>) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.redirectUri = redirectUri
        this.state = state
        this.scopes = scopes
        context?.let {
            authorizationUrl = it.getString(R.string.linkedin_authorization_url)
            accessTokenUrl = it.getString(R.string.linkedin_access_token_url)
        }
    }

    /**
     * Shows LinkedIn's sign-in page. The listener gets the member with its token, a failure
     * message, or cancelLogin when the dialog is closed before the redirect.
     */
    fun login(context: Context?, listener: LinkedinLoginListener) {
        // Missing setup fails at once, before any dialog is created.
        if (context == null || clientId.isEmpty() || redirectUri.isEmpty() || authorizationUrl.isEmpty()) {
            listener.failedLinkedinLogin("LinkedIn sign-in is not configured")
            return
        }
        // Scopes are joined with a space and encoded by Uri.Builder; for example, listOf("a", "b")
        // becomes scope=a%20b.
        val url = Uri.parse(authorizationUrl).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("state", state)
            .appendQueryParameter("scope", scopes.joinToString(" "))
            .build().toString()
        val dialog = Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        // Tells a dismiss caused by the redirect apart from the user closing the dialog.
        var redirected = false
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Pages other than the redirect load normally in the WebView.
                if (!url.startsWith(redirectUri)) {
                    return false
                }
                // Set before dismiss() so the dismiss listener does not report cancelLogin.
                redirected = true
                dialog.dismiss()
                val uri = Uri.parse(url)
                val code = uri.getQueryParameter("code")
                // A missing code, as when the member declines, or a state different from the one
                // sent counts as a failure. error_description is passed on when present.
                if (code == null || uri.getQueryParameter("state") != state) {
                    // WebViewClient callbacks run on the UI thread, so this failure is reported
                    // directly rather than posted.
                    listener.failedLinkedinLogin(uri.getQueryParameter("error_description") ?: "LinkedIn sign-in failed")
                } else {
                    requestToken(code, listener)
                }
                // Returning true keeps the WebView from loading the redirect URL.
                return true
            }
        }
        dialog.setContentView(webView)
        dialog.setOnDismissListener {
            if (!redirected) listener.cancelLogin()
        }
        webView.loadUrl(url)
        dialog.show()
    }

    fun postArticle(message: String, articleUrl: String, publicVisible: Boolean, accessToken: String, socialId: String, listener: LinkedinPostResponseListner) {
        PostRestService(accessToken, listener).postArticle(socialId, publicVisible, message, articleUrl)
    }

    /**
     * Exchanges the authorization code for an access token.
     */
    private fun requestToken(code: String, listener: LinkedinLoginListener) {
        // authorization_code grant; redirect_uri must equal the value sent in the authorization
        // URL.
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("redirect_uri", redirectUri)
            .add("client_id", clientId)
            .add("client_secret", clientSecret)
            .build()
        val request = Request.Builder().url(accessTokenUrl).post(body).build()
        // A new OkHttpClient is built for each request, and its callbacks run off the main thread.
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                failed(listener, e.message ?: "LinkedIn token request failed")
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val json = response.body?.string()
                // A non-2xx reply, an empty body, or JSON without access_token all end in failed
                // with the HTTP reason phrase.
                val token = if (response.isSuccessful && json != null) Gson().fromJson(json, LinkedinToken::class.java) else null
                val accessToken = token?.accessToken
                if (token == null || accessToken == null) {
                    failed(listener, response.message)
                } else {
                    requestMember(token, accessToken, listener)
                }
            }
        })
    }

    /**
     * Reads the member's id with the new token.
     */
    private fun requestMember(token: LinkedinToken, accessToken: String, listener: LinkedinLoginListener) {
        ApiClient.getApiClient(accessToken).create(Api::class.java).getProfile()
            .enqueue(object : Callback<SocialUser> {
                override fun onResponse(call: Call<SocialUser>, response: Response<SocialUser>) {
                    val user = response.body()
                    // Success needs a 2xx reply whose body has an id. The token is attached so the
                    // caller holds both.
                    if (response.isSuccessful && user?.socialId != null) {
                        user.linkedinToken = token
                        mainHandler.post { listener.successLinkedInLogin(user) }
                    } else {
                        failed(listener, response.message())
                    }
                }

                override fun onFailure(call: Call<SocialUser>, t: Throwable) {
                    failed(listener, t.message ?: "LinkedIn profile request failed")
                }
            })
    }

    /**
     * Posts the failure so the listener runs on the main thread, whichever thread reported it.
     */
    private fun failed(listener: LinkedinLoginListener, message: String) {
        mainHandler.post { listener.failedLinkedinLogin(message) }
    }
}
