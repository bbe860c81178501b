/*
 * Logs a failed Amplify auth session fetch under the application's TAG, using the error's
 * errorMessage text; FetchAuthSessionLambda passes it as the failure callback.
 */
package com.allafen.mystory.oneday.application

import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog

internal class AuthSessionErrorConsumer(private val lambda: FetchAuthSessionLambda) : Consumer<AuthException> {
    override fun accept(error: AuthException) {
        OneDayLog.e(lambda.application.TAG, error.errorMessage())
    }
}
