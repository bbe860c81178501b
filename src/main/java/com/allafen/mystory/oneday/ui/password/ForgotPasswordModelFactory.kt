/*
 * Passes the LoginRepository into each ForgotPasswordViewModel that a ViewModelProvider creates.
 */
package com.allafen.mystory.oneday.ui.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.LoginRepository

/**
 * Builds ForgotPasswordViewModel whatever modelClass is asked for, so request only that class.
 */
class ForgotPasswordModelFactory(private val loginRepository: LoginRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Asking for another class compiles, but the caller then gets a ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return ForgotPasswordViewModel(loginRepository) as T
    }
}
