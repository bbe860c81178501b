package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Access token response of LinkedIn's OAuth token endpoint.
 */
data class LinkedinToken(

    @field:SerializedName("access_token") val accessToken: String? = null,

    @field:SerializedName("expires_in") val expiresIn: Long? = null
) : Serializable
