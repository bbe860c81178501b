/*
 * Lets the lifecycle library create a ReviewViewModel that needs constructor arguments, by holding
 * four repositories and handing them over on each create call.
 */
package com.allafen.mystory.oneday.sales.ui.review

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ReviewViewModelFactory(
    private val mediaRepository: MediaRepository,
    private val compilationRepository: CompilationRepository,
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not checked; every request gets a ReviewViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The same repository instances go into every ViewModel this factory builds, in the
        // constructor's parameter order.
        return ReviewViewModel(
            mediaRepository, compilationRepository, userRepository, channelRepository
        ) as T
    }
}
