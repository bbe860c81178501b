// Replacement for mobile-ffmpeg's FFmpeg (com.arthenica.mobileffmpeg), written for this project
// from its callers. No FFmpeg library is served here: each command line is handed to the ffmpeg
// program of the machine (Debian's /usr/bin/ffmpeg, found on PATH) through ProcessBuilder.
// Progress comes from ffmpeg's "-progress pipe:1" reports and goes to Config's statistics
// callback; ffmpeg's own messages are logged when a run fails.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";

    private static final AtomicLong lastExecutionId = new AtomicLong(3000);

    /** Runs not yet finished, by id; the value stays null until the process has started. */
    private static final Map<Long, Process> executions = new HashMap<>();

    private static final Set<Long> cancelled = new HashSet<>();

    /**
     * Starts the command (ffmpeg's arguments in one string; double or single quotes group an
     * argument) on a background thread and returns at once with the run's id. The callback gets
     * the id and ffmpeg's exit code on the main thread.
     */
    public static long executeAsync(final String command, final ExecuteCallback callback) {
        final long executionId = lastExecutionId.incrementAndGet();
        synchronized (executions) {
            executions.put(executionId, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(executionId, parseArguments(command));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    /** Stops the run with this id; its callback then gets Config.RETURN_CODE_CANCEL. */
    public static void cancel(long executionId) {
        synchronized (executions) {
            if (executions.containsKey(executionId)) {
                cancelled.add(executionId);
                Process process = executions.get(executionId);
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    /** Stops every run not yet finished. */
    public static void cancel() {
        synchronized (executions) {
            for (Long executionId : new ArrayList<>(executions.keySet())) {
                cancel(executionId);
            }
        }
    }

    private static int execute(long executionId, List<String> arguments) {
        List<String> commandLine = new ArrayList<>();
        // The command starts with -nostdin so ffmpeg never stops to read the console, and with
        // -progress pipe:1 so readProgress gets the key=value reports on standard output;
        // mobile-ffmpeg instead runs its bundled library inside the app.
        commandLine.add("ffmpeg");
        commandLine.add("-nostdin");
        commandLine.add("-progress");
        commandLine.add("pipe:1");
        commandLine.addAll(arguments);
        Process process;
        int returnCode;
        StringBuilder output = new StringBuilder();
        try {
            synchronized (executions) {
                // A cancel that arrives before the process has started is honoured here, so no
                // process is launched for that run.
                if (cancelled.contains(executionId)) {
                    return finish(executionId, Config.RETURN_CODE_CANCEL);
                }
                process = new ProcessBuilder(commandLine).start();
                executions.put(executionId, process);
            }
            Thread errorReader = collect(process.getErrorStream(), output);
            readProgress(executionId, process.getInputStream());
            returnCode = process.waitFor();
            errorReader.join();
        } catch (IOException | InterruptedException e) {
            output.append(e);
            // If the program cannot start, or the wait is interrupted, the run ends with exit code
            // 1 and the exception is added to the output that gets logged.
            returnCode = 1;
        }
        returnCode = finish(executionId, returnCode);
        if (returnCode != Config.RETURN_CODE_SUCCESS && returnCode != Config.RETURN_CODE_CANCEL) {
            Log.w(TAG, "ffmpeg " + arguments + " returned " + returnCode + "\n" + output);
        }
        return returnCode;
    }

    private static int finish(long executionId, int returnCode) {
        synchronized (executions) {
            executions.remove(executionId);
            return cancelled.remove(executionId) ? Config.RETURN_CODE_CANCEL : returnCode;
        }
    }

    /** Reads the key=value blocks of "-progress"; each block ends with a "progress=" line. */
    private static void readProgress(long executionId, InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        int timeMillis = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("out_time_us=")) {
                try {
                    timeMillis = (int) (Long.parseLong(line.substring(12).trim()) / 1000);
                } catch (NumberFormatException e) {
                    // "N/A" before the first frame is written: keep the last time
                }
            } else if (line.startsWith("progress=")) {
                Config.statistics(new Statistics(executionId, timeMillis));
            }
        }
    }

    private static Thread collect(final InputStream stream, final StringBuilder output) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        synchronized (output) {
                            output.append(line).append('\n');
                        }
                    }
                } catch (IOException e) {
                    // the process ended; what was read is kept
                }
            }
        });
        thread.start();
        return thread;
    }

    /** Splits on white space; quotes group an argument and are dropped, other quotes kept. */
    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder argument = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    argument.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (Character.isWhitespace(c)) {
                if (inArgument) {
                    arguments.add(argument.toString());
                    argument.setLength(0);
                    inArgument = false;
                }
            } else {
                argument.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(argument.toString());
        }
        return arguments;
    }
}
