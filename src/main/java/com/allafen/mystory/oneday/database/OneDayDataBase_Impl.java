/*
 * Implements the Room database behind the clip, video, user and marketing-recipient tables.
 * createOpenHelper hands SQLite a RoomOpenHelper whose delegate creates, drops and checks the four
 * tables, while createInvalidationTracker registers the same four table names for change notices.
 * On each open the delegate stores the connection, enables foreign keys and starts the tracker,
 * and only then runs the registered callbacks. clearAllTables empties every table in one
 * transaction and then compacts the file. The four DAO getters build their objects lazily and
 * share this database instance and its lock.
 */
package com.allafen.mystory.oneday.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allafen.mystory.oneday.database.dao.ClipsDao;
import com.allafen.mystory.oneday.database.dao.ClipsDao_Impl;
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao;
import com.allafen.mystory.oneday.database.dao.MarketingRecipientsDao_Impl;
import com.allafen.mystory.oneday.database.dao.UserDao;
import com.allafen.mystory.oneday.database.dao.UserDao_Impl;
import com.allafen.mystory.oneday.database.dao.VideoDao;
import com.allafen.mystory.oneday.database.dao.VideoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete subclass of OneDayDataBase that fills in the schema, the open helper, the table
 * tracking and the DAO accessors.
 */
public final class OneDayDataBase_Impl extends OneDayDataBase {
  /**
   * Each DAO field is volatile so a thread that sees it non-null outside the lock also sees a
   * fully built object; the getters below depend on that for their double-checked locking.
   */
  private volatile ClipsDao _clipsDao;

  private volatile VideoDao _videoDao;

  private volatile UserDao _userDao;

