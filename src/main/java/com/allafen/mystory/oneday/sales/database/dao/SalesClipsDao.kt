package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesClips

/**
 * Data Access Object to access the video clip entries.
 */
@Dao
interface SalesClipsDao {

    /**
     * Selects clip entries in the database.
     *
     * @return Clip Entries in the Video.
     */
    @Query("SELECT * FROM SalesClips WHERE videoUniqueId = :videoUniqueId ORDER BY clipOrder ASC")
    fun getClips(videoUniqueId : String): Array<SalesClips>

    /**
     * Selects clip entry in the database.
     *
     * @return Clip Entry in the Video.
     */
    @Query("SELECT * FROM SalesClips WHERE videoUniqueId = :videoUniqueId AND clipUniqueId = :clipUniqueId")
    fun getClip(videoUniqueId : String, clipUniqueId : String): SalesClips

    /**
     * Counts clips whose path starts with the given text; % or _ inside the argument also act as
     * wildcards, and an empty argument matches every clip with a non-null path.
     */
    @Query("SELECT COUNT(clipUniqueId) as count FROM SalesClips WHERE clipPath LIKE :clipPath || '%' ")
    fun findByClipPath(clipPath: String): Int

    /**
     * Inserts a clip into the database. If the clip already exists, replace it.
     *
     * @param clip Clip to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClip(clip: SalesClips)

    /**
     * Update and delete match rows by the primary key clipId, not by clipUniqueId.
     */
    @Update
    fun updateClip(clip: SalesClips)

    @Delete
    fun deleteClip(clip: SalesClips)

    /**
     * Removes every clip of one video; a video with no clips changes nothing.
     */
    @Query("DELETE FROM SalesClips WHERE videoUniqueId = :videoUniqueId")
    fun deleteAllClips(videoUniqueId : String)
}
