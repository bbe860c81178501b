/*
 * Holds everything needed to play back and describe one video preview: its clips, audio, prompt
 * settings, invitation contacts and playback position. It is Serializable, so the whole object can
 * be passed around as one value. The duration and description strings are computed from these
 * fields each time they are asked for.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable

class Preview(val isLocal: Boolean) : Serializable {
    var channelUuid: String? = null
    var mediaModel: MediaModel? = null
    var thumbnailPath : String? = null
    var previewAudioPath : String? = null
    var remoteUrl : String? = null
    var totalDuration : Int? =0
    var fadeRequired: Boolean? = false
    var previewList: List<PreviewVideo> = arrayListOf()
    var previewAudioDuration : Double? = 0.0
    var videoUuid : String = ""
    var title : String? = ""
    var videoMessage : String? = ""
    var customTitle : String? = ""
    var contactsList : ArrayList<InvitationModel>? = ArrayList()
    var seekTo : Long? = 0
    var currentWindowIndex : Int? = 0
    var showApproveOptions : Boolean? = false
    var communityUuid: String? = null
    var createdTime : Long?=null
    var createdBy: String? = null
    var prospectTitle: String? = null
    var authorTimeStamp : String? = ""
    var isStory : Boolean? = false


    var isSaveForLater : Boolean? =false
    var promptsBufferList = arrayListOf<PromptRecord>()


    var volumeSliderLevel : Double = 10.0
    var promptTextColor : String= "#333333"
    var doNotSHowPrompts: Boolean?= false



    /**
     * videoIndex must be a valid index into previewList, or the list access throws.
     */
    fun hasNameplate(videoIndex: Int): Boolean {

        return previewList[videoIndex].hasNamePlate
    }


    // Local previews sum their clip durations; remote ones use totalDuration
    fun getDuration(): String {



        // The branch is chosen by remoteUrl, not by isLocal. For example, clips of 12.7 and 5.2
        // seconds give 17, because each duration is truncated and a null one counts as 0. If
        // remoteUrl is set but empty, the result is 0 seconds.
        val seconds = if(remoteUrl ==null){
            previewList.sumBy { it.duration?.toInt() ?: 0 }
        } else {
            if(remoteUrl!!.isNotEmpty()) totalDuration ?:0  else 0
        }
        return FileUtils.calculateSecondsToMinutes(seconds)

    }

    fun getDescription(): String {
        // A null createdTime is passed as 0. An empty result from getTimePassed is replaced by
        // "Just now".
        var description=DateUtil.getTimePassed(createdTime ?:0)
        if(description.isEmpty()){
            description = "Just now"
        }

        // A null prospectTitle appears as the text "null" after the bullet.
        return "$description • $prospectTitle"
    }

}
