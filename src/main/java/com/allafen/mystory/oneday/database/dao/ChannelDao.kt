package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Channel

@Dao
interface ChannelDao {

    /**
     * Returns how many channel rows have this admin; zero means none, so callers can use it as an
     * existence check.
     */
    @Query("select count(*) from Channel where channel_admin = :channelName")
    fun findByChannelAdmin(channelName: String?): Int

    @Delete
    fun deleteChannel(channel: Channel)

    @Update
    fun updateChannel(channel: Channel)

    @Insert
    fun insertChannel(channel: Channel)
}
