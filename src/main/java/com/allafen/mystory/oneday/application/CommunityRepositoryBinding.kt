/*
 * Kodein provider that builds a CommunityRepository around a SalesApi taken from the same
 * container, so the repository never creates its own API client.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.CommunityRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CommunityRepositoryBinding : (NoArgBindingKodein<*>) -> CommunityRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): CommunityRepository {
        // The TypeReference subclass only carries the SalesApi type into TT, and the null tag
        // means the untagged SalesApi binding is the one resolved.
        val lSalesApi: SalesApi = kodein.dkodein
                .Instance(tag = null, type = TT(CommunitySalesApiTypeReference()))

        return CommunityRepository(lSalesApi)
    }
}
