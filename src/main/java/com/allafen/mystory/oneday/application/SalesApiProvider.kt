/*
 * Supplies Kodein with a SalesApi built around the NetworkAvailableInterceptorv2 instance resolved
 * untagged from the direct container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Takes NoArgSimpleBindingKodein, unlike the NoArgBindingKodein used by the view-model factory
 * providers.
 */
class SalesApiProvider : (NoArgSimpleBindingKodein<*>) ->SalesApi{

    override fun invoke(p1: NoArgSimpleBindingKodein<*>): SalesApi {

        val connectivityInterceptor = p1.dkodein.Instance(TT(NetworkAvailableInterceptorv2TypeReference()),null)
        return SalesApi(connectivityInterceptor)
    }
}
