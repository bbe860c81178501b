/*
 * Callback that makes a phone number one influencer's preferred contact, puts the list back on the
 * contact, then calls the activity's createNewProspect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.PhoneNumber
import com.allafen.mystory.oneday.sales.model.SherpaContact

class SelectInfluencerPhonePreference(
    private val phone: PhoneNumber,
    private val activity: SelectProspectActivity,
    private val textColor: Int,
    private val influencerList: ArrayList<SherpaContact>,
    private val influencer: SherpaContact,
    private val contact: SherpaContact,
    private val options: ArrayList<*>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The caller's list itself is edited in place before it is set on the contact.
        influencerList.remove(influencer)
        influencer.preferredContact = phone.phoneNumber
        influencerList.add(influencer)
        contact.influencers = influencerList
        activity.createNewProspect(contact)
    }
}
