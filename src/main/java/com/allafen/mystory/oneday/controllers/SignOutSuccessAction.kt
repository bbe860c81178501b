/*
 * Logs a successful Amplify sign-out at info level and does nothing else.
 */
package com.allafen.mystory.oneday.controllers

import com.amplifyframework.core.Action
import com.allafen.mystory.oneday.logging.OneDayLog

class SignOutSuccessAction : Action {
    override fun call() {
        OneDayLog.i(OneDayAccountSessionManager.TAG, "logged out successful")
    }
}
