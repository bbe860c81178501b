/*
 * Builds LoginViewModel with its two repositories, which the default factory cannot pass in as
 * constructor arguments.
 */
package com.allafen.mystory.oneday.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory(
        private val loginRepository: LoginRepository,
        private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
    
    /**
     * modelClass is not checked, so every call builds a new LoginViewModel from the same two
     * repositories.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(loginRepository = loginRepository, userRepository = userRepository) as T
    }
}
