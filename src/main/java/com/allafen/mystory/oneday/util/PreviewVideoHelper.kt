/*
 * Builds PreviewVideo objects for three sources: a recorded clip, a local file with known values,
 * and a remote URL. Each overload sets only the fields it knows and leaves the others at
 * PreviewVideo's defaults.
 */
package com.allafen.mystory.oneday.util

import android.content.Context

import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.PreviewVideo

object PreviewVideoHelper {

    fun getLocalPreviewVideo(context: Context, clip: Clip, fadeFlag:Boolean, isLocalFlag: Boolean, isPrompt:Boolean = false): PreviewVideo {
        val previewVideo = PreviewVideo()
        previewVideo.localPath = clip.originalPath
        // The duration is read from the clip's original file; a null path is passed in as an empty
        // string.
        previewVideo.duration = FileUtils.getDurationInSecondsDouble(context, clip.originalPath.orEmpty())

        previewVideo.fadeRequired = fadeFlag
        previewVideo.isLocal = isLocalFlag
        previewVideo.isPrompt = isPrompt
        previewVideo.promptText = clip.momentText.orEmpty()
        // The nameplate texts come only from the first overlay entry, and each becomes empty when
        // there is no overlay or no text.
        previewVideo.nameplatePrimaryText = clip.overlay?.firstOrNull()?.primaryText.orEmpty()
        previewVideo.nameplateSecondaryText = clip.overlay?.firstOrNull()?.secondaryText.orEmpty()

        return previewVideo
    }

    fun getLocalPreviewVideo(localPath:String?, fadeFlag:Boolean, isLocalFlag: Boolean, duration:Double?, isPrompt:Boolean = false, promptText:String=""): PreviewVideo {
        val previewVideo = PreviewVideo()
        previewVideo.localPath = localPath
        previewVideo.duration = duration
        previewVideo.fadeRequired = fadeFlag
        previewVideo.isLocal = isLocalFlag
        previewVideo.isPrompt = isPrompt
        previewVideo.promptText = promptText
        return previewVideo
    }

    fun getRemotePreviewVideo(url:String?, duration: Double?, fadeFlag:Boolean?): PreviewVideo {
        val previewVideo = PreviewVideo()
        previewVideo.urlPath = url
        // A null duration becomes 0.0, unlike the local overload, which stores null. isLocal and
        // isPrompt are left unset.
        previewVideo.duration = duration ?: 0.0
        previewVideo.fadeRequired = fadeFlag
        return previewVideo
    }
}
