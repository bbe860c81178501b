/*
 * Room converters that store a Date as its epoch milliseconds Long and back; null maps to null
 * either way.
 */
package com.allafen.mystory.oneday.database

import androidx.room.TypeConverter

import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return if (date != null) date.time else null
    }
}
