/*
 * Factory supplying SelectProspectViewModel with the two repositories given at construction.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class SelectProspectViewModelFactory(
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not consulted: each call builds a new SelectProspectViewModel and casts it to
     * T unchecked, so a request for another class still yields this view model.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        SelectProspectViewModel(
            channelRepository,
            userRepository
        ) as T
}
