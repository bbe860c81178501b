package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel

/**
 * Tap callbacks for the review screen; channel taps cover prospects and residents alike, and
 * contact taps pass the tapped invitation.
 */
interface ReviewListener {
    /**
     * thumbnail tapped
     */
    fun tappedThumbnail()

    /**
     * contacts tapped
     */
    fun tappedAddContacts()

    /**
     * prospect/resident tapped
     */
    fun tappedProspectOrResident(channel: Channel)

    /**
     * contact tapped
     */
    fun tappedContact( invitationModel: InvitationModel)

    /**
     * add resident tapped
     */
    fun tappedAddResident()

    /**
     * add prospect tapped
     */
    fun tappedAddProspect()

    /**
     * share to yourself tapped
     */
    fun tappedShareToYourSelf()
}
