/*
 * Lets ViewModelProvider build a ChangePasswordViewModel, which takes no constructor arguments.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds ChangePasswordViewModel whatever modelClass is asked for, so request only that class.
 */
class ChangePasswordViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    /**
     * Reached only when the owner's store holds none; every call returns a new instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChangePasswordViewModel() as T
    }
}
