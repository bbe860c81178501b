/*
 * Holds one event record parsed by Gson, where JSON keys prefixed "from" and "to" fill separate
 * name properties. Its methods choose between those two name sets or look up a channel title in
 * ApiModelStore.channelList.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.Channel

data class Event(
    @SerializedName("eventUuid")
    var eventUuid: String,
    @SerializedName("fromUserUuid")
    var userUuid: String,
    @SerializedName("fromUsername")
    var userName: String,
    @SerializedName("fromFirstname")
    var firstName: String,
    @SerializedName("fromLastname")
    var lastName: String?,
    @SerializedName("identifier")
    var identifier: String?,
    @SerializedName("createdDate")
    var createdDate: String?,
    @SerializedName("createdEp")
    var createdEp: Long?,
    @SerializedName("accountUuid")
    var accountUuid: String?,
    @SerializedName("channelUuid")
    var channelUuid: String?,
    @SerializedName("communityUuid")
    var communityUuid: String?,
    @SerializedName("mediaUuid")
    var mediaUuid: String?,
    @SerializedName("entityUuid")
    var entityUuid: String?,
    @SerializedName("comment")
    var comment: String?,
    @SerializedName("mediaThumbnailUrl")
    var mediaThumbnailUrl : String?,
    @SerializedName("mediaTitle")
    var mediaTitle: String?,
    @SerializedName("toUsername")
    var toUsername: String?,
    @SerializedName("toFirstname")
    var toFirstname: String?,
    @SerializedName("toLastname")
    var toLastname: String?,

    @SerializedName("isMediaCreatedByUser")
    var isMediaCreatedByUser: Boolean?,
){
    fun getProspectName(): String? {
        // Takes the first channel whose channelUuid equals this event's. With no match, or a null
        // title, the result is an empty string, so callers get "" rather than null here.
        val prospect = ApiModelStore.channelList.find { it.channelUuid == channelUuid }
        return prospect?.title ?: ""
    }

    fun getFirstName(isFromNameRequired : Boolean): String? {
        // The elvis applies only to the else branch: true returns firstName unchanged, while false
        // returns toFirstname, or "" when it is null.
        return if (isFromNameRequired) firstName else toFirstname ?: ""
    }

    fun getLastName(isFromNameRequired : Boolean): String? {
        // Unlike getFirstName, both branches fall back to "", so a null lastName also yields an
        // empty string.
        return if (isFromNameRequired) lastName ?: "" else toLastname ?: ""
    }

}
