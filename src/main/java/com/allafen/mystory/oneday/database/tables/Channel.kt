/*
 * Room entity for the channel table. The generated channelEntryId is the row key, separate from
 * channelId, and channel_admin is the column ChannelDao counts by.
 */
package com.allafen.mystory.oneday.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "channel")
class Channel {
    @PrimaryKey(autoGenerate = true)
    var channelEntryId : Int = 0
    @ColumnInfo(name = "channel_id")
    var channelId : Int = 0
    @ColumnInfo(name = "channel_admin")
    var channelAdmin : String? = null
}
