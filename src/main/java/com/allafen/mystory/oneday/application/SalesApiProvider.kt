package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

class SalesApiProvider : (NoArgSimpleBindingKodein<*>) ->SalesApi{

    override fun invoke(p1: NoArgSimpleBindingKodein<*>): SalesApi {

        // The interceptor is the only dependency; Kodein throws if no untagged
        // NetworkAvailableInterceptorv2 binding exists.
        val connectivityInterceptor = (p1 as DKodeinAware).dkodein.Instance(TT(NetworkAvailableInterceptorv2TypeReference()),null) as NetworkAvailableInterceptorv2
        return SalesApi(connectivityInterceptor)
    }
}
