/*
 * Sets up the app's Room database over four tables, keeps one shared instance of it, and converts
 * its file to SQLCipher encryption. getAppDataBase builds that instance once. It hands Room a
 * SafeRoom factory keyed through EncryptionHelper and all 38 migration objects declared in the
 * companion, so a file stored at any older schema version listed there can be brought up to
 * 20201118 by chaining them. encryptDatabase finds the file by the name from getAppDataBaseName,
 * closes the shared instance if it is open, and rewrites the file encrypted when it is plaintext
 * or absent. destroyDataBase only drops the shared reference, so the next getAppDataBase call
 * builds a fresh instance.
 */
package com.allafen.mystory.oneday.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.commonsware.cwac.saferoom.SQLCipherUtils
import com.commonsware.cwac.saferoom.SQLCipherUtils.State
import com.commonsware.cwac.saferoom.SafeHelperFactory
import com.allafen.mystory.oneday.database.dao.ClipsDao
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao
import com.allafen.mystory.oneday.database.dao.UserDao
import com.allafen.mystory.oneday.database.dao.VideoDao
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.database.tables.User
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Room reads this annotation to generate the concrete database class: the four entity classes
 * become its tables, and version 20201118 is compared with the number stored in the file on open
 * to decide whether migrations must run. exportSchema = false stops Room from writing a schema
 * JSON file at build time. Changing an entity's columns needs a higher version here plus a
 * Migration that reaches it. A stored version with no registered route to this number is handled
 * by the destructive fallback in getAppDataBase, which drops the tables.
 */
@Database(entities = [User::class, Clips::class, Video::class, MarketingRecipients::class], version = 20201118, exportSchema = false)
abstract class OneDayDataBase : RoomDatabase() {
    /**
     * Room generates the body of each abstract DAO property in the subclass it builds, returning a
     * DAO bound to this database instance; callers reach them through the object returned by
     * getAppDataBase.
     */
    abstract
    val userDao: UserDao

    abstract
    val clipsDao: ClipsDao

    abstract
    val videoDao: VideoDao

    /**
     * Unlike the other three, this DAO property has no Dao suffix, so Kotlin callers write
     * marketingRecipients and Java callers getMarketingRecipients().
     */
    abstract
    val marketingRecipients: MarketingRecipientsDao

    // Function forms of videoDao and clipsDao, for callers written with getter calls
    @JvmName("videoDaoOf") fun getVideoDao() = videoDao
    @JvmName("clipsDaoOf") fun getClipsDao() = clipsDao

    /**
     * Holds the shared instance, the migration objects and the open, encrypt and reset entry
     * points; all of it is static, so every caller in the process sees the same INSTANCE.
     */
    companion object {
        /**
         * Null until getAppDataBase first builds the database, and null again after
         * destroyDataBase, which resets it without closing the database it held.
         */
        private var INSTANCE: OneDayDataBase? = null

        /**
         * Schema step from version 20190201 to 20190326: three Clips columns plus the new
         * MarketingRecipients table. Room runs migrate() while opening the file, and once the
         * chain reaches 20201118 it checks the resulting tables against the entity classes. The
         * column types and NOT NULL flags written here must therefore match the entity fields, or
         * opening fails.
         */
        private val migration_20190201_20190326 = object : Migration(20190201, 20190326) {
            // The CREATE TABLE below gives MarketingRecipients a text primary key and a foreign
            // key on videoUniqueId into Video. When SQLite enforces foreign keys, deleting a Video
            // row deletes its recipients, and a change to its videoUniqueId is copied to them.
            // This statement is what makes the table exist in upgraded files; fresh installs get
            // it from Room creating tables from the entities.
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so
                // each NOT NULL column here carries a DEFAULT, and every row already in Clips
                // receives that default value.
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")
            }
        }

