/*
 * Lets ViewModelProvider build a UserViewModel over the UserRepository passed to the constructor.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * Builds UserViewModel whatever modelClass is asked for, so request only that class.
 */
class UserModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Reached only when the owner's store has no instance yet; every call returns a new one.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return UserViewModel(userRepository) as T
    }
}
