/*
 * login trims the typed email, asks the region check, and takes one of three paths: story-server
 * sign-in, a differentConfiguration error, or Amplify sign-in after storing the region. The
 * LiveData fields act as signals for the screen. Every failure goes through fail, which hides
 * loading and raises one flag, and success sets mAccount or salesAuthenticated. Because callbacks
 * may arrive off the main thread, they use postValue, while login itself uses setValue and so must
 * be called on the main thread.
 */
package com.allafen.mystory.oneday.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amplifyframework.core.Amplify
import com.allafen.mystory.oneday.application.AmplifyHandler
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OfflineException
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.selectedRegion
import com.allafen.mystory.oneday.extensions.selectedRegionSales
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

/**
 * Sign-in for both kinds of account. The region check tells them apart: an email with a sales
 * region signs in through Amplify, any other through the story server.
 */
class LoginViewModel(
        private val loginRepository: LoginRepository,
        private val userRepository: UserRepository) : ViewModel() {

    private val TAG = LoginViewModel::class.java.simpleName

    val mUserName = MutableLiveData<String>()
    val mPassword = MutableLiveData<String>()
    val mAccount = MutableLiveData<OneDayAccount.AccountModel>()
    val showLoading = MutableLiveData<Boolean>()
    val serverFailed = MutableLiveData<Boolean>()
    val authenticationFailed = MutableLiveData<Boolean>()
    val dataMoved = MutableLiveData<Boolean>()
    val differentConfiguration = MutableLiveData<Boolean>()
    val showNoInternetAlert = MutableLiveData<Boolean>()
    val salesAuthenticated = MutableLiveData<Boolean>()
    val openForgotPassword = MutableLiveData<Boolean>()
    val supportEmail = MutableLiveData<Boolean>()

    fun setUserName(text: CharSequence) {
        mUserName.value = text.toString()
    }

    fun setPassword(text: CharSequence) {
        mPassword.value = text.toString()
    }

    fun openForgotPassword() {
        openForgotPassword.value = true
    }

    fun contactSupport() {
        supportEmail.value = true
    }

    fun login() {
        // The email is trimmed and the password is not. Missing input becomes an empty string and
        // still goes to the region check.
        val email = mUserName.value?.trim() ?: ""
        val password = mPassword.value ?: ""
        showLoading.value = true
        Coroutines.main {
            val region = try {
                // A null body or a null region both lead to the story sign-in below.
                loginRepository.checkUserRegion(HeaderUtils.getSalesHeaders(), email).body()?.region
            } catch (e: OfflineException) {
                fail(showNoInternetAlert)
                return@main
            } catch (e: ApiException) {
                // No sales account answers for this email.
                null
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.message ?: "Region check failed")
                fail(serverFailed)
                return@main
            }
            val preferences = OneDayApplication.sharedInstance.preferences
            when {
                region.isNullOrBlank() -> storyLogin(email, password)
                // Outside isConveyApp builds, the sales region must match the selected region,
                // ignoring case; "eu" matches "EU".
                !AppUtil.isConveyApp() && !region.equals(preferences.selectedRegion, ignoreCase = true) ->
                    fail(differentConfiguration)
                else -> {
                    // The region is stored before Amplify is configured with it.
                    preferences.selectedRegionSales = region
                    salesLogin(region, email, password)
                }
            }
        }
    }

    private fun storyLogin(email: String, password: String) {
        OneDayAccountSessionManager.getInstance().signIn(email, password, object : RestCallback<OneDayAccount.AccountModel> {
            override fun onSuccess(t: OneDayAccount.AccountModel?) {
                // A success with no account still counts as failed authentication.
                if (t != null) mAccount.postValue(t) else fail(authenticationFailed)
            }

            override fun onFailure(error: RestResponseError) {
                // Only an exact match of this message shows the offline alert; every other error
                // is shown as failed authentication.
                fail(if (error.message == "No Internet Connection") showNoInternetAlert else authenticationFailed)
            }
        })
    }

    private fun salesLogin(region: String, email: String, password: String) {
        // Amplify must be configured for the region before Auth.signIn is called.
        AmplifyHandler.configureAmplify(context = OneDayApplication.sharedInstance, selectedRegion = region, simplePresenter = {})
        Amplify.Auth.signIn(email, password, { result ->
            if (!result.isSignInComplete) {
                fail(authenticationFailed)
                return@signIn
            }
            // A missing token is treated as a server failure, not as an authentication failure.
            OneDayAccountSessionManager.getInstance().saveAccessTokenValues { token ->
                if (token == null) {
                    fail(serverFailed)
                } else {
                    Coroutines.main {
                        try {
                            // The returned detail is not used here. Only an exception from this
                            // call matters, and it turns into serverFailed.
                            userRepository.getUserDetail(HeaderUtils.getSalesHeaders())
                            // The sales data loads as at the app's start; HomeActivity opens on the loaded communities
                            OneDayApplication.sharedInstance.applicationModel.run { getCommunity(); initializeSales() }
                            salesAuthenticated.postValue(true)
                        } catch (e: Exception) {
                            OneDayLog.e(TAG, e.message ?: "User detail failed")
                            fail(serverFailed)
                        }
                    }
                }
            }
        }, { error ->
            OneDayLog.e(TAG, error.toString())
            fail(authenticationFailed)
        })
    }

    /**
     * postValue lets fail run from any thread, including the Amplify and REST callbacks.
     */
    private fun fail(event: MutableLiveData<Boolean>) {
        showLoading.postValue(false)
        event.postValue(true)
    }
}
