// Stand-in for PickiT (com.hbisoft.pickit), written for this project from its callers: turns a
// picked Uri into a file path. A file Uri gives its own path; a content Uri is copied into the
// app's cache directory (cache/pickit/) on a background thread, with progress, and the copy's path
// is handed back through PickiTCallbacks on the main thread.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {

    private static final String FOLDER = "pickit";

    private final Context context;
    private final PickiTCallbacks callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread copyThread;

    /** The activity is not needed here; the application context does the work. */
    public PickiT(Context context, PickiTCallbacks callbacks, @Nullable Activity activity) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
    }

    /** apiLevel is the caller's Build.VERSION.SDK_INT; the same copy serves every level. */
    public void getPath(@Nullable Uri uri, int apiLevel) {
        if (uri == null) {
            callbacks.PickiTonCompleteListener(null, false, false, false, "Uri is null");
            return;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            callbacks.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        // Here every content Uri is copied, even those from the media or downloads providers, for
        // which PickiT reads the file path directly without a copy.
        callbacks.PickiTonUriReturned();
        cancelTask();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                copy(uri);
            }
        }, "PickiT");
        copyThread = thread;
        thread.start();
    }

    /** Stops a copy in progress; its partial file is deleted and nothing more is reported. */
    public void cancelTask() {
        Thread thread = copyThread;
        copyThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Deletes every copy made into the cache directory. */
    public void deleteTemporaryFile(Context context) {
        File[] files = new File(context.getCacheDir(), FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void copy(Uri uri) {
        Thread self = Thread.currentThread();
        String name = null;
        long size = -1;
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (RuntimeException e) {
            // no columns to read: fall back to the Uri's last segment and an unknown size
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked";
        }
        File folder = new File(context.getCacheDir(), FOLDER);
        File target = new File(folder, new File(name).getName());
        post(new Runnable() {
            @Override
            public void run() {
                callbacks.PickiTonStartListener();
            }
        }, self);
        try {
            folder.mkdirs();
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] buffer = new byte[64 * 1024];
                long copied = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (self.isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    copied += n;
                    if (size > 0) {
                        final int percent = (int) (copied * 100 / size);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callbacks.PickiTonProgressUpdate(percent);
                                }
                            }, self);
                        }
                    }
                }
            }
            final String path = target.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    callbacks.PickiTonCompleteListener(path, false, true, true, "");
                }
            }, self);
        } catch (IOException | SecurityException e) {
            target.delete();
            final String reason = e.getMessage();
            post(new Runnable() {
                @Override
                public void run() {
                    callbacks.PickiTonCompleteListener(null, false, true, false, reason);
                }
            }, self);
        }
    }

    /** Reports on the main thread unless the copy was cancelled. */
    private void post(final Runnable report, final Thread from) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (copyThread == from) {
                    report.run();
                }
            }
        });
    }
}
