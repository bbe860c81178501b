package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class AccountsModelFactoryProvider : (NoArgBindingKodein<*>)->AccountsModelFactory {
    override fun invoke(p1: NoArgBindingKodein<*>): AccountsModelFactory {
        // Null tag picks the untagged UserRepository binding; the cast fails if p1 is not
        // DKodeinAware.
        val userRepository = (p1 as DKodeinAware).dkodein.Instance(TT(UserRepositoryTypeReference()),null) as UserRepository
        return AccountsModelFactory(userRepository)
    }

}
