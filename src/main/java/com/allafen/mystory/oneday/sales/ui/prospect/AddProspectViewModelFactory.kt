/*
 * Lets ViewModelProvider build an AddProspectViewModel over the ChannelRepository handed to this
 * factory.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository

/**
 * Builds AddProspectViewModel whatever modelClass is asked for, so request only that class.
 */
class AddProspectViewModelFactory(private val channelRepository: ChannelRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Called only when the owner's ViewModelStore holds none yet; each call builds a fresh
     * instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AddProspectViewModel(channelRepository) as T
    }
}
