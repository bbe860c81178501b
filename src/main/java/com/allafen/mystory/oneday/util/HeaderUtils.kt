/*
 * Builds HTTP header maps for API requests. Both builders set the same fixed ProductKey, an
 * ApiVersion of "1.1" and the client id. They add If-Match only when a modifiedEp value is given.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog

object HeaderUtils {

    /**
     * The token always comes from the current session, and no Content-Type is set.
     */
    fun getSalesHeaders(modifiedEp: Long? = null): HashMap<String, String> {
        val headers: HashMap<String, String> = HashMap()
        headers["ProductKey"] = "YOUR_PRODUCT_KEY"
        headers["ApiVersion"] = 1.1.toString()
        headers["Token"] = OneDayAccountSessionManager.getInstance().amplifyIdToken
        headers["x-client-id"] = "app-android"
        modifiedEp?.let {
            headers["If-Match"] = it.toString()
        }
        OneDayLog.d(
                "header", "apiVersion = "
                + headers["ApiVersion"])
        return headers
    }


    /**
     * A caller-supplied token takes precedence, and the session token is used only when token is
     * null. Content-Type is fixed to JSON.
     */
    fun getCommonHeaders(token:String? = null, modifiedEp: Long?): HashMap<String, String> {
        val headers : HashMap<String, String> = HashMap()
        headers["Token"] = token ?: OneDayAccountSessionManager.getInstance().amplifyIdToken
        headers["ProductKey"] = "YOUR_PRODUCT_KEY"
        headers["Content-Type"] = "application/json"
        headers["ApiVersion"] = 1.1.toString()
        headers["x-client-id"] = "app-android"
        modifiedEp?.let {
            headers["If-Match"] = it.toString()
        }
        return headers
    }
}
