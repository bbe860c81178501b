/*
 * Room access to the video table. It counts rows by file path and looks up single videos by unique
 * id, with or without the owning user. Its transactional listings return each video together with
 * its clips.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.database.tables.VideoAndClips

@Dao
interface VideoDao {

    @Query("select count(*) from Video where video_path = :videoPath")
    fun findByVideoPath(videoPath: String?): Int

    @Delete
    fun deleteVideo(video: Video)

    @Update
    fun updateVideo(video: Video)

    @Insert()
    fun insertVideo(video: Video?)

    @Query("select * from Video where user_id = :userId and video_unique_id = :videoUniqueId")
    fun getVideo(userId: String?, videoUniqueId: String?): Video?

    @Query("select * from Video where video_unique_id = :videoUniqueId")
    fun getVideo(videoUniqueId: String?): Video?

    @Transaction
    @Query("select * from Video")
    fun getAllVideo(): List<VideoAndClips?>?

    @Transaction
    @Query(
        "SELECT * FROM Video WHERE community_id = :communityId OR company_id = :companyId OR user_id = :communityAdminId"
    )
    /**
     * The three conditions are ORed, so a row qualifies when any one id matches. For ids 5, 7 and
     * "u1", a video of community 9 but company 7 is included.
     */
    fun getAllVideo(
        communityId: String?,
        companyId: String?,
        communityAdminId: String?
    ): List<VideoAndClips?>?

}
