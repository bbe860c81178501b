/*
 * Posts a VideoCompositionFailed notification that carries the video's unique id. Implementing
 * Function0<Unit> lets an instance be passed wherever a () -> Unit callback is expected, and each
 * invoke posts the notification again.
 */
package com.allafen.mystory.oneday.controllers.service

import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.database.tables.Video

internal class VideoCompositionFailedNotification(private val video: Video) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        val userInfo = HashMap<String, Value>()
        userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.VideoCompositionFailed,
            userInfo
        )
    }

}
