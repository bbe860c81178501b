/*
 * Room access to the clips table. Rows are keyed by the generated clipId and also by the pair of
 * video and clip unique ids. Lookups return one clip or every clip of a video.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Clips

@Dao
interface ClipsDao {

    @Query("select count(*) from Clips where clip_path = :clipPath")
    fun findByClipPath(clipPath: String?): Int

    @Delete
    fun deleteClip(clip: Clips)

    @Update
    fun updateClip(clip: Clips)

    /**
     * REPLACE makes an insert that collides on a key overwrite the existing row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClip(clip: Clips)

    /**
     * Returns null when no row has both ids.
     */
    @Query("select * from Clips where video_unique_id = :videoUniqueId and clip_unique_id = :clipUniqueId")
    fun getClip(videoUniqueId: String, clipUniqueId: String): Clips?

    @Query("select * from clips where video_unique_id = :videoUniqueId")
    fun getClips(videoUniqueId: String): Array<Clips>?

    @Query("select * from clips where video_unique_id = :videoUniqueId")
    fun getClip(videoUniqueId: String): List<Clips?>?
}
