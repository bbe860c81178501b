/*
 * Lets ViewModelProvider build a UserContactViewModel that shares the UserRepository given to this
 * factory.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * Builds UserContactViewModel whatever modelClass is asked for, so request only that class.
 */
class UserContactViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Called only when the owner's ViewModelStore lacks an instance; a new one is made every time.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return UserContactViewModel(userRepository) as T
    }
}
