package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class SelectProspectViewModelFactoryProvider : (NoArgBindingKodein<*>)->SelectProspectViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): SelectProspectViewModelFactory {
        val channelRepository =  (p1 as DKodeinAware).dkodein.Instance(TT(ChannelRepositoryTypeReference()),null) as ChannelRepository
        // p1 is already smart-cast to DKodeinAware by the previous line, so dkodein is reachable
        // directly.
        val userRepository =  p1.dkodein.Instance(TT(UserRepositoryTypeReference()),null) as UserRepository

        // Order differs from CreateResident: channel repository first, then user repository.
        return SelectProspectViewModelFactory(channelRepository,userRepository)

    }
}
