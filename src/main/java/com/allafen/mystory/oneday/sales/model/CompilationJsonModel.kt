/*
 * Describes a sales compilation: its story, title, tags, annotations, fonts, theme colour,
 * background audio and duration. It is Serializable, so it can be passed whole. Because two fields
 * are arrays, equals and hashCode are written by hand to compare array contents rather than
 * references. Both cover the same fields, so equal objects hash alike. The companion's
 * initCompilationModel builds a starting model for a given channel.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class CompilationJsonModel(var annotations: Array<String>,
                                var backgroundAudioPath: String?,
                                var backgroundVolumeLevel: Double,
                                val channelUuid: String?,
                                var primaryFontPath: String?,
                                var secondaryFontPath: String?,
                                var story: Story,
                                val tags: Array<String>?,
                                val themeColor: String?,
                                var title: String,
                                var totalDuration: Double,
                                var comment: String?,
                                var isZipped:Boolean?,
                                var isEditable:Boolean?,
                                var zippedFilePath:String?) : Serializable {

    // comment, isZipped, isEditable and zippedFilePath take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false

        other as CompilationJsonModel

        // contentEquals compares elements, whereas a data class's generated equals would compare
        // the array references.
        if (!annotations.contentEquals(other.annotations)) return false
        if (backgroundAudioPath != other.backgroundAudioPath) return false
        if (backgroundVolumeLevel != other.backgroundVolumeLevel) return false
        if (channelUuid != other.channelUuid) return false
        if (primaryFontPath != other.primaryFontPath) return false
        if (secondaryFontPath != other.secondaryFontPath) return false
        if (story != other.story) return false
        // Null tags equal only null tags, so an empty array and null are not equal.
        if (tags != null) {
            if (other.tags == null) return false
            if (!tags.contentEquals(other.tags)) return false
        } else if (other.tags != null) return false
        if (themeColor != other.themeColor) return false
        if (title != other.title) return false
        if (totalDuration != other.totalDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, using 0 for nulls and content
        // hashes for arrays, mirroring the fields checked in equals.
        var result = annotations.contentHashCode()
        result = 31 * result + (backgroundAudioPath?.hashCode() ?: 0)
        result = 31 * result + backgroundVolumeLevel.hashCode()
        result = 31 * result + (channelUuid?.hashCode() ?: 0)
        result = 31 * result + (primaryFontPath?.hashCode() ?: 0)
        result = 31 * result + (secondaryFontPath?.hashCode() ?: 0)
        result = 31 * result + story.hashCode()
        result = 31 * result + (tags?.contentHashCode() ?: 0)
        result = 31 * result + (themeColor?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + totalDuration.hashCode()
        return result
    }

    companion object {
        /**
         * Starts with Sales annotations, the default story, empty tags and title, zero duration,
         * isZipped true and an empty zippedFilePath. Audio, fonts, theme colour, comment and
         * isEditable stay null until set.
         */
        fun initCompilationModel(channelUuid: String) = CompilationJsonModel(annotations = Annotations.getAnnotations(Annotations.UploadType.Sales),
                backgroundVolumeLevel =  defaultBgAudioLevel,
                channelUuid =  channelUuid ,
                story =  Story.defaultStory,
                tags =  arrayOf(),
                title =  "",
                isZipped = true,
                backgroundAudioPath =  null,
                primaryFontPath = null,
                secondaryFontPath = null,
                themeColor = null,
                totalDuration = 0.0, comment = null, isEditable = null, zippedFilePath = "")

        const val MEMORY_BACKGROUND_AUDIO = "https://media-assets.example/themes/fh-creator-default-1/soft_inspiring_ambient.mp3"
        /**
         * Background volume applied by initCompilationModel.
         */
        private const val defaultBgAudioLevel = 10.0

    }

    /**
     * String names for content kinds. Only TEXT is a compile-time constant, while IMAGE and VIDEO
     * are ordinary properties.
     */
    class ContentType {
        companion object {
            const val TEXT = "text"
            val IMAGE = "image"
            val VIDEO = "video"
        }
    }
}
