package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class AddProspectViewModelFactoryProvider : (NoArgBindingKodein<*>)->AddProspectViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): AddProspectViewModelFactory {

       // Fails with ClassCastException unless the binding receiver is DKodeinAware; the null tag
       // asks for the untagged ChannelRepository binding.
       val channelRepository = (p1 as DKodeinAware).dkodein.Instance(TT(ChannelRepositoryTypeReference()),null) as ChannelRepository
        return AddProspectViewModelFactory(channelRepository)
    }
}
