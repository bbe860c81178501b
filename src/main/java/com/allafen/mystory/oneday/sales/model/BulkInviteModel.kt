/*
 * Gson-serialized request pairing one channel uuid with a mutable list of invitations, neither
 * nullable.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class BulkInviteModel(
        @SerializedName("channelUuid") var channelUuid : String,
        @SerializedName("invites") var invites : ArrayList<InvitationModel>
):Serializable
