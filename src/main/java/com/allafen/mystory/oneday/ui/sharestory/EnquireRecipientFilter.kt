/*
 * Predicate that is true only when a recipient's isEnquireRecipient equals true; any other value
 * gives false.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

object EnquireRecipientFilter: (RecipientModel.Recipient) -> Boolean {
    override fun invoke(recipient: RecipientModel.Recipient): Boolean {
        return recipient.isEnquireRecipient == true
    }
}
