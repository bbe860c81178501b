/*
 * Builds a SelectVideoViewModelFactory for a Kodein binding, supplying the MediaRepository
 * resolved from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SelectVideoViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> SelectVideoViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): SelectVideoViewModelFactory {
        // Resolution happens on each invocation of this function, so a missing untagged
        // MediaRepository binding makes this call fail.
        val mediaRepository = kodein.dkodein.Instance(TT(object : TypeReference<MediaRepository>() {}), null)
        return SelectVideoViewModelFactory(mediaRepository)
    }
}
