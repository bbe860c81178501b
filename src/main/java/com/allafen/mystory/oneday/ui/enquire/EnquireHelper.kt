/*
 * Holds the enquiry users and recipients picked so far in two shared, process-wide lists, and
 * clearAll empties both in place.
 */
package com.allafen.mystory.oneday.ui.enquire

import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel

object EnquireHelper {
    var selectedUsers = arrayListOf<EnquireUserModel>()
    var selectedRecipients = arrayListOf<RecipientModel.Recipient>()

    fun clearAll() {
        selectedUsers.clear()
        selectedRecipients.clear()
    }
}
