/*
 * Output frame size and bitrates for a composition, serialized by Gson under capitalized keys.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompositionQuality(
    @SerializedName("Quality")
    var quality: Quality
) : Serializable {
    @SerializedName("Width")
    var width = 1280

    @SerializedName("Height")
    var height = 720

    @SerializedName("VideoBitrate")
    var videoBitrate = 2500000

    @SerializedName("AudioBitrate")
    var audioBitrate = 384000

    /**
     * init runs after the property defaults of 1280x720, 2.5 Mbps video and 384 kbps audio. HD
     * overwrites them with 1920x1080 and 8 Mbps, but lowers audio to 250 kbps.
     */
    init {
        if (quality == Quality.HD) {
            initQualityHD()
        }
    }

    fun initQualityHD() {
        width = 1920
        height = 1080
        audioBitrate = 250000
        videoBitrate = 8000000
    }
}
