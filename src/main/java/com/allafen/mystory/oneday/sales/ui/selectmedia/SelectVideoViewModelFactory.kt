/*
 * Lets ViewModelProvider build SelectVideoViewModel with the MediaRepository given to this
 * factory. The inherited no-argument instantiation could not supply that repository.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.MediaRepository

/**
 * Builds SelectVideoViewModel whatever modelClass is asked for, so request only that class.
 */
class SelectVideoViewModelFactory(private val mediaRepository: MediaRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SelectVideoViewModel(mediaRepository) as T
    }
}
