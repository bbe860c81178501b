/*
 * Builds a SelectStoryViewModelFactory for a Kodein binding, supplying the CommunityRepository
 * resolved from the container that invokes it.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SelectStoryViewModelFactoryBinding :
    (NoArgBindingKodein<*>) -> SelectStoryViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): SelectStoryViewModelFactory {
        // The local is named selectStoryRepository, but the lookup is for the untagged
        // CommunityRepository binding.
        val selectStoryRepository =
            kodein.dkodein.Instance(TT(object : TypeReference<CommunityRepository>() {}), null)
        return SelectStoryViewModelFactory(selectStoryRepository)
    }
}
