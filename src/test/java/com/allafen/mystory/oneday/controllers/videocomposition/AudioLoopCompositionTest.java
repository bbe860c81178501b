/*
 * Builds a 1 s AAC tone with the machine's ffmpeg and has CompositionHelper write a concat list
 * for a 2.5 s story. It then runs that list through FFmpegManager and measures the result with
 * ffprobe. Both ffmpeg and ffprobe must be on the PATH. The test finishes by deleting the tone and
 * expecting the same command to fail.
 */
package com.allafen.mystory.oneday.controllers.videocomposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.allafen.mystory.oneday.StoryUser;
import com.arthenica.mobileffmpeg.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The background-music loop of a story composition (run when a story is shared): the concat list
 * repeats the track to cover the story, and the same ffmpeg command the composition service runs
 * turns it into one track of the story's length. Input is a 1 s tone made by the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLoopCompositionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Merges stderr into stdout so that ffmpeg's errors appear in the assertion message. The lines
     * are joined without separators and trimmed, which leaves ffprobe's single duration value
     * ready to parse.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            out = reader.lines().reduce("", (a, b) -> a + b).trim();
        }
        // A non-zero exit status fails the test, with the process output as the message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /**
     * FFmpegManager.execute reports through a callback, so the code starts at -1 to mean no
     * callback yet. StoryUser.waitFor polls until the callback has set it.
     */
    private static int execute(String command) throws Exception {
        AtomicInteger code = new AtomicInteger(-1);
        FFmpegManager.INSTANCE.execute(command, (id, returnCode) -> code.set(returnCode));
        StoryUser.waitFor(() -> code.get() != -1);
        return code.get();
    }

    @Test
    public void musicIsRepeatedToTheStoryLengthAndAMissingTrackFails() throws Exception {
        File tone = new File(folder.getRoot(), "tone.m4a");
        run("ffmpeg", "-hide_banner", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                "-c:a", "aac", tone.getPath());
        File concat = new File(folder.getRoot(), "concat.txt");
        // A 1.0 s track covering 2.5 s needs 3 repeats, hence 3 lines. Each line uses the concat
        // format "file '<path>'".
        CompositionHelper.INSTANCE.writeAudioConcatFile(tone.getPath(), 1.0, 2.5, concat.getPath());
        assertEquals(3, Files.readAllLines(concat.toPath()).size());
        assertEquals("file '" + tone.getPath() + "'", Files.readAllLines(concat.toPath()).get(0));

        File looped = new File(folder.getRoot(), "looped.m4a");
        // -safe 0 lets the concat demuxer take absolute paths. -t 2.5 cuts the 3 s of repeats down
        // to the story length, and -c copy avoids re-encoding.
        int code = execute("-loglevel error -t 2.5 -f concat -safe 0 -i " + concat.getPath()
                + " -c copy -t 2.5 " + looped.getPath() + " -y");
        assertEquals(Config.RETURN_CODE_SUCCESS, code);
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", looped.getPath()));
        // With stream copy the cut falls on a packet boundary rather than exactly at 2.5 s, so the
        // check allows a range.
        assertTrue("looped length " + seconds, seconds > 2.3 && seconds < 2.7);

        // Without the tone, the concat list points at a missing file, and the command must return
        // a failure code.
        tone.delete();
        assertNotEquals(Config.RETURN_CODE_SUCCESS, execute("-loglevel error -t 2.5 -f concat -safe 0 -i "
                + concat.getPath() + " -c copy -t 2.5 " + new File(folder.getRoot(), "none.m4a").getPath() + " -y"));
    }
}
