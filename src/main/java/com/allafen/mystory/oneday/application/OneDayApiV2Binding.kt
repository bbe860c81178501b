/*
 * Builds the OneDayApiV2 instance for a Kodein binding. It resolves a
 * NetworkAvailableInterceptorv2 from the invoking container and passes it to OneDayApiV2's
 * companion invoke, whose result is returned.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object OneDayApiV2Binding : (NoArgSimpleBindingKodein<*>) -> OneDayApiV2 {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): OneDayApiV2 {
        // The null tag picks the untagged NetworkAvailableInterceptorv2 binding.
        val networkInterface =
            kodein.dkodein.Instance(TT(object : TypeReference<NetworkAvailableInterceptorv2>() {}), null)
        return OneDayApiV2.invoke(networkInterface)
    }
}
