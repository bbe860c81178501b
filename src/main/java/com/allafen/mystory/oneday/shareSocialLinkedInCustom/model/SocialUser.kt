package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The signed-in LinkedIn member: the id read from the profile endpoint and the token it was read
 * with. Passed between screens as the "socialUser" extra.
 */
data class SocialUser(

    @field:SerializedName("id") var socialId: String? = null,

    var linkedinToken: LinkedinToken? = null
) : Serializable
