/*
 * Assembles a MenuViewModelFactory for Kodein from three untagged repository bindings (user,
 * channel and media), resolved one after another from the direct container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class MenuViewModelFactoryProvider : (NoArgBindingKodein<*>)-> MenuViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): MenuViewModelFactory {
        // Null tags throughout select the untagged bindings.
        val userRepository = p1.dkodein.Instance(TT(UserRepositoryTypeReference()),null)
        val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()), null)
        val mediaRepository = p1.dkodein.Instance(TT(MediaRepositoryTypeReference()), null)
        // Constructor order is user, channel, media, matching the lookup order.
        return MenuViewModelFactory(userRepository,channelRepository,mediaRepository)
    }
}
