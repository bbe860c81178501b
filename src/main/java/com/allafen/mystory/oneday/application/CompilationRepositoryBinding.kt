/*
 * Builds a CompilationRepository for a Kodein binding. When the container invokes this function
 * object, it resolves a CompilationApi and a SalesApi from that same container and passes both to
 * the repository constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.CompilationRepository
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CompilationRepositoryBinding :
    (NoArgSimpleBindingKodein<*>) -> CompilationRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): CompilationRepository {
        // A null tag selects the untagged binding of each type.
        val api = kodein.dkodein.Instance(TT(object : TypeReference<CompilationApi>() {}), null)
        val salesApi = kodein.dkodein.Instance(TT(object : TypeReference<SalesApi>() {}), null)
        return CompilationRepository(api, salesApi)
    }
}
