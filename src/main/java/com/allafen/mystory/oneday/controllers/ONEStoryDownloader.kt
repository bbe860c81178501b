/*
 * Builds absolute paths for cached data files in the app's internal files directory, mostly JSON
 * plus one PNG image. Each named accessor passes a fixed base name to path, which adds the
 * extension and the directory taken from OneDayApplication's application context at call time, so
 * the shared instance must exist before any accessor is called.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication

class ONEStoryDownloader {



    companion object {

        private const val mStoryFileName = "StoryTemplates"
        private const val mThemeFileName = "Themes"
        private const val mAudioFileName = "Audio"
        private const val mCategoryFileName = "Categories"
        private const val mthemeImagesFileName = "themeImages"
        private const val mMomentsFileName = "Moments"
        private const val mAttributesFileName = "CompanyAttributes"
        private const val mLegacyStoryFileName = "Stories"

        /**
         * This is the only base name given a png extension; all the others go through the JSON
         * default.
         */
        private const val mBackgroundImageFileName = "NewStoryPickerBackground"

        fun storiesFilePath(): String {
            return path(mStoryFileName)
        }

        fun themesFilePath(): String {
            return path(mThemeFileName)
        }

        fun audioFilePath(): String {
            return path(mAudioFileName)
        }

        fun categoriesFilePath(): String {
            return path(mCategoryFileName)
        }

        fun backgroundImageFilePath(): String {
            return path(mBackgroundImageFileName, "png")
        }

        fun themeImagesFilePath(): String {
            return path(mthemeImagesFileName)
        }

        fun momentsFilePath(): String {
            return path(mMomentsFileName)
        }

        fun attributesFilePath(): String {
            return path(mAttributesFileName)
        }

        fun legacyStoriesFilePath(): String {
            return path(mLegacyStoryFileName)
        }

        /**
         * Defaults the extension to json, so path("Themes") gives the same result as
         * path("Themes", "json").
         */
        fun path(jsonName: String): String {
            return path(jsonName, "json")
        }

        /**
         * For example, path("Themes", "json") returns "<filesDir>/Themes.json"; no file is created
         * or checked for existence.
         */
        fun path(filename: String, extension: String): String {
            val context = OneDayApplication.getSharedInstance().applicationContext
            val directory = context.filesDir
            return "${directory.absolutePath}/$filename.${extension}"
        }

    }


}
