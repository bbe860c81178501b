// Stand-in for mobile-ffmpeg's ExecuteCallback (com.arthenica.mobileffmpeg), written for this
// project from its callers: the result of one asynchronous FFmpeg.executeAsync run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    /**
     * Called on the main thread once the run ends, with the id executeAsync returned and
     * ffmpeg's exit code (Config.RETURN_CODE_SUCCESS, Config.RETURN_CODE_CANCEL or another code).
     */
    void apply(long executionId, int returnCode);
}
