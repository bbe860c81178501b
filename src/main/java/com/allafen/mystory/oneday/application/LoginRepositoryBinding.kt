/*
 * Kodein provider that builds a LoginRepository from two container-resolved APIs, a OneDayApiV2
 * and a SalesApi, so both clients come from the shared bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.LoginRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object LoginRepositoryBinding : (NoArgBindingKodein<*>) -> LoginRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): LoginRepository {
        val lOneDayApiV2: OneDayApiV2 = kodein.dkodein
                .Instance(tag = null, type = TT(OneDayApiV2TypeReference()))
        // Both lookups use a null tag, so the untagged bindings are used; they are passed on as
        // OneDayApiV2 first, then SalesApi.
        val lSalesApi: SalesApi = kodein.dkodein
                .Instance(tag = null, type = TT(LoginSalesApiTypeReference()))

        return LoginRepository(lOneDayApiV2, lSalesApi)
    }
}
