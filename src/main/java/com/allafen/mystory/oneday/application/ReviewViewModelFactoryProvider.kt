/*
 * Wires a ReviewViewModelFactory for Kodein with four repositories (media, compilation, user and
 * channel), each resolved untagged from the direct container on every invocation.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class ReviewViewModelFactoryProvider : (NoArgBindingKodein<*>)->ReviewViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): ReviewViewModelFactory {
        // The lookups run in sequence, so a failure on any binding stops construction before the
        // later repositories are fetched.
        val mediaRepository = p1.dkodein.Instance(TT(MediaRepositoryTypeReference()), null)
        val compilationRepository = p1.dkodein.Instance(TT(CompilationRepositoryTypeReference()), null)
        val userRepository = p1.dkodein.Instance(TT(UserRepositoryTypeReference()), null)
        val channelRepository  = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()), null)

        // Arguments go in lookup order: media, compilation, user, channel.
        return ReviewViewModelFactory(mediaRepository,compilationRepository, userRepository,channelRepository)
    }
}
