/*
 * Builds a SelectProspectViewModelFactory for Kodein from channel and user repositories, both
 * resolved untagged from the direct container on each invocation.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class SelectProspectViewModelFactoryProvider : (NoArgBindingKodein<*>)->SelectProspectViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): SelectProspectViewModelFactory {
        val channelRepository =  p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()),null)
        val userRepository =  p1.dkodein.Instance(TT(UserRepositoryTypeReference()),null)

        // Channel repository comes before user repository, the reverse of the order
        // CreateResidentViewModelFactory takes.
        return SelectProspectViewModelFactory(channelRepository,userRepository)

    }
}
