// Stand-in for CWAC SafeRoom's SQLCipherUtils (com.commonsware.cwac.saferoom), written for this
// project from its callers. getDatabaseState reads the real database file. No SQLCipher library is
// served here, so encrypt cannot encrypt: it leaves the file as it is (plain, which is what
// SafeHelperFactory opens) and, when there is a file, throws an IOException saying so.
package com.commonsware.cwac.saferoom;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLCipherUtils {

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

    /**
     * DOES_NOT_EXIST when the app has no database file of this name, UNENCRYPTED when the file is
     * empty or starts with SQLite's header, ENCRYPTED otherwise.
     */
    public static State getDatabaseState(Context context, String dbName) throws IOException {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return State.DOES_NOT_EXIST;
        }
        byte[] header = new byte[SQLITE_HEADER.length];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (read < header.length && (n = in.read(header, read, header.length - read)) > 0) {
                read += n;
            }
        }
        // This stub tells the states apart by the file's first bytes, whereas SafeRoom tries to
        // open the file through SQLCipher.
        if (read == 0 || Arrays.equals(header, SQLITE_HEADER)) {
            return State.UNENCRYPTED;
        }
        return State.ENCRYPTED;
    }

    public static void encrypt(Context context, String dbName, @Nullable char[] passphrase) throws IOException {
        refuse(context, dbName);
    }

    public static void encrypt(Context context, String dbName, @Nullable byte[] passphrase) throws IOException {
        refuse(context, dbName);
    }

    private static void refuse(Context context, String dbName) throws IOException {
        if (context.getDatabasePath(dbName).exists()) {
            throw new IOException("no SQLCipher here: " + dbName + " stays unencrypted");
        }
    }
}
