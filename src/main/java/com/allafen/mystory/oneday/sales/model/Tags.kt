/*
 * Tags is a Gson-mapped, serializable holder for one optional associated user.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Tags : Serializable {
    @SerializedName("associatedUser")
    var associatedUser: String? = null
}
