/*
 * Builds an EditContactViewModelFactory for a Kodein binding, giving it the UserRepository
 * resolved from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object EditContactViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> EditContactViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): EditContactViewModelFactory {
        // The lookup is by type with no tag, so only the untagged UserRepository binding is used.
        val userRepository = kodein.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
        return EditContactViewModelFactory(userRepository)
    }
}
