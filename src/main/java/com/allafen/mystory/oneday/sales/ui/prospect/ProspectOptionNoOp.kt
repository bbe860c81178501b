/*
 * Stateless singleton callback; invoke accepts any Boolean and has no effect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

object ProspectOptionNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
