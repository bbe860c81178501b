// Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg), written for this project
// from its callers: one progress report of a running ffmpeg command.
package com.arthenica.mobileffmpeg;

/**
 * Unlike mobile-ffmpeg's Statistics, this one holds only the run id and the time, with no frame
 * count, fps, size, bitrate or speed.
 */
public class Statistics {

    private final long executionId;
    private final int time;

    Statistics(long executionId, int time) {
        this.executionId = executionId;
        this.time = time;
    }

    /** The id FFmpeg.executeAsync returned for the run this report belongs to. */
    public long getExecutionId() {
        return executionId;
    }

    /** Output time processed so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
