/*
 * Turns an invitation into the text shown for a blacklisted contact: the username itself when it
 * is a valid email, otherwise its nonFormattedMobileNo form.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.sales.model.InvitationModel

internal object BlacklistedContactFormatter : (InvitationModel) -> CharSequence {

    override fun invoke(it: InvitationModel): CharSequence {
        // Throws if username is null, so callers must pass only invitations that carry one.
        val contact = it.username!!
        return if (isValidEmail(contact)) contact else contact.nonFormattedMobileNo()
    }
}
