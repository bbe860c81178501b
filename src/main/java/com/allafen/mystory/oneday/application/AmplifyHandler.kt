/*
 * Builds the Amplify auth configuration JSON for a region in memory, configures Amplify with the
 * Cognito plugin, then starts a session fetch. configureAmplify is the entry point.
 * authConfiguration reads region-specific pool and client ids through Constants.settingFor, so
 * OneDayApplication.sharedInstance must already be set. isConfigured is the only shared state: a
 * failed configure leaves it false, so a later call tries again.
 */
package com.allafen.mystory.oneday.application

import android.app.Application
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import org.json.JSONObject

/**
 * Sets up Amplify's Cognito sign-in for a region and fetches the current session. The user pool
 * of each region comes from the app's string settings, in the AWS region of [Constants.getS3Region],
 * served at the cognito_user_pool_endpoint setting; the password is sent with USER_PASSWORD_AUTH.
 */
object AmplifyHandler {

    private val TAG = AmplifyHandler::class.java.simpleName

    // Amplify can be configured only once per process
    private var isConfigured = false

    /**
     * Configures the auth category for selectedRegion, then hands the fetched session to
     * simplePresenter (through [FetchAuthSessionLambda], which delivers it to the application's
     * saveCognitoSession). Nothing is fetched when the configuration fails.
     */
    fun configureAmplify(context: Application, selectedRegion: String, simplePresenter: (AWSCognitoAuthSession) -> Unit) {
        // Only the first successful call configures. Later calls go straight to the fetch, so
        // passing a different selectedRegion later does not change the user pool.
        if (!isConfigured) {
            try {
                Amplify.addPlugin(AWSCognitoAuthPlugin())
                // Only AmplifyException is caught and logged; any other exception goes to the
                // caller.
                Amplify.configure(AmplifyConfiguration.fromJson(authConfiguration(selectedRegion)), context)
                isConfigured = true
            } catch (e: AmplifyException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        }
        // The direct fetch runs when context is not a OneDayApplication, or when the lambda's
        // result is null. It casts the session to AWSCognitoAuthSession for simplePresenter, and
        // fetch errors are only logged.
        if (isConfigured) {
            (context as? OneDayApplication)?.let { FetchAuthSessionLambda(it).invoke(isConfigured) }
                    ?: Amplify.Auth.fetchAuthSession({ simplePresenter(it as AWSCognitoAuthSession) },
                            { OneDayLog.e(TAG, it.errorMessage()) })
        }
    }

    /**
     * Nests the settings as auth, then plugins, then awsCognitoAuthPlugin. That holds a Default
     * user pool, an empty Default identity manager and the sign-in flow type.
     */
    private fun authConfiguration(region: String): JSONObject {
        // For region "CA" the CA pool and client ids are read. An unknown region such as "FR" gets
        // the US ids through settingFor's fallback. Region takes the name of the S3 region of the
        // same app region.
        val userPool = JSONObject()
                .put("PoolId", Constants.settingFor(region, R.string.cognito_user_pool_id_us,
                        R.string.cognito_user_pool_id_ca, R.string.cognito_user_pool_id_eu))
                .put("AppClientId", Constants.settingFor(region, R.string.cognito_app_client_id_us,
                        R.string.cognito_app_client_id_ca, R.string.cognito_app_client_id_eu))
                .put("Region", Constants.getS3Region(region).name)
                .put("Endpoint", OneDayApplication.sharedInstance.getString(R.string.cognito_user_pool_endpoint))
        val plugin = JSONObject()
                .put("IdentityManager", JSONObject().put("Default", JSONObject()))
                .put("CognitoUserPool", JSONObject().put("Default", userPool))
                .put("Auth", JSONObject().put("Default", JSONObject().put("authenticationFlowType", "USER_PASSWORD_AUTH")))
        return JSONObject().put("auth", JSONObject().put("plugins", JSONObject().put("awsCognitoAuthPlugin", plugin)))
    }
}
