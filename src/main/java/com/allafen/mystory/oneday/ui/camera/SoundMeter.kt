/*
 * Tracks whether a moment was recorded and highlighted.
 */
package com.allafen.mystory.oneday.ui.camera

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

import kotlin.math.abs

/**
 * Reads the microphone as 8 kHz mono 16-bit PCM and reports the loudest sample of each read.
 * amplitude reads from the recorder that start() creates, so start() must run first, and stop()
 * closes it.
 */
class SoundMeter {

    private var ar: AudioRecord? = null
    private var minSize: Int = 0

    fun start() {
        // Releases any recorder left by an earlier start(), so calling start() twice keeps only
        // one open.
        ar?.release()
        minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        ar = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize)
        ar!!.startRecording()
    }

    fun stop() {
        if (ar != null) {
            ar!!.stop()
            ar!!.release()
            ar = null
        }
    }

    val amplitude: Int?
        get() {
            val buffer = ShortArray(minSize)

            ar!!.read(buffer, 0, minSize)
            var max = 0
            for (s in buffer) {
                if (abs(s.toInt()) > max) {
                    max = abs(s.toInt())
                }
            }
            // The peak is the largest absolute value, so samples -300, 120 and 50 give 300.
            return max
        }
}
