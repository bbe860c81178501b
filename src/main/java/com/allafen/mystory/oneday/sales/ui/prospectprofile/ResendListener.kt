/*
 * Callbacks for resending one media-action invite, with a flag for whether resend is enabled, or a
 * whole list.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.MediaActionsItem

interface ResendListener {
    fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean)
    fun resendAll(mediaActionsItems: List<MediaActionsItem>)
}
