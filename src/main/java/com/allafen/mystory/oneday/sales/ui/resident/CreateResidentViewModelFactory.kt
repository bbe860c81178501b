/*
 * Builds a CreateResidentViewModel from the user and channel repositories given at construction
 * and returns it for any requested class, cast to T without checking modelClass.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class CreateResidentViewModelFactory(
        private val userRepository: UserRepository,
        private val channelRepository: ChannelRepository
): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CreateResidentViewModel(userRepository, channelRepository) as T
    }
}
