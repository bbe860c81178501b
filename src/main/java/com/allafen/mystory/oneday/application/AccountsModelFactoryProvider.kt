/*
 * Builds an AccountsModelFactory for Kodein by resolving a UserRepository from the binding
 * context's direct container whenever the provider is invoked.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.accounts.AccountsModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class AccountsModelFactoryProvider : (NoArgBindingKodein<*>)->AccountsModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): AccountsModelFactory {
        // Null tag picks the untagged UserRepository binding.
        val userRepository = p1.dkodein.Instance(TT(UserRepositoryTypeReference()),null)
        // Each call constructs a new factory; any caching depends on how the binding is
        // registered.
        return AccountsModelFactory(userRepository)
    }

}
