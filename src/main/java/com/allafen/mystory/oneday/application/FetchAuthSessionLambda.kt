/*
 * Starts an Amplify auth session fetch, sending a session to SaveCognitoSessionConsumer and a
 * failure to AuthSessionErrorConsumer.
 */
package com.allafen.mystory.oneday.application

import com.amplifyframework.core.Amplify

internal class FetchAuthSessionLambda(val application: OneDayApplication) : (Boolean) -> Unit {

    /**
     * The Boolean argument is not read.
     */
    override fun invoke(value: Boolean) {
        Amplify.Auth.fetchAuthSession(SaveCognitoSessionConsumer(this), AuthSessionErrorConsumer(this))
    }

}
