/*
 * Callback that sets the prospect's own preferred contact to the chosen phone number, then passes
 * the contact to the activity's createNewProspect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.PhoneNumber
import com.allafen.mystory.oneday.sales.model.SherpaContact

class SelectProspectPhonePreference(
    private val phone: PhoneNumber,
    private val activity: SelectProspectActivity,
    private val textColor: Int,
    private val contact: SherpaContact,
    private val options: ArrayList<*>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Assigned before the call so the created prospect carries this preference.
        contact.preferredContact = phone.phoneNumber
        activity.createNewProspect(contact)
    }
}
