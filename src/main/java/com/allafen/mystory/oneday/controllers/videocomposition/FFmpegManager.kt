/*
 * Wraps mobile-ffmpeg so that each command runs asynchronously and returns an execution id, which
 * can cancel that single run. cancelAllExecution uses the no-argument cancel.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg

object FFmpegManager {
    fun execute(command: String, callback: ExecuteCallback): Long {
        return FFmpeg.executeAsync(command, callback)
    }

    fun cancelExecution(executionId: Long) {
        FFmpeg.cancel(executionId)
    }

    fun cancelAllExecution() {
        FFmpeg.cancel()
    }
}
