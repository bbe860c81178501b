/*
 * Gson-mapped body holding a single optional tags object, null until set.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AssociatedUserBody : Serializable {

    @SerializedName("tags")
    var tags: Tags? = null
}
