/*
 * Lets ViewModelProvider build a NotificationSettingsViewModel over the UserRepository handed to
 * this factory.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * Builds NotificationSettingsViewModel whatever modelClass is asked for, so request only that class.
 */
class NotificationSettiingsViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Called only when the owner's ViewModelStore holds none yet; each call builds a fresh
     * instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return NotificationSettingsViewModel(userRepository) as T
    }
}
