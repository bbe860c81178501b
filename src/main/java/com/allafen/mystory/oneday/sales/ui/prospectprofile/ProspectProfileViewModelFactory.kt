/*
 * Builds a ProspectProfileViewModel from the two repositories given at construction and returns it
 * for whatever class is requested, cast to T without checking modelClass.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ProspectProfileViewModelFactory (private val channelRepository: ChannelRepository, private val userRepository: UserRepository): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ProspectProfileViewModel(channelRepository, userRepository) as T
    }
}
