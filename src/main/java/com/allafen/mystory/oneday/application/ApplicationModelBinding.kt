/*
 * Builds an ApplicationModel for Kodein by resolving its Context and four repositories from the
 * container, each looked up through a named type-reference class.
 */
package com.allafen.mystory.oneday.application

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ApplicationModelBinding : (NoArgSimpleBindingKodein<*>) -> ApplicationModel {
    /**
     * Dependencies go in by position in constructor order, and each lookup passes a null tag, so
     * it resolves the untagged binding for that type.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): ApplicationModel = ApplicationModel(
        binding.dkodein.Instance(TT(ApplicationModelContextType()), null),
        binding.dkodein.Instance(TT(ApplicationModelCommunityRepositoryType()), null),
        binding.dkodein.Instance(TT(ApplicationModelChannelRepositoryType()), null),
        binding.dkodein.Instance(TT(ApplicationModelUserRepositoryType()), null),
        binding.dkodein.Instance(TT(ApplicationModelMediaRepositoryType()), null)
    )
}
