// Stand-in for mobile-ffmpeg's StatisticsCallback (com.arthenica.mobileffmpeg), written for this
// project from its callers: receives the progress of running ffmpeg commands.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {

    /** Called on the thread that reads ffmpeg's progress output, once per progress report. */
    void apply(Statistics statistics);
}
