/*
 * Lets ViewModelProvider build an EditContactViewModel over the UserRepository handed to this
 * factory.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * Builds EditContactViewModel whatever modelClass is asked for, so request only that class.
 */
class EditContactViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * ViewModelProvider calls this only when its store lacks an instance; each call makes a new
     * one.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditContactViewModel(userRepository) as T
    }
}
