/*
 * Returns a new ResidentProfileViewModel built from the three repositories, whatever class is
 * requested. Because of erasure the cast to T is not checked here. Asking for any other class
 * fails with a ClassCastException only where the result is used as that class.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ResidentProfileViewModelFactory(
    private val eventRepository: EventRepository,
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ResidentProfileViewModel(
            eventRepository,
            channelRepository,
            userRepository
        ) as T
    }
}
