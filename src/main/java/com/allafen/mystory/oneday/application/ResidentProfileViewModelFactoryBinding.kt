/*
 * Creates the resident-profile view-model factory for Kodein from event, channel and user
 * repositories, all resolved from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ResidentProfileViewModelFactoryBinding : (NoArgBindingKodein<*>) -> ResidentProfileViewModelFactory {
    /**
     * The positional order is event, then channel, then user repository, and each is resolved with
     * a null tag.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ResidentProfileViewModelFactory =
        ResidentProfileViewModelFactory(
            binding.dkodein.Instance(TT(ResidentProfileEventRepositoryType()), null),
            binding.dkodein.Instance(TT(ResidentProfileChannelRepositoryType()), null),
            binding.dkodein.Instance(TT(ResidentProfileUserRepositoryType()), null)
        )
}