        /**
         * Direct jump from 20190201 to 20190425: the statements of the 20190201→20190326 step
         * followed by those of the 20190326→20190425 step, in that order. No statement checks
         * whether its column already exists, so a migration must start from exactly the schema its
         * start version names; a repeated ADD COLUMN fails with a duplicate-column error.
         */
        private val migrate_20190201_20190425 = object : Migration(20190201, 20190425) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                // Like isClipTrimmed just above, clipTrimPath, clipTrimStart and clipTrimEnd omit
                // NOT NULL, so they stay nullable in the stored schema, and the Clips entity has
                // to declare them nullable for Room's schema check to pass.
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                // clipTrimDuration and clipTrimThumbnailPath are NOT NULL, so their DEFAULT is the
                // value that existing Clips rows receive.
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Jump from 20190201 to 20190507: the 20190201→20190425 statements, then the four Video
         * columns of the 20190425→20190507 step.
         */
        private val migrate_20190201_20190507 = object : Migration(20190201, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                // customMessage above stays nullable, while momentQuestionList, companyId and
                // communityAdminId are NOT NULL and get their default in every existing Video row.
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Jump from 20190201 to 20200318: everything the 20190201→20190507 migration runs, then
         * doNotShowPrompts on Video. For a file at 20190201, Room may use this or any other
         * registered step starting at 20190201, as long as the chain still ends at 20201118.
         */
        private val migrate_20190201_20200318 = object : Migration(20190201, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Jump from 20190201 to 20200407: the 20200318 jump plus isPrepareOnly. doNotShowPrompts
         * and isPrepareOnly are integer columns that read 0 in rows already present.
         */
        private val migrate_20190201_20200407 = object : Migration(20190201, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Jump from 20190201 to 20200506: the 20200407 jump plus resend on Video; customSubject is
         * not added here.
         */
        private val migrate_20190201_20200506 = object : Migration(20190201, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Jump from 20190201 to 20200515: adds customSubject after resend. Like customMessage,
         * customSubject has no NOT NULL, so it is nullable in the stored schema.
         */
        private val migrate_20190201_20200515 = object : Migration(20190201, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * Longest jump from 20190201, ending at 20200521. Only migrate_20200521_20201118 starts
         * from that end version, so a file at 20190201 can reach 20201118 in two steps: this one,
         * then modifiedEp on User.
         */
        private val migrate_20190201_20200521 = object : Migration(20190201, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Clips Table Columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isMomentLess INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlatePrimaryText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN namePlateSecondaryText TEXT NOT NULL DEFAULT ''")

                //Create MarketingRecipients Table
                database.execSQL("CREATE TABLE 'MarketingRecipients' ('marketingRecipientsUniqueId' TEXT NOT NULL, 'videoUniqueId' TEXT NOT NULL, 'recipientId' INTEGER NOT NULL, 'recipientUserId' INTEGER NOT NULL, 'email' TEXT NOT NULL, 'phoneNumber' TEXT NOT NULL,  PRIMARY KEY(`marketingRecipientsUniqueId`), FOREIGN KEY (videoUniqueId) REFERENCES 'Video'('videoUniqueId') ON UPDATE CASCADE ON DELETE CASCADE)")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                // videoCopied and showContactInfo are the last Video columns added before the User
                // change; both are NOT NULL and default to 0.
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190326, where Clips already has isMomentLess and the two namePlate columns and
         * MarketingRecipients exists, to 20190425: backgroundVolume on Video and the six trim
         * columns on Clips. This is the second half of migrate_20190201_20190425.
         */
        private val migrate_20190326_20190425 = object : Migration(20190326, 20190425) {
            // backgroundVolume is declared DOUBLE, which SQLite gives REAL affinity. Existing
            // Video rows get 0.5, whereas every other numeric column added in this file defaults
            // to 0.
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * From 20190326 to 20190507: the 20190326→20190425 statements, then the four Video columns
         * of 20190425→20190507.
         */
        private val migrate_20190326_20190507 = object : Migration(20190326, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * From 20190326 to 20200318: the statements of the 20190326→20190507 jump plus
         * doNotShowPrompts.
         */
        private val migrate_20190326_20200318 = object : Migration(20190326, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190326 to 20200407: the 20200318 jump from the same start, plus isPrepareOnly on
         * Video.
         */
        private val migrate_20190326_20200407 = object : Migration(20190326, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190326 to 20200506: the 20200407 jump from the same start plus resend;
         * customSubject is left out here.
         */
        private val migrate_20190326_20200506 = object : Migration(20190326, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190326 to 20200515: the 20200506 jump from the same start plus the nullable
         * customSubject column.
         */
        private val migrate_20190326_20200515 = object : Migration(20190326, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20190326 to 20200521, the highest end version registered from 20190326;
         * migrate_20200521_20201118 then completes the chain to the current version.
         */
        private val migrate_20190326_20200521 = object : Migration(20190326, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN backgroundVolume DOUBLE NOT NULL DEFAULT 0.5")

                //Adding Clip table columns
                database.execSQL("ALTER TABLE Clips ADD COLUMN isClipTrimmed INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimPath TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimStart INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimEnd INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimDuration INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Clips ADD COLUMN clipTrimThumbnailPath TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Single step from 20190425 to 20190507 that adds customMessage, momentQuestionList,
         * companyId and communityAdminId. Every other migration starting at or before 20190425 and
         * ending at or after 20190507 repeats these four statements, so a change here has to be
         * copied into those as well.
         */
        private val migrate_20190425_20190507 = object : Migration(20190425, 20190507) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * From 20190425 to 20200318: the four columns of 20190425→20190507, then doNotShowPrompts.
         */
        private val migrate_20190425_20200318 = object : Migration(20190425, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190425 to 20200407: the previous migration's columns plus isPrepareOnly.
         */
        private val migrate_20190425_20200407 = object : Migration(20190425, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190425 to 20200506: the 20200407 columns plus resend.
         */
        private val migrate_20190425_20200506 = object : Migration(20190425, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190425 to 20200515: the 20200506 columns plus the nullable customSubject.
         */
        private val migrate_20190425_20200515 = object : Migration(20190425, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")

            }
        }

        /**
         * From 20190425 to 20200521: adds videoCopied and showContactInfo last, leaving only the
         * modifiedEp step on User before 20201118.
         */
        private val migrate_20190425_20200521 = object : Migration(20190425, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customMessage TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN momentQuestionList TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN companyId TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN communityAdminId TEXT NOT NULL DEFAULT ''")

                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190507 to 20200318: only doNotShowPrompts. Every migration from 20190507 onward
         * changes only Video or User, so Clips and MarketingRecipients keep the shape they have at
         * 20190507.
         */
        private val migrate_20190507_20200318 = object : Migration(20190507, 20200318) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190507 to 20200407: doNotShowPrompts then isPrepareOnly, the same statements as
         * 20190507→20200318 and 20200318→20200407 run back to back.
         */
        private val migrate_20190507_20200407 = object : Migration(20190507, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190507 to 20200506: the 20200407 jump from the same start plus resend.
         */
        private val migrate_20190507_20200506 = object : Migration(20190507, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20190507 to 20200515: the 20200506 jump from the same start plus customSubject.
         */
        private val migrate_20190507_20200515 = object : Migration(20190507, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20190507 to 20200521: six Video columns in a row, after which a Video table that
         * was at 20190507 has doNotShowPrompts, isPrepareOnly, resend, customSubject, videoCopied
         * and showContactInfo.
         */
        private val migrate_20190507_20200521 = object : Migration(20190507, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN doNotShowPrompts INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Single step from 20200318 to 20200407 that adds isPrepareOnly. Each migration that
         * starts at or before 20200318 and ends at or after 20200407 also contains this statement,
         * so a change to it must be made in all of them.
         */
        private val migrate_20200318_20200407 = object : Migration(20200318, 20200407) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20200318 to 20200506: isPrepareOnly and resend only.
         */
        private val migrate_20200318_20200506 = object : Migration(20200318, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20200318 to 20200515: adds customSubject third, after isPrepareOnly and resend.
         */
        private val migrate_20200318_20200515 = object : Migration(20200318, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20200318 to 20200521. From that end version Room needs only
         * migrate_20200521_20201118 to reach the current version, so a 20200318 file can be
         * upgraded in two steps.
         */
        private val migrate_20200318_20200521 = object : Migration(20200318, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN isPrepareOnly INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val migrate_20200407_20200506 = object : Migration(20200407, 20200506) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20200407 to 20200515: resend, which is NOT NULL with default 0, then the nullable
         * customSubject.
         */
        private val migrate_20200407_20200515 = object : Migration(20200407, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20200407 to 20200521: resend and customSubject followed by videoCopied and
         * showContactInfo, all on Video.
         */
        private val migrate_20200407_20200521 = object : Migration(20200407, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN resend INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Single step from 20200506 to 20200515 that adds customSubject. Every other migration
         * starting at or before 20200506 and ending at or after 20200515 runs the same statement.
         */
        private val migrate_20200506_20200515 = object : Migration(20200506, 20200515) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Column
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
            }
        }

        /**
         * From 20200506 to 20200521: customSubject plus the two columns of the 20200515→20200521
         * step.
         */
        private val migrate_20200506_20200521 = object : Migration(20200506, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN customSubject TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Single step from 20200515 to 20200521. Because migrate_20200515_20201118 also starts at
         * 20200515, a 20200515 file has both a one-step and a two-step route to the current
         * version.
         */
        private val migrate_20200515_20200521 = object : Migration(20200515, 20200521) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * From 20200515 straight to the current version 20201118: the two Video columns of
         * 20200515→20200521, then modifiedEp on User. It ends at the same schema as running
         * migrate_20200515_20200521 and then migrate_20200521_20201118.
         */
        private val migrate_20200515_20201118 = object : Migration(20200515, 20201118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding Video Table Columns
                database.execSQL("ALTER TABLE Video ADD COLUMN videoCopied INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Video ADD COLUMN showContactInfo INTEGER NOT NULL DEFAULT 0")

                //Adding User Table Columns
                database.execSQL("ALTER TABLE User ADD COLUMN modifiedEp INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Final step to the current version, changing only User: modifiedEp is NOT NULL with
         * default 0, so every User row present before the upgrade holds 0 in it afterwards.
         */
        private val migrate_20200521_20201118 = object : Migration(20200521, 20201118) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Adding User Table Columns
                database.execSQL("ALTER TABLE User ADD COLUMN modifiedEp INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Returns the process-wide database and builds it on the first call. The builder is given
         * the SafeRoom factory, so Room opens the file through SQLCipher with the key from
         * EncryptionHelper instead of through plain SQLite; it also registers all migrations and
         * the destructive fallback. Building does not open the file itself: Room opens and
         * migrates it on first access, such as a DAO query.
         */
        fun getAppDataBase(context: Context): OneDayDataBase? {
            // Only the first call, or the first call after destroyDataBase, takes this branch;
            // later calls skip the lock and return the stored instance.
            if (INSTANCE == null) {
                // Building and storing the instance happen while holding the monitor of the
                // OneDayDataBase class object.
                synchronized(OneDayDataBase::class) {
                    // EncryptionHelper.helper may be null, in which case the safe call on the next
                    // line passes null as the key to SafeHelperFactory.
                    val encryptionHelper = EncryptionHelper.helper
                    // The key given to the factory has to be the same one that encryptDatabase
                    // passes to SQLCipherUtils.encrypt. Both come from getDbKey(context) on the
                    // same helper, and a different key would leave the encrypted file unreadable
                    // through Room.
                    val factory = SafeHelperFactory(encryptionHelper?.getDbKey(context))
                    // applicationContext keeps the singleton from holding on to an Activity or
                    // other short-lived context. The file name "OneDayDb" has to stay equal to
                    // getAppDataBaseName(), which encryptDatabase uses to find the same file.
                    // fallbackToDestructiveMigration at the end of the chain makes Room drop and
                    // recreate the tables, empty, when a stored version has no registered route to
                    // 20201118, instead of failing.
                    INSTANCE = Room.databaseBuilder(context.applicationContext, OneDayDataBase::class.java, "OneDayDb")
                            .openHelperFactory(factory)
                            .addMigrations(migration_20190201_20190326)
                            .addMigrations(migrate_20190201_20190425)
                            .addMigrations(migrate_20190326_20190425)
                            .addMigrations(migrate_20190201_20190507)
                            .addMigrations(migrate_20190326_20190507)
                            .addMigrations(migrate_20190425_20190507)
                            .addMigrations(migrate_20190507_20200318)
                            .addMigrations(migrate_20190201_20200318)
                            .addMigrations(migrate_20190326_20200318)
                            .addMigrations(migrate_20190425_20200318)
                            .addMigrations(migrate_20190507_20200407)
                            .addMigrations(migrate_20190201_20200407)
                            .addMigrations(migrate_20190326_20200407)
                            .addMigrations(migrate_20190425_20200407)
                            .addMigrations(migrate_20200318_20200407)
                            .addMigrations(migrate_20190201_20200506)
                            .addMigrations(migrate_20190326_20200506)
                            .addMigrations(migrate_20190425_20200506)
                            .addMigrations(migrate_20190507_20200506)
                            .addMigrations(migrate_20200318_20200506)
                            .addMigrations(migrate_20200407_20200506)
                            .addMigrations(migrate_20190201_20200515)
                            .addMigrations(migrate_20190326_20200515)
                            .addMigrations(migrate_20190425_20200515)
                            .addMigrations(migrate_20190507_20200515)
                            .addMigrations(migrate_20200318_20200515)
                            .addMigrations(migrate_20200407_20200515)
                            .addMigrations(migrate_20200506_20200515)
                            .addMigrations(migrate_20190201_20200521)
                            .addMigrations(migrate_20190326_20200521)
                            .addMigrations(migrate_20190425_20200521)
                            .addMigrations(migrate_20190507_20200521)
                            .addMigrations(migrate_20200318_20200521)
                            .addMigrations(migrate_20200407_20200521)
                            .addMigrations(migrate_20200506_20200521)
                            .addMigrations(migrate_20200515_20200521)
                            .addMigrations(migrate_20200515_20201118)
                            .addMigrations(migrate_20200521_20201118)
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }

            // The stored instance is returned whether it was built just now or already existed.
            return INSTANCE
        }

        /**
         * Rewrites the database file as SQLCipher-encrypted, and skips the work when
         * SQLCipherUtils reports a state other than unencrypted or missing. The steps run in this
         * order: read the state, close the Room instance so the file is not in use, then encrypt
         * with the key from EncryptionHelper.
         */
        fun encryptDatabase(context: Context) {
            // Any exception from the state check, the close or the encryption is caught and only
            // logged, so callers are not told whether the file ended up encrypted.
            try {
                // getDatabaseState looks up the file by the name getAppDataBaseName returns, which
                // is the same name the Room builder uses.
                var databaseState = SQLCipherUtils.getDatabaseState(context, getAppDataBaseName())

                // Both UNENCRYPTED and DOES_NOT_EXIST lead to an encryption attempt; any other
                // state returned, such as ENCRYPTED, skips the block.
                if (databaseState == State.UNENCRYPTED || databaseState == State.DOES_NOT_EXIST) {
                    //Close the open Room database before encrypting its file
                    val appDataBase = getAppDataBase(context)
                    // getAppDataBase builds an instance if none exists yet. Room does not open the
                    // file until first use, so a freshly built instance reports isOpen as false
                    // and the close is skipped.
                    if (appDataBase != null && appDataBase.isOpen) {
                        // close() releases Room's connection so SQLCipherUtils can rewrite the
                        // file. INSTANCE still refers to the closed object afterwards;
                        // destroyDataBase is what clears it.
                        getAppDataBase(context)?.close()
                    }

                    // Same helper lookup as in getAppDataBase; a null helper makes the key
                    // argument below null.
                    var helper: EncryptionHelper? = EncryptionHelper.helper
                    // Encrypts the named file with this key. The key must match what
                    // SafeHelperFactory later receives, or the next open through Room cannot read
                    // the file.
                    SQLCipherUtils.encrypt(context, getAppDataBaseName(), helper?.getDbKey(context))

                }
            } catch (e: Exception) {
                // e.message can be null, so the elvis operator passes an empty string to the
                // logger, tagged with the class name.
                OneDayLog.d("OneDayDataBase", e.message ?: "")
            }
        }

        /**
         * Forgets the shared instance so that the next getAppDataBase call builds a new one and
         * fetches the key again. It does not close the old instance; in this class,
         * encryptDatabase is the method that calls close.
         */
        fun destroyDataBase() {
            INSTANCE = null
        }

        /**
         * Single source of the file name for the SQLCipherUtils calls. It returns the same literal
         * the Room builder is given, so the two have to change together.
         */
        private fun getAppDataBaseName(): String {
            return "OneDayDb"
        }
    }
}
