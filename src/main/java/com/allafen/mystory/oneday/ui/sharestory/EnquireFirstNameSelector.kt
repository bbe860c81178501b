/*
 * Function object that returns a recipient's enquire-user first name, or null when that model is
 * missing.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

object EnquireFirstNameSelector: (RecipientModel.Recipient) -> String? {
    override fun invoke(recipient: RecipientModel.Recipient): String? {
        return recipient.enquireUserModel?.firstName
    }
}