  private volatile MarketingRecipientsDao _marketingRecipientsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the schema version given to the Delegate with the version stored in
    // the file and the first hash with the one in room_master_table. A mismatch leads to migration
    // or a rebuild through the delegate methods. The second hash is also accepted as a stored
    // identity.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20201118) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by clipUniqueId. videoUniqueId must name an existing Video row, and deleting or
        // rekeying that video cascades to its clips, but only while foreign keys are on, which
        // onOpen ensures. This DDL must stay in step with the Clips check in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clips` (`clipUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `videoUniqueId` TEXT NOT NULL, `clipId` INTEGER NOT NULL, `clipName` TEXT NOT NULL, `clipPath` TEXT, `clipDateCreated` INTEGER, `clipDateModified` INTEGER, `clipDuration` INTEGER NOT NULL, `clipThumbnailPath` TEXT, `clipThumbnailDateCreated` INTEGER, `clipThumbnailDateModified` INTEGER, `clipOrder` INTEGER NOT NULL, `isMomentLess` INTEGER NOT NULL, `namePlatePrimaryText` TEXT NOT NULL, `namePlateSecondaryText` TEXT NOT NULL, `isClipTrimmed` INTEGER, `clipTrimPath` TEXT, `clipTrimStart` INTEGER, `clipTrimEnd` INTEGER, `clipTrimDuration` INTEGER NOT NULL, `clipTrimThumbnailPath` TEXT NOT NULL, PRIMARY KEY(`clipUniqueId`), FOREIGN KEY(`videoUniqueId`) REFERENCES `Video`(`videoUniqueId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // User rows are keyed by the text userId; apart from that key only modifiedEp is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `userName` TEXT, `userDob` TEXT, `userFirstName` TEXT, `userLastName` TEXT, `userEmailAddress` TEXT, `userPhone` TEXT, `modifiedEp` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Video has 43 columns keyed by videoUniqueId. backgroundVolume is its only REAL column.
        // It is the parent table that Clips references.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`videoUniqueId` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `communityId` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `videoShareId` TEXT, `videoName` TEXT, `videoPath` TEXT, `videoDateCreated` INTEGER, `videoDateModified` INTEGER, `videoDuration` INTEGER NOT NULL, `videoUpload` INTEGER NOT NULL, `videoThumbnailUpload` INTEGER NOT NULL, `videoShared` INTEGER NOT NULL, `videoInvited` INTEGER NOT NULL, `videoRestored` INTEGER NOT NULL, `videoCopied` INTEGER NOT NULL, `videoThumbnailPath` TEXT, `videoRestoredIdentifier` TEXT, `videoThumbnailDateCreated` INTEGER, `videoThumbnailDateModified` INTEGER, `videoUrlPath` TEXT, `thumbnailUrlPath` TEXT, `videoIsActive` INTEGER, `videoThemeId` INTEGER NOT NULL, `videoAudioId` INTEGER NOT NULL, `storyType` TEXT NOT NULL, `videoShareStatus` TEXT NOT NULL, `restoredThumbnailPath` TEXT NOT NULL, `restoredVideoPath` TEXT NOT NULL, `isComposed` INTEGER NOT NULL, `recipientIdString` TEXT NOT NULL, `isSaveOnly` INTEGER, `customMessage` TEXT, `customSubject` TEXT, `backgroundVolume` REAL NOT NULL, `momentQuestionList` TEXT NOT NULL, `companyId` TEXT NOT NULL, `communityAdminId` TEXT NOT NULL, `doNotShowPrompts` INTEGER NOT NULL, `isPrepareOnly` INTEGER NOT NULL, `resend` INTEGER NOT NULL, `showContactInfo` INTEGER NOT NULL, PRIMARY KEY(`videoUniqueId`))");
        // recipientId is an AUTOINCREMENT key, so SQLite never reuses an id even after a delete.
        // video_unique_id has no foreign key, so removing a video leaves its recipient rows in
        // place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `marketing_recipients` (`recipientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipient_user_id` INTEGER NOT NULL, `marketing_recipients_unique_id` TEXT NOT NULL, `video_unique_id` TEXT NOT NULL, `email` TEXT NOT NULL, `phone_number` TEXT NOT NULL)");
        // The master table holds the schema identity that RoomOpenHelper reads on every open to
        // detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row however often tables
        // are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f98fec2c7699989aabed5fa973161761\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the schema is rebuilt from scratch. Clips goes first, so no remaining table
        // still refers to Video when Video is dropped. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `Clips`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `marketing_recipients`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder, so the loop is
        // skipped instead of failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before anything else so the invalidation tracker and the DAOs can
        // reach the open connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking on this connection before any user callback runs, so a
        // callback that writes data is already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after a migration. For each table it builds the expected TableInfo and compares it
        // with what TableInfo.read finds in the file. The first mismatch throws, so later tables
        // are not checked. In each Column the last two arguments are NOT NULL and the position in
        // the primary key; 1 means first key column and 0 means not part of the key. Each map
        // capacity equals that table's column count, here 22.
        final HashMap<String, TableInfo.Column> _columnsClips = new HashMap<String, TableInfo.Column>(22);
        _columnsClips.put("clipUniqueId", new TableInfo.Column("clipUniqueId", "TEXT", true, 1));
        _columnsClips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsClips.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 0));
        _columnsClips.put("clipId", new TableInfo.Column("clipId", "INTEGER", true, 0));
        _columnsClips.put("clipName", new TableInfo.Column("clipName", "TEXT", true, 0));
        _columnsClips.put("clipPath", new TableInfo.Column("clipPath", "TEXT", false, 0));
        _columnsClips.put("clipDateCreated", new TableInfo.Column("clipDateCreated", "INTEGER", false, 0));
        _columnsClips.put("clipDateModified", new TableInfo.Column("clipDateModified", "INTEGER", false, 0));
        _columnsClips.put("clipDuration", new TableInfo.Column("clipDuration", "INTEGER", true, 0));
        _columnsClips.put("clipThumbnailPath", new TableInfo.Column("clipThumbnailPath", "TEXT", false, 0));
        _columnsClips.put("clipThumbnailDateCreated", new TableInfo.Column("clipThumbnailDateCreated", "INTEGER", false, 0));
        _columnsClips.put("clipThumbnailDateModified", new TableInfo.Column("clipThumbnailDateModified", "INTEGER", false, 0));
        _columnsClips.put("clipOrder", new TableInfo.Column("clipOrder", "INTEGER", true, 0));
        _columnsClips.put("isMomentLess", new TableInfo.Column("isMomentLess", "INTEGER", true, 0));
        _columnsClips.put("namePlatePrimaryText", new TableInfo.Column("namePlatePrimaryText", "TEXT", true, 0));
        _columnsClips.put("namePlateSecondaryText", new TableInfo.Column("namePlateSecondaryText", "TEXT", true, 0));
        _columnsClips.put("isClipTrimmed", new TableInfo.Column("isClipTrimmed", "INTEGER", false, 0));
        _columnsClips.put("clipTrimPath", new TableInfo.Column("clipTrimPath", "TEXT", false, 0));
        _columnsClips.put("clipTrimStart", new TableInfo.Column("clipTrimStart", "INTEGER", false, 0));
        _columnsClips.put("clipTrimEnd", new TableInfo.Column("clipTrimEnd", "INTEGER", false, 0));
        _columnsClips.put("clipTrimDuration", new TableInfo.Column("clipTrimDuration", "INTEGER", true, 0));
        _columnsClips.put("clipTrimThumbnailPath", new TableInfo.Column("clipTrimThumbnailPath", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClips = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Both actions must read CASCADE to match the
        // DDL above.
        _foreignKeysClips.add(new TableInfo.ForeignKey("Video", "CASCADE", "CASCADE", Arrays.asList("videoUniqueId"), Arrays.asList("videoUniqueId")));
        final HashSet<TableInfo.Index> _indicesClips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClips = new TableInfo("Clips", _columnsClips, _foreignKeysClips, _indicesClips);
        final TableInfo _existingClips = TableInfo.read(_db, "Clips");
        // A mismatch in name, columns or foreign keys stops the open with both the expected and
        // the found layout in the message, which is the quickest way to see which column a
        // migration missed.
        if (! _infoClips.equals(_existingClips)) {
          throw new IllegalStateException("Migration didn't properly handle Clips(com.allafen.mystory.oneday.database.tables.Clips).\n"
                  + " Expected:\n" + _infoClips + "\n"
                  + " Found:\n" + _existingClips);
        }
        // Eight columns. Only userId, as the key, and modifiedEp are marked NOT NULL, matching the
        // User DDL.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsUser.put("userDob", new TableInfo.Column("userDob", "TEXT", false, 0));
        _columnsUser.put("userFirstName", new TableInfo.Column("userFirstName", "TEXT", false, 0));
        _columnsUser.put("userLastName", new TableInfo.Column("userLastName", "TEXT", false, 0));
        _columnsUser.put("userEmailAddress", new TableInfo.Column("userEmailAddress", "TEXT", false, 0));
        _columnsUser.put("userPhone", new TableInfo.Column("userPhone", "TEXT", false, 0));
        _columnsUser.put("modifiedEp", new TableInfo.Column("modifiedEp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.allafen.mystory.oneday.database.tables.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // 43 entries, one per Video column; adding a column to the DDL needs a matching entry here
        // or every migrated database will fail this check.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(43);
        _columnsVideo.put("videoUniqueId", new TableInfo.Column("videoUniqueId", "TEXT", true, 1));
        _columnsVideo.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsVideo.put("userName", new TableInfo.Column("userName", "TEXT", true, 0));
        _columnsVideo.put("communityId", new TableInfo.Column("communityId", "TEXT", true, 0));
        _columnsVideo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0));
        _columnsVideo.put("videoShareId", new TableInfo.Column("videoShareId", "TEXT", false, 0));
        _columnsVideo.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0));
        _columnsVideo.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0));
        _columnsVideo.put("videoDateCreated", new TableInfo.Column("videoDateCreated", "INTEGER", false, 0));
        _columnsVideo.put("videoDateModified", new TableInfo.Column("videoDateModified", "INTEGER", false, 0));
        _columnsVideo.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0));
        _columnsVideo.put("videoUpload", new TableInfo.Column("videoUpload", "INTEGER", true, 0));
        _columnsVideo.put("videoThumbnailUpload", new TableInfo.Column("videoThumbnailUpload", "INTEGER", true, 0));
        _columnsVideo.put("videoShared", new TableInfo.Column("videoShared", "INTEGER", true, 0));
        _columnsVideo.put("videoInvited", new TableInfo.Column("videoInvited", "INTEGER", true, 0));
        _columnsVideo.put("videoRestored", new TableInfo.Column("videoRestored", "INTEGER", true, 0));
        _columnsVideo.put("videoCopied", new TableInfo.Column("videoCopied", "INTEGER", true, 0));
        _columnsVideo.put("videoThumbnailPath", new TableInfo.Column("videoThumbnailPath", "TEXT", false, 0));
        _columnsVideo.put("videoRestoredIdentifier", new TableInfo.Column("videoRestoredIdentifier", "TEXT", false, 0));
        _columnsVideo.put("videoThumbnailDateCreated", new TableInfo.Column("videoThumbnailDateCreated", "INTEGER", false, 0));
        _columnsVideo.put("videoThumbnailDateModified", new TableInfo.Column("videoThumbnailDateModified", "INTEGER", false, 0));
        _columnsVideo.put("videoUrlPath", new TableInfo.Column("videoUrlPath", "TEXT", false, 0));
        _columnsVideo.put("thumbnailUrlPath", new TableInfo.Column("thumbnailUrlPath", "TEXT", false, 0));
        _columnsVideo.put("videoIsActive", new TableInfo.Column("videoIsActive", "INTEGER", false, 0));
        _columnsVideo.put("videoThemeId", new TableInfo.Column("videoThemeId", "INTEGER", true, 0));
        _columnsVideo.put("videoAudioId", new TableInfo.Column("videoAudioId", "INTEGER", true, 0));
        _columnsVideo.put("storyType", new TableInfo.Column("storyType", "TEXT", true, 0));
        _columnsVideo.put("videoShareStatus", new TableInfo.Column("videoShareStatus", "TEXT", true, 0));
        _columnsVideo.put("restoredThumbnailPath", new TableInfo.Column("restoredThumbnailPath", "TEXT", true, 0));
        _columnsVideo.put("restoredVideoPath", new TableInfo.Column("restoredVideoPath", "TEXT", true, 0));
        _columnsVideo.put("isComposed", new TableInfo.Column("isComposed", "INTEGER", true, 0));
        _columnsVideo.put("recipientIdString", new TableInfo.Column("recipientIdString", "TEXT", true, 0));
        _columnsVideo.put("isSaveOnly", new TableInfo.Column("isSaveOnly", "INTEGER", false, 0));
        _columnsVideo.put("customMessage", new TableInfo.Column("customMessage", "TEXT", false, 0));
        _columnsVideo.put("customSubject", new TableInfo.Column("customSubject", "TEXT", false, 0));
        _columnsVideo.put("backgroundVolume", new TableInfo.Column("backgroundVolume", "REAL", true, 0));
        _columnsVideo.put("momentQuestionList", new TableInfo.Column("momentQuestionList", "TEXT", true, 0));
        _columnsVideo.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0));
        _columnsVideo.put("communityAdminId", new TableInfo.Column("communityAdminId", "TEXT", true, 0));
        _columnsVideo.put("doNotShowPrompts", new TableInfo.Column("doNotShowPrompts", "INTEGER", true, 0));
        _columnsVideo.put("isPrepareOnly", new TableInfo.Column("isPrepareOnly", "INTEGER", true, 0));
        _columnsVideo.put("resend", new TableInfo.Column("resend", "INTEGER", true, 0));
        _columnsVideo.put("showContactInfo", new TableInfo.Column("showContactInfo", "INTEGER", true, 0));
        // Video has no foreign keys of its own. Clips points at it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Video(com.allafen.mystory.oneday.database.tables.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsMarketingRecipients = new HashMap<String, TableInfo.Column>(6);
        // Column entries record only name, type, nullability and key position, so the
        // AUTOINCREMENT keyword itself is not part of this comparison.
        _columnsMarketingRecipients.put("recipientId", new TableInfo.Column("recipientId", "INTEGER", true, 1));
        _columnsMarketingRecipients.put("recipient_user_id", new TableInfo.Column("recipient_user_id", "INTEGER", true, 0));
        _columnsMarketingRecipients.put("marketing_recipients_unique_id", new TableInfo.Column("marketing_recipients_unique_id", "TEXT", true, 0));
        _columnsMarketingRecipients.put("video_unique_id", new TableInfo.Column("video_unique_id", "TEXT", true, 0));
        _columnsMarketingRecipients.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsMarketingRecipients.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketingRecipients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketingRecipients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketingRecipients = new TableInfo("marketing_recipients", _columnsMarketingRecipients, _foreignKeysMarketingRecipients, _indicesMarketingRecipients);
        final TableInfo _existingMarketingRecipients = TableInfo.read(_db, "marketing_recipients");
        if (! _infoMarketingRecipients.equals(_existingMarketingRecipients)) {
          throw new IllegalStateException("Migration didn't properly handle marketing_recipients(com.allafen.mystory.oneday.database.tables.MarketingRecipients).\n"
                  + " Expected:\n" + _infoMarketingRecipients + "\n"
                  + " Found:\n" + _existingMarketingRecipients);
        }
      }
    }, "f98fec2c7699989aabed5fa973161761", "bf1c945f745daec6cf725d1bd9fdd37d");
    // The file name comes from the Room configuration. In the SupportSQLite API a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration picks the actual SQLite helper, and the callback
    // above drives its create, upgrade and open steps.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above. Writes to them mark queries that read them
    // as stale, so observers re-run those queries.
    return new InvalidationTracker(this, "Clips","User","Video","marketing_recipients");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From LOLLIPOP up, foreign-key checks are deferred inside the transaction. Below it they are
    // switched off, which must happen before beginTransaction because SQLite ignores foreign_keys
    // changes inside a transaction.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // On API 21 and above, deleting Video also cascades into Clips.
      // Below 21, foreign keys are off, so each table is emptied only by its own DELETE.
      _db.execSQL("DELETE FROM `Clips`");
      // User and marketing_recipients have no foreign keys, so the order of these deletes matters
      // only for Clips and Video.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `marketing_recipients`");
      // Without this mark the endTransaction in the finally block rolls back, and the tables keep
      // their rows.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE throws, so the transaction is never left open; the exception still
      // reaches the caller afterwards.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies the write-ahead log into the main file so VACUUM can shrink it.
      // The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction, such as a
      // caller's own, is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClipsDao getClipsDao() {
    // The fast path reads the volatile field without locking. Only a caller that finds it null
    // takes the lock, checks again and builds the DAO, so each getter makes its DAO at most once
    // per database instance.
    if (_clipsDao != null) {
      return _clipsDao;
    } else {
      // All four getters lock on this same instance, so building one DAO briefly blocks the first
      // use of the others.
      synchronized(this) {
        if(_clipsDao == null) {
          _clipsDao = new ClipsDao_Impl(this);
        }
        return _clipsDao;
      }
    }
  }

  @Override
  public VideoDao getVideoDao() {
    // Same lazy, double-checked creation as the Clips getter, for the Video DAO.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Same lazy, double-checked creation as the Clips getter, for the User DAO.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public MarketingRecipientsDao getMarketingRecipients() {
    // Same lazy, double-checked creation for the marketing-recipient DAO.
    if (_marketingRecipientsDao != null) {
      return _marketingRecipientsDao;
    } else {
      synchronized(this) {
        if(_marketingRecipientsDao == null) {
          _marketingRecipientsDao = new MarketingRecipientsDao_Impl(this);
        }
        return _marketingRecipientsDao;
      }
    }
  }
}
