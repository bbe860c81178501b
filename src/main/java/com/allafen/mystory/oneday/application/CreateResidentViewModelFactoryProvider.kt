/*
 * Creates a CreateResidentViewModelFactory for Kodein from two repositories, user and channel,
 * each looked up by type token in the direct container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class CreateResidentViewModelFactoryProvider : (NoArgBindingKodein<*>)->CreateResidentViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): CreateResidentViewModelFactory {

        // A null tag picks the untagged binding for both lookups.
        val userRepo = p1.dkodein.Instance(TT(UserRepositoryTypeReference()),null)
        val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()),null)
        // Argument order matters: user repository first, then channel repository.
        return CreateResidentViewModelFactory(userRepo,channelRepository)
    }
}
