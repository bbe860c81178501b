/*
 * Receives the fetched auth session and stores it on the application held by the owning
 * FetchAuthSessionLambda.
 */
package com.allafen.mystory.oneday.application

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Consumer

internal class SaveCognitoSessionConsumer(private val lambda: FetchAuthSessionLambda) : Consumer<AuthSession> {
    override fun accept(result: AuthSession) {
        // The cast requires a Cognito session; any other AuthSession type throws
        // ClassCastException here.
        lambda.application.saveCognitoSession(result as AWSCognitoAuthSession)
    }

}
