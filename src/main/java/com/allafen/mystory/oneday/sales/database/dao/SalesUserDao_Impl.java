/*
 * Maps `SalesUser` objects to and from the `SalesUser` table through Room. The constructor builds
 * three statement adapters once, each holding its SQL and the code that binds an object's fields
 * to that SQL's placeholders. `insertUser`, `deleteUser` and `updateUser` each run one adapter
 * call inside a transaction on the shared database. The two read methods bind their arguments into
 * a pooled query, walk the returned cursor, copy each column into a new `SalesUser`, then close
 * the cursor and release the query.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.sales.database.tables.SalesUser;

import java.util.ArrayList;
import java.util.List;

public final class SalesUserDao_Impl implements SalesUserDao {
  /**
   * The one database every adapter is built against and every method starts its transactions and
   * queries on.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by `insertUser`; its SQL uses `INSERT OR REPLACE`, so if a new row
   * breaks a uniqueness constraint, SQLite deletes the clashing row and inserts the new one
   * instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSalesUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSalesUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSalesUser;

  public SalesUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSalesUser = new EntityInsertionAdapter<SalesUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SalesUser`(`userId`,`userName`,`userDob`,`userFirstName`,`userLastName`,`userEmailAddress`,`userPhone`,`modifiedEp`,`uploadPath`,`logoUrl`,`role`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesUser value) {
        // Each bind position must match that column's place in the INSERT column list; for
        // example, position 8 is `modifiedEp` because it is eighth there. Null string fields are
        // bound as SQL NULL, and `bindString` only ever receives non-null values.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserDob() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserDob());
        }
        if (value.getUserFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLastName());
        }
        if (value.getUserEmailAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmailAddress());
        }
        if (value.getUserPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserPhone());
        }
        // `modifiedEp` has no null branch and is always written as an integer, so this statement
        // never stores NULL in that column.
        stmt.bindLong(8, value.getModifiedEp());
        if (value.getUploadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadPath());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLogoUrl());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
      }
    };
    // Deletes by `userId` alone, so the other fields of the passed object play no part. A null id
    // binds NULL, and `userId = NULL` is never true in SQL, so that call deletes nothing.
    this.__deletionAdapterOfSalesUser = new EntityDeletionOrUpdateAdapter<SalesUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SalesUser` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    // Twelve placeholders: positions 1–11 fill the SET list and position 12 picks the row in
    // WHERE. A conflict on a unique column is resolved by SQLite's REPLACE rule rather than by
    // failing.
    this.__updateAdapterOfSalesUser = new EntityDeletionOrUpdateAdapter<SalesUser>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `SalesUser` SET `userId` = ?,`userName` = ?,`userDob` = ?,`userFirstName` = ?,`userLastName` = ?,`userEmailAddress` = ?,`userPhone` = ?,`modifiedEp` = ?,`uploadPath` = ?,`logoUrl` = ?,`role` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserDob() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserDob());
        }
        if (value.getUserFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserFirstName());
        }
        if (value.getUserLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserLastName());
        }
        if (value.getUserEmailAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserEmailAddress());
        }
        if (value.getUserPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserPhone());
        }
        stmt.bindLong(8, value.getModifiedEp());
        if (value.getUploadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadPath());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLogoUrl());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
        // The id is bound a second time for the WHERE clause, so the row updated is the one whose
        // id equals the object's current `userId`. A user with no matching row changes nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
      }
    };
  }

  /**
   * `setTransactionSuccessful` is reached only if the insert did not throw. `endTransaction` in
   * `finally` commits in that case and rolls back otherwise, so every begin has a matching end.
   */
  @Override
  public void insertUser(SalesUser salesUser) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSalesUser.insert(salesUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(SalesUser salesUser) {
    __db.beginTransaction();
    try {
      // `handle` reports how many rows it changed, and that count is dropped here. Deleting a user
      // that is not stored is silently a no-op.
      __deletionAdapterOfSalesUser.handle(salesUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(SalesUser salesUser) {
    __db.beginTransaction();
    try {
      // Follows the same commit-or-roll-back pattern as `insertUser`. A user with no matching row
      // leaves the table unchanged and raises no error.
      __updateAdapterOfSalesUser.handle(salesUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SalesUser findByUserUuid(String uuid) {
    // Looks up one user by `userId`. A null `uuid` binds NULL, which matches no row, so the method
    // then returns null.
    final String _sql = "SELECT * FROM SalesUser WHERE userId = ?";
    // Takes a pooled query with one argument slot. It must be released in `finally` so it goes
    // back to the pool even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, not per row. `getColumnIndexOrThrow` throws
      // if the result lacks a column, for instance when the table schema and these names disagree.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserDob = _cursor.getColumnIndexOrThrow("userDob");
      final int _cursorIndexOfUserFirstName = _cursor.getColumnIndexOrThrow("userFirstName");
      final int _cursorIndexOfUserLastName = _cursor.getColumnIndexOrThrow("userLastName");
      final int _cursorIndexOfUserEmailAddress = _cursor.getColumnIndexOrThrow("userEmailAddress");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("userPhone");
      final int _cursorIndexOfModifiedEp = _cursor.getColumnIndexOrThrow("modifiedEp");
      final int _cursorIndexOfUploadPath = _cursor.getColumnIndexOrThrow("uploadPath");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final SalesUser _result;
      // Only the first row is read. When no row matches, the caller gets null rather than an empty
      // object.
      if(_cursor.moveToFirst()) {
        _result = new SalesUser();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setUserDob(_cursor.getString(_cursorIndexOfUserDob));
        _result.setUserFirstName(_cursor.getString(_cursorIndexOfUserFirstName));
        _result.setUserLastName(_cursor.getString(_cursorIndexOfUserLastName));
        _result.setUserEmailAddress(_cursor.getString(_cursorIndexOfUserEmailAddress));
        _result.setUserPhone(_cursor.getString(_cursorIndexOfUserPhone));
        _result.setModifiedEp(_cursor.getLong(_cursorIndexOfModifiedEp));
        _result.setUploadPath(_cursor.getString(_cursorIndexOfUploadPath));
        _result.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _result.setRole(_cursor.getString(_cursorIndexOfRole));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before its query is released back to the pool, and both steps run on
      // the success path and on exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SalesUser> getAllUser() {
    // Sorts by first name and breaks ties by last name. For example, "Ann Lee" comes before "Ann
    // Park", which comes before "Bob Ash". No arguments are bound, so the query is acquired with
    // zero slots.
    final String _sql = "SELECT * FROM SalesUser ORDER BY userFirstName, userLastName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserDob = _cursor.getColumnIndexOrThrow("userDob");
      final int _cursorIndexOfUserFirstName = _cursor.getColumnIndexOrThrow("userFirstName");
      final int _cursorIndexOfUserLastName = _cursor.getColumnIndexOrThrow("userLastName");
      final int _cursorIndexOfUserEmailAddress = _cursor.getColumnIndexOrThrow("userEmailAddress");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("userPhone");
      final int _cursorIndexOfModifiedEp = _cursor.getColumnIndexOrThrow("modifiedEp");
      final int _cursorIndexOfUploadPath = _cursor.getColumnIndexOrThrow("uploadPath");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<SalesUser> _result = new ArrayList<SalesUser>(_cursor.getCount());
      // A fresh cursor sits before the first row, so `moveToNext` visits each row exactly once, in
      // the ORDER BY sequence. A new `SalesUser` is built per row, so no list entries share state.
      while(_cursor.moveToNext()) {
        final SalesUser _item;
        _item = new SalesUser();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setUserDob(_cursor.getString(_cursorIndexOfUserDob));
        _item.setUserFirstName(_cursor.getString(_cursorIndexOfUserFirstName));
        _item.setUserLastName(_cursor.getString(_cursorIndexOfUserLastName));
        _item.setUserEmailAddress(_cursor.getString(_cursorIndexOfUserEmailAddress));
        _item.setUserPhone(_cursor.getString(_cursorIndexOfUserPhone));
        _item.setModifiedEp(_cursor.getLong(_cursorIndexOfModifiedEp));
        _item.setUploadPath(_cursor.getString(_cursorIndexOfUploadPath));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setRole(_cursor.getString(_cursorIndexOfRole));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released the same way as in `findByUserUuid`, so the pooled query is returned whether the
      // loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
