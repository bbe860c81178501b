/*
 * Provides Kodein with a ChangePasswordViewModelFactory.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein

class ChangePasswordViewModelFactoryProvider : (NoArgBindingKodein<*>)->ChangePasswordViewModelFactory{
    /**
     * Unlike its sibling providers, this one resolves nothing from the container and ignores its
     * binding-context argument.
     */
    override fun invoke(p1: NoArgBindingKodein<*>): ChangePasswordViewModelFactory {
        return ChangePasswordViewModelFactory()
    }

}
