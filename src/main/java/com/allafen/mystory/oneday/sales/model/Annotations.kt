package com.allafen.mystory.oneday.sales.model

object Annotations {

    /** for Profile image*/
    private const val PROFILE = "profile"

    /** for Thumbnail of memory and memoir */
    private const val THUMBNAIL = "thumbnail"

    /** for Video/Audio attached to memory */
    private const val MEMORY = "memory"

    /** for video attached to memoir */
    private const val MEMOIR = "memoir"

    /** for Video/Audio attached to memory that needs moderation*/
    private const val MODERATED = "moderated"

    enum class UploadType {
        Profile,
        Thumbnail,
        Memory,
        Memoir,
        Sales,
    }

    /**
     * Returns proper array of annotation
     * @param type one of UploadType
     * @param isModerator only for type==Memory(reason for default false param)
     * */
    fun getAnnotations(type: UploadType, isModerator: Boolean = false) = when (type) {
        UploadType.Profile -> arrayOf(PROFILE)
        UploadType.Thumbnail -> arrayOf(THUMBNAIL)
        // Only Memory reads isModerator; a moderator gets MODERATED ahead of MEMORY, giving two
        // entries instead of one.
        UploadType.Memory -> if (isModerator) arrayOf(MODERATED, MEMORY) else arrayOf(MEMORY)
        UploadType.Memoir -> arrayOf(MEMOIR)
        // Sales has no named constant; its annotation string is written inline.
        UploadType.Sales -> arrayOf("sales_video")
    }
}
