/*
 * Function object returning a recipient's isSherpaRecipient flag, usable as a predicate when
 * filtering lists.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

internal object IsSherpaRecipient : (RecipientModel.Recipient) -> Boolean {
    override fun invoke(recipient: RecipientModel.Recipient): Boolean {
        return recipient.isSherpaRecipient
    }
}
