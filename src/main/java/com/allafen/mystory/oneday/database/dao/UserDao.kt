/*
 * Room access to the user table: inserts, updates and deletes whole User rows, looks one up by its
 * userId column (null when absent), or lists every row.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.User

@Dao
interface UserDao {

    @Insert
    fun insertUser(user: User)

    @Delete
    fun deleteUser(user: User)

    @Update
    fun updateUser(user: User)

    @Query("select * from user where userId = :userUuid")
    fun findByUserUuid(userUuid: String?): User?

    @Query("select * from user")
    fun getAllUser(): List<User?>?

}
