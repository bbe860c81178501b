/*
 * Implements the User table's data access on Room. An insert, a delete and an update each go
 * through an adapter built once in the constructor against the same database, and each runs inside
 * its own transaction. Two queries read rows back into User objects: each borrows a pooled
 * statement per call and returns it, with its cursor, in a finally block. Null string fields are
 * written as SQL NULL and read back as null, and the lookup by id yields null when no row matches.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.tables.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of UserDao. Each write runs in its own transaction; each read maps the rows
 * of the User table column by column and closes its cursor and pooled statement when done.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Database shared by the three adapters and both queries; every write opens its transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Room's insertion adapter keeps one compiled INSERT OR ABORT statement and reuses it while it
   * is free, so only the binding happens on each call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Deletes by userId alone; the other fields of the passed User play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  /**
   * Rewrites all eight columns of the row whose userId matches; a User with no stored row changes
   * nothing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // A plain @Insert aborts on a row whose userId already exists.
        return "INSERT OR ABORT INTO `User` (`userId`,`userName`,`userDob`,`userFirstName`,`userLastName`,`userEmailAddress`,`userPhone`,`modifiedEp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds the eight placeholders in the column order of the INSERT text. Each string getter
      // that returns null is bound as NULL instead of going to bindString, and modifiedEp is bound
      // as a number with no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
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
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET `userId` = ?,`userName` = ?,`userDob` = ?,`userFirstName` = ?,`userLastName` = ?,`userEmailAddress` = ?,`userPhone` = ?,`modifiedEp` = ? WHERE `userId` = ?";
      }

      // Same eight bindings as the insert, plus the key. Because the SET value and the WHERE key
      // both come from getUserId, an update can never move a row to a different id.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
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
        // The ninth parameter is the WHERE key, taken from the same userId.
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
      }
    };
  }

  @Override
  public void insertUser(User user) {
    // If insert throws, setTransactionSuccessful is skipped, endTransaction in finally rolls the
    // write back, and the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(User user) {
    __db.beginTransaction();
    try {
      // handle binds and runs the DELETE; a User whose id is not stored deletes zero rows without
      // error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(User user) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE under the same commit-or-roll-back pattern as insertUser; zero matched
      // rows is not an error.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User findByUserUuid(String userUuid) {
    // SQLite matches table names regardless of case, so user here reads the same User table the
    // adapters write.
    final String _sql = "select * from user where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and userId = NULL is never true in SQL, so findByUserUuid(null)
    // returns null rather than a row with a null id.
    if (userUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before any row is read; getColumnIndexOrThrow fails
      // with IllegalArgumentException if the result lacks one of these names.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserDob = _cursor.getColumnIndexOrThrow("userDob");
      final int _cursorIndexOfUserFirstName = _cursor.getColumnIndexOrThrow("userFirstName");
      final int _cursorIndexOfUserLastName = _cursor.getColumnIndexOrThrow("userLastName");
      final int _cursorIndexOfUserEmailAddress = _cursor.getColumnIndexOrThrow("userEmailAddress");
      final int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("userPhone");
      final int _cursorIndexOfModifiedEp = _cursor.getColumnIndexOrThrow("modifiedEp");
      final User _result;
      // Only the first row is read; with no match moveToFirst returns false and the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setUserDob(_cursor.getString(_cursorIndexOfUserDob));
        _result.setUserFirstName(_cursor.getString(_cursorIndexOfUserFirstName));
        _result.setUserLastName(_cursor.getString(_cursorIndexOfUserLastName));
        _result.setUserEmailAddress(_cursor.getString(_cursorIndexOfUserEmailAddress));
        _result.setUserPhone(_cursor.getString(_cursorIndexOfUserPhone));
        _result.setModifiedEp(_cursor.getLong(_cursorIndexOfModifiedEp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on return and on any exception. Once released, the pooled statement may be handed to
      // another query, so it must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> getAllUser() {
    // There is no ORDER BY, so the list comes in whatever order SQLite returns the rows.
    final String _sql = "select * from user";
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
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last.
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setUserDob(_cursor.getString(_cursorIndexOfUserDob));
        _item.setUserFirstName(_cursor.getString(_cursorIndexOfUserFirstName));
        _item.setUserLastName(_cursor.getString(_cursorIndexOfUserLastName));
        _item.setUserEmailAddress(_cursor.getString(_cursorIndexOfUserEmailAddress));
        _item.setUserPhone(_cursor.getString(_cursorIndexOfUserPhone));
        _item.setModifiedEp(_cursor.getLong(_cursorIndexOfModifiedEp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
