/*
 * Moves MarketingRecipients objects between Java and the marketing_recipients table through Room.
 * The constructor builds three statement adapters tied to __db. Insert, update and delete each
 * pass one object to its adapter inside a transaction. The three reads take a pooled
 * RoomSQLiteQuery, bind arguments from index 1, find columns by name and release cursor and
 * statement in finally. The two single lookups return the first matching row or null, and the list
 * lookup returns every match.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.tables.MarketingRecipients;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of MarketingRecipientsDao, written from the MarketingRecipients entity:
 * table marketing_recipients, key recipientId (generated on insert when it is 0) and the column
 * names of its @ColumnInfo annotations.
 */
public final class MarketingRecipientsDao_Impl implements MarketingRecipientsDao {
  /**
   * The one database that every adapter, transaction and query in this class runs against; the
   * adapters are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binding of an entity's six fields to its six placeholders;
   * insertMarketingRecipient is its only user here.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMarketingRecipients;

  /**
   * Matches rows by recipientId alone, so the other fields of the object passed in play no part in
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMarketingRecipients;

  /**
   * Rewrites all six columns of the row whose recipientId equals the object's recipientId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMarketingRecipients;

  public MarketingRecipientsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketingRecipients = new EntityInsertionAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a recipientId of 0 into NULL, so SQLite assigns the next key.
        return "INSERT OR ABORT INTO `marketing_recipients` (`recipientId`,`recipient_user_id`,`marketing_recipients_unique_id`,`video_unique_id`,`email`,`phone_number`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        // Only 0 is turned into NULL; any other value, for example 17, is stored as given, and if
        // a row with key 17 already exists, INSERT OR ABORT throws instead of replacing it.
        stmt.bindLong(1, value.getRecipientId());
        // Bound as a number with no null branch, so this column always receives a value.
        stmt.bindLong(2, value.getRecipientUserId());
        // Each text field becomes SQL NULL when the object holds null, because bindString on an
        // Android statement rejects null. Placeholders 3 to 6 follow the column order written in
        // createQuery.
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMarketingRecipientsUniqueId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoUniqueId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
      }
    };
    this.__deletionAdapterOfMarketingRecipients = new EntityDeletionOrUpdateAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `marketing_recipients` WHERE `recipientId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        // Only the key is bound; a recipientId with no matching row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getRecipientId());
      }
    };
    this.__updateAdapterOfMarketingRecipients = new EntityDeletionOrUpdateAdapter<MarketingRecipients>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `marketing_recipients` SET `recipientId` = ?,`recipient_user_id` = ?,`marketing_recipients_unique_id` = ?,`video_unique_id` = ?,`email` = ?,`phone_number` = ? WHERE `recipientId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingRecipients value) {
        stmt.bindLong(1, value.getRecipientId());
        stmt.bindLong(2, value.getRecipientUserId());
        if (value.getMarketingRecipientsUniqueId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMarketingRecipientsUniqueId());
        }
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoUniqueId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        // Placeholder 7 is the WHERE key and placeholder 1 sets recipientId to that same value, so
        // an update never moves a row to a new key; a key with no row updates nothing and inserts
        // nothing.
        stmt.bindLong(7, value.getRecipientId());
      }
    };
  }

  @Override
  public void deleteMarketingRecipients(MarketingRecipients marketingRecipients) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the change back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfMarketingRecipients.handle(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMarketingRecipients(MarketingRecipients marketingRecipients) {
    __db.beginTransaction();
    try {
      // An UPDATE OR ABORT that breaks a constraint throws out of handle, so the transaction ends
      // unmarked and no column is changed.
      __updateAdapterOfMarketingRecipients.handle(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMarketingRecipient(MarketingRecipients marketingRecipients) {
    __db.beginTransaction();
    try {
      // insert returns nothing, so a caller who passed recipientId 0 does not get the key SQLite
      // assigned back from this call. It has to read the row again, for example through
      // getMarketingRecipientsUniqueId.
      __insertionAdapterOfMarketingRecipients.insert(marketingRecipients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MarketingRecipients getMarketingRecipientsUniqueId(String marketingRecipientsUniqueId) {
    final String _sql = "select * from marketing_recipients where marketing_recipients_unique_id = ?";
    // The pooled query object is sized for one argument; release in finally hands it back to the
    // pool, so it is not touched after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `= NULL` matches nothing in SQL, so a null id always leads
    // to a null result.
    if (marketingRecipientsUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, marketingRecipientsUniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the order select * returns; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfRecipientId = _cursor.getColumnIndexOrThrow("recipientId");
      final int _cursorIndexOfRecipientUserId = _cursor.getColumnIndexOrThrow("recipient_user_id");
      final int _cursorIndexOfMarketingRecipientsUniqueId = _cursor.getColumnIndexOrThrow("marketing_recipients_unique_id");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("video_unique_id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      final MarketingRecipients _result;
      // Only the first row is mapped; if several rows share the id, the one SQLite returns first
      // wins, and with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new MarketingRecipients();
        // Both ids were written with bindLong but are read with getInt, so they come back exact
        // only while they fit the int range.
        _result.setRecipientId(_cursor.getInt(_cursorIndexOfRecipientId));
        _result.setRecipientUserId(_cursor.getInt(_cursorIndexOfRecipientUserId));
        // getString gives null for a NULL column, so text stored as NULL comes back as null on the
        // object.
        _result.setMarketingRecipientsUniqueId(_cursor.getString(_cursorIndexOfMarketingRecipientsUniqueId));
        _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This finally runs on both the return and the exception paths, including when
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MarketingRecipients getMarketingRecipient(String videoUniqueId, int recipientUserId) {
    final String _sql = "select * from marketing_recipients where video_unique_id = ? and recipient_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both conditions must hold. A null videoUniqueId binds NULL, which matches no row, so the
    // method returns null whatever recipientUserId is.
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    _argIndex = 2;
    // recipientUserId is an int, widened to long for binding, so this placeholder always has a
    // value.
    _statement.bindLong(_argIndex, recipientUserId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRecipientId = _cursor.getColumnIndexOrThrow("recipientId");
      final int _cursorIndexOfRecipientUserId = _cursor.getColumnIndexOrThrow("recipient_user_id");
      final int _cursorIndexOfMarketingRecipientsUniqueId = _cursor.getColumnIndexOrThrow("marketing_recipients_unique_id");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("video_unique_id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      final MarketingRecipients _result;
      // With several rows for the same video and user, only the first one SQLite returns is
      // mapped.
      if(_cursor.moveToFirst()) {
        _result = new MarketingRecipients();
        _result.setRecipientId(_cursor.getInt(_cursorIndexOfRecipientId));
        _result.setRecipientUserId(_cursor.getInt(_cursorIndexOfRecipientUserId));
        _result.setMarketingRecipientsUniqueId(_cursor.getString(_cursorIndexOfMarketingRecipientsUniqueId));
        _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MarketingRecipients> getMarketingRecipientList(String videoUniqueId) {
    final String _sql = "select * from marketing_recipients where video_unique_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null videoUniqueId matches no row and yields an empty list.
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRecipientId = _cursor.getColumnIndexOrThrow("recipientId");
      final int _cursorIndexOfRecipientUserId = _cursor.getColumnIndexOrThrow("recipient_user_id");
      final int _cursorIndexOfMarketingRecipientsUniqueId = _cursor.getColumnIndexOrThrow("marketing_recipients_unique_id");
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("video_unique_id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      // getCount sizes the list up front. With no match the loop never runs and an empty list, not
      // null, is returned.
      final List<MarketingRecipients> _result = new ArrayList<MarketingRecipients>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final MarketingRecipients _item;
        _item = new MarketingRecipients();
        _item.setRecipientId(_cursor.getInt(_cursorIndexOfRecipientId));
        _item.setRecipientUserId(_cursor.getInt(_cursorIndexOfRecipientUserId));
        _item.setMarketingRecipientsUniqueId(_cursor.getString(_cursorIndexOfMarketingRecipientsUniqueId));
        _item.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
