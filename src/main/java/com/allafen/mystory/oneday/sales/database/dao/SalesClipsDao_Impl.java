/*
 * Stores and reads SalesClips rows in a Room database through a RoomDatabase handle. The
 * constructor builds four reusable writers: an insert-or-replace adapter, a delete adapter and an
 * update adapter that both match on clipUniqueId, and a shared statement that deletes every clip
 * of one videoUniqueId. The four write methods each wrap their statement in a transaction of its
 * own. The three read methods acquire a RoomSQLiteQuery for each call, bind arguments, and map
 * cursor columns by name into SalesClips. Date fields go through one DateConverter, and booleans
 * are stored as 0/1 integers. Each query and cursor acquired in these methods is released in a
 * finally block.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;

import java.util.Date;

/**
 * Implements SalesClipsDao over a single RoomDatabase. Every field is final and set at
 * construction, so the same adapters and statement serve every call on an instance.
 */
public final class SalesClipsDao_Impl implements SalesClipsDao {
  /**
   * The database that all adapters, the shared delete statement and the read queries run against.
   * It also supplies the begin/end transaction calls that each write method wraps around its
   * statement.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SalesClips> __insertionAdapterOfSalesClips;

  /**
   * Converts between Date and Long timestamps for the four date columns. The bind code below
   * treats a null Long from toTimestamp as SQL NULL. The read code passes null to toDate for a
   * NULL column, so the converter must accept null in both directions.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Binds only clipUniqueId for the DELETE built in the constructor. deleteClip uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SalesClips> __deletionAdapterOfSalesClips;

  /**
   * Binds all 22 columns plus the key for the UPDATE built in the constructor. updateClip uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SalesClips> __updateAdapterOfSalesClips;

  /**
   * A compiled DELETE-by-video statement shared across calls. Callers must acquire it, bind it,
   * and release it afterwards so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllClips;

  /**
   * Builds every writer once, against the given database. No SQL runs here; each statement is only
   * created from its createQuery text when it is first used.
   */
  public SalesClipsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a new clip that conflicts with an existing row on a unique
    // constraint replaces that row instead of failing. Inserting the same clip twice therefore
    // leaves one row, not two.
    this.__insertionAdapterOfSalesClips = new EntityInsertionAdapter<SalesClips>(__db) {
      @Override
      public String createQuery() {
        // The 22 columns here line up one-to-one with bind indexes 1 to 22 below. Adding, removing
        // or reordering a column means changing this list, the placeholder count and every bind
        // index together.
        return "INSERT OR REPLACE INTO `SalesClips`(`clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesClips value) {
        // Each nullable text field is bound with bindNull when absent, so bindString only ever
        // receives a non-null value and the column stores SQL NULL.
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
        // clipId is bound with no null check. This matches the plain int that getClip and getClips
        // read back and pass to setClipId.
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
        // Each Date goes through the converter to a Long first. A missing date comes back as a
        // null Long and is stored as NULL, not 0, so it reads back as absent.
        final Long _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // clipDuration and clipOrder are bound directly as integers with no null branch.
        stmt.bindLong(9, value.getClipDuration());
        if (value.getClipThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipThumbnailPath());
        }
        final Long _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        // A primitive boolean has no null case. true is stored as 1 and false as 0, and the read
        // path turns any nonzero value back into true.
        final int _tmp_4 = value.isMomentLess() ? 1 : 0;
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
        // isClipTrimmed is a Boolean with three states. null is stored as NULL, TRUE as 1 and
        // FALSE as 0, so "unknown" stays different from "not trimmed" after a round trip.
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
        // The trim start and end points are Doubles stored with bindDouble, and null becomes NULL.
        // For example, a start of 1.5 is stored as the real 1.5, while an unset end stays NULL.
        if (value.getClipTrimStart() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getClipTrimEnd());
        }
        // clipTrimDuration is bound as an integer with no null check. The read path stores it back
        // through setClipTrimDuration as an int.
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
      }
    };
    // Deletes one row by clipUniqueId. If the clip's id is null, NULL is bound, and since `= NULL`
    // never matches in SQL, nothing is deleted and no error is raised.
    this.__deletionAdapterOfSalesClips = new EntityDeletionOrUpdateAdapter<SalesClips>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SalesClips` WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesClips value) {
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClipUniqueId());
        }
      }
    };
    // UPDATE OR REPLACE means new values that collide with another row's unique constraint replace
    // that other row instead of aborting the update.
    this.__updateAdapterOfSalesClips = new EntityDeletionOrUpdateAdapter<SalesClips>(__db) {
      @Override
      public String createQuery() {
        // There are 23 placeholders: 1 to 22 set every column in insert order, and 23 is the WHERE
        // key. The bind method must fill all 23.
        return "UPDATE OR REPLACE `SalesClips` SET `clipUniqueId` = ?,`userId` = ?,`videoUniqueId` = ?,`clipId` = ?,`clipName` = ?,`clipPath` = ?,`clipDateCreated` = ?,`clipDateModified` = ?,`clipDuration` = ?,`clipThumbnailPath` = ?,`clipThumbnailDateCreated` = ?,`clipThumbnailDateModified` = ?,`clipOrder` = ?,`isMomentLess` = ?,`namePlatePrimaryText` = ?,`namePlateSecondaryText` = ?,`isClipTrimmed` = ?,`clipTrimPath` = ?,`clipTrimStart` = ?,`clipTrimEnd` = ?,`clipTrimDuration` = ?,`clipTrimThumbnailPath` = ? WHERE `clipUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesClips value) {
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
        final Long _tmp = __dateConverter.toTimestamp(value.getClipDateCreated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __dateConverter.toTimestamp(value.getClipDateModified());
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
        final Long _tmp_2 = __dateConverter.toTimestamp(value.getClipThumbnailDateCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.toTimestamp(value.getClipThumbnailDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getClipOrder());
        final int _tmp_4 = value.isMomentLess() ? 1 : 0;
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
          stmt.bindDouble(19, value.getClipTrimStart());
        }
        if (value.getClipTrimEnd() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getClipTrimEnd());
        }
        stmt.bindLong(21, value.getClipTrimDuration());
        if (value.getClipTrimThumbnailPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClipTrimThumbnailPath());
        }
        // The WHERE key comes from the same getClipUniqueId as the SET value. If the object's id
        // is changed to "b" before calling updateClip, the statement targets a row whose id is
        // already "b", and the row still holding the old id is left untouched.
        if (value.getClipUniqueId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getClipUniqueId());
        }
      }
    };
    // Removes every clip that belongs to one videoUniqueId. The SQL is compiled once here and
    // reused through acquire and release in deleteAllClips.
    this.__preparedStmtOfDeleteAllClips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SalesClips where videoUniqueId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. setTransactionSuccessful is only reached if the insert
   * returns normally, and endTransaction in finally then either commits or rolls back.
   */
  @Override
  public void insertClip(final SalesClips photos) {
    __db.beginTransaction();
    try {
      // The parameter named photos holds a single SalesClips. It is bound through the insertion
      // adapter's 22-column mapping.
      __insertionAdapterOfSalesClips.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose clipUniqueId equals the given clip's id. No other field of the clip is
   * read.
   */
  @Override
  public void deleteClip(final SalesClips photos) {
    __db.beginTransaction();
    try {
      // handle runs the adapter's DELETE for this entity. Any count of affected rows is not
      // returned to the caller, so deleting a missing clip looks the same as deleting an existing
      // one.
      __deletionAdapterOfSalesClips.handle(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row matching the clip's clipUniqueId. A clip whose id matches no
   * row changes nothing, and no row is created.
   */
  @Override
  public void updateClip(final SalesClips photos) {
    __db.beginTransaction();
    try {
      // The update goes through the adapter inside this transaction. If it throws, endTransaction
      // rolls back because setTransactionSuccessful is skipped.
      __updateAdapterOfSalesClips.handle(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all clips of one video in a single transaction.
   */
  @Override
  public void deleteAllClips(final String videoUniqueId) {
    // The statement is acquired before the transaction opens. It is released in finally only after
    // endTransaction, so it goes back to the shared slot whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClips.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null videoUniqueId binds NULL. `videoUniqueId = NULL` matches no row, so the call
      // deletes nothing instead of removing clips that have no video id.
      if (videoUniqueId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoUniqueId);
      }
      // executeUpdateDelete reports how many rows were removed. That count is discarded here, so
      // callers cannot tell zero deletions from many.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllClips.release(_stmt);
    }
  }

  /**
   * Counts rows with this clipPath instead of returning a clip, despite the method name. For
   * example, two clips sharing the path give 2. A null path binds NULL and always gives 0.
   */
  @Override
  public int findByClipPath(final String clipPath) {
    final String _sql = "SELECT COUNT(*) FROM SalesClips WHERE clipPath = ?";
    // The argument count 1 must equal the number of placeholders in the SQL. The acquired query is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipPath);
    }
    // The read runs without an explicit transaction, because it is a single SELECT.
    final Cursor _result = __db.query(_statement);
    try {
      final int _result_1;
      // The count query returns one row holding the number of clips with this clipPath, so
      // callers get 0 when no row has it.
      if (_result.moveToFirst()) {
        _result_1 = _result.getInt(0);
      } else {
        _result_1 = 0;
      }
      return _result_1;
    } finally {
      // The cursor is closed before the query is released, and both happen even when reading the
      // count throws.
      _result.close();
      _statement.release();
    }
  }

  /**
   * Finds one clip by both its video id and its clip id. It returns null when no row matches. If
   * several rows match, only the first row the cursor yields is mapped.
   */
  @Override
  public SalesClips getClip(final String videoUniqueId, final String clipUniqueId) {
    final String _sql = "SELECT * FROM SalesClips WHERE videoUniqueId = ? and clipUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    _argIndex = 2;
    if (clipUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipUniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. This keeps SELECT *
      // from depending on table column order, and getColumnIndexOrThrow fails at once if a column
      // is missing.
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
      final SalesClips _result;
      // moveToFirst returns false on an empty result, which is how a missing clip turns into a
      // null return.
      if(_cursor.moveToFirst()) {
        _result = new SalesClips();
        final String _tmpClipUniqueId;
        _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
        _result.setClipUniqueId(_tmpClipUniqueId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpVideoUniqueId;
        _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpClipId;
        _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
        _result.setClipId(_tmpClipId);
        final String _tmpClipName;
        _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
        _result.setClipName(_tmpClipName);
        final String _tmpClipPath;
        _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
        _result.setClipPath(_tmpClipPath);
        final Long _tmp;
        // isNull is checked before getLong, so a NULL date column reaches the converter as null
        // instead of as the number 0.
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        final Date _tmpClipDateCreated;
        _tmpClipDateCreated = __dateConverter.toDate(_tmp);
        _result.setClipDateCreated(_tmpClipDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        final Date _tmpClipDateModified;
        _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
        _result.setClipDateModified(_tmpClipDateModified);
        final int _tmpClipDuration;
        _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
        _result.setClipDuration(_tmpClipDuration);
        final String _tmpClipThumbnailPath;
        _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
        _result.setClipThumbnailPath(_tmpClipThumbnailPath);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        final Date _tmpClipThumbnailDateCreated;
        _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
        _result.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        final Date _tmpClipThumbnailDateModified;
        _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
        _result.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
        final int _tmpClipOrder;
        _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
        _result.setClipOrder(_tmpClipOrder);
        final boolean _tmpIsMomentLess;
        final int _tmp_4;
        // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false;
        // this column has no null path.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
        _tmpIsMomentLess = _tmp_4 != 0;
        _result.setMomentLess(_tmpIsMomentLess);
        final String _tmpNamePlatePrimaryText;
        _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
        _result.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
        final String _tmpNamePlateSecondaryText;
        _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
        _result.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
        final Boolean _tmpIsClipTrimmed;
        final Integer _tmp_5;
        // Two steps keep three states. A NULL column gives a null Boolean, and a stored 0 gives
        // false, not null.
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        if (_tmp_5 == null) {
          _tmpIsClipTrimmed = null;
        } else {
          _tmpIsClipTrimmed = _tmp_5 != 0;
        }
        _result.setClipTrimmed(_tmpIsClipTrimmed);
        final String _tmpClipTrimPath;
        _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
        _result.setClipTrimPath(_tmpClipTrimPath);
        final Double _tmpClipTrimStart;
        // The trim start and end keep NULL as null Doubles instead of reading 0.0, which would be
        // a real position.
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmpClipTrimStart = null;
        } else {
          _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
        }
        _result.setClipTrimStart(_tmpClipTrimStart);
        final Double _tmpClipTrimEnd;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmpClipTrimEnd = null;
        } else {
          _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
        }
        _result.setClipTrimEnd(_tmpClipTrimEnd);
        final int _tmpClipTrimDuration;
        _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
        _result.setClipTrimDuration(_tmpClipTrimDuration);
        final String _tmpClipTrimThumbnailPath;
        _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
        _result.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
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
   * Returns every clip of one video, sorted by clipOrder from low to high. When nothing matches,
   * the result is an empty array rather than null. Rows with equal clipOrder come back in an order
   * the query does not define.
   */
  @Override
  public SalesClips[] getClips(final String videoUniqueId) {
    final String _sql = "SELECT * FROM SalesClips WHERE videoUniqueId = ? ORDER BY clipOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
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
      // The array is sized from getCount before the loop, and _index fills slots 0 to count-1 in
      // cursor order. For example, three rows with clipOrder 2, 0 and 1 fill slots with orders 0,
      // 1 and 2.
      final SalesClips[] _result = new SalesClips[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop ends once the last row has been read.
      while(_cursor.moveToNext()) {
        final SalesClips _item;
        _item = new SalesClips();
        final String _tmpClipUniqueId;
        _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
        _item.setClipUniqueId(_tmpClipUniqueId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpVideoUniqueId;
        _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        _item.setVideoUniqueId(_tmpVideoUniqueId);
        final int _tmpClipId;
        _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
        _item.setClipId(_tmpClipId);
        final String _tmpClipName;
        _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
        _item.setClipName(_tmpClipName);
        final String _tmpClipPath;
        _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
        _item.setClipPath(_tmpClipPath);
        // Dates are read with the same NULL check and converter call as in getClip, so each item's
        // unset dates stay null.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
        }
        final Date _tmpClipDateCreated;
        _tmpClipDateCreated = __dateConverter.toDate(_tmp);
        _item.setClipDateCreated(_tmpClipDateCreated);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
        }
        final Date _tmpClipDateModified;
        _tmpClipDateModified = __dateConverter.toDate(_tmp_1);
        _item.setClipDateModified(_tmpClipDateModified);
        final int _tmpClipDuration;
        _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
        _item.setClipDuration(_tmpClipDuration);
        final String _tmpClipThumbnailPath;
        _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
        _item.setClipThumbnailPath(_tmpClipThumbnailPath);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
        }
        final Date _tmpClipThumbnailDateCreated;
        _tmpClipThumbnailDateCreated = __dateConverter.toDate(_tmp_2);
        _item.setClipThumbnailDateCreated(_tmpClipThumbnailDateCreated);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
        }
        final Date _tmpClipThumbnailDateModified;
        _tmpClipThumbnailDateModified = __dateConverter.toDate(_tmp_3);
        _item.setClipThumbnailDateModified(_tmpClipThumbnailDateModified);
        final int _tmpClipOrder;
        _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
        _item.setClipOrder(_tmpClipOrder);
        final boolean _tmpIsMomentLess;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
        _tmpIsMomentLess = _tmp_4 != 0;
        _item.setMomentLess(_tmpIsMomentLess);
        final String _tmpNamePlatePrimaryText;
        _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
        _item.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
        final String _tmpNamePlateSecondaryText;
        _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
        _item.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
        final Boolean _tmpIsClipTrimmed;
        final Integer _tmp_5;
        // Like getClip, a NULL isClipTrimmed gives a null Boolean, and 0 or nonzero give false or
        // true.
        if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
        }
        if (_tmp_5 == null) {
          _tmpIsClipTrimmed = null;
        } else {
          _tmpIsClipTrimmed = _tmp_5 != 0;
        }
        _item.setClipTrimmed(_tmpIsClipTrimmed);
        final String _tmpClipTrimPath;
        _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
        _item.setClipTrimPath(_tmpClipTrimPath);
        final Double _tmpClipTrimStart;
        if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
          _tmpClipTrimStart = null;
        } else {
          _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
        }
        _item.setClipTrimStart(_tmpClipTrimStart);
        final Double _tmpClipTrimEnd;
        if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
          _tmpClipTrimEnd = null;
        } else {
          _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
        }
        _item.setClipTrimEnd(_tmpClipTrimEnd);
        final int _tmpClipTrimDuration;
        _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
        _item.setClipTrimDuration(_tmpClipTrimDuration);
        final String _tmpClipTrimThumbnailPath;
        _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
        _item.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
        // Each mapped item is stored in order, and _index advances once per row, so it ends equal
        // to the array length.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws partway
      // through.
      _cursor.close();
      _statement.release();
    }
  }
}
