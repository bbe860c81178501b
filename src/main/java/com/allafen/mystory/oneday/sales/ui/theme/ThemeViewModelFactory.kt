/*
 * Builds ThemeViewModel instances with the two repositories given here, for use with
 * ViewModelProvider.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository

// ViewModelProvider.NewInstanceFactory() is the base class
class ThemeViewModelFactory(
    private val channelRepository: ChannelRepository,
    private val mediaRepository: MediaRepository
) : ViewModelProvider.NewInstanceFactory() {

    // Override create method for creating a ThemeViewModel
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is never checked, so every request gets a ThemeViewModel through an unchecked
        // cast.
        return ThemeViewModel(channelRepository, mediaRepository) as T
    }
}
