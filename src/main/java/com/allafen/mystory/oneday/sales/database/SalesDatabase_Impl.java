/*
 * Declares and checks the schema of a Room database with three tables (clips, videos and users),
 * opens it and hands out one shared data-access object per table. Room drives the nested delegate:
 * it creates the tables on a fresh file, drops them when a destructive migration is needed, checks
 * the table shapes after a migration, and on each open turns on foreign-key enforcement before
 * other code sees the database. The connection stored by onOpen is shared state for the whole
 * class, and the lazy DAO getters and clearAllTables act through it. The invalidation tracker
 * watches the same three tables the schema creates.
 */
package com.allafen.mystory.oneday.sales.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesUserDao_Impl;
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao;
import com.allafen.mystory.oneday.sales.database.dao.SalesVideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that Room builds; each DAO field starts null and is filled at most once by its
 * getter, so one DAO instance serves every caller of this database.
 */
public final class SalesDatabase_Impl extends SalesDatabase {
    /**
     * Volatile so that a thread on the unsynchronized fast path of the getter sees a fully built
     * DAO once another thread has published it.
     */
    private volatile SalesClipsDao _salesClipsDao;

    private volatile SalesVideoDao _salesVideoDao;

    private volatile SalesUserDao _salesUserDao;

    /**
     * Builds the open helper whose callback is a RoomOpenHelper; the SQLite connection is opened
     * later, when the helper's database is first requested, and that open runs the delegate
     * methods below.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The integer is the schema version the delegate reports; the two strings after the
        // delegate are the identity hashes that Room compares against the value stored in
        // room_master_table on open, so the first of them must match the string inserted in
        // createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20210827) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // SalesClips references SalesVideo even though SalesVideo is created on the next
                // line; SQLite accepts a foreign key to a table that does not yet exist and only
                // checks it when rows change. With ON DELETE and ON UPDATE CASCADE, deleting the
                // video row whose videoUniqueId is "v1" also deletes every clip with videoUniqueId
                // "v1", and renaming that key rewrites it in those clips. This only happens while
                // foreign_keys is on, which onOpen sets.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesClips` (`clipUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `videoUniqueId` TEXT NOT NULL, `clipId` INTEGER NOT NULL, `clipName` TEXT NOT NULL, `clipPath` TEXT, `clipDateCreated` INTEGER, `clipDateModified` INTEGER, `clipDuration` INTEGER NOT NULL, `clipThumbnailPath` TEXT, `clipThumbnailDateCreated` INTEGER, `clipThumbnailDateModified` INTEGER, `clipOrder` INTEGER NOT NULL, `isMomentLess` INTEGER NOT NULL, `namePlatePrimaryText` TEXT NOT NULL, `namePlateSecondaryText` TEXT NOT NULL, `isClipTrimmed` INTEGER, `clipTrimPath` TEXT, `clipTrimStart` REAL, `clipTrimEnd` REAL, `clipTrimDuration` INTEGER NOT NULL, `clipTrimThumbnailPath` TEXT NOT NULL, PRIMARY KEY(`clipUniqueId`), FOREIGN KEY(`videoUniqueId`) REFERENCES `SalesVideo`(`videoUniqueId`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesVideo` (`videoUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `communityId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `prospectUUID` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `videoShareId` TEXT, `videoName` TEXT, `videoPath` TEXT, `videoDateCreated` INTEGER, `videoDateModified` INTEGER, `videoDuration` INTEGER NOT NULL, `videoUpload` INTEGER NOT NULL, `videoThumbnailUpload` INTEGER NOT NULL, `videoShared` INTEGER NOT NULL, `videoInvited` INTEGER NOT NULL, `videoRestored` INTEGER NOT NULL, `videoCopied` INTEGER NOT NULL, `videoThumbnailPath` TEXT, `thumbnailSec` INTEGER, `videoRestoredIdentifier` TEXT, `videoThumbnailDateCreated` INTEGER, `videoThumbnailDateModified` INTEGER, `videoUrlPath` TEXT, `thumbnailUrlPath` TEXT, `videoIsActive` INTEGER, `videoThemeId` INTEGER NOT NULL, `videoAudioId` INTEGER NOT NULL, `storyType` TEXT NOT NULL, `videoShareStatus` TEXT NOT NULL, `restoredThumbnailPath` TEXT NOT NULL, `restoredVideoPath` TEXT NOT NULL, `isComposed` INTEGER NOT NULL, `recipientIdString` TEXT NOT NULL, `isSaveOnly` INTEGER, `customMessage` TEXT, `customSubject` TEXT, `backgroundVolume` REAL NOT NULL, `momentQuestionList` TEXT NOT NULL, `companyId` TEXT NOT NULL, `communityAdminId` TEXT NOT NULL, `doNotShowPrompts` INTEGER NOT NULL, `isPrepareOnly` INTEGER NOT NULL, `resend` INTEGER NOT NULL, `showContactInfo` INTEGER NOT NULL, PRIMARY KEY(`videoUniqueId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesUser` (`userId` TEXT NOT NULL, `userName` TEXT, `userDob` TEXT, `userFirstName` TEXT, `userLastName` TEXT, `userEmailAddress` TEXT, `userPhone` TEXT, `modifiedEp` INTEGER NOT NULL, `uploadPath` TEXT, `logoUrl` TEXT, `role` TEXT, PRIMARY KEY(`userId`))");
                // Room's bookkeeping table holds a single row; INSERT OR REPLACE on the fixed id
                // means running this again overwrites the stored hash instead of adding a second
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"411f89f09e2bba8331e878e9c038c090\")");
            }

            // Removes only the three data tables; room_master_table stays, and the create step
            // rewrites its row afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Clips are dropped before the videos they reference, so no row of SalesClips is
                // left pointing at a missing parent table.
                _db.execSQL("DROP TABLE IF EXISTS `SalesClips`");
                _db.execSQL("DROP TABLE IF EXISTS `SalesVideo`");
                _db.execSQL("DROP TABLE IF EXISTS `SalesUser`");
            }

            // Runs after the tables exist on a new database file, so builder-registered callbacks
            // can seed data into the real schema.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, new or existing file, before any DAO query.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in the base class; beginTransaction, query and the DAOs
                // all work through it.
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off for each new connection, so without
                // this the cascades on SalesClips would silently not fire.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection before user callbacks run, so writes
                // made in those callbacks are seen by observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called after a migration: builds the expected shape of each table and compares it
            // with what TableInfo.read finds in the file, failing fast with an
            // IllegalStateException that prints both shapes when any column, type, nullability,
            // key or foreign key differs. Checks run in the order SalesClips, SalesVideo,
            // SalesUser, and the first mismatch stops the rest.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The capacity equals the 22 columns of SalesClips; each Column takes name, SQL
                // type, NOT NULL flag and primary-key position.
                final HashMap<String, TableInfo.Column> _columnsSalesClips = new HashMap<String, TableInfo.Column>(22);
                // Position 1 marks the first and only column of the primary key; every other
                // column uses 0, meaning not part of the key.
                _columnsSalesClips.put("clipUniqueId", new TableInfo.Column("clipUniqueId", "TEXT", true, 1));
                _columnsSalesClips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
                _columnsSalesClips.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 0));
                _columnsSalesClips.put("clipId", new TableInfo.Column("clipId", "INTEGER", true, 0));
                _columnsSalesClips.put("clipName", new TableInfo.Column("clipName", "TEXT", true, 0));
                // A false flag here must line up with a column declared without NOT NULL in
                // createAllTables, or the comparison below fails.
                _columnsSalesClips.put("clipPath", new TableInfo.Column("clipPath", "TEXT", false, 0));
                _columnsSalesClips.put("clipDateCreated", new TableInfo.Column("clipDateCreated", "INTEGER", false, 0));
                _columnsSalesClips.put("clipDateModified", new TableInfo.Column("clipDateModified", "INTEGER", false, 0));
                _columnsSalesClips.put("clipDuration", new TableInfo.Column("clipDuration", "INTEGER", true, 0));
                _columnsSalesClips.put("clipThumbnailPath", new TableInfo.Column("clipThumbnailPath", "TEXT", false, 0));
                _columnsSalesClips.put("clipThumbnailDateCreated", new TableInfo.Column("clipThumbnailDateCreated", "INTEGER", false, 0));
                _columnsSalesClips.put("clipThumbnailDateModified", new TableInfo.Column("clipThumbnailDateModified", "INTEGER", false, 0));
                _columnsSalesClips.put("clipOrder", new TableInfo.Column("clipOrder", "INTEGER", true, 0));
                _columnsSalesClips.put("isMomentLess", new TableInfo.Column("isMomentLess", "INTEGER", true, 0));
                _columnsSalesClips.put("namePlatePrimaryText", new TableInfo.Column("namePlatePrimaryText", "TEXT", true, 0));
                _columnsSalesClips.put("namePlateSecondaryText", new TableInfo.Column("namePlateSecondaryText", "TEXT", true, 0));
                _columnsSalesClips.put("isClipTrimmed", new TableInfo.Column("isClipTrimmed", "INTEGER", false, 0));
                _columnsSalesClips.put("clipTrimPath", new TableInfo.Column("clipTrimPath", "TEXT", false, 0));
                _columnsSalesClips.put("clipTrimStart", new TableInfo.Column("clipTrimStart", "REAL", false, 0));
                _columnsSalesClips.put("clipTrimEnd", new TableInfo.Column("clipTrimEnd", "REAL", false, 0));
                _columnsSalesClips.put("clipTrimDuration", new TableInfo.Column("clipTrimDuration", "INTEGER", true, 0));
                _columnsSalesClips.put("clipTrimThumbnailPath", new TableInfo.Column("clipTrimThumbnailPath", "TEXT", true, 0));
                // One foreign key is expected; its arguments are parent table, ON DELETE action,
                // ON UPDATE action, child columns and parent columns, and all must match the
                // CREATE statement for equality to hold.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSalesClips = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSalesClips.add(new TableInfo.ForeignKey("SalesVideo", "CASCADE", "CASCADE", Arrays.asList("videoUniqueId"), Arrays.asList("videoUniqueId")));
                // No indices are declared for this table, so an index added in a migration without
                // also adding it here makes the check fail.
                final HashSet<TableInfo.Index> _indicesSalesClips = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSalesClips = new TableInfo("SalesClips", _columnsSalesClips, _foreignKeysSalesClips, _indicesSalesClips);
                // Reads the live table's columns, foreign keys and indices from the opened file
                // for comparison.
                final TableInfo _existingSalesClips = TableInfo.read(_db, "SalesClips");
                if (!_infoSalesClips.equals(_existingSalesClips)) {
                    throw new IllegalStateException("Migration didn't properly handle SalesClips(com.allafen.mystory.oneday.sales.database.tables.SalesClips).\n"
                            + " Expected:\n" + _infoSalesClips + "\n"
                            + " Found:\n" + _existingSalesClips);
                }
                // Capacity 46 matches the number of SalesVideo columns that follow.
                final HashMap<String, TableInfo.Column> _columnsSalesVideo = new HashMap<String, TableInfo.Column>(46);
                _columnsSalesVideo.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 1));
                _columnsSalesVideo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
                _columnsSalesVideo.put("userName", new TableInfo.Column("userName", "TEXT", true, 0));
                _columnsSalesVideo.put("communityId", new TableInfo.Column("communityId", "TEXT", true, 0));
                _columnsSalesVideo.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0));
                _columnsSalesVideo.put("prospectUUID", new TableInfo.Column("prospectUUID", "TEXT", true, 0));
                _columnsSalesVideo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoShareId", new TableInfo.Column("videoShareId", "TEXT", false, 0));
                _columnsSalesVideo.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0));
                _columnsSalesVideo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0));
                _columnsSalesVideo.put("videoDateCreated", new TableInfo.Column("videoDateCreated", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoDateModified", new TableInfo.Column("videoDateModified", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoUpload", new TableInfo.Column("videoUpload", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoThumbnailUpload", new TableInfo.Column("videoThumbnailUpload", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoShared", new TableInfo.Column("videoShared", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoInvited", new TableInfo.Column("videoInvited", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoRestored", new TableInfo.Column("videoRestored", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoCopied", new TableInfo.Column("videoCopied", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoThumbnailPath", new TableInfo.Column("videoThumbnailPath", "TEXT", false, 0));
                _columnsSalesVideo.put("thumbnailSec", new TableInfo.Column("thumbnailSec", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoRestoredIdentifier", new TableInfo.Column("videoRestoredIdentifier", "TEXT", false, 0));
                _columnsSalesVideo.put("videoThumbnailDateCreated", new TableInfo.Column("videoThumbnailDateCreated", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoThumbnailDateModified", new TableInfo.Column("videoThumbnailDateModified", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoUrlPath", new TableInfo.Column("videoUrlPath", "TEXT", false, 0));
                _columnsSalesVideo.put("thumbnailUrlPath", new TableInfo.Column("thumbnailUrlPath", "TEXT", false, 0));
                _columnsSalesVideo.put("videoIsActive", new TableInfo.Column("videoIsActive", "INTEGER", false, 0));
                _columnsSalesVideo.put("videoThemeId", new TableInfo.Column("videoThemeId", "INTEGER", true, 0));
                _columnsSalesVideo.put("videoAudioId", new TableInfo.Column("videoAudioId", "INTEGER", true, 0));
                _columnsSalesVideo.put("storyType", new TableInfo.Column("storyType", "TEXT", true, 0));
                _columnsSalesVideo.put("videoShareStatus", new TableInfo.Column("videoShareStatus", "TEXT", true, 0));
                _columnsSalesVideo.put("restoredThumbnailPath", new TableInfo.Column("restoredThumbnailPath", "TEXT", true, 0));
                _columnsSalesVideo.put("restoredVideoPath", new TableInfo.Column("restoredVideoPath", "TEXT", true, 0));
                _columnsSalesVideo.put("isComposed", new TableInfo.Column("isComposed", "INTEGER", true, 0));
                _columnsSalesVideo.put("recipientIdString", new TableInfo.Column("recipientIdString", "TEXT", true, 0));
                _columnsSalesVideo.put("isSaveOnly", new TableInfo.Column("isSaveOnly", "INTEGER", false, 0));
                _columnsSalesVideo.put("customMessage", new TableInfo.Column("customMessage", "TEXT", false, 0));
                _columnsSalesVideo.put("customSubject", new TableInfo.Column("customSubject", "TEXT", false, 0));
                // backgroundVolume is the only REAL column here and is NOT NULL, matching its
                // declaration in createAllTables.
                _columnsSalesVideo.put("backgroundVolume", new TableInfo.Column("backgroundVolume", "REAL", true, 0));
                _columnsSalesVideo.put("momentQuestionList", new TableInfo.Column("momentQuestionList", "TEXT", true, 0));
                _columnsSalesVideo.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0));
                _columnsSalesVideo.put("communityAdminId", new TableInfo.Column("communityAdminId", "TEXT", true, 0));
                _columnsSalesVideo.put("doNotShowPrompts", new TableInfo.Column("doNotShowPrompts", "INTEGER", true, 0));
                _columnsSalesVideo.put("isPrepareOnly", new TableInfo.Column("isPrepareOnly", "INTEGER", true, 0));
                _columnsSalesVideo.put("resend", new TableInfo.Column("resend", "INTEGER", true, 0));
                _columnsSalesVideo.put("showContactInfo", new TableInfo.Column("showContactInfo", "INTEGER", true, 0));
                // SalesVideo has no foreign keys of its own; it is only the parent side of the
                // SalesClips key.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSalesVideo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSalesVideo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSalesVideo = new TableInfo("SalesVideo", _columnsSalesVideo, _foreignKeysSalesVideo, _indicesSalesVideo);
                final TableInfo _existingSalesVideo = TableInfo.read(_db, "SalesVideo");
                if (!_infoSalesVideo.equals(_existingSalesVideo)) {
                    throw new IllegalStateException("Migration didn't properly handle SalesVideo(com.allafen.mystory.oneday.sales.database.tables.SalesVideo).\n"
                            + " Expected:\n" + _infoSalesVideo + "\n"
                            + " Found:\n" + _existingSalesVideo);
                }
                // Capacity 11 matches the SalesUser columns; userId is the only NOT NULL text
                // column, and modifiedEp is the only other NOT NULL column.
                final HashMap<String, TableInfo.Column> _columnsSalesUser = new HashMap<String, TableInfo.Column>(11);
                _columnsSalesUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
                _columnsSalesUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
                _columnsSalesUser.put("userDob", new TableInfo.Column("userDob", "TEXT", false, 0));
                _columnsSalesUser.put("userFirstName", new TableInfo.Column("userFirstName", "TEXT", false, 0));
                _columnsSalesUser.put("userLastName", new TableInfo.Column("userLastName", "TEXT", false, 0));
                _columnsSalesUser.put("userEmailAddress", new TableInfo.Column("userEmailAddress", "TEXT", false, 0));
                _columnsSalesUser.put("userPhone", new TableInfo.Column("userPhone", "TEXT", false, 0));
                _columnsSalesUser.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", true, 0));
                _columnsSalesUser.put("uploadPath", new TableInfo.Column("uploadPath", "TEXT", false, 0));
                _columnsSalesUser.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
                _columnsSalesUser.put("role", new TableInfo.Column("role", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSalesUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSalesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSalesUser = new TableInfo("SalesUser", _columnsSalesUser, _foreignKeysSalesUser, _indicesSalesUser);
                final TableInfo _existingSalesUser = TableInfo.read(_db, "SalesUser");
                if (!_infoSalesUser.equals(_existingSalesUser)) {
                    throw new IllegalStateException("Migration didn't properly handle SalesUser(com.allafen.mystory.oneday.sales.database.tables.SalesUser).\n"
                            + " Expected:\n" + _infoSalesUser + "\n"
                            + " Found:\n" + _existingSalesUser);
                }
            }
        }, "411f89f09e2bba8331e878e9c038c090", "b1c37160eeb18a96bf2ccc00da36268d");
        // The name comes from the Room configuration; a null name gives an in-memory database
        // rather than a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory in the configuration decides which SQLite wrapper is used; this method only
        // hands it the callback built above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists exactly the tables whose writes notify observers; a table added to the schema but left
     * out here would not trigger any refresh.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "SalesClips","SalesVideo","SalesUser");
    }

    /**
     * Deletes every row from all three tables inside one transaction and then reclaims file space,
     * keeping the schema and room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Older platforms cannot defer foreign key checks, so they are switched off while clearing instead.
        final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Foreign-key checks are postponed to commit, so the delete order cannot fail on a
                // parent row that still has child rows during the transaction.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Clips go first; with cascades active, deleting videos first would also remove the
            // clips, so both orders end with empty tables.
            _db.execSQL("DELETE FROM `SalesClips`");
            _db.execSQL("DELETE FROM `SalesVideo`");
            _db.execSQL("DELETE FROM `SalesUser`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; without setTransactionSuccessful having run, ending
            // the transaction rolls back every delete.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Turns enforcement back on only on the older path where it was switched off
                // before the transaction.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint copies committed pages back into the main file so that the
            // following VACUUM can shrink it; the returned cursor is closed at once since its rows
            // are not needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller had already
            // opened an outer one and the delete above was nested in it.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the unlocked read returns quickly once the DAO exists, and the
     * second null check inside the lock stops two threads that both saw null from each building
     * their own instance.
     */
    @Override
    public SalesClipsDao getClipsDao() {
        if (_salesClipsDao != null) {
            return _salesClipsDao;
        } else {
            // Locks on the database object itself, the same monitor the other two getters use, so
            // creating one DAO briefly blocks creating the others.
            synchronized(this) {
                if(_salesClipsDao == null) {
                    _salesClipsDao = new SalesClipsDao_Impl(this);
                }
                return _salesClipsDao;
            }
        }
    }

    /**
     * Same pattern as getClipsDao, for the video table's DAO held in _salesVideoDao.
     */
    @Override
    public SalesVideoDao getVideoDao() {
        if (_salesVideoDao != null) {
            return _salesVideoDao;
        } else {
            synchronized(this) {
                if(_salesVideoDao == null) {
                    _salesVideoDao = new SalesVideoDao_Impl(this);
                }
                return _salesVideoDao;
            }
        }
    }

    /**
     * Same pattern for the user DAO; the DAO is given this database, so it shares the connection
     * opened in onOpen.
     */
    @Override
    public SalesUserDao getUserDao() {
        if (_salesUserDao != null) {
            return _salesUserDao;
        } else {
            synchronized(this) {
                if(_salesUserDao == null) {
                    _salesUserDao = new SalesUserDao_Impl(this);
                }
                return _salesUserDao;
            }
        }
    }
}
