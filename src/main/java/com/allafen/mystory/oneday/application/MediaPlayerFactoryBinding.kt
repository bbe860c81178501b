/*
 * Builds a MediaPlayerFactory for a Kodein binding, handing it the MediaRepository resolved from
 * the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object MediaPlayerFactoryBinding :
    (NoArgBindingKodein<*>) -> MediaPlayerFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): MediaPlayerFactory {
        // The null tag means the untagged MediaRepository binding is the one resolved.
        val mediaRepository = kodein.dkodein.Instance(TT(object : TypeReference<MediaRepository>() {}), null)
        return MediaPlayerFactory(mediaRepository)
    }
}
