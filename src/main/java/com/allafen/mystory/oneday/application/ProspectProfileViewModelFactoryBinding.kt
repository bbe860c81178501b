/*
 * Creates the prospect-profile view-model factory for Kodein from a channel repository and a user
 * repository, both resolved from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ProspectProfileViewModelFactoryBinding : (NoArgBindingKodein<*>) -> ProspectProfileViewModelFactory {
    /**
     * Arguments go in by position, channel repository first and then user repository, each
     * resolved with a null tag.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ProspectProfileViewModelFactory =
        ProspectProfileViewModelFactory(
            binding.dkodein.Instance(TT(ProspectProfileChannelRepositoryType()), null),
            binding.dkodein.Instance(TT(ProspectProfileUserRepositoryType()), null)
        )
}
