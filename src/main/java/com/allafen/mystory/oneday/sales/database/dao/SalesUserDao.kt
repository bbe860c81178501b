package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesUser

/**
 * Data Access Object to access the user entries.
 */
@Dao
interface SalesUserDao {

    /**
     * Selects user entries in the database.
     *
     * @return All users in the user table.
     */
    @Query("SELECT * FROM SalesUser ORDER BY userFirstName, userLastName")
    fun getAllUser(): List<SalesUser>

    /**
     * userId is the primary key, so at most one row can match despite the parameter's different
     * name.
     */
    @Query("SELECT * FROM SalesUser WHERE userId = :userUuid LIMIT 1")
    fun findByUserUuid(userUuid: String): SalesUser?

    /**
     * Inserts a user into the database. If the user already exists, replace it.
     *
     * @param user User to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: SalesUser)

    /**
     * Update and delete match rows by userId only.
     */
    @Update
    fun updateUser(user: SalesUser)

    @Delete
    fun deleteUser(user: SalesUser)
}
