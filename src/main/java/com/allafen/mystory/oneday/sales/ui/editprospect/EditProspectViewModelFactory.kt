/*
 * Lets ViewModelProvider build an EditProspectViewModel over the ChannelRepository handed to this
 * factory.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository

/**
 * Builds EditProspectViewModel whatever modelClass is asked for, so request only that class.
 */
class EditProspectViewModelFactory(private val channelRepository: ChannelRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Called only when the owner's ViewModelStore holds none yet; each call builds a fresh
     * instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditProspectViewModel(channelRepository) as T
    }
}
