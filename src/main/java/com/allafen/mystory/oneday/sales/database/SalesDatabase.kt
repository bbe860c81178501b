/*
 * Defines the encrypted Room database that holds sales clips, videos and users, and hands out one
 * shared instance of it. Both invoke and getAppDataBase return the cached INSTANCE when there is
 * one. Otherwise they build it with a SQLCipher open helper keyed through EncryptionHelper, the
 * registered migrations, and a destructive fallback for any version step with no migration.
 * encryptDatabase turns an unencrypted or missing "SalesDb" file into an encrypted one after
 * closing the instance. destroyDataBase clears the cache so that the next call builds a new
 * instance.
 */
package com.allafen.mystory.oneday.sales.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.commonsware.cwac.saferoom.SQLCipherUtils
import com.commonsware.cwac.saferoom.SafeHelperFactory
import com.allafen.mystory.oneday.database.EncryptionHelper
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo

/**
 * Database class
 */

@Database(entities = [
    SalesClips::class,
    SalesVideo::class,
    SalesUser::class,
], version = 20210827, exportSchema = false)
abstract class SalesDatabase : RoomDatabase() {

    /**
     * Room generates these implementations; the property forms below call through to them.
     */
    abstract fun getVideoDao(): SalesVideoDao
    abstract fun getClipsDao(): SalesClipsDao
    abstract fun getUserDao(): SalesUserDao

    // Property forms of the DAO getters
    @get:JvmName("videoDaoValue") val videoDao get() = getVideoDao()
    /**
     * Each JvmName renames its getter because the default JVM name, such as getClipsDao, would
     * clash with the abstract function of the same name.
     */
    @get:JvmName("clipsDaoValue") val clipsDao get() = getClipsDao()
    @get:JvmName("userDaoValue") val userDao get() = getUserDao()

    companion object {
        // Volatile lets the unlocked read in invoke see an instance that another thread wrote.
        @Volatile
        private var INSTANCE: SalesDatabase? = null
        private val lock = Any()

        // Double-checked locking: the first read skips the lock once built, and the second read
        // inside the lock stops two waiting threads from both building.
        operator fun invoke(context: Context) = INSTANCE ?: synchronized(lock) {
            INSTANCE ?: getAppDataBase(context)
        }

        /**
         * Gets the app's database.
         */
        fun getAppDataBase(context: Context): SalesDatabase {
            // Early return means the key is fetched and the builder runs only when no instance is
            // cached.
            INSTANCE?.let {
                return it
            }

            val passphrase = EncryptionHelper.helper?.getDbKey(context)
            val factory =
                SafeHelperFactory(passphrase)
            // The application context keeps the database from holding an Activity, and the name
            // must match getAppDataBaseName so encryptDatabase targets this file.
            INSTANCE = Room.databaseBuilder(
                context.applicationContext,
                SalesDatabase::class.java, "SalesDb"
            )
                .openHelperFactory(factory)
                .addMigrations(Companion.migration_1_20201118)
                .addMigrations(Companion.migration_1_20210125)
                .addMigrations(Companion.migration_20201118_20210125)
                .addMigrations(Companion.migration_20210125_20210820)
                .addMigrations(Companion.migration_20210820_20210827)
                .fallbackToDestructiveMigration()
                .build()

            // INSTANCE was assigned on the line above, which is what the !! relies on.
            return INSTANCE!!
        }

        /**
         * Called encryption of database.
         */
        fun encryptDatabase(context: Context) {
            try {
                when {
                    // Only an unencrypted or missing file takes the encrypt branch; any other
                    // state, such as already encrypted, falls to the empty else and nothing
                    // happens.
                    SQLCipherUtils.getDatabaseState(
                        context,
                        getAppDataBaseName()
                    ) === SQLCipherUtils.State.UNENCRYPTED ||
                    SQLCipherUtils.getDatabaseState(
                        context,
                        getAppDataBaseName()
                    ) === SQLCipherUtils.State.DOES_NOT_EXIST -> {
                        // getAppDataBase builds an instance if none is cached, so this can open a
                        // database only to close it; closing keeps the file from being held open
                        // while SQLCipherUtils rewrites it.
                        if (getAppDataBase(context).isOpen) {
                            getAppDataBase(context).close()
                        }

                        val dbKey: CharArray? = EncryptionHelper.helper?.getDbKey(context)

                        SQLCipherUtils.encrypt(context, getAppDataBaseName(), dbKey)
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Every exception is only logged at debug level, so the caller gets no signal that
                // encryption failed.
                OneDayLog.d("SalesDataBase", e.message ?: "")
            }
        }

        // Only the cached reference is cleared; the next invoke or getAppDataBase call builds a
        // new instance with a freshly fetched key.
        fun destroyDataBase() {
            INSTANCE = null
        }

        // Must stay equal to the name passed to Room.databaseBuilder.
        private fun getAppDataBaseName(): String {
            return "SalesDb"
        }
        // Creates SalesUser without uploadPath and logoUrl. When upgrading from version 1 past the
        // next version, Room takes the longer jump below instead of this one.
        private val migration_1_20201118: Migration = object : Migration(
            1,
            20201118
        ) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE 'SalesUser' ('userId' TEXT NOT NULL, 'userName' TEXT, 'userDob' TEXT, 'userFirstName' TEXT, 'userLastName' TEXT, 'userEmailAddress' TEXT, 'userPhone' TEXT, 'modifiedEp' INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`))")

            }
        }
        private val migration_1_20210125: Migration = object : Migration(
            1,
            20210125
        ) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Includes uploadPath and logoUrl up front, so both paths from version 1 give
                // SalesUser the same columns before role is added.
                database.execSQL("CREATE TABLE 'SalesUser' ('userId' TEXT NOT NULL, 'userName' TEXT, 'userDob' TEXT, 'userFirstName' TEXT, 'userLastName' TEXT, 'userEmailAddress' TEXT, 'userPhone' TEXT, 'modifiedEp' INTEGER NOT NULL DEFAULT 0, 'uploadPath' TEXT DEFAULT '', 'logoUrl' TEXT DEFAULT '', PRIMARY KEY(`userId`))")
            }
        }
        private val migration_20201118_20210125: Migration = object : Migration(
            20201118,
            20210125
        ) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite ALTER TABLE adds one column per statement, so the two columns need
                // separate calls.
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN uploadPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN logoUrl TEXT DEFAULT ''")
            }
        }
        private val migration_20210125_20210820: Migration = object : Migration(
            20210125,
            20210820
        ) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the column read into SalesUser.role.
                database.execSQL("ALTER TABLE SalesUser ADD COLUMN role TEXT DEFAULT ''")
            }
        }
        private val migration_20210820_20210827: Migration = object : Migration(
            20210820,
            20210827
        ) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE SalesVideo ADD COLUMN thumbnailSec INTEGER DEFAULT ''")
            }
        }
    }
}
