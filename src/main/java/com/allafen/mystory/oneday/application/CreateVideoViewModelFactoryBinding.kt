/*
 * Builds a CreateVideoViewModelFactory for a Kodein binding by resolving a UserRepository and a
 * ChannelRepository from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object CreateVideoViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> CreateVideoViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): CreateVideoViewModelFactory {
        // The anonymous TypeReference subclass keeps the full type at runtime for Kodein to match,
        // and the null tag means no tag is used in the lookup.
        val userRepository = kodein.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
        val channelRepository = kodein.dkodein.Instance(TT(object : TypeReference<ChannelRepository>() {}), null)
        return CreateVideoViewModelFactory(userRepository, channelRepository)
    }
}
