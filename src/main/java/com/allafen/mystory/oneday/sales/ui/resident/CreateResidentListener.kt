/*
 * Callbacks for taps on the create-resident screen: the add-contacts, add-resident and
 * add-prospect buttons, and one contact item.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import com.allafen.mystory.oneday.sales.model.InvitationModel

interface CreateResidentListener {
    fun tappedAddContacts()

    fun tappedAddResident()

    fun tappedAddProspect()

    fun tappedContactItem(model: InvitationModel)
}
