/*
 * Supplies CreateVideoViewModel instances to ViewModelProvider, handing each one the two
 * repositories given to this factory.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class CreateVideoViewModelFactory constructor(
        private val userRepository: UserRepository,
        private val channelRepository: ChannelRepository) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not consulted: each call builds a new CreateVideoViewModel from the same
     * repositories and casts it to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = CreateVideoViewModel(userRepository,
            channelRepository) as T

}
