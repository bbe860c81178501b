/*
 * Builds a SelectVideoTypeViewModelFactory for a Kodein binding, supplying the UserRepository
 * resolved from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SelectVideoTypeViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> SelectVideoTypeViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): SelectVideoTypeViewModelFactory {
        // The anonymous TypeReference subclass keeps the UserRepository type at runtime, and the
        // null tag picks the untagged binding.
        val userRepository = kodein.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
        return SelectVideoTypeViewModelFactory(userRepository)
    }
}
