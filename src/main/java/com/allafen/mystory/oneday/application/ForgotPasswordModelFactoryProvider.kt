package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.ui.password.ForgotPasswordModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

class ForgotPasswordModelFactoryProvider : (NoArgBindingKodein<*>)->ForgotPasswordModelFactory {

    override fun invoke(p1: NoArgBindingKodein<*>): ForgotPasswordModelFactory {

        // Null tag selects the untagged LoginRepository binding; the cast throws
        // ClassCastException if the receiver isn't DKodeinAware.
        val loginRepository = (p1 as DKodeinAware).dkodein.Instance(TT(LoginRepositoryTypeReference()),null) as LoginRepository
        return ForgotPasswordModelFactory(loginRepository)
    }
}
