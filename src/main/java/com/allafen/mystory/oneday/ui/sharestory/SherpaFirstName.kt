/*
 * Function object giving a recipient's Sherpa contact first name, or null without a contact model.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

internal object SherpaFirstName : (RecipientModel.Recipient) -> String? {
    override fun invoke(recipient: RecipientModel.Recipient): String? {
        return recipient.sherpaContactModel?.firstName
    }
}
