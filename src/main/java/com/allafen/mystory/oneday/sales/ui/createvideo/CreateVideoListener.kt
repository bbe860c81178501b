/*
 * Tap callbacks for the create-video screen; only tappedContact carries data, the InvitationModel
 * that was tapped.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import com.allafen.mystory.oneday.sales.model.InvitationModel

interface CreateVideoListener {
    fun tappedSendVideoToYourself()

    fun tappedContact(invitationModel: InvitationModel)

    fun tappedAddProspect()

    fun tappedAddContacts()

    fun tappedSelectFromPreset()

    fun tappedClear()

}
