/*
 * Creates a UserModelFactory for Kodein, handing it the UserRepository resolved from the
 * container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.accounts.UserModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object UserModelFactoryBinding : (NoArgBindingKodein<*>) -> UserModelFactory {
    /**
     * An anonymous TypeReference subclass captures UserRepository inline, which does the same job
     * as the named type classes used by the other bindings.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): UserModelFactory =
        UserModelFactory(binding.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null))
}
