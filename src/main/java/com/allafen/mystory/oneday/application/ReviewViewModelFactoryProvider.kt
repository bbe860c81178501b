package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class ReviewViewModelFactoryProvider : (NoArgBindingKodein<*>)->ReviewViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): ReviewViewModelFactory {
        // Only this lookup casts p1; the following three rely on Kotlin's smart cast from it.
        val mediaRepository = (p1 as DKodeinAware).dkodein.Instance(TT(MediaRepositoryTypeReference()), null) as MediaRepository
        val compilationRepository = p1.dkodein.Instance(TT(CompilationRepositoryTypeReference()), null) as  CompilationRepository
        val userRepository = p1.dkodein.Instance(TT(UserRepositoryTypeReference()), null) as  UserRepository
        val channelRepository  = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()), null) as  ChannelRepository

        // Positional arguments: media, compilation, user, channel, matching the order the
        // repositories are resolved above.
        return ReviewViewModelFactory(mediaRepository,compilationRepository, userRepository,channelRepository)
    }
}
