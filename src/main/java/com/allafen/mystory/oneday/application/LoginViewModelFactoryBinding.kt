/*
 * Builds a LoginViewModelFactory for a Kodein binding. It resolves a LoginRepository and a
 * UserRepository from the invoking container and passes them in that order to the factory's
 * constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.ui.login.LoginViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object LoginViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> LoginViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): LoginViewModelFactory {
        // Each lookup uses no tag, so the untagged binding of that type is taken.
        val loginRepository = kodein.dkodein.Instance(TT(object : TypeReference<LoginRepository>() {}), null)
        val userRepository = kodein.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
        return LoginViewModelFactory(loginRepository, userRepository)
    }
}
