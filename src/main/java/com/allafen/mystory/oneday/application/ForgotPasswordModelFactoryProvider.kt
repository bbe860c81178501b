/*
 * Provides Kodein with a ForgotPasswordModelFactory built on a LoginRepository fetched by type
 * token from the direct container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.ui.password.ForgotPasswordModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class ForgotPasswordModelFactoryProvider : (NoArgBindingKodein<*>)->ForgotPasswordModelFactory {

    override fun invoke(p1: NoArgBindingKodein<*>): ForgotPasswordModelFactory {

        // Null tag selects the untagged LoginRepository binding.
        val loginRepository = p1.dkodein.Instance(TT(LoginRepositoryTypeReference()),null)
        // Each invocation builds a new factory around whatever instance the container's binding
        // returns.
        return ForgotPasswordModelFactory(loginRepository)
    }
}
