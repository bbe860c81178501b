/*
 * Room access to the subscription table. findBySubscriptionType counts matching rows, so zero
 * means no subscription of that type is stored; the other methods insert, update or delete whole
 * rows.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Subscription

@Dao
interface SubscriptionDao {

    @Query("select count(*) from Subscription where subscription_type = :subscriptionType")
    fun findBySubscriptionType(subscriptionType: String?): Int

    @Delete
    fun deleteSubscription(subscription: Subscription)

    @Update
    fun updateSubscription(subscription: Subscription)

    @Insert
    fun insertSubscription(subscription: Subscription)
}
