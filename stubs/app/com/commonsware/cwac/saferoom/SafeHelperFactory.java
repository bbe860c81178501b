// Stand-in for CWAC SafeRoom's SafeHelperFactory (com.commonsware.cwac.saferoom), written for this
// project from its callers. No SQLCipher library is served here, so the passphrase is not used:
// the factory hands on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory and the databases it
// opens are plain, unencrypted SQLite files.
package com.commonsware.cwac.saferoom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final FrameworkSQLiteOpenHelperFactory framework = new FrameworkSQLiteOpenHelperFactory();

    public SafeHelperFactory(@Nullable char[] passphrase) {
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
