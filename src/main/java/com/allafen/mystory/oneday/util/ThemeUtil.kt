/*
 * Checks whether a theme's assets are present and, when they are not, starts fetching its audio
 * and images on a background thread.
 */
package com.allafen.mystory.oneday.util

import android.content.Context

import com.allafen.mystory.oneday.model.Theme

object ThemeUtil {

    fun isThemeDownloaded(context: Context, theme: Theme?): Boolean {
        var isDownloaded = true
        if (theme != null && !theme.isAllAssetsDownloaded()) {

            Thread {
                if (FileUtils.isMinimumSpaceAvailable()) {

                    theme.downloadThemeAudio(context)
                    theme.downloadThemeImages(context)
                }
            }.start()

            // A null theme counts as downloaded. Otherwise false is returned at once, before the
            // background download can finish.
            isDownloaded = false
        }
        return isDownloaded
    }

}
