/*
 * Describes an invitee that Gson maps from JSON and that Java serialization can carry. Helpers
 * derive a display name, initials and a contact type from the name fields and the username.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.StringUtils
import java.io.Serializable

data class InvitationModel(

    @SerializedName("username")
    var username:String? = "",

    @SerializedName("userUuid")
    var userUuid:String? = null,

    @SerializedName("channelUuid")
    var channelUuid: String? = null,

    @SerializedName("firstname")
    var firstname:String? = null,

    @SerializedName("lastname")
    var lastname:String? = null,

    @SerializedName("inviteMessage")
    var inviteMessage:String? = null,

    @SerializedName("modifiedEp")
    var modifiedEp:Long? = null

): Serializable {
    /**
     * Declared in the class body, so phoneNumber and accessType are left out of the generated
     * equals, hashCode, toString and copy.
     */
    @SerializedName("phoneNumber")
    var phoneNumber:String? = null

    @SerializedName("accessType")
    var accessType:String? = null

    // Derived from the username: a valid e-mail address means EMAIL, anything else PHONE
    @Transient
    var contactType: ContactType = ContactType.PHONE
        get() {
            val user = this.username
            if (user != null) {
                return if (StringUtils.isEmailValid(user)) ContactType.EMAIL else ContactType.PHONE
            }
            return ContactType.PHONE
        }

    /**
     * These transient flags hold screen state only, and Gson and Java serialization skip them by
     * default.
     */
    @Transient
    var isSelectedToShare: Boolean = false

    @Transient
    var shouldShowCheckBox: Boolean = false

    @Transient
    var hasUserUnsubscribed: Boolean = false

    // Property form of getName(), for callers that read it as a property
    val name: String
        /**
         * The custom JVM name keeps this getter from clashing with the getName() method below.
         */
        @JvmName("nameValue") get() = getName()

    fun getName() : String
    {
        var name = firstname.orEmpty()
        // A null first name becomes empty, and a last name is added after one space, so Ana and
        // Ruiz give Ana Ruiz.
        if(lastname.isNullOrEmpty()){
           return name
        }
        else{
           name += " $lastname"
        }
        return name
    }

    fun getInitials() : String {
        var sInitials:String = ""
        // Blank parts are skipped, and each part is trimmed before its first letter is uppercased,
        // so " ana " and "ruiz" give AR.
        if (!firstname.isNullOrBlank()) {
            sInitials = firstname?.trim()?.first()?.uppercaseChar().toString()
        }
        if (!lastname.isNullOrBlank()) {
            sInitials = sInitials.plus(lastname?.trim()?.first()?.uppercaseChar().toString())
        }
        return sInitials
    }
}
