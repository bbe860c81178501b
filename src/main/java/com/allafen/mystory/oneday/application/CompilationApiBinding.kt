/*
 * Creates a CompilationApi for Kodein, passing it the network-availability interceptor resolved
 * from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CompilationApiBinding : (NoArgSimpleBindingKodein<*>) -> CompilationApi {
    /**
     * The interceptor lookup uses a null tag, so it resolves the untagged
     * NetworkAvailableInterceptorv2 binding.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): CompilationApi =
        CompilationApi(
            binding.dkodein.Instance(TT(CompilationApiInterceptorType()), null)
        )
}
