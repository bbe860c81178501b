/*
 * Creates the SalesDatabase for Kodein, handing it an Android Context resolved from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SalesDatabaseBinding : (NoArgSimpleBindingKodein<*>) -> SalesDatabase {
    /**
     * The Context comes from the untagged binding, since the lookup passes a null tag.
     */
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): SalesDatabase =
        SalesDatabase(
            binding.dkodein.Instance(TT(SalesDatabaseContextType()), null)
        )
}
