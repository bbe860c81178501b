/*
 * The screen feeds typed text into emailId, and validEmail follows it so the screen can observe
 * validity. checkUserRegion runs the region check and, if allowed, the reset request. It always
 * ends by hiding loading and raising exactly one of the alert and the error.
 */
package com.allafen.mystory.oneday.ui.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.selectedRegion
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils

/**
 * The reset goes to the server of the region chosen at sign-in, so an account the region check
 * places elsewhere gets the error instead of a request to the wrong server.
 */
class ForgotPasswordViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val TAG = ForgotPasswordViewModel::class.java.simpleName

    private val emailId = MutableLiveData<String>()
    /**
     * Whitespace is trimmed before validation, and the map runs only while something observes it.
     */
    private val validEmail = Transformations.map(emailId) { StringUtils.isEmailValid(it.trim()) }

    val showForgotPasswordAlert = MutableLiveData<Boolean>()
    val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<Boolean>()

    fun setEmailId(text: CharSequence) {
        emailId.value = text.toString()
    }

    fun isValidEmail(): LiveData<Boolean> = validEmail

    fun checkUserRegion() {
        // With no email typed yet, nothing happens and loading is not shown.
        val email = emailId.value?.trim() ?: return
        // Clears an earlier error before the new attempt.
        showError.value = false
        showLoading.value = true
        Coroutines.main {
            val sent = try {
                val region = try {
                    loginRepository.checkUserRegion(HeaderUtils.getSalesHeaders(), email).body()?.region
                } catch (e: ApiException) {
                    // No sales account answers for this email.
                    null
                }
                val selectedRegion = OneDayApplication.sharedInstance.preferences.selectedRegion
                // A blank region means a story account or no sales answer; a region equal to the
                // selected one ignores case, so "US" matches "us".
                if (region.isNullOrBlank() || region.equals(selectedRegion, ignoreCase = true)) {
                    loginRepository.forgotSLPassword(OneDayAccountSessionManager.getInstance().authHeader(),
                            hashMapOf("UserEmail" to email))
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                // Any other failure, offline included, ends in showError.
                OneDayLog.e(TAG, e.message ?: "Password reset failed")
                false
            }
            // postValue is used because the coroutine may resume off the main thread.
            showLoading.postValue(false)
            if (sent) showForgotPasswordAlert.postValue(true) else showError.postValue(true)
        }
    }
}
