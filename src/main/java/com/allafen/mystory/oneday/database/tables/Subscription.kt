/*
 * Room entity for the subscription table. The generated subscriptionEntryId is the row key,
 * separate from subscriptionId, and subscription_type is the column SubscriptionDao counts by.
 */
package com.allafen.mystory.oneday.database.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subscription")
class Subscription {
    @PrimaryKey(autoGenerate = true)
    var subscriptionEntryId : Int = 0
    @ColumnInfo(name = "subscription_id")
    var subscriptionId : Int = 0
    @ColumnInfo(name = "subscription_type")
    var subscriptionType : String? = null
}
