/*
 * Constructs SelectVideoTypeViewModel with the UserRepository passed to the factory, in place of
 * NewInstanceFactory's reflective creation, which could only call a no-argument constructor.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * Builds SelectVideoTypeViewModel whatever modelClass is asked for, so request only that class.
 */
class SelectVideoTypeViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectVideoTypeViewModel(userRepository) as T
    }
}
