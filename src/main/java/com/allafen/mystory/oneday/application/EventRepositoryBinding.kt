/*
 * Kodein provider that builds an EventRepository around a SalesApi taken from the same container,
 * so the repository never creates its own API client.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.EventRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object EventRepositoryBinding : (NoArgBindingKodein<*>) -> EventRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): EventRepository {
        // The TypeReference subclass only carries the SalesApi type into TT, and a null tag
        // resolves the untagged binding.
        val lSalesApi: SalesApi = kodein.dkodein
                .Instance(tag = null, type = TT(EventSalesApiTypeReference()))

        return EventRepository(lSalesApi)
    }
}
