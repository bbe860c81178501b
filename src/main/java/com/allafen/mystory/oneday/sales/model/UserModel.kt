/*
 * Gson model of a user account. Using @field:SerializedName puts each JSON key on the backing
 * field, which Gson reads and writes, rather than on the constructor parameter.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.HashMap

/**
 * Not a data class, so equals, hashCode and toString keep their identity-based defaults. Every
 * property defaults to null, so a JSON key that is missing stays null, and modifiedEp and
 * createdEp are held as strings.
 */
class UserModel(

    @field:SerializedName("userUuid")
    var userUuid: String? = null,

    @field:SerializedName("username")
    var username: String? = null,

    @field:SerializedName("firstname")
    var firstname: String? = null,

    @field:SerializedName("lastname")
    var lastname: String? = null,

    @field:SerializedName("product")
    var product: String? = null,

    @field:SerializedName("accountCommunityUuids")
    var accountCommunityUuids: HashMap<String, ArrayList<String>>? = null,

    @field:SerializedName("role")
    var role: String? = null,

    @field:SerializedName("canAddUsers")
    var canAddUsers: Boolean? = null,

    @field:SerializedName("emailAddress")
    var emailAddress: String? = null,

    @field:SerializedName("isUserActive")
    var isUserActive: Boolean? = null,

    @field:SerializedName("modifiedEp")
    var modifiedEp: String? = null,

    @field:SerializedName("createdEp")
    var createdEp: String? = null
)
