/*
 * Lets ViewModelProvider create a MenuViewModel with its three repositories, which the default
 * no-argument factory cannot supply.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository

class MenuViewModelFactory(private val userRepository: UserRepository,
                           private val channelRepository: ChannelRepository,
                           private val mediaRepository: MediaRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always returns a new MenuViewModel cast to T, so callers must request
     * that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MenuViewModel(userRepository,channelRepository,mediaRepository) as T
    }

}
