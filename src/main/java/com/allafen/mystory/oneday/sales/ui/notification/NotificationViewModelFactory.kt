/*
 * Lets ViewModelProvider build a HomeViewModel over the EventRepository handed to this factory.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.EventRepository

/**
 * Builds HomeViewModel whatever modelClass is asked for, so request only that class.
 */
class NotificationViewModelFactory(private val eventRepository: EventRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * ViewModelProvider calls this only when its store lacks an instance; each call makes a new
     * one.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return HomeViewModel(eventRepository) as T
    }
}
