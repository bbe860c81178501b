package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class CreateResidentViewModelFactoryProvider : (NoArgBindingKodein<*>)->CreateResidentViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): CreateResidentViewModelFactory {

        val userRepo = (p1 as DKodeinAware).dkodein.Instance(TT(UserRepositoryTypeReference()),null) as UserRepository
        // No cast needed here: the as DKodeinAware above smart-casts p1 for the rest of the
        // method.
        val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()),null) as ChannelRepository
        // Arguments are positional; user repository comes before channel repository.
        return CreateResidentViewModelFactory(userRepo,channelRepository)
    }
}
