/*
 * Holds one comment parsed by Gson from the JSON keys in its @SerializedName annotations, and
 * derives display values from it: a full name, initials, a relative time and an expand or collapse
 * label. isExpanded and isHighlighted are mutable UI flags. They are marked @Transient, so Java
 * serialization skips them. expandText reads isExpanded, so toggling that flag changes the label.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.DateUtil
import java.io.Serializable
import kotlin.jvm.Transient

data class Comment(
        @SerializedName("comment") val comment: String? = null,
        @SerializedName("commentUuid") val commentUuid: String? = null,
        @SerializedName("createdByUser") val createdByUser: String? = null,
        @SerializedName("createdEp") val createdEp: Long? = 0L,
        @SerializedName("createdFirstname") val createdFirstname: String? = null,
        @SerializedName("createdLastname") val createdLastname: String? = null,
        @SerializedName("createdUsername") val createdUsername: String? = null,
        @SerializedName("modifiedEp") val modifiedEp: Long? = 0L
) : Serializable {

    @Transient
    var isExpanded = false
    @Transient
    var isHighlighted = false

    /**
     * Adds a space only after a non-empty first name, so first name "Ana" with a null last name
     * gives "Ana " with a trailing space, and two empty names give "".
     */
    val name: String
        get() {
            var userName = ""
            if (!createdFirstname.isNullOrEmpty()) {
                userName += "$createdFirstname "
            }
            if (!createdLastname.isNullOrEmpty()) {
                userName += createdLastname
            }
            return userName
        }

    val time: String
        get() = DateUtil.getTimeAgo(createdEp!!)

    val firstNameInitial: String
        get() {
            var firstChar = ""
            if (createdFirstname != null) {
                // Upper-cases the first letter, and a null or empty first name gives "".
                firstChar = createdFirstname.firstOrNull()?.toUpperCase()?.toString() ?: ""
            }
            return firstChar
        }

    val initials: String
        get() {
            var chars = ""
            if (!createdFirstname.isNullOrEmpty()) {
                // Unlike firstNameInitial, this keeps the original letter case, so "ana" and "lee"
                // give "al".
                chars += "${createdFirstname.first()}"
            }
            if (!createdLastname.isNullOrEmpty()) {
                chars += createdLastname.first()
            }
            return chars
        }

    val expandText: String
        get() = if (isExpanded) "Show less" else "Show more"

    /**
     * True only for comments longer than 160 characters, so 161 characters gives true and a null
     * comment counts as length 0.
     */
    fun enableExpand(): Boolean = (comment?.length ?: 0) > 160
}
