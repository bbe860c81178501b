/*
 * SherpaContact is a Gson-mapped, serializable contact record that also derives display data from
 * its fields. Name and initials come from the optional first and last names. The first reachable
 * contact, the flattened address list and the method count come from the phone and e-mail lists.
 * getInfluencerCount applies the doNotContact flag and the method count to this contact and its
 * influencers. The flattened list is cached in addressList, so it reflects the lists as they were
 * when first built.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SherpaContact(
    @SerializedName("type") var type: String,
    @SerializedName("sherpaCompanyId") var sherpaCompanyId: String,
    @SerializedName("sherpaCommunityId") var sherpaCommunityId: String,
    @SerializedName("sherpaProspectId") var sherpaProspectId: String,
    @SerializedName("doNotContact") var doNotContact: Boolean,
    @SerializedName("emailAddresses") var emailAddresses: List<EmailAddress>,
    @SerializedName("phoneNumbers") var phoneNumbers: List<PhoneNumber>,
    @SerializedName("firstName") var firstName: String?,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("salutation") var salutation: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("intgUuid") var intgUuid: String,
    @SerializedName("intgEntityId") var intgEntityId: String,
    @SerializedName("intgEntity") var intgEntity: String,
    @SerializedName("influencers") var influencers: List<SherpaContact>? = null,
    @SerializedName("sherpaInfluencerId") var sherpaInfluencerId: String? = null,
    @SerializedName("relationshipToProspect") var relationshipToProspect: String? = null,
    @SerializedName("channelUuid") var channelUuid: String? = null
) : Serializable {
    /**
     * True only when channelUuid is neither null nor empty.
     */
    fun isActive(): Boolean {
        return !(channelUuid.isNullOrEmpty())
    }

    var preferredContact: String? = null

    /**
     * Uses the first character of each trimmed, non-blank name, uppercased, and skips null or
     * blank parts: " ada " with a null last name gives "A".
     */
    fun getInitials(): String {
        var initials = ""
        firstName?.let {
            if (it.isNotBlank()) {
                initials = it.trim().first().uppercaseChar().toString()
            }
        }
        lastName?.let {
            if (it.isNotBlank()) {
                initials += it.trim().first().uppercaseChar().toString()
            }
        }

        return initials
    }

    /**
     * Only empty names are skipped, and nothing is trimmed, so a null first name with last name
     * "Lovelace" yields " Lovelace" with a leading space.
     */
    fun getName(): String {
        var name = ""
        firstName?.let {
            if (it.isNotEmpty()) {
                name = it
            }
        }
        lastName?.let {
            if (it.isNotEmpty()) {
                name += (" $it")
            }
        }

        return name
    }

    /**
     * Phone numbers take priority over e-mail, and only the first entry of a list is used; the
     * result is "" when both lists are empty.
     */
    fun getPrimaryContact(): String {
        return if (phoneNumbers.isNotEmpty()) {
            phoneNumbers[0].phoneNumber
        } else {
            if (emailAddresses.isNotEmpty()) {
                emailAddresses[0].emailAddress
            } else {
                ""
            }
        }
    }

    // Property forms of the getters below, for callers that read them as properties
    val name: String
        /**
         * The JvmName renames avoid a JVM signature clash with the explicit getName-style
         * functions of the same names.
         */
        @JvmName("nameValue") get() = getName()
    val primaryContact: String
        @JvmName("primaryContactValue") get() = getPrimaryContact()
    val addressesList: ArrayList<SherpaContactAddress>
        @JvmName("addressesListValue") get() = getAddressesList()
    val contactMethodCount: Int
        @JvmName("contactMethodCountValue") get() = getContactMethodCount()

    /**
     * Cache for getAddressesList; null means not yet built, and setting it back to null forces a
     * rebuild after the phone or e-mail lists change.
     */
    var addressList: ArrayList<SherpaContactAddress>? = null

    // Built once from the phone numbers and e-mail addresses, then reused
    fun getAddressesList(): ArrayList<SherpaContactAddress> {
        addressList?.let {
            return it
        }
        addressList = ArrayList()
        // Phones are added before e-mails, and each entry carries this contact's type, intgUuid
        // and full name.
        phoneNumbers.forEach {
            val address =
                SherpaContactAddress(type, intgUuid, getName(), it.phoneNumber, ViewType.Address)
            addressList?.add(address)
        }
        emailAddresses.forEach {
            val address =
                SherpaContactAddress(type, intgUuid, getName(), it.emailAddress, ViewType.Address)
            addressList?.add(address)
        }

        return addressList ?: ArrayList()
    }

    /**
     * Counts every entry, so duplicate numbers or addresses count more than once.
     */
    fun getContactMethodCount(): Int {
        var count = 0
        count += phoneNumbers.size

        count += emailAddresses.size

        return count
    }

    /**
     * For example, a contactable contact with one phone and two influencers, one marked
     * doNotContact, gives 2. Only direct influencers are checked, not their own influencers.
     */
    fun getInfluencerCount(): Int {
        var count = 0

        if (!doNotContact && getContactMethodCount() > 0)
            count += 1

        influencers?.let {
            it.forEach { influencer ->
                if (!influencer.doNotContact && influencer.getContactMethodCount() > 0)
                    count += 1
            }
        }

        return count
    }
}
