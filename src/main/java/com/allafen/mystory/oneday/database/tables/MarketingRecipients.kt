/*
 * Room entity and Gson model linking one recipient, by user id, email and phone number, to a video
 * through videoUniqueId. recipientId is the generated row key, and marketingRecipientsUniqueId is
 * a separate lookup id.
 */
package com.allafen.mystory.oneday.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = "marketing_recipients")
class MarketingRecipients : Serializable {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("RecipientId")
    var recipientId = 0

    /**
     * Together with videoUniqueId, this identifies the recipient in
     * MarketingRecipientsDao.getMarketingRecipient.
     */
    @ColumnInfo(name = "recipient_user_id")
    @SerializedName("RecipientUserId")
    var recipientUserId = 0

    @ColumnInfo(name = "marketing_recipients_unique_id")
    @SerializedName("MarketingRecipientsUniqueId")
    var marketingRecipientsUniqueId = ""

    @ColumnInfo(name = "video_unique_id")
    @SerializedName("VideoUniqueId")
    var videoUniqueId = ""

    @ColumnInfo(name = "email")
    @SerializedName("Email")
    var email = ""

    @ColumnInfo(name = "phone_number")
    @SerializedName("PhoneNumber")
    var phoneNumber = ""


}
