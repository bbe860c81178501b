/*
 * Records one recipient's delivered, opened, commented and played flags for a media item as Gson
 * reads them. It also builds a display name and initials from the name fields.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaActionsItem (

    @SerializedName("firstName")
    var firstName:String? = null,
    @SerializedName("lastName")
    var lastName:String? = null,
    @SerializedName("isDelivered")
    var isDelivered:Boolean? = false,
    @SerializedName("isOpened")
    var isOpened:Boolean? = false,
    @SerializedName("isCommented")
    var isCommented:Boolean? = false,
    @SerializedName("isPlayed")
    var isPlayed:Boolean? = false,
    @SerializedName("userUuid")
    var userUuid:String? = null


) : Serializable {

    /**
     * Exposed as a plain Java field and marked transient, so serialization skips it.
     */
    @JvmField
    @Transient
    var isActive = false

    fun getName() : String
    {
        // Each part is added only when it is non-empty, so Ana and Ruiz give Ana Ruiz.
        var name = if (firstName.isNullOrEmpty()) "" else { "$firstName " }
        name += if (lastName.isNullOrEmpty()) "" else { "$lastName" }
       return name
    }

    fun getInitials() : String
    {
        // Takes the first characters as written, without trimming or uppercasing, so ana and ruiz
        // give ar.
        var sInitials:String = firstName?.firstOrNull()?.toString().orEmpty()
        sInitials = sInitials.plus(lastName?.firstOrNull()?.toString().orEmpty())
        return sInitials
    }

}
