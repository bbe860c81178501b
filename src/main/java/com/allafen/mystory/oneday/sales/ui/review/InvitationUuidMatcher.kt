/*
 * Predicate for filter or find that picks invitations with the same userUuid as the one given at
 * construction.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.InvitationModel

internal class InvitationUuidMatcher(
    private val invitationModel: InvitationModel
) : (InvitationModel) -> Boolean {
    /**
     * Two null userUuids count as a match, because Kotlin's == treats null as equal to null.
     */
    override fun invoke(it: InvitationModel) = it.userUuid == invitationModel.userUuid
}
