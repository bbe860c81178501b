/*
 * Callback that makes an email address one influencer's preferred contact, stores the influencer
 * list on the contact and passes that contact to the activity's createNewProspect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.EmailAddress
import com.allafen.mystory.oneday.sales.model.SherpaContact

class SelectInfluencerEmailPreference(
    private val email: EmailAddress,
    private val activity: SelectProspectActivity,
    private val textColor: Int,
    private val influencerList: ArrayList<SherpaContact>,
    private val influencer: SherpaContact,
    private val contact: SherpaContact,
    private val options: ArrayList<*>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Remove-then-add leaves the influencer last; if equals matches no element, add still
        // appends it.
        influencerList.remove(influencer)
        influencer.preferredContact = email.emailAddress
        influencerList.add(influencer)
        contact.influencers = influencerList
        activity.createNewProspect(contact)
    }
}
