/*
 * Receives Amplify sign-out failures and logs the AuthException at info level. The error is not
 * rethrown or passed on.
 */
package com.allafen.mystory.oneday.controllers

import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer
import com.allafen.mystory.oneday.logging.OneDayLog

class SignOutFailureConsumer : Consumer<AuthException> {
    override fun accept(error: AuthException) {
        OneDayLog.i(OneDayAccountSessionManager.TAG, "logged out failed: $error")
    }
}
