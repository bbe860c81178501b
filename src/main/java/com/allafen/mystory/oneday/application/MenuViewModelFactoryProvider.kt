package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class MenuViewModelFactoryProvider : (NoArgBindingKodein<*>)-> MenuViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): MenuViewModelFactory {
        // This lookup casts p1 to DKodeinAware, and the smart cast lets the next two use dkodein
        // directly.
        val userRepository = (p1 as DKodeinAware).dkodein.Instance(TT(UserRepositoryTypeReference()),null) as UserRepository
        val channelRepository = p1.dkodein.Instance(TT(ChannelRepositoryTypeReference()), null) as ChannelRepository
        val mediaRepository = p1.dkodein.Instance(TT(MediaRepositoryTypeReference()), null) as  MediaRepository
        // Arguments are positional: user, channel, media.
        return MenuViewModelFactory(userRepository,channelRepository,mediaRepository)
    }
}
