/*
 * Builds an EditVideoViewModelFactory for a Kodein binding, giving it the MediaRepository resolved
 * from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object EditVideoViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> EditVideoViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): EditVideoViewModelFactory {
        // If no untagged MediaRepository binding exists, Kodein's lookup fails here and no factory
        // is made.
        val mediaRepository = kodein.dkodein.Instance(TT(object : TypeReference<MediaRepository>() {}), null)
        return EditVideoViewModelFactory(mediaRepository)
    }
}
