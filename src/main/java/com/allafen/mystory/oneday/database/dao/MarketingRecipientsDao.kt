/*
 * Room access to the marketing_recipients table, which links recipients to videos by
 * video_unique_id. Rows are looked up by their own unique id, by video and recipient user id
 * together, or listed for a whole video.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.MarketingRecipients

@Dao
interface MarketingRecipientsDao {

    @Delete
    fun deleteMarketingRecipients(marketingRecipients: MarketingRecipients)

    @Update
    fun updateMarketingRecipients(marketingRecipients: MarketingRecipients)

    @Insert
    fun insertMarketingRecipient(marketingRecipients: MarketingRecipients?)


    @Query("select * from marketing_recipients where marketing_recipients_unique_id = :marketingRecipientsUniqueId")
    fun getMarketingRecipientsUniqueId(marketingRecipientsUniqueId: String?): MarketingRecipients?

    @Query("select * from marketing_recipients where video_unique_id = :videoUniqueId and recipient_user_id = :recipientUserId")
    fun getMarketingRecipient(videoUniqueId: String?, recipientUserId: Int): MarketingRecipients?


    @Query("select * from marketing_recipients where video_unique_id = :videoUniqueId")
    fun getMarketingRecipientList(videoUniqueId: String?): List<MarketingRecipients?>?
}
