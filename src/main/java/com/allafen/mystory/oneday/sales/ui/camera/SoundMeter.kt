/*
 * Measures microphone loudness as a peak sample value. On API levels above Q it records 16-bit
 * mono PCM at 8000 Hz with an AudioRecord and scans one buffer per query. On Q and older it runs a
 * MediaRecorder that writes its output to /dev/null and reads its max amplitude. Callers call
 * start before getAmplitude and stop afterwards. Each method makes the same SDK check, so all
 * three act on the same recorder.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import java.io.IOException
import kotlin.math.abs

class SoundMeter {

    private var ar: AudioRecord? = null
    private var minSize = 0
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Only the MediaRecorder path checks this flag, and stop clears it on both paths.
     */
    private var started = false

    fun start() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            ar = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize)
            ar!!.startRecording()
        }
        else{
            startMediaRecorder()
        }
    }

    fun stop() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ar?.stop()
            ar?.release()
            ar = null
        }
        else{
            mediaRecorder?.release()
            mediaRecorder = null
        }
        started = false
    }

    fun getAmplitude(): Int? {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Reads up to minSize shorts and keeps the largest absolute value; samples -300, 120
            // and 50 give 300. With no recorder the buffer stays all zeros, so the result is 0.
            val buffer = ShortArray(minSize)
            ar?.read(buffer, 0, minSize);
            var max = 0
            for (s in buffer) {
                if (abs(s.toInt()) > max) {
                    max = abs(s.toInt())
                }
            }
            return max
        }
        return getAmplitudeFromMediaRecorder()
    }

    private fun startMediaRecorder() {
        if(started) return
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
            try {
                mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                mediaRecorder?.setOutputFile("/dev/null")
                mediaRecorder?.prepare()
                mediaRecorder?.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Set even when setup threw, so later start calls do nothing until stop clears the
            // flag.
            started = true
        }
    }

    private fun getAmplitudeFromMediaRecorder(): Int {
        // Returns 0 when no recorder exists.
        return mediaRecorder?.maxAmplitude ?: 0
    }
}
