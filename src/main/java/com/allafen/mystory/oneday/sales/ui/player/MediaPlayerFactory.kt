/*
 * Lets ViewModelProvider build a MediaPlayerViewModel over the MediaRepository handed to this
 * factory.
 */
package com.allafen.mystory.oneday.sales.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.MediaRepository

/**
 * Builds MediaPlayerViewModel whatever modelClass is asked for, so request only that class.
 */
class MediaPlayerFactory(private val mediaRepository: MediaRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Reached only when the owner's store has no instance yet; every call returns a new one.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MediaPlayerViewModel(mediaRepository) as T
    }
}
