/*
 * Creates the theme view-model factory for Kodein from channel and media repositories resolved
 * from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ThemeViewModelFactoryBinding : (NoArgBindingKodein<*>) -> ThemeViewModelFactory {
    /**
     * The channel repository comes first and the media repository second; both are resolved with a
     * null tag.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ThemeViewModelFactory =
        ThemeViewModelFactory(
            binding.dkodein.Instance(TT(ThemeChannelRepositoryType()), null),
            binding.dkodein.Instance(TT(ThemeMediaRepositoryType()), null)
        )
}
