/*
 * Stores, removes, updates and reads clip rows in the Clips table of a Room database, mapping each
 * Clips object field by field to and from 22 SQL columns. The constructor builds three write
 * adapters once: an insert-or-replace over all columns, a delete matched on clipUniqueId, and an
 * update-or-replace that rewrites every column of the row matched on clipUniqueId. insertClip,
 * deleteClip and updateClip each run one adapter call inside its own transaction. The read methods
 * acquire a pooled query, bind their arguments, walk the cursor to rebuild Clips objects, then
 * close the cursor and release the query in finally. One DateConverter turns Date fields into Long
 * values when writing and back into Date when reading, and boolean fields are stored as 0/1
 * integers.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.database.tables.Clips;

import java.util.ArrayList;
import java.util.List;

/**
 * Every ClipsDao operation runs synchronously against __db on the calling thread and returns only
 * after SQLite has finished.
 */
public final class ClipsDao_Impl implements ClipsDao {
  /**
   * The database that opens and commits the transactions for writes and runs the cursor queries
   * for reads; all three adapters are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement uses OR REPLACE, so a new row that collides with an existing
   * one on a key or unique column replaces that row instead of raising a constraint error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClips;

  /**
   * Delete adapter; only the clipUniqueId of the passed object is bound, so its other fields may
   * be stale without affecting which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClips;

  /**
   * Update adapter that rewrites every column of the row whose clipUniqueId equals the object's
   * own; a Clips with no matching row changes nothing and is not inserted.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClips;

  /**
   * One converter shared by the insert and update binds and by every read, so a Date read back
   * goes through the same mapping that wrote it.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Builds the three write adapters once, so each later insert, delete or update call reuses them
   * instead of rebuilding the SQL and binding logic.
   */
  public ClipsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClips = new EntityInsertionAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        // Column names and placeholders are positional: bind must set index n to the value for the
        // n-th listed column, so adding or reordering a column means changing this list, both bind
        // methods and all three readers together.
        return "INSERT OR REPLACE INTO `Clips`(`clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        // A nullable string binds as SQL NULL when absent, because bindString rejects null. The
        // same pattern repeats for every text column below.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUniqueId());
        }
        // clipId has no null branch, so this column always receives a number. The readers take it
        // back with plain getInt.
        stmt.bindLong(4, value.getClipId());
        if (value.getClipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClipName());
        }
        if (value.getClipPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClipPath());
        }
        // The converter's result, not the Date itself, decides between NULL and a number at index
        // 7. The same two steps apply to the other three date columns.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // clipDuration, and clipOrder below, are bound without a null branch, like clipId.
        stmt.bindLong(9, value.getClipDuration());
        if (value.getClipThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipThumbnailPath());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        // isMomentLess is a primitive boolean, so this column is never NULL: true stores 1 and
        // false stores 0.
        final int _tmp_4;
        _tmp_4 = value.isMomentLess() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        if (value.getNamePlatePrimaryText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNamePlatePrimaryText());
        }
        if (value.getNamePlateSecondaryText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePlateSecondaryText());
        }
        // isClipTrimmed keeps three states: null stores NULL, true stores 1 and false stores 0.
        // The readers map them back the same way, so an unknown trim state survives a round trip
        // instead of turning into false.
        final Integer _tmp_5;
        if (value.isClipTrimmed() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isClipTrimmed() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getClipTrimPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClipTrimPath());
        }
        // Trim start and trim end are boxed and may be absent. A null binds NULL and reads back as
        // null, while a value such as 1500 is stored and read back as 1500.
        if (value.getClipTrimStart() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClipTrimEnd());
        }
        // clipTrimDuration has no null branch, unlike the trim start and trim end above it.
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
      }
    };
    // Removes only the row whose clipUniqueId matches. If that id is null, the bound NULL equals
    // nothing in SQL, so no row is deleted.
    this.__deletionAdapterOfClips = new EntityDeletionOrUpdateAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Clips` WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
      }
    };
    this.__updateAdapterOfClips = new EntityDeletionOrUpdateAdapter<Clips>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row on a unique column, the
        // clashing row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `Clips` SET `clipUniqueId` = ?,`userId` = ?,`videoUniqueId` = ?,`clipId` = ?,`clipName` = ?,`clipPath` = ?,`clipDateCreated` = ?,`clipDateModified` = ?,`clipDuration` = ?,`clipThumbnailPath` = ?,`clipThumbnailDateCreated` = ?,`clipThumbnailDateModified` = ?,`clipOrder` = ?,`isMomentLess` = ?,`namePlatePrimaryText` = ?,`namePlateSecondaryText` = ?,`isClipTrimmed` = ?,`clipTrimPath` = ?,`clipTrimStart` = ?,`clipTrimEnd` = ?,`clipTrimDuration` = ?,`clipTrimThumbnailPath` = ? WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clips value) {
        // Indexes 1 to 22 repeat the insert binding exactly, in the same column order, so both
        // statements store identical values for the same object.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUniqueId());
        }
        stmt.bindLong(4, value.getClipId());
        if (value.getClipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClipName());
        }
        if (value.getClipPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClipPath());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getClipDuration());
        if (value.getClipThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipThumbnailPath());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        final int _tmp_4;
        _tmp_4 = value.isMomentLess() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        if (value.getNamePlatePrimaryText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNamePlatePrimaryText());
        }
        if (value.getNamePlateSecondaryText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePlateSecondaryText());
        }
        final Integer _tmp_5;
        if (value.isClipTrimmed() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isClipTrimmed() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getClipTrimPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getClipTrimPath());
        }
        if (value.getClipTrimStart() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClipTrimEnd());
        }
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
        // Index 23 fills the WHERE clause with the same clipUniqueId bound to index 1. For an
        // object whose id is "a", the statement sets clipUniqueId to "a" on the row where it is
        // already "a". An update therefore never changes a row's id, and a null id matches no row.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getClipUniqueId());
        }
      }
    };
  }

  /**
   * Runs the insert inside a transaction; if the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertClip(Clips image) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfClips.insert(image);
      // Must follow the write and come before endTransaction; without it, the finally block would
      // roll back even a successful write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matched by clipUniqueId, using the same commit-or-roll-back pattern; a missing
   * row is not an error, and the statement simply affects nothing.
   */
  @Override
  public void deleteClip(Clips image) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClips.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all stored columns of the matching row with the object's current values, using the
   * same commit-or-roll-back pattern as insertClip.
   */
  @Override
  public void updateClip(Clips image) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClips.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts stored clips whose clipPath equals the argument exactly, which serves as an existence
   * test: for example, two rows sharing the path give 2, and 0 means none.
   */
  @Override
  public int findByClipPath(String clipPath) {
    final String _sql = "SELECT COUNT(*) FROM Clips WHERE clipPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and clipPath = NULL is never true in SQL, so the count is then 0
    // even if rows hold a null clipPath.
    if (clipPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipPath);
    }
    // The query runs before the try block, but once it has returned a cursor, the finally block
    // closes that cursor and releases the statement whether or not reading succeeds.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The single result row holds the number of clips stored with this path, so 0 means none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanups run even if getInt throws; release hands the query object back so a later
      // acquire can reuse it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one clip by video and id. The second parameter is compared with the clipUniqueId
   * column, not with the clipId column. Returns null when no row matches, including when either
   * argument is null.
   */
  @Override
  public Clips getClip(String videoUniqueId, String clipId) {
    // A row must match both conditions. The arguments bind in order: videoUniqueId to the first
    // placeholder and clipId to the second.
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ? and clipUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    _argIndex = 2;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing, so renaming a column in the schema
      // must be mirrored here.
      final int _cursorIndexOfClipUniqueId = _cursor.getColumnIndexOrThrow("clipUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfClipId = _cursor.getColumnIndexOrThrow("clipId");
      final int _cursorIndexOfClipName = _cursor.getColumnIndexOrThrow("clipName");
      final int _cursorIndexOfClipPath = _cursor.getColumnIndexOrThrow("clipPath");
      final int _cursorIndexOfClipDateCreated = _cursor.getColumnIndexOrThrow("clipDateCreated");
      final int _cursorIndexOfClipDateModified = _cursor.getColumnIndexOrThrow("clipDateModified");
      final int _cursorIndexOfClipDuration = _cursor.getColumnIndexOrThrow("clipDuration");
      final int _cursorIndexOfClipThumbnailPath = _cursor.getColumnIndexOrThrow("clipThumbnailPath");
      final int _cursorIndexOfClipThumbnailDateCreated = _cursor.getColumnIndexOrThrow("clipThumbnailDateCreated");
      final int _cursorIndexOfClipThumbnailDateModified = _cursor.getColumnIndexOrThrow("clipThumbnailDateModified");
      final int _cursorIndexOfClipOrder = _cursor.getColumnIndexOrThrow("clipOrder");
      final int _cursorIndexOfIsMomentLess = _cursor.getColumnIndexOrThrow("isMomentLess");
      final int _cursorIndexOfNamePlatePrimaryText = _cursor.getColumnIndexOrThrow("namePlatePrimaryText");
      final int _cursorIndexOfNamePlateSecondaryText = _cursor.getColumnIndexOrThrow("namePlateSecondaryText");
      final int _cursorIndexOfIsClipTrimmed = _cursor.getColumnIndexOrThrow("isClipTrimmed");
      final int _cursorIndexOfClipTrimPath = _cursor.getColumnIndexOrThrow("clipTrimPath");
      final int _cursorIndexOfClipTrimStart = _cursor.getColumnIndexOrThrow("clipTrimStart");
      final int _cursorIndexOfClipTrimEnd = _cursor.getColumnIndexOrThrow("clipTrimEnd");
      final int _cursorIndexOfClipTrimDuration = _cursor.getColumnIndexOrThrow("clipTrimDuration");
      final int _cursorIndexOfClipTrimThumbnailPath = _cursor.getColumnIndexOrThrow("clipTrimThumbnailPath");
      final Clips _result;
      // Only the first matching row is read and any further rows are ignored; with no rows the
      // method returns null rather than an empty Clips.
      if(_cursor.moveToFirst()) {
        _result = new Clips();
        _result.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _result.setClipId(_cursor.getInt(_cursorIndexOfClipId));
        _result.setClipName(_cursor.getString(_cursorIndexOfClipName));
        _result.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
        // Each date column is checked for NULL before getLong, because getLong returns a primitive
        // and cannot express a missing value. The possibly null Long then goes to the converter.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        _result.setClipDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        _result.setClipDateModified(__dateConverter.toDate(_tmp_1));
        _result.setClipDuration(_cursor.getInt(_cursorIndexOfClipDuration));
        _result.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        _result.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        _result.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
        _result.setClipOrder(_cursor.getInt(_cursorIndexOfClipOrder));
        // Any nonzero stored value reads as true, so 1 and 2 both give true; only 0 gives false.
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess) != 0;
        _result.setMomentLess(_tmp_4);
        _result.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
        _result.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
        // Reads isClipTrimmed in two steps, a NULL check and then an int-to-Boolean test, so NULL
        // stays null, 0 gives false and any other number gives true.
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        final Boolean _tmp_6;
        if(_tmp_5 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_5 != 0;
        }
        _result.setClipTrimmed(_tmp_6);
        _result.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
        // Trim start and trim end keep NULL as a null Integer, mirroring how they were bound.
        // clipTrimDuration, just below, is read with plain getInt and has no null case.
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _result.setClipTrimStart(_tmp_7);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _result.setClipTrimEnd(_tmp_8);
        _result.setClipTrimDuration(_cursor.getInt(_cursorIndexOfClipTrimDuration));
        _result.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every clip of one video, sorted by clipOrder from lowest to highest; the parameter is
   * compared with videoUniqueId, not with clipId. No match, or a null argument, gives an empty
   * list, never null.
   */
  @Override
  public List<Clips> getClip(String clipId) {
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ? ORDER BY clipOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClipUniqueId = _cursor.getColumnIndexOrThrow("clipUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfClipId = _cursor.getColumnIndexOrThrow("clipId");
      final int _cursorIndexOfClipName = _cursor.getColumnIndexOrThrow("clipName");
      final int _cursorIndexOfClipPath = _cursor.getColumnIndexOrThrow("clipPath");
      final int _cursorIndexOfClipDateCreated = _cursor.getColumnIndexOrThrow("clipDateCreated");
      final int _cursorIndexOfClipDateModified = _cursor.getColumnIndexOrThrow("clipDateModified");
      final int _cursorIndexOfClipDuration = _cursor.getColumnIndexOrThrow("clipDuration");
      final int _cursorIndexOfClipThumbnailPath = _cursor.getColumnIndexOrThrow("clipThumbnailPath");
      final int _cursorIndexOfClipThumbnailDateCreated = _cursor.getColumnIndexOrThrow("clipThumbnailDateCreated");
      final int _cursorIndexOfClipThumbnailDateModified = _cursor.getColumnIndexOrThrow("clipThumbnailDateModified");
      final int _cursorIndexOfClipOrder = _cursor.getColumnIndexOrThrow("clipOrder");
      final int _cursorIndexOfIsMomentLess = _cursor.getColumnIndexOrThrow("isMomentLess");
      final int _cursorIndexOfNamePlatePrimaryText = _cursor.getColumnIndexOrThrow("namePlatePrimaryText");
      final int _cursorIndexOfNamePlateSecondaryText = _cursor.getColumnIndexOrThrow("namePlateSecondaryText");
      final int _cursorIndexOfIsClipTrimmed = _cursor.getColumnIndexOrThrow("isClipTrimmed");
      final int _cursorIndexOfClipTrimPath = _cursor.getColumnIndexOrThrow("clipTrimPath");
      final int _cursorIndexOfClipTrimStart = _cursor.getColumnIndexOrThrow("clipTrimStart");
      final int _cursorIndexOfClipTrimEnd = _cursor.getColumnIndexOrThrow("clipTrimEnd");
      final int _cursorIndexOfClipTrimDuration = _cursor.getColumnIndexOrThrow("clipTrimDuration");
      final int _cursorIndexOfClipTrimThumbnailPath = _cursor.getColumnIndexOrThrow("clipTrimThumbnailPath");
      // Sized from the row count, so the list never has to grow while it is filled. Each row
      // becomes a new Clips built with the same column mapping as the single-row lookup.
      final List<Clips> _result = new ArrayList<Clips>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while(_cursor.moveToNext()) {
        final Clips _item;
        _item = new Clips();
        _item.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _item.setClipId(_cursor.getInt(_cursorIndexOfClipId));
        _item.setClipName(_cursor.getString(_cursorIndexOfClipName));
        _item.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        _item.setClipDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        _item.setClipDateModified(__dateConverter.toDate(_tmp_1));
        _item.setClipDuration(_cursor.getInt(_cursorIndexOfClipDuration));
        _item.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        _item.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        _item.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
        _item.setClipOrder(_cursor.getInt(_cursorIndexOfClipOrder));
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess) != 0;
        _item.setMomentLess(_tmp_4);
        _item.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
        _item.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        final Boolean _tmp_6;
        if(_tmp_5 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_5 != 0;
        }
        _item.setClipTrimmed(_tmp_6);
        _item.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _item.setClipTrimStart(_tmp_7);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _item.setClipTrimEnd(_tmp_8);
        _item.setClipTrimDuration(_cursor.getInt(_cursorIndexOfClipTrimDuration));
        _item.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same filter as the list variant but has no ORDER BY, so the clips come back in
   * whatever order SQLite yields and may not follow clipOrder.
   */
  @Override
  public Clips[] getClips(String clipId) {
    final String _sql = "SELECT * FROM Clips WHERE videoUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClipUniqueId = _cursor.getColumnIndexOrThrow("clipUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfClipId = _cursor.getColumnIndexOrThrow("clipId");
      final int _cursorIndexOfClipName = _cursor.getColumnIndexOrThrow("clipName");
      final int _cursorIndexOfClipPath = _cursor.getColumnIndexOrThrow("clipPath");
      final int _cursorIndexOfClipDateCreated = _cursor.getColumnIndexOrThrow("clipDateCreated");
      final int _cursorIndexOfClipDateModified = _cursor.getColumnIndexOrThrow("clipDateModified");
      final int _cursorIndexOfClipDuration = _cursor.getColumnIndexOrThrow("clipDuration");
      final int _cursorIndexOfClipThumbnailPath = _cursor.getColumnIndexOrThrow("clipThumbnailPath");
      final int _cursorIndexOfClipThumbnailDateCreated = _cursor.getColumnIndexOrThrow("clipThumbnailDateCreated");
      final int _cursorIndexOfClipThumbnailDateModified = _cursor.getColumnIndexOrThrow("clipThumbnailDateModified");
      final int _cursorIndexOfClipOrder = _cursor.getColumnIndexOrThrow("clipOrder");
      final int _cursorIndexOfIsMomentLess = _cursor.getColumnIndexOrThrow("isMomentLess");
      final int _cursorIndexOfNamePlatePrimaryText = _cursor.getColumnIndexOrThrow("namePlatePrimaryText");
      final int _cursorIndexOfNamePlateSecondaryText = _cursor.getColumnIndexOrThrow("namePlateSecondaryText");
      final int _cursorIndexOfIsClipTrimmed = _cursor.getColumnIndexOrThrow("isClipTrimmed");
      final int _cursorIndexOfClipTrimPath = _cursor.getColumnIndexOrThrow("clipTrimPath");
      final int _cursorIndexOfClipTrimStart = _cursor.getColumnIndexOrThrow("clipTrimStart");
      final int _cursorIndexOfClipTrimEnd = _cursor.getColumnIndexOrThrow("clipTrimEnd");
      final int _cursorIndexOfClipTrimDuration = _cursor.getColumnIndexOrThrow("clipTrimDuration");
      final int _cursorIndexOfClipTrimThumbnailPath = _cursor.getColumnIndexOrThrow("clipTrimThumbnailPath");
      // The array length equals the cursor's row count and _index advances once per row, so every
      // slot is filled; an empty result gives a zero-length array, never null.
      final Clips[] _result = new Clips[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Clips _item;
        _item = new Clips();
        _item.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _item.setClipId(_cursor.getInt(_cursorIndexOfClipId));
        _item.setClipName(_cursor.getString(_cursorIndexOfClipName));
        _item.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        _item.setClipDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        _item.setClipDateModified(__dateConverter.toDate(_tmp_1));
        _item.setClipDuration(_cursor.getInt(_cursorIndexOfClipDuration));
        _item.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        _item.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        _item.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
        _item.setClipOrder(_cursor.getInt(_cursorIndexOfClipOrder));
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess) != 0;
        _item.setMomentLess(_tmp_4);
        _item.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
        _item.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        final Boolean _tmp_6;
        if(_tmp_5 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_5 != 0;
        }
        _item.setClipTrimmed(_tmp_6);
        _item.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfClipTrimStart);
        }
        _item.setClipTrimStart(_tmp_7);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfClipTrimEnd);
        }
        _item.setClipTrimEnd(_tmp_8);
        _item.setClipTrimDuration(_cursor.getInt(_cursorIndexOfClipTrimDuration));
        _item.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Runs even if building an item throws, so the cursor and the pooled query never outlive the
      // call.
      _cursor.close();
      _statement.release();
    }
  }
}
