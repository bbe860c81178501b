package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class EditProspectViewModelFactoryProvider : (NoArgBindingKodein<*>)->EditProspectViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): EditProspectViewModelFactory {
        // Looked up on each invocation; throws if the untagged binding yields something other
        // than ChannelRepository.
        val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()),null)
        return EditProspectViewModelFactory(channelRepository)
    }

}
