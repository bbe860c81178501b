/*
 * Builds the pieces of an ffmpeg-style command that joins an optional intro, a list of recorded
 * moments with optional prompt clips and name plates, an optional outro and an optional contact
 * video, and handles what happens once a composed video is ready. getConcatFileString lists the
 * "-i" inputs and records their count in inputSize, and getEffectString must number its filter
 * inputs in exactly that order. getVolumeControlString builds the matching time windows, and
 * writeAudioConcatFile writes a repeat list for a background track. The path helpers pick the
 * portrait, silent or original file for each moment. proceedToVideoUpload saves the result to the
 * database, broadcasts completion and starts the upload.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable

object CompositionHelper {
    /**
     * Number of "-i" inputs from the most recent getConcatFileString call, which resets and
     * recounts it. It is shared by all callers and reflects only the last build.
     */
    var inputSize = 0
    private val TAG = CompositionHelper::class.java.simpleName
    /**
     * Created with no Looper argument when this object is first initialised, so it binds to that
     * thread's Looper. The delayed broadcast in proceedToVideoUpload runs on that thread.
     */
    private val mHandler = Handler()

    /**
     * Returns a sum of between(t,start,end) terms, one per moment plus one for the outro, on the
     * timeline of the joined video. The timeline starts after the intro and allows 4 seconds for
     * each prompt. Example: a 3 s intro, moment A (5 s, no prompt) and moment B (6 s, with prompt)
     * give between(t,3.0,8.0)+between(t,12.0,18.0).
     */
    fun getVolumeControlString(
        context: Context, introPath: String?, outroPath: String?,
        momentList: ArrayList<Clips>, doNotShowPrompts: Boolean
    ): String {
        val durationStringBuffer = StringBuffer()
        // Running start time in seconds of the next segment. It is advanced by the intro, by each
        // prompt and by each moment, in playback order.
        var momentStartPoint = 0.0
        if (introPath != null) {
            momentStartPoint += VideoHelper.getVideoDurationInSeconds(context, introPath)
        }
        var i = 0
        val size = momentList.size
        while (i < size) {
            val clip = momentList[i]
            // Both branches append the same window and advance by the clip length. The only
            // difference is that the prompt branch first shifts the start by the prompt's 4
            // seconds.
            if (VideoHelper.needPrompt(doNotShowPrompts, clip.isMomentLess)) {
                // skip past the prompt shown before this moment
                momentStartPoint += 4.0
                durationStringBuffer.append(
                    "between(t," + momentStartPoint + "," + (clip.getDuration(true) + momentStartPoint) + ")+",
                )
                momentStartPoint += clip.getDuration(true)
            } else {
                durationStringBuffer.append(
                    "between(t," + momentStartPoint + "," + (clip.getDuration(true) + momentStartPoint) + ")+"
                )
                momentStartPoint += clip.getDuration(true)
            }
            i++
        }
        if (outroPath != null) {
            // adding outro, starting one second before the last moment ends
            durationStringBuffer.append(
                "between(t," + (momentStartPoint - 1) + "," +
                        (momentStartPoint + VideoHelper.getVideoDurationInSeconds(context, outroPath)) + ")+"
            )
        }
        var durationString = durationStringBuffer.toString()
        // Drops the trailing "+" left by the last term. With no terms the buffer is empty, and the
        // default argument returns it unchanged as an empty string.
        durationString = durationStringBuffer.toString().substringBeforeLast("+", durationString)

        OneDayLog.d(TAG, "duration String = $durationString")
        return durationString
    }

    /**
     * @return filter string scaling all the input files to 16/9
     */
    fun getEffectString(
        context: Context, introPath: String?, outroPath: String?,
        momentList: ArrayList<Clips>, fontPathPrimary: String, fontPathSecondary: String, oneTimeline: ONETimeline,
        contactVideoPath: String?
    ): String {
        // inputCounter is the ffmpeg input index and must follow the order used by
        // getConcatFileString: intro, then for each moment its prompt, the moment and its name
        // plate image, then outro and contact video. channelList keeps only the indices that play
        // as segments, which excludes name plate images.
        var inputCounter = 0
        val channelList = ArrayList<Int>()
        val scaleStringBuffer = StringBuffer()
        if (introPath != null) {
            channelList.add(inputCounter)
            scaleStringBuffer.append(
                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                        + ",setdar=16/9,setsar=1/1"
                        + "[v" + inputCounter + "];"
            )
            VideoHelper.getVideoDurationInSeconds(context, introPath)
            inputCounter += 1
        }
        val size = momentList.size
        for (i in 0 until size) {
// applying text
            var nameOfPersonLine1 = momentList[i].namePlatePrimaryText
            // Prepares the text for the single-quoted drawtext text='...' value. Apostrophes
            // become a typographic apostrophe so they cannot end the quote. Backslashes are
            // doubled up before the other characters gain escaping backslashes, so those added
            // backslashes are not escaped again.
            nameOfPersonLine1 = nameOfPersonLine1.replace("'", "\u2019").replace("\\", "\\\\\\\\")
                .replace("%", "\\\\\\%").replace(":", "\\:")
                .replace(";", "\\;").replace(",", "\\,")
                .replace("[", "\\[").replace("]", "\\]")
                .replace("#", "\\#").replace("$", "\\$")
                .replace("_", "\\_").replace("&", "\\&")
                .replace("-", "\\-").replace("+", "\\+")
                .replace("(", "\\(").replace(")", "\\)")
                .replace("/", "\\/").replace("*", "\\*")
                .replace("!", "\\!").replace("?", "\\?")
                .replace("\"", "\\\\\"")
            var nameOfPersonLine2 = momentList[i].namePlateSecondaryText
            nameOfPersonLine2 = nameOfPersonLine2.replace("'", "\u2019").replace("\\", "\\\\\\\\")
                .replace("%", "\\\\\\%").replace(":", "\\:")
                .replace(";", "\\;").replace(",", "\\,")
                .replace("[", "\\[").replace("]", "\\]")
                .replace("#", "\\#").replace("$", "\\$")
                .replace("_", "\\_").replace("&", "\\&")
                .replace("-", "\\-").replace("+", "\\+")
                .replace("(", "\\(").replace(")", "\\)")
                .replace("/", "\\/").replace("*", "\\*")
                .replace("!", "\\!").replace("?", "\\?")
                .replace("\"", "\\\\\"")
            // Line one is drawn at 42 when a second line exists and at 38 otherwise. The second
            // line is always drawn at size 28.
            val fontSize =
                if (momentList[i].namePlateSecondaryText.isNotEmpty()) 42 else 38 // onscreen Font size
            val displayPromptThisTime = VideoHelper.needPrompt(
                oneTimeline.doNotShowPrompts,
                momentList[i].isMomentLess
            )
            // This branch handles a moment with no prompt before it, so its own input index is a
            // playable segment.
            if (!displayPromptThisTime) {
                channelList.add(inputCounter)
                // The first moment only fades out during its last half second. For a 10 s clip
                // that is st=9.5:d=0.5. Later moments also fade in at the start.
                if (i == 0) {
                    val videoDuration = momentList[i].getDuration(true)
                    // With a name plate, the image at input inputCounter+1 is overlaid at (50,570)
                    // for the first 6 seconds. The text is drawn from 0.98 s to 5.10 s at x=150:
                    // y=599 for one line, or y=584 and y=628 for two lines.
                    if (momentList[i].hasNamePlate()) {
                        if (momentList[i].namePlateSecondaryText.isEmpty()) {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + inputCounter + "];"
                            )
                        } else {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1"
                                        + ",drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='"
                                        + nameOfPersonLine2 + "':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + inputCounter + "];"
                            )
                        }
                        // Skips two indices because the name plate image takes the input right
                        // after the moment.
                        inputCounter += 2
                    } else {
                        scaleStringBuffer.append(
                            "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                    + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                    + "[v" + inputCounter + "];"
                        )
                        inputCounter += 1
                    }
                } else {
                    // A moment after the first, with no prompt before it, fades in over its first
                    // half second and fades out over its last.
                    val videoDuration = momentList[i].getDuration(true)
                    if (momentList[i].hasNamePlate()) {
                        if (momentList[i].namePlateSecondaryText.isEmpty()) {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1,fade=in:st=0.0:d=0.5,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + inputCounter + "];"
                            )
                        } else {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1,fade=in:st=0.0:d=0.5,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1"
                                        + ",drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='"
                                        + nameOfPersonLine2 + "':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + inputCounter + "];"
                            )
                        }
                        inputCounter += 2
                    } else {
                        scaleStringBuffer.append(
                            "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                    + ",setdar=16/9,setsar=1/1,fade=in:st=0.0:d=0.5,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                    + "[v" + inputCounter + "];"
                        )
                        inputCounter += 1
                    }
                }
                momentList[i].getDuration(true)
            } else {
                // The prompt clip is scaled with no fades or text. Its index is added as a
                // segment, and then the moment that follows it in the input list is added too.
                channelList.add(inputCounter)
                scaleStringBuffer.append(
                    "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                            + ",setdar=16/9,setsar=1/1"
                            + "[v" + inputCounter + "];"
                )
                inputCounter += 1
                channelList.add(inputCounter)

// burning namplate
                if ((i + 1) < momentList.size) {
                    val nextDisplayPromptTime = VideoHelper.needPrompt(
                        oneTimeline.doNotShowPrompts,
                        momentList[i + 1].isMomentLess
                    )
                    if (!nextDisplayPromptTime) {
                        val videoDuration = momentList[i].getDuration(true)
                        if (momentList[i].hasNamePlate()) {
                            if (momentList[i].namePlateSecondaryText.isEmpty()) {
                                scaleStringBuffer.append(
                                    "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                            + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                            + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                            + "drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='"
                                            + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + inputCounter + "];"
                                )
                            } else {
                                scaleStringBuffer.append(
                                    "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                            + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                            + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                            + "drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='"
                                            + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1"
                                            + ",drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='"
                                            + nameOfPersonLine2 + "':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + inputCounter + "];"
                                )
                            }
                            inputCounter += 2
                        } else {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1,fade=out:st=" + (videoDuration - 0.5) + ":d=0.5"
                                        + "[v" + inputCounter + "];"
                            )
                            inputCounter += 1
                        }
                    } else {
                        // The next moment has a prompt, so this moment is scaled without any fade.
                        // The name plate overlay and text rules are the same as above.
                        if (momentList[i].hasNamePlate()) {
                            if (momentList[i].namePlateSecondaryText.isEmpty()) {
                                scaleStringBuffer.append(
                                    "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                            + ",setdar=16/9,setsar=1/1"
                                            + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                            + "drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='"
                                            + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + inputCounter + "];"
                                )
                            } else {
                                scaleStringBuffer.append(
                                    "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                            + ",setdar=16/9,setsar=1/1"
                                            + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                            + "drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='"
                                            + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1"
                                            + ",drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='"
                                            + nameOfPersonLine2 + "':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + inputCounter + "];"
                                )
                            }
                            inputCounter += 2
                        } else {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1"
                                        + "[v" + inputCounter + "];"
                            )
                            inputCounter += 1
                        }
                    }
                } else {
                    // last clip
                    if (momentList[i].hasNamePlate()) {
                        if (momentList[i].namePlateSecondaryText.isEmpty()) {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + inputCounter + "];"
                            )
                        } else {
                            scaleStringBuffer.append(
                                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                        + ",setdar=16/9,setsar=1/1"
                                        + "[m" + inputCounter + "]" + ",[m" + inputCounter + "][" + (inputCounter + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,"
                                        + "drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='"
                                        + nameOfPersonLine1 + "':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1"
                                        + ",drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='"
                                        + nameOfPersonLine2 + "':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + inputCounter + "];"
                            )
                        }
                        inputCounter += 2
                    } else {
                        scaleStringBuffer.append(
                            "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                                    + ",setdar=16/9,setsar=1/1"
                                    + "[v" + inputCounter + "];"
                        )
                        inputCounter += 1
                    }
                }
                momentList[i].getDuration(true)
            }
        }
        // The outro and contact video are scaled only, with no fades.
        if (outroPath != null) {
            channelList.add(inputCounter)
            scaleStringBuffer.append(
                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                        + ",setdar=16/9,setsar=1/1"
                        + "[v" + inputCounter + "];"
            )
            inputCounter += 1
        }
        // inputCounter is not advanced here, because the contact video is the last input.
        if (contactVideoPath != null) {
            channelList.add(inputCounter)
            scaleStringBuffer.append(
                "[" + inputCounter + ":v]scale=" + oneTimeline.quality?.width + "x" + oneTimeline.quality?.height
                        + ",setdar=16/9,setsar=1/1"
                        + "[v" + inputCounter + "];"
            )
        }
        // Appends a [vN][N:a] pair for each segment in playback order, pairing each scaled video
        // with that input's own audio. No separator follows the last pair.
        var i = 0
        val channelCount = channelList.size
        while (i < channelCount) {
            val input = channelList[i]
            scaleStringBuffer.append("[v$input][$input:a]")
            i++
        }
        val scaleString = scaleStringBuffer.toString()
        Log.d(TAG, "scaleString = $scaleString")
        return scaleString
    }

    /**
     * Writes a list in ffmpeg concat-demuxer format that repeats one audio file often enough to
     * cover requiredDuration. If writing fails, the stack trace is printed and the method returns
     * without signalling the caller.
     */
    fun writeAudioConcatFile(
        path: String, audioDuration: Double, requiredDuration: Double,
        filePath: String
    ) {
        val textToWrite = "file '$path'\n"
        val stringBuffer = StringBuffer()
        // Truncated quotient plus one, so the repeats always add up to at least the required
        // length. Example: 75 s required and a 30 s track gives 3.5, truncated to 3 copies or 90
        // s. An exact fit of 60 s over 30 s still gives 3 copies.
        val noOfRepeat = (requiredDuration / audioDuration + 1).toInt()
        Log.d(TAG, "noOfRepeat = $noOfRepeat")
        for (i in 0 until noOfRepeat) {
            stringBuffer.append(textToWrite)
        }
        try {
            val fos = FileOutputStream(filePath)
            fos.write(stringBuffer.toString().toByteArray())
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the "-i path " arguments in the order that getEffectString numbers them and sets
     * inputSize to how many there are. Prompt paths are taken from questionList in order, one for
     * each moment that needs a prompt. The list must therefore hold at least that many entries, or
     * the indexing throws.
     */
    fun getConcatFileString(
        introPath: String?, outroPath: String?, baseNamePlatePath: String,
        momentList: ArrayList<Clips>, questionList: ArrayList<String>, doNotShowPrompts: Boolean,
        contactVideoPath: String?
    ): String {
        val stringBuffer = StringBuffer()
        // Reset before counting, so repeated calls do not add up.
        inputSize = 0
        if (introPath != null) {
            inputSize += 1
            stringBuffer.append("-i " + introPath + " ")
        }
        var i = 0
        var j = 0
        val size = momentList.size
        while (i < size) {
            val moment = momentList[i].isMomentLess
            // The prompt input comes before the moment and the name plate image comes after it.
            // That gives getEffectString the moment at inputCounter and the image at
            // inputCounter+1.
            if (VideoHelper.needPrompt(doNotShowPrompts, moment)) {
                // adding prompt
                if (momentList[i].hasNamePlate()) {
                    inputSize += 3
                    val prompt = questionList[j]
                    stringBuffer.append(
                        "-i " + prompt + " -i " + getModifiedPath(
                            momentList[i],
                        ) + " -i " + baseNamePlatePath + " "
                    )
                } else {
                    inputSize += 2
                    val prompt = questionList[j]
                    stringBuffer.append(
                        "-i " + prompt + " -i " + getModifiedPath(
                            momentList[i],
                        ) + " "
                    )
                }
                // j counts only prompted moments, so questionList is consumed independently of i.
                j += 1
            } else {
                if (momentList[i].hasNamePlate()) {
                    inputSize += 2
                    stringBuffer.append(
                        "-i " + getModifiedPath(
                            momentList[i],
                        ) + " -i " + baseNamePlatePath + " "
                    )
                } else {
                    inputSize += 1
                    stringBuffer.append("-i " + getModifiedPath(momentList[i]) + " ")
                }
            }
            i++
        }
        if (outroPath != null) {
            inputSize += 1
            stringBuffer.append("-i " + outroPath + " ")
        }
        // add contact video to last
        if (contactVideoPath != null) {
            inputSize += 1
            stringBuffer.append("-i " + contactVideoPath + " ")
        }
        val concatString = stringBuffer.toString()
        Log.d(TAG, "concatString = $concatString")
        Log.d(TAG, "concatString input size = $inputSize")
        return concatString
    }

    /**
     * Chooses the file a moment contributes. Portrait clips use the portrait-converted path. Other
     * clips use their own path if it has an audio track, or the silent-named copy if not.
     */
    private fun getModifiedPath(moment: Clips): String {
        if (moment.clipOrientation == "portrait")
            return getPortraitVideoNewPath(moment)
        return if (VideoHelper.doesVideoHaveAudioTrack(moment.path)) {
            moment.path
        } else {
            getSilentVideoNewPath(moment)
        }
    }

    /**
     * Same choice as getModifiedPath but without the portrait case: the original path if it has an
     * audio track, otherwise the silent-named copy.
     */
    fun getVideoClipPath(clip: Clips): String {
        return if (VideoHelper.doesVideoHaveAudioTrack(clip.path)) {
            clip.path
        } else {
            getSilentVideoNewPath(clip)
        }
    }

    /**
     * @param clip clip whose MP4 file path is used
     * @return modified path which contains video without audio as MP4
     * previous file naming structure is /dir/filename.mp4
     * newer silent filename will be /dir/filename_silent.mp4
     */
    fun getSilentVideoNewPath(clip: Clips): String {
        // Example: /dir/clip.mp4 becomes /dir/clip.mp4 split into /dir/clip and mp4, then rebuilt
        // as /dir/clip_silent.mp4.
        var path = clip.path.substringBeforeLast(".")
        val extension = clip.path.substringAfterLast(".")
        path += "_silent"
        path += "."
        path += extension
        return path
    }

    /**
     * @param clip clip whose video path is used
     * @return modified path of the portrait-converted video
     * file naming structure /dir/filename.mp4 becomes /dir/filename_portrait.mp4
     */
    fun getPortraitVideoNewPath(clip: Clips): String {
        // Built from getVideoClipPath, so the audio check comes first and the portrait suffix is
        // added after it. Example: /dir/clip.mp4 with no audio track becomes
        // /dir/clip_silent_portrait.mp4, and with audio it becomes /dir/clip_portrait.mp4. The
        // audio track is probed twice, once for each call.
        var path = getVideoClipPath(clip).substringBeforeLast(".")
        val extension = getVideoClipPath(clip).substringAfterLast(".")
        path += "_portrait"

        path += "."
        path += extension
        return path
    }

    /**
     * Hands the image model to DownloadSingleImageService as a queued job. The model goes into a
     * Bundle under "image", and the bundle goes into the intent under "imageBundle".
     */
    fun downloadImage(context: Context, imageModel: ThemeImageModel) {
        OneDayLog.d(TAG, "Going for download for logo image")
        val intent = Intent(context, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", imageModel as Serializable)
        intent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(context, intent)
    }

    /**
     * @param path              absolute path of the logo image
     * @param size              size the logo is scaled to
     * @return IntArray containing [rightPad, bottomPad]
     */
    fun getLogoPadding(path: String, size: Int): IntArray {
        val logoDimension = IntArray(2)
        val options = BitmapFactory.Options()
        // Only the image size is read and no bitmap is allocated. If decoding fails, outWidth and
        // outHeight are -1 and fall through to the equal-sides case.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        Log.d("Pictures", "logo padding dimension Width and height are " + width + "--" + height)
        // The longer side is scaled to size, and pad is half the space the shorter side leaves.
        // Example: a 400x200 logo at size 100 gives scale 4, a scaled height of 50 and pad 25, so
        // the result is [20,45]. A 200x400 logo gives the same [20,45], since both cases put pad
        // into the second slot.
        if (width > height) {
            val scale = width.toFloat() / size
            val pad = (size - (height / scale).toInt()) / 2
            logoDimension[0] = 20
            logoDimension[1] = pad + 20
        } else if (height > width) {
            val scale = height.toFloat() / size
            val pad = (size - (width / scale).toInt()) / 2
            logoDimension[0] = 20
            logoDimension[1] = pad + 20
        } else {
            // Square images, and images that could not be decoded, get 20 on both sides.
            logoDimension[0] = 20
            logoDimension[1] = 20
        }
        Log.d(
            "Pictures",
            "logo padding dimension after scaling Right pad = " + logoDimension[0] + ", Bottom Pad = " + logoDimension[1]
        )
        return logoDimension
    }

    /**
     * Marks the video as composed in the DB, then broadcasts the
     * completion and starts the upload.
     * @param videoUniqueId unique id of the composed video
     * @param output output video compose path
     */
    fun proceedToVideoUpload(
        context: Context,
        videoUniqueId: String,
        output: String,
        videoDuration: Int
    ) {
        // The database work runs on a new background thread. The broadcast and upload start are
        // posted through mHandler 500 ms after the update.
        OneDayLog.d(TAG, "UpdateVideoDb called")
        Thread {
            val appDataBase =
                OneDayDataBase.getAppDataBase(context.applicationContext)
            val video = appDataBase?.videoDao
                ?.getVideo(videoUniqueId)
            // If no video has this id, nothing is updated, broadcast or uploaded, and the caller
            // is not told.
            if (video != null) {
                EventLogging.videoRecordedAndCreated(video)
                video.isComposed = true
                video.videoPath = output
                video.videoDuration = videoDuration
                val appDataBase1 =
                    OneDayDataBase.getAppDataBase(context.applicationContext)
                appDataBase1
                    ?.videoDao?.updateVideo(video)
                // Removes the video's entry from the adapter's shared progress map once the
                // composed state is saved.
                VideoAdapter.composeProgressMap.remove(video.videoUniqueId)
                // Listeners for "composition.status.completed" receive the output path and the
                // unique id as extras. The upload is then started with the same updated video
                // object.
                mHandler.postDelayed({
                    OneDayLog.d(TAG, "isComposed updated in video DB")
                    val intent = Intent("composition.status.completed")
                    intent.putExtra("COMPOSED_VIDEO_PATH", output)
                    intent.putExtra("VIDEO_UNIQUE_ID", videoUniqueId)
                    context.sendBroadcast(intent)
                    OneDayMovieShare.beginVideoUpload(video)
                }, 500)
            }
        }.start()
    }
}
