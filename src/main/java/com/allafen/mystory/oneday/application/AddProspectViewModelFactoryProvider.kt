/*
 * Supplies Kodein with an AddProspectViewModelFactory wired to a ChannelRepository, which is
 * looked up by type token in the direct container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class AddProspectViewModelFactoryProvider : (NoArgBindingKodein<*>)->AddProspectViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): AddProspectViewModelFactory {

       // The null tag asks for the untagged ChannelRepository binding.
       val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()),null)
        // A fresh factory is built around the resolved repository on every invocation.
        return AddProspectViewModelFactory(channelRepository)
    }
}
