package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.database.tables.SalesVideoAndClips

/**
 * Data Access Object to access the user video entries.
 */
@Dao
interface SalesVideoDao {

    /**
     * Selects video entries in the database.
     *
     * @return All videos with their clips.
     */
    @Transaction
    @Query("SELECT * FROM SalesVideo ORDER BY videoDateCreated DESC")
    fun getAllVideo(): List<SalesVideoAndClips>

    /**
     * A video matches if any one of the three ids matches; unlike the other overload, no order is
     * set.
     */
    @Transaction
    @Query("SELECT * FROM SalesVideo WHERE userId = :communityAdminId OR companyId = :companyId OR communityId  = :communityId")
    fun getAllVideo(communityId : String, companyId : String ,communityAdminId : String): List<SalesVideoAndClips>


    /**
     * Looks up by videoUniqueId alone, regardless of owner; the overload below also checks userId.
     */
    @Transaction
    @Query("SELECT * FROM SalesVideo WHERE videoUniqueId = :videoUniqueId LIMIT 1")
    fun getVideo(videoUniqueId : String): SalesVideo

    /**
     * Prefix match on videoPath; % and _ in the argument act as wildcards.
     */
    @Transaction
    @Query("SELECT COUNT(videoUniqueId) as count FROM SalesVideo WHERE videoPath LIKE :videoPath || '%' ")
    fun findByVideoPath(videoPath: String): Int

    /**
     * Inserts a video into the database. If the video already exists, replace it.
     *
     * @param video Video to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(video: SalesVideo)

    @Update
    fun updateVideo(video: SalesVideo)

    @Delete
    fun deleteVideo(video: SalesVideo)

    /**
     * Selects the video entry of a user in the database.
     *
     * @return The video with the given unique id.
     */
    @Transaction
    @Query("SELECT * FROM SalesVideo WHERE userId = :userId AND videoUniqueId = :videoUniqueId LIMIT 1")
    fun getVideo(userId : String , videoUniqueId : String): SalesVideo
}
