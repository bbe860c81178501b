/*
 * Holds one email address for Gson and Serializable use; id is optional and defaults to null.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EmailAddress(@SerializedName("emailAddress")
                        var  emailAddress: String ,
                        @SerializedName("id")
                        var id: String? = null
): Serializable
