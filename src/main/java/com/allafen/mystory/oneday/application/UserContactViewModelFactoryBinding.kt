/*
 * Creates the user-contact view-model factory for Kodein from a repository resolved out of the
 * container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object UserContactViewModelFactoryBinding : (NoArgBindingKodein<*>) -> UserContactViewModelFactory {
    /**
     * The type class wraps UserRepository, so this yields the untagged UserRepository binding.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): UserContactViewModelFactory =
        UserContactViewModelFactory(binding.dkodein.Instance(TT(UserContactViewModelFactoryRepositoryType()), null))
}
