/*
 * Maps rows of the Video table to and from Video objects, and loads each video together with the
 * Clips rows that share its videoUniqueId. Writes go through three statement adapters built once
 * in the constructor, each binding a Video's fields to numbered SQL parameters, and each write
 * method wraps its adapter call in its own transaction. Reads bind their arguments to a pooled
 * query, then copy each column back through the Video setters, with date fields passed through the
 * shared DateConverter and flags stored as 1 or 0. The two list queries first gather videoUniqueId
 * keys into a map of empty clip lists, attach those lists to the results, and only then fill them
 * with one batched IN query, so the clip lists are complete only once that second step has run.
 */
package com.allafen.mystory.oneday.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.database.tables.Clips;
import com.allafen.mystory.oneday.database.tables.Video;
import com.allafen.mystory.oneday.database.tables.VideoAndClips;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements VideoDao against one RoomDatabase. Each query method here opens a cursor, reads it
 * fully and closes it in a finally block, so callers only ever receive plain Video, VideoAndClips
 * or Clips objects and never a live cursor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  // The database handle used by every adapter and query in this class; its beginTransaction,
  // setTransactionSuccessful and endTransaction calls bracket each write, and its query method
  // runs each read.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by each insertVideo call; it pairs the INSERT OR
  // REPLACE text with a bind method that fills 43 parameters from one Video.
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  // One converter is shared by every bind and every read in this class, including the clip reads,
  // so date fields are turned into stored Long values and back the same way everywhere. When
  // toTimestamp yields null the column gets NULL, and a NULL column hands null to toDate.
  private final DateConverter __dateConverter = new DateConverter();

  // Deletes by videoUniqueId alone, so of the Video passed in only that one field affects which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  // Rewrites all 43 columns of the row matched by videoUniqueId, binding 44 parameters in total.
  private final EntityDeletionOrUpdateAdapter<Video> __updateAdapterOfVideo;

  // Builds the three write adapters up front, each holding the same database. The SQL text each
  // returns from createQuery fixes which parameter position its bind method must fill, so the text
  // and the bind method of an adapter always have to change together.
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: if the new row clashes with an existing one on a
        // unique or primary key constraint, SQLite deletes the old row and inserts this one
        // instead of failing, so inserting a Video a second time replaces the stored row. The
        // column order in this list defines parameter positions 1 to 43 used by bind below.
        return "INSERT OR REPLACE INTO `Video`(`videoUniqueId`,`userId`,`userName`,`communityId`,`videoId`,`videoShareId`,`videoName`,`videoPath`,`videoDateCreated`,`videoDateModified`,`videoDuration`,`videoUpload`,`videoThumbnailUpload`,`videoShared`,`videoInvited`,`videoRestored`,`videoCopied`,`videoThumbnailPath`,`videoRestoredIdentifier`,`videoThumbnailDateCreated`,`videoThumbnailDateModified`,`videoUrlPath`,`thumbnailUrlPath`,`videoIsActive`,`videoThemeId`,`videoAudioId`,`storyType`,`videoShareStatus`,`restoredThumbnailPath`,`restoredVideoPath`,`isComposed`,`recipientIdString`,`isSaveOnly`,`customMessage`,`customSubject`,`backgroundVolume`,`momentQuestionList`,`companyId`,`communityAdminId`,`doNotShowPrompts`,`isPrepareOnly`,`resend`,`showContactInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Position 1 is videoUniqueId, the same value the delete and update adapters use to find
        // the row.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getCommunityId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommunityId());
        }
        // videoId is bound with bindLong and no null check, unlike the text columns around it.
        stmt.bindLong(5, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoPath());
        }
        // Each date goes through the converter first; position 9 receives NULL when toTimestamp
        // returns null and the Long otherwise, and the readers undo this with toDate.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // Same date handling for the modified date at position 10.
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // The duration is stored as a plain number with no NULL case.
        stmt.bindLong(11, value.getVideoDuration());
        // These flags are written as 1 for true and 0 for false with no NULL case; the readers
        // turn them back with getInt != 0, so any non-zero stored value later reads as true.
        final int _tmp_2;
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        // Local and remote paths and identifiers from here to position 23 are nullable text, each
        // written as NULL when absent.
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoThumbnailPath());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVideoRestoredIdentifier());
        }
        // Thumbnail dates at positions 20 and 21 take the same converter path as the video dates
        // at 9 and 10.
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThumbnailUrlPath());
        }
        // videoIsActive is tri-state: a null Boolean binds NULL, true binds 1 and false binds 0.
        // The readers map NULL back to null, so an unset value survives a write and a read instead
        // of turning into false.
        final Integer _tmp_10;
        final Boolean _tmp_11 = value.getVideoIsActive();
        _tmp_10 = _tmp_11 == null ? null : (_tmp_11 ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_10);
        }
        // Theme and audio ids bind unconditionally as numbers.
        stmt.bindLong(25, value.getVideoThemeId());
        stmt.bindLong(26, value.getVideoAudioId());
        // Positions 27 to 30 are nullable text and follow the same null-to-NULL rule as the other
        // strings.
        if (value.getStoryType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRestoredVideoPath());
        }
        // isComposed is a two-state flag like the upload and share flags, always written as 1 or
        // 0.
        final int _tmp_12;
        _tmp_12 = value.isComposed() ? 1 : 0;
        stmt.bindLong(31, _tmp_12);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRecipientIdString());
        }
        // isSaveOnly is tri-state like videoIsActive: null stays NULL, and only true or false
        // become 1 or 0.
        final Integer _tmp_13;
        final Boolean _tmp_14 = value.isSaveOnly();
        _tmp_13 = _tmp_14 == null ? null : (_tmp_14 ? 1 : 0);
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCustomSubject());
        }
        // backgroundVolume is the one fractional value; bindDouble keeps the fraction, so 0.35 is
        // written as 0.35 rather than being cut to 0 as a long would be.
        stmt.bindDouble(36, value.getBackgroundVolume());
        // The question list, company id and community admin id are nullable text; companyId and
        // communityAdminId are two of the three filter columns used by the filtered getAllVideo.
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCommunityAdminId());
        }
        // The last four flags fill positions 40 to 43, the end of the insert's column list, and
        // are always written as 1 or 0.
        final int _tmp_15;
        _tmp_15 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(40, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(41, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getResend() ? 1 : 0;
        stmt.bindLong(42, _tmp_17);
        final int _tmp_18;
        _tmp_18 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(43, _tmp_18);
      }
    };
    // Built from the same database; handle on this adapter binds one parameter and runs the
    // DELETE.
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // A Video whose videoUniqueId is null binds NULL here, and in SQL "= NULL" matches no row,
        // so deleting such a Video removes nothing and raises no error.
        return "DELETE FROM `Video` WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Only the key is bound; all other fields of the Video are ignored by delete.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
      }
    };
    // Same 43-column binding as the insert, plus the key again for the WHERE clause.
    this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE: if the new values clash with another row on a unique constraint,
        // SQLite deletes that other row rather than failing the update. The SET list carries 43
        // parameters and the WHERE clause adds a 44th.
        return "UPDATE OR REPLACE `Video` SET `videoUniqueId` = ?,`userId` = ?,`userName` = ?,`communityId` = ?,`videoId` = ?,`videoShareId` = ?,`videoName` = ?,`videoPath` = ?,`videoDateCreated` = ?,`videoDateModified` = ?,`videoDuration` = ?,`videoUpload` = ?,`videoThumbnailUpload` = ?,`videoShared` = ?,`videoInvited` = ?,`videoRestored` = ?,`videoCopied` = ?,`videoThumbnailPath` = ?,`videoRestoredIdentifier` = ?,`videoThumbnailDateCreated` = ?,`videoThumbnailDateModified` = ?,`videoUrlPath` = ?,`thumbnailUrlPath` = ?,`videoIsActive` = ?,`videoThemeId` = ?,`videoAudioId` = ?,`storyType` = ?,`videoShareStatus` = ?,`restoredThumbnailPath` = ?,`restoredVideoPath` = ?,`isComposed` = ?,`recipientIdString` = ?,`isSaveOnly` = ?,`customMessage` = ?,`customSubject` = ?,`backgroundVolume` = ?,`momentQuestionList` = ?,`companyId` = ?,`communityAdminId` = ?,`doNotShowPrompts` = ?,`isPrepareOnly` = ?,`resend` = ?,`showContactInfo` = ? WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Positions 1 to 43 repeat the insert binding exactly, in the same column order; both
        // copies must be kept in step with their SQL texts.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getCommunityId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommunityId());
        }
        stmt.bindLong(5, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoPath());
        }
        // Dates again pass through the converter, with a null result written as NULL, exactly as
        // in the insert.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        stmt.bindLong(11, value.getVideoDuration());
        final int _tmp_2;
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideoThumbnailPath());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVideoRestoredIdentifier());
        }
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThumbnailUrlPath());
        }
        // Tri-state videoIsActive is handled as in the insert, so an update can clear it back to
        // NULL.
        final Integer _tmp_10;
        final Boolean _tmp_11 = value.getVideoIsActive();
        _tmp_10 = _tmp_11 == null ? null : (_tmp_11 ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_10);
        }
        stmt.bindLong(25, value.getVideoThemeId());
        stmt.bindLong(26, value.getVideoAudioId());
        if (value.getStoryType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRestoredVideoPath());
        }
        final int _tmp_12;
        _tmp_12 = value.isComposed() ? 1 : 0;
        stmt.bindLong(31, _tmp_12);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRecipientIdString());
        }
        // isSaveOnly likewise can be written back to NULL by an update.
        final Integer _tmp_13;
        final Boolean _tmp_14 = value.isSaveOnly();
        _tmp_13 = _tmp_14 == null ? null : (_tmp_14 ? 1 : 0);
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCustomSubject());
        }
        // bindDouble keeps the volume's fraction here too.
        stmt.bindDouble(36, value.getBackgroundVolume());
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCommunityAdminId());
        }
        final int _tmp_15;
        _tmp_15 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(40, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(41, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getResend() ? 1 : 0;
        stmt.bindLong(42, _tmp_17);
        final int _tmp_18;
        _tmp_18 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(43, _tmp_18);
        // Parameter 44 is the WHERE key and reads the same videoUniqueId as position 1, so the row
        // updated is the one the Video already names and its key column is rewritten with its own
        // value. A null key matches no row, so the update changes nothing.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getVideoUniqueId());
        }
      }
    };
  }

  // Runs the insert inside its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the write back before the exception reaches the caller; on
  // success the row is committed when endTransaction runs.
  @Override
  public void insertVideo(final Video video) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(video);
      // Marks the transaction for commit; this must come after the write and before
      // endTransaction, or the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose videoUniqueId matches the Video's. The number of rows handle removes is
  // not returned, so a call that matches nothing looks the same to the caller as one that deletes
  // a row.
  @Override
  public void deleteVideo(final Video video) {
    __db.beginTransaction();
    try {
      // handle binds the key through the deletion adapter and runs its DELETE inside the open
      // transaction.
      __deletionAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the matching row inside a transaction. As with delete, a Video whose key has no
  // stored row changes nothing and reports nothing, so callers wanting an upsert need insertVideo
  // instead.
  @Override
  public void updateVideo(final Video video) {
    __db.beginTransaction();
    try {
      // handle binds all 44 parameters through the update adapter and runs the UPDATE inside the
      // open transaction.
      __updateAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows whose videoPath equals the argument, so 0 means no row matches. A
  // null path binds NULL, which "=" never matches, so it returns 0.
  @Override
  public int findByVideoPath(final String videoPath) {
    final String _sql = "SELECT COUNT(*) FROM Video WHERE videoPath = ?";
    // acquire hands out a query object from Room's pool sized for one argument; release in the
    // finally block returns it, so the object must not be used after this method ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    // The read runs without a transaction and sees whatever is committed at that moment.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The count query yields a single row holding the count in column 0.
      if(_cursor.moveToFirst()) {
        // Column 0 holds the COUNT(*) value, for example 2 when two rows share this path.
        _result = _cursor.getInt(0);
      } else {
        // COUNT(*) without GROUP BY yields one row even when nothing matches, so the count branch
        // is the usual one; this branch only falls back to 0.
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement both run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one Video by videoUniqueId. It returns null when no row matches, and also when the
  // argument is null, because NULL never equals anything under "=".
  @Override
  public Video getVideo(final String videoUniqueId) {
    // SELECT * means the columns read below must all still exist in the table; each is located by
    // name, not by position.
    final String _sql = "SELECT * FROM Video WHERE videoUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    // The read runs without a transaction, so it sees the last committed state of the row.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found once, before any row is read. getColumnIndexOrThrow raises
      // IllegalArgumentException when a named column is missing, so a renamed column fails here
      // rather than filling the wrong field.
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoShareId = _cursor.getColumnIndexOrThrow("videoShareId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
      final int _cursorIndexOfVideoDateCreated = _cursor.getColumnIndexOrThrow("videoDateCreated");
      final int _cursorIndexOfVideoDateModified = _cursor.getColumnIndexOrThrow("videoDateModified");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoUpload = _cursor.getColumnIndexOrThrow("videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = _cursor.getColumnIndexOrThrow("videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = _cursor.getColumnIndexOrThrow("videoShared");
      final int _cursorIndexOfVideoInvited = _cursor.getColumnIndexOrThrow("videoInvited");
      final int _cursorIndexOfVideoRestored = _cursor.getColumnIndexOrThrow("videoRestored");
      final int _cursorIndexOfVideoCopied = _cursor.getColumnIndexOrThrow("videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = _cursor.getColumnIndexOrThrow("videoThumbnailPath");
      final int _cursorIndexOfVideoRestoredIdentifier = _cursor.getColumnIndexOrThrow("videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = _cursor.getColumnIndexOrThrow("videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = _cursor.getColumnIndexOrThrow("videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = _cursor.getColumnIndexOrThrow("videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = _cursor.getColumnIndexOrThrow("thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = _cursor.getColumnIndexOrThrow("videoIsActive");
      final int _cursorIndexOfVideoThemeId = _cursor.getColumnIndexOrThrow("videoThemeId");
      final int _cursorIndexOfVideoAudioId = _cursor.getColumnIndexOrThrow("videoAudioId");
      final int _cursorIndexOfStoryType = _cursor.getColumnIndexOrThrow("storyType");
      final int _cursorIndexOfVideoShareStatus = _cursor.getColumnIndexOrThrow("videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = _cursor.getColumnIndexOrThrow("restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = _cursor.getColumnIndexOrThrow("restoredVideoPath");
      final int _cursorIndexOfIsComposed = _cursor.getColumnIndexOrThrow("isComposed");
      final int _cursorIndexOfRecipientIdString = _cursor.getColumnIndexOrThrow("recipientIdString");
      final int _cursorIndexOfSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
      final int _cursorIndexOfCustomMessage = _cursor.getColumnIndexOrThrow("customMessage");
      final int _cursorIndexOfCustomSubject = _cursor.getColumnIndexOrThrow("customSubject");
      final int _cursorIndexOfBackgroundVolume = _cursor.getColumnIndexOrThrow("backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = _cursor.getColumnIndexOrThrow("momentQuestionList");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCommunityAdminId = _cursor.getColumnIndexOrThrow("communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = _cursor.getColumnIndexOrThrow("doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = _cursor.getColumnIndexOrThrow("isPrepareOnly");
      final int _cursorIndexOfResend = _cursor.getColumnIndexOrThrow("resend");
      final int _cursorIndexOfShowContactInfo = _cursor.getColumnIndexOrThrow("showContactInfo");
      final Video _result;
      // Only the first row is mapped; if several rows matched, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Video();
        _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setCommunityId(_cursor.getString(_cursorIndexOfCommunityId));
        // videoId is read as an int, mirroring the numeric write in the adapters.
        _result.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _result.setVideoShareId(_cursor.getString(_cursorIndexOfVideoShareId));
        _result.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.setVideoPath(_cursor.getString(_cursorIndexOfVideoPath));
        // A NULL date column is kept as null instead of being read with getLong, so the converter
        // receives null rather than a number.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        _result.setVideoDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        _result.setVideoDateModified(__dateConverter.toDate(_tmp_1));
        _result.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        // Flags come back as true for any non-zero stored value, matching the 1 or 0 written by
        // the adapters.
        _result.setVideoUpload(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _result.setVideoThumbnailUpload(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _result.setVideoShared(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _result.setVideoInvited(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _result.setVideoRestored(_tmp_6 != 0);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _result.setVideoCopied(_tmp_7 != 0);
        _result.setVideoThumbnailPath(_cursor.getString(_cursorIndexOfVideoThumbnailPath));
        _result.setVideoRestoredIdentifier(_cursor.getString(_cursorIndexOfVideoRestoredIdentifier));
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        _result.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        _result.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_9));
        _result.setVideoUrlPath(_cursor.getString(_cursorIndexOfVideoUrlPath));
        _result.setThumbnailUrlPath(_cursor.getString(_cursorIndexOfThumbnailUrlPath));
        // videoIsActive restores its three states: NULL becomes null, 0 becomes false and any
        // other number becomes true.
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        final Boolean _tmp_11;
        _tmp_11 = _tmp_10 == null ? null : _tmp_10 != 0;
        _result.setVideoIsActive(_tmp_11);
        _result.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
        _result.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
        _result.setStoryType(_cursor.getString(_cursorIndexOfStoryType));
        _result.setVideoShareStatus(_cursor.getString(_cursorIndexOfVideoShareStatus));
        _result.setRestoredThumbnailPath(_cursor.getString(_cursorIndexOfRestoredThumbnailPath));
        _result.setRestoredVideoPath(_cursor.getString(_cursorIndexOfRestoredVideoPath));
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsComposed);
        _result.setComposed(_tmp_12 != 0);
        _result.setRecipientIdString(_cursor.getString(_cursorIndexOfRecipientIdString));
        // isSaveOnly is read back with the same three-state rule as videoIsActive.
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfSaveOnly)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfSaveOnly);
        }
        final Boolean _tmp_14;
        _tmp_14 = _tmp_13 == null ? null : _tmp_13 != 0;
        _result.setSaveOnly(_tmp_14);
        _result.setCustomMessage(_cursor.getString(_cursorIndexOfCustomMessage));
        _result.setCustomSubject(_cursor.getString(_cursorIndexOfCustomSubject));
        // Read as a double to match the bindDouble write, so the volume keeps its fraction.
        _result.setBackgroundVolume(_cursor.getDouble(_cursorIndexOfBackgroundVolume));
        _result.setMomentQuestionList(_cursor.getString(_cursorIndexOfMomentQuestionList));
        _result.setCompanyId(_cursor.getString(_cursorIndexOfCompanyId));
        _result.setCommunityAdminId(_cursor.getString(_cursorIndexOfCommunityAdminId));
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _result.setDoNotShowPrompts(_tmp_15 != 0);
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _result.setPrepareOnly(_tmp_16 != 0);
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfResend);
        _result.setResend(_tmp_17 != 0);
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _result.setShowContactInfo(_tmp_18 != 0);
      } else {
        // No matching row: callers receive null, not an empty Video, and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The statement is returned to the pool only after the cursor is closed; both steps happen
      // even if a getter or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as the one-argument getVideo, but the row must match both videoUniqueId and
  // userId. A null for either argument, or a row stored under a different userId, gives null.
  @Override
  public Video getVideo(final String userId, final String videoUniqueId) {
    final String _sql = "SELECT * FROM Video WHERE videoUniqueId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Parameters are bound in SQL order, not in the method's argument order: videoUniqueId fills
    // placeholder 1 and userId fills placeholder 2. Swapping these indexes would search each value
    // in the other column and find nothing.
    int _argIndex = 1;
    if (videoUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoUniqueId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query runs outside any transaction, like the other reads here.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoShareId = _cursor.getColumnIndexOrThrow("videoShareId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
      final int _cursorIndexOfVideoDateCreated = _cursor.getColumnIndexOrThrow("videoDateCreated");
      final int _cursorIndexOfVideoDateModified = _cursor.getColumnIndexOrThrow("videoDateModified");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoUpload = _cursor.getColumnIndexOrThrow("videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = _cursor.getColumnIndexOrThrow("videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = _cursor.getColumnIndexOrThrow("videoShared");
      final int _cursorIndexOfVideoInvited = _cursor.getColumnIndexOrThrow("videoInvited");
      final int _cursorIndexOfVideoRestored = _cursor.getColumnIndexOrThrow("videoRestored");
      final int _cursorIndexOfVideoCopied = _cursor.getColumnIndexOrThrow("videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = _cursor.getColumnIndexOrThrow("videoThumbnailPath");
      final int _cursorIndexOfVideoRestoredIdentifier = _cursor.getColumnIndexOrThrow("videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = _cursor.getColumnIndexOrThrow("videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = _cursor.getColumnIndexOrThrow("videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = _cursor.getColumnIndexOrThrow("videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = _cursor.getColumnIndexOrThrow("thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = _cursor.getColumnIndexOrThrow("videoIsActive");
      final int _cursorIndexOfVideoThemeId = _cursor.getColumnIndexOrThrow("videoThemeId");
      final int _cursorIndexOfVideoAudioId = _cursor.getColumnIndexOrThrow("videoAudioId");
      final int _cursorIndexOfStoryType = _cursor.getColumnIndexOrThrow("storyType");
      final int _cursorIndexOfVideoShareStatus = _cursor.getColumnIndexOrThrow("videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = _cursor.getColumnIndexOrThrow("restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = _cursor.getColumnIndexOrThrow("restoredVideoPath");
      final int _cursorIndexOfIsComposed = _cursor.getColumnIndexOrThrow("isComposed");
      final int _cursorIndexOfRecipientIdString = _cursor.getColumnIndexOrThrow("recipientIdString");
      final int _cursorIndexOfSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
      final int _cursorIndexOfCustomMessage = _cursor.getColumnIndexOrThrow("customMessage");
      final int _cursorIndexOfCustomSubject = _cursor.getColumnIndexOrThrow("customSubject");
      final int _cursorIndexOfBackgroundVolume = _cursor.getColumnIndexOrThrow("backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = _cursor.getColumnIndexOrThrow("momentQuestionList");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCommunityAdminId = _cursor.getColumnIndexOrThrow("communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = _cursor.getColumnIndexOrThrow("doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = _cursor.getColumnIndexOrThrow("isPrepareOnly");
      final int _cursorIndexOfResend = _cursor.getColumnIndexOrThrow("resend");
      final int _cursorIndexOfShowContactInfo = _cursor.getColumnIndexOrThrow("showContactInfo");
      final Video _result;
      // As in the one-key lookup, only the first matching row becomes the result.
      if(_cursor.moveToFirst()) {
        _result = new Video();
        _result.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setCommunityId(_cursor.getString(_cursorIndexOfCommunityId));
        _result.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _result.setVideoShareId(_cursor.getString(_cursorIndexOfVideoShareId));
        _result.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
        _result.setVideoPath(_cursor.getString(_cursorIndexOfVideoPath));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        _result.setVideoDateCreated(__dateConverter.toDate(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        _result.setVideoDateModified(__dateConverter.toDate(_tmp_1));
        _result.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        _result.setVideoUpload(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _result.setVideoThumbnailUpload(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _result.setVideoShared(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _result.setVideoInvited(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _result.setVideoRestored(_tmp_6 != 0);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _result.setVideoCopied(_tmp_7 != 0);
        _result.setVideoThumbnailPath(_cursor.getString(_cursorIndexOfVideoThumbnailPath));
        _result.setVideoRestoredIdentifier(_cursor.getString(_cursorIndexOfVideoRestoredIdentifier));
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        _result.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        _result.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_9));
        _result.setVideoUrlPath(_cursor.getString(_cursorIndexOfVideoUrlPath));
        _result.setThumbnailUrlPath(_cursor.getString(_cursorIndexOfThumbnailUrlPath));
        // videoIsActive is read back as a nullable Boolean, keeping NULL apart from false.
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        final Boolean _tmp_11;
        _tmp_11 = _tmp_10 == null ? null : _tmp_10 != 0;
        _result.setVideoIsActive(_tmp_11);
        _result.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
        _result.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
        _result.setStoryType(_cursor.getString(_cursorIndexOfStoryType));
        _result.setVideoShareStatus(_cursor.getString(_cursorIndexOfVideoShareStatus));
        _result.setRestoredThumbnailPath(_cursor.getString(_cursorIndexOfRestoredThumbnailPath));
        _result.setRestoredVideoPath(_cursor.getString(_cursorIndexOfRestoredVideoPath));
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsComposed);
        _result.setComposed(_tmp_12 != 0);
        _result.setRecipientIdString(_cursor.getString(_cursorIndexOfRecipientIdString));
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfSaveOnly)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfSaveOnly);
        }
        final Boolean _tmp_14;
        _tmp_14 = _tmp_13 == null ? null : _tmp_13 != 0;
        _result.setSaveOnly(_tmp_14);
        _result.setCustomMessage(_cursor.getString(_cursorIndexOfCustomMessage));
        _result.setCustomSubject(_cursor.getString(_cursorIndexOfCustomSubject));
        _result.setBackgroundVolume(_cursor.getDouble(_cursorIndexOfBackgroundVolume));
        _result.setMomentQuestionList(_cursor.getString(_cursorIndexOfMomentQuestionList));
        _result.setCompanyId(_cursor.getString(_cursorIndexOfCompanyId));
        _result.setCommunityAdminId(_cursor.getString(_cursorIndexOfCommunityAdminId));
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _result.setDoNotShowPrompts(_tmp_15 != 0);
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _result.setPrepareOnly(_tmp_16 != 0);
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfResend);
        _result.setResend(_tmp_17 != 0);
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _result.setShowContactInfo(_tmp_18 != 0);
      } else {
        // Null again means no row matched both keys.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every Video whose communityId, companyId and communityAdminId all equal the arguments,
  // each paired with its clips, in descending order of the stored videoDateCreated number. Because
  // the WHERE clause uses "=", a null for any of the three filters matches no row and gives an
  // empty list, not every row.
  @Override
  public List<VideoAndClips> getAllVideo(final String communityId, final String companyId,
      final String adminId) {
    // The ORDER BY compares the Long values written through the converter; in SQLite, rows whose
    // videoDateCreated is NULL sort last under DESC.
    final String _sql = "SELECT * FROM Video WHERE communityId=? and companyId=? and communityAdminId=? ORDER BY videoDateCreated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholders are filled in SQL order: communityId at 1, companyId at 2 and adminId at 3,
    // where adminId is compared with the communityAdminId column.
    int _argIndex = 1;
    if (communityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, communityId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyId);
    }
    _argIndex = 3;
    if (adminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminId);
    }
    // This query reads only the Video table; clips are read later by a second query.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Maps each videoUniqueId seen in the result to the one clip list that every item with that
      // key shares. The lists start empty and are filled by __fetchRelationshipClips after all
      // rows are read.
      final ArrayMap<String, ArrayList<Clips>> _collectionClips = new ArrayMap<String, ArrayList<Clips>>();
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoShareId = _cursor.getColumnIndexOrThrow("videoShareId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
      final int _cursorIndexOfVideoDateCreated = _cursor.getColumnIndexOrThrow("videoDateCreated");
      final int _cursorIndexOfVideoDateModified = _cursor.getColumnIndexOrThrow("videoDateModified");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoUpload = _cursor.getColumnIndexOrThrow("videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = _cursor.getColumnIndexOrThrow("videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = _cursor.getColumnIndexOrThrow("videoShared");
      final int _cursorIndexOfVideoInvited = _cursor.getColumnIndexOrThrow("videoInvited");
      final int _cursorIndexOfVideoRestored = _cursor.getColumnIndexOrThrow("videoRestored");
      final int _cursorIndexOfVideoCopied = _cursor.getColumnIndexOrThrow("videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = _cursor.getColumnIndexOrThrow("videoThumbnailPath");
      final int _cursorIndexOfVideoRestoredIdentifier = _cursor.getColumnIndexOrThrow("videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = _cursor.getColumnIndexOrThrow("videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = _cursor.getColumnIndexOrThrow("videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = _cursor.getColumnIndexOrThrow("videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = _cursor.getColumnIndexOrThrow("thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = _cursor.getColumnIndexOrThrow("videoIsActive");
      final int _cursorIndexOfVideoThemeId = _cursor.getColumnIndexOrThrow("videoThemeId");
      final int _cursorIndexOfVideoAudioId = _cursor.getColumnIndexOrThrow("videoAudioId");
      final int _cursorIndexOfStoryType = _cursor.getColumnIndexOrThrow("storyType");
      final int _cursorIndexOfVideoShareStatus = _cursor.getColumnIndexOrThrow("videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = _cursor.getColumnIndexOrThrow("restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = _cursor.getColumnIndexOrThrow("restoredVideoPath");
      final int _cursorIndexOfIsComposed = _cursor.getColumnIndexOrThrow("isComposed");
      final int _cursorIndexOfRecipientIdString = _cursor.getColumnIndexOrThrow("recipientIdString");
      final int _cursorIndexOfSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
      final int _cursorIndexOfCustomMessage = _cursor.getColumnIndexOrThrow("customMessage");
      final int _cursorIndexOfCustomSubject = _cursor.getColumnIndexOrThrow("customSubject");
      final int _cursorIndexOfBackgroundVolume = _cursor.getColumnIndexOrThrow("backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = _cursor.getColumnIndexOrThrow("momentQuestionList");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCommunityAdminId = _cursor.getColumnIndexOrThrow("communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = _cursor.getColumnIndexOrThrow("doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = _cursor.getColumnIndexOrThrow("isPrepareOnly");
      final int _cursorIndexOfResend = _cursor.getColumnIndexOrThrow("resend");
      final int _cursorIndexOfShowContactInfo = _cursor.getColumnIndexOrThrow("showContactInfo");
      // Sized from getCount so the list need not grow while rows are added; an empty result gives
      // an empty list, and the clip fetch then returns at once because the map has no keys.
      final List<VideoAndClips> _result = new ArrayList<VideoAndClips>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoAndClips _item;
        final Video _tmpVideo;
        // A Video is built unless every one of the 43 columns is NULL, in which case the item
        // carries a null video. A row with only a non-null videoUniqueId still yields a full Video
        // whose other fields are null or converted defaults.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new Video();
          _tmpVideo.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
          _tmpVideo.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpVideo.setUserName(_cursor.getString(_cursorIndexOfUserName));
          _tmpVideo.setCommunityId(_cursor.getString(_cursorIndexOfCommunityId));
          _tmpVideo.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
          _tmpVideo.setVideoShareId(_cursor.getString(_cursorIndexOfVideoShareId));
          _tmpVideo.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
          _tmpVideo.setVideoPath(_cursor.getString(_cursorIndexOfVideoPath));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          _tmpVideo.setVideoDateCreated(__dateConverter.toDate(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          _tmpVideo.setVideoDateModified(__dateConverter.toDate(_tmp_1));
          _tmpVideo.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
          _tmpVideo.setVideoUpload(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
          _tmpVideo.setVideoThumbnailUpload(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
          _tmpVideo.setVideoShared(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
          _tmpVideo.setVideoInvited(_tmp_5 != 0);
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
          _tmpVideo.setVideoRestored(_tmp_6 != 0);
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
          _tmpVideo.setVideoCopied(_tmp_7 != 0);
          _tmpVideo.setVideoThumbnailPath(_cursor.getString(_cursorIndexOfVideoThumbnailPath));
          _tmpVideo.setVideoRestoredIdentifier(_cursor.getString(_cursorIndexOfVideoRestoredIdentifier));
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          _tmpVideo.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_8));
          final Long _tmp_9;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          _tmpVideo.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_9));
          _tmpVideo.setVideoUrlPath(_cursor.getString(_cursorIndexOfVideoUrlPath));
          _tmpVideo.setThumbnailUrlPath(_cursor.getString(_cursorIndexOfThumbnailUrlPath));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          final Boolean _tmp_11;
          _tmp_11 = _tmp_10 == null ? null : _tmp_10 != 0;
          _tmpVideo.setVideoIsActive(_tmp_11);
          _tmpVideo.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
          _tmpVideo.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
          _tmpVideo.setStoryType(_cursor.getString(_cursorIndexOfStoryType));
          _tmpVideo.setVideoShareStatus(_cursor.getString(_cursorIndexOfVideoShareStatus));
          _tmpVideo.setRestoredThumbnailPath(_cursor.getString(_cursorIndexOfRestoredThumbnailPath));
          _tmpVideo.setRestoredVideoPath(_cursor.getString(_cursorIndexOfRestoredVideoPath));
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsComposed);
          _tmpVideo.setComposed(_tmp_12 != 0);
          _tmpVideo.setRecipientIdString(_cursor.getString(_cursorIndexOfRecipientIdString));
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfSaveOnly)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfSaveOnly);
          }
          final Boolean _tmp_14;
          _tmp_14 = _tmp_13 == null ? null : _tmp_13 != 0;
          _tmpVideo.setSaveOnly(_tmp_14);
          _tmpVideo.setCustomMessage(_cursor.getString(_cursorIndexOfCustomMessage));
          _tmpVideo.setCustomSubject(_cursor.getString(_cursorIndexOfCustomSubject));
          _tmpVideo.setBackgroundVolume(_cursor.getDouble(_cursorIndexOfBackgroundVolume));
          _tmpVideo.setMomentQuestionList(_cursor.getString(_cursorIndexOfMomentQuestionList));
          _tmpVideo.setCompanyId(_cursor.getString(_cursorIndexOfCompanyId));
          _tmpVideo.setCommunityAdminId(_cursor.getString(_cursorIndexOfCommunityAdminId));
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
          _tmpVideo.setDoNotShowPrompts(_tmp_15 != 0);
          final int _tmp_16;
          _tmp_16 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
          _tmpVideo.setPrepareOnly(_tmp_16 != 0);
          final int _tmp_17;
          _tmp_17 = _cursor.getInt(_cursorIndexOfResend);
          _tmpVideo.setResend(_tmp_17 != 0);
          final int _tmp_18;
          _tmp_18 = _cursor.getInt(_cursorIndexOfShowContactInfo);
          _tmpVideo.setShowContactInfo(_tmp_18 != 0);
        } else  {
          // Only a row with all columns NULL ends up here.
          _tmpVideo = null;
        }
        // A new holder per row, so two rows never share a VideoAndClips object even if they share
        // a key.
        _item = new VideoAndClips();
        // Clips are linked only for rows with a non-null videoUniqueId; for a NULL key setClips is
        // never called, and the item keeps whatever clips value a new VideoAndClips starts with.
        if (! _cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
          // Rows with the same videoUniqueId get the same list object: if two rows both carry key
          // A, both items point to one list, and each Clips row for A is added to it once.
          ArrayList<Clips> _tmpClipsCollection = _collectionClips.get(_tmpKey);
          if (_tmpClipsCollection == null) {
            _tmpClipsCollection = new ArrayList<Clips>();
            _collectionClips.put(_tmpKey, _tmpClipsCollection);
          }
          // The list is attached while still empty; the item sees its clips only because the fetch
          // below adds into this same object.
          _item.setClips(_tmpClipsCollection);
        }
        // May set null when the row was all NULL.
        _item.setVideo(_tmpVideo);
        _result.add(_item);
      }
      // Must run after the loop, once every key is in the map, and before returning; calling it
      // earlier would leave later items' lists empty.
      __fetchRelationshipClips(_collectionClips);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every Video row with its clips, in whatever order SQLite yields them since there is no
  // ORDER BY. Mapping, the all-NULL row rule and clip linking are the same as in the filtered
  // getAllVideo.
  @Override
  public List<VideoAndClips> getAllVideo() {
    final String _sql = "SELECT * FROM Video";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same shared key-to-list map as the filtered getAllVideo, filled only after the loop.
      final ArrayMap<String, ArrayList<Clips>> _collectionClips = new ArrayMap<String, ArrayList<Clips>>();
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final int _cursorIndexOfVideoShareId = _cursor.getColumnIndexOrThrow("videoShareId");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("videoName");
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
      final int _cursorIndexOfVideoDateCreated = _cursor.getColumnIndexOrThrow("videoDateCreated");
      final int _cursorIndexOfVideoDateModified = _cursor.getColumnIndexOrThrow("videoDateModified");
      final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("videoDuration");
      final int _cursorIndexOfVideoUpload = _cursor.getColumnIndexOrThrow("videoUpload");
      final int _cursorIndexOfVideoThumbnailUpload = _cursor.getColumnIndexOrThrow("videoThumbnailUpload");
      final int _cursorIndexOfVideoShared = _cursor.getColumnIndexOrThrow("videoShared");
      final int _cursorIndexOfVideoInvited = _cursor.getColumnIndexOrThrow("videoInvited");
      final int _cursorIndexOfVideoRestored = _cursor.getColumnIndexOrThrow("videoRestored");
      final int _cursorIndexOfVideoCopied = _cursor.getColumnIndexOrThrow("videoCopied");
      final int _cursorIndexOfVideoThumbnailPath = _cursor.getColumnIndexOrThrow("videoThumbnailPath");
      final int _cursorIndexOfVideoRestoredIdentifier = _cursor.getColumnIndexOrThrow("videoRestoredIdentifier");
      final int _cursorIndexOfVideoThumbnailDateCreated = _cursor.getColumnIndexOrThrow("videoThumbnailDateCreated");
      final int _cursorIndexOfVideoThumbnailDateModified = _cursor.getColumnIndexOrThrow("videoThumbnailDateModified");
      final int _cursorIndexOfVideoUrlPath = _cursor.getColumnIndexOrThrow("videoUrlPath");
      final int _cursorIndexOfThumbnailUrlPath = _cursor.getColumnIndexOrThrow("thumbnailUrlPath");
      final int _cursorIndexOfVideoIsActive = _cursor.getColumnIndexOrThrow("videoIsActive");
      final int _cursorIndexOfVideoThemeId = _cursor.getColumnIndexOrThrow("videoThemeId");
      final int _cursorIndexOfVideoAudioId = _cursor.getColumnIndexOrThrow("videoAudioId");
      final int _cursorIndexOfStoryType = _cursor.getColumnIndexOrThrow("storyType");
      final int _cursorIndexOfVideoShareStatus = _cursor.getColumnIndexOrThrow("videoShareStatus");
      final int _cursorIndexOfRestoredThumbnailPath = _cursor.getColumnIndexOrThrow("restoredThumbnailPath");
      final int _cursorIndexOfRestoredVideoPath = _cursor.getColumnIndexOrThrow("restoredVideoPath");
      final int _cursorIndexOfIsComposed = _cursor.getColumnIndexOrThrow("isComposed");
      final int _cursorIndexOfRecipientIdString = _cursor.getColumnIndexOrThrow("recipientIdString");
      final int _cursorIndexOfSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
      final int _cursorIndexOfCustomMessage = _cursor.getColumnIndexOrThrow("customMessage");
      final int _cursorIndexOfCustomSubject = _cursor.getColumnIndexOrThrow("customSubject");
      final int _cursorIndexOfBackgroundVolume = _cursor.getColumnIndexOrThrow("backgroundVolume");
      final int _cursorIndexOfMomentQuestionList = _cursor.getColumnIndexOrThrow("momentQuestionList");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCommunityAdminId = _cursor.getColumnIndexOrThrow("communityAdminId");
      final int _cursorIndexOfDoNotShowPrompts = _cursor.getColumnIndexOrThrow("doNotShowPrompts");
      final int _cursorIndexOfIsPrepareOnly = _cursor.getColumnIndexOrThrow("isPrepareOnly");
      final int _cursorIndexOfResend = _cursor.getColumnIndexOrThrow("resend");
      final int _cursorIndexOfShowContactInfo = _cursor.getColumnIndexOrThrow("showContactInfo");
      // Capacity comes from the row count, so an empty table gives an empty list.
      final List<VideoAndClips> _result = new ArrayList<VideoAndClips>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoAndClips _item;
        final Video _tmpVideo;
        // A row is turned into a Video unless all 43 columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new Video();
          _tmpVideo.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
          _tmpVideo.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpVideo.setUserName(_cursor.getString(_cursorIndexOfUserName));
          _tmpVideo.setCommunityId(_cursor.getString(_cursorIndexOfCommunityId));
          _tmpVideo.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
          _tmpVideo.setVideoShareId(_cursor.getString(_cursorIndexOfVideoShareId));
          _tmpVideo.setVideoName(_cursor.getString(_cursorIndexOfVideoName));
          _tmpVideo.setVideoPath(_cursor.getString(_cursorIndexOfVideoPath));
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          _tmpVideo.setVideoDateCreated(__dateConverter.toDate(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          _tmpVideo.setVideoDateModified(__dateConverter.toDate(_tmp_1));
          _tmpVideo.setVideoDuration(_cursor.getInt(_cursorIndexOfVideoDuration));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
          _tmpVideo.setVideoUpload(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
          _tmpVideo.setVideoThumbnailUpload(_tmp_3 != 0);
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
          _tmpVideo.setVideoShared(_tmp_4 != 0);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
          _tmpVideo.setVideoInvited(_tmp_5 != 0);
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
          _tmpVideo.setVideoRestored(_tmp_6 != 0);
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
          _tmpVideo.setVideoCopied(_tmp_7 != 0);
          _tmpVideo.setVideoThumbnailPath(_cursor.getString(_cursorIndexOfVideoThumbnailPath));
          _tmpVideo.setVideoRestoredIdentifier(_cursor.getString(_cursorIndexOfVideoRestoredIdentifier));
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          _tmpVideo.setVideoThumbnailDateCreated(__dateConverter.toDate(_tmp_8));
          final Long _tmp_9;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          _tmpVideo.setVideoThumbnailDateModified(__dateConverter.toDate(_tmp_9));
          _tmpVideo.setVideoUrlPath(_cursor.getString(_cursorIndexOfVideoUrlPath));
          _tmpVideo.setThumbnailUrlPath(_cursor.getString(_cursorIndexOfThumbnailUrlPath));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          final Boolean _tmp_11;
          _tmp_11 = _tmp_10 == null ? null : _tmp_10 != 0;
          _tmpVideo.setVideoIsActive(_tmp_11);
          _tmpVideo.setVideoThemeId(_cursor.getInt(_cursorIndexOfVideoThemeId));
          _tmpVideo.setVideoAudioId(_cursor.getInt(_cursorIndexOfVideoAudioId));
          _tmpVideo.setStoryType(_cursor.getString(_cursorIndexOfStoryType));
          _tmpVideo.setVideoShareStatus(_cursor.getString(_cursorIndexOfVideoShareStatus));
          _tmpVideo.setRestoredThumbnailPath(_cursor.getString(_cursorIndexOfRestoredThumbnailPath));
          _tmpVideo.setRestoredVideoPath(_cursor.getString(_cursorIndexOfRestoredVideoPath));
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsComposed);
          _tmpVideo.setComposed(_tmp_12 != 0);
          _tmpVideo.setRecipientIdString(_cursor.getString(_cursorIndexOfRecipientIdString));
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfSaveOnly)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfSaveOnly);
          }
          final Boolean _tmp_14;
          _tmp_14 = _tmp_13 == null ? null : _tmp_13 != 0;
          _tmpVideo.setSaveOnly(_tmp_14);
          _tmpVideo.setCustomMessage(_cursor.getString(_cursorIndexOfCustomMessage));
          _tmpVideo.setCustomSubject(_cursor.getString(_cursorIndexOfCustomSubject));
          _tmpVideo.setBackgroundVolume(_cursor.getDouble(_cursorIndexOfBackgroundVolume));
          _tmpVideo.setMomentQuestionList(_cursor.getString(_cursorIndexOfMomentQuestionList));
          _tmpVideo.setCompanyId(_cursor.getString(_cursorIndexOfCompanyId));
          _tmpVideo.setCommunityAdminId(_cursor.getString(_cursorIndexOfCommunityAdminId));
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
          _tmpVideo.setDoNotShowPrompts(_tmp_15 != 0);
          final int _tmp_16;
          _tmp_16 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
          _tmpVideo.setPrepareOnly(_tmp_16 != 0);
          final int _tmp_17;
          _tmp_17 = _cursor.getInt(_cursorIndexOfResend);
          _tmpVideo.setResend(_tmp_17 != 0);
          final int _tmp_18;
          _tmp_18 = _cursor.getInt(_cursorIndexOfShowContactInfo);
          _tmpVideo.setShowContactInfo(_tmp_18 != 0);
        } else  {
          _tmpVideo = null;
        }
        _item = new VideoAndClips();
        // Only rows with a non-null key get a clip list, shared among rows with the same key.
        if (! _cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
          ArrayList<Clips> _tmpClipsCollection = _collectionClips.get(_tmpKey);
          if (_tmpClipsCollection == null) {
            _tmpClipsCollection = new ArrayList<Clips>();
            _collectionClips.put(_tmpKey, _tmpClipsCollection);
          }
          _item.setClips(_tmpClipsCollection);
        }
        _item.setVideo(_tmpVideo);
        _result.add(_item);
      }
      // Fills every attached list in place before the result is returned.
      __fetchRelationshipClips(_collectionClips);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills the clip lists already held in _map, keyed by videoUniqueId, with the Clips rows whose
  // videoUniqueId is one of the keys. It returns nothing; its whole effect is the Clips it adds to
  // those lists, which callers have already attached to their items.
  private void __fetchRelationshipClips(final ArrayMap<String, ArrayList<Clips>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no query, so an empty "IN ()" list is never built or sent.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big and fetch in chunks if needed
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // When the keys exceed the bind-parameter limit they are split into batches, each a fresh
      // map of at most that size holding the same list objects, so clips added per batch land in
      // the caller's lists. For example, with a limit of 999 and 2,500 keys, the batches hold 999,
      // 999 and 502 keys.
      ArrayMap<String, ArrayList<Clips>> _tmpInnerMap = new ArrayMap<String, ArrayList<Clips>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // _tmpIndex counts keys in the current batch, while _mapIndex walks the whole map by
      // position up to _limit.
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // keyAt and valueAt copy entries by index, and the copied value is the same list object,
        // not a new list.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried at once, then replaced by a new empty map and the batch counter
        // reset to 0.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // A batch holds at most the limit of keys, so this call takes the single-query path
          // below and the recursion never goes deeper than one level.
          __fetchRelationshipClips(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Clips>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetch the last batch
      if(_tmpIndex > 0) {
        // Sends the leftover keys; when the total is an exact multiple of the limit, _tmpIndex is
        // 0 here and no empty batch is sent.
        __fetchRelationshipClips(_tmpInnerMap);
      }
      // Every key was handled by a batch, so the single-query path must not also run for the full
      // map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed by name, so the indexes looked up below depend on this list rather than
    // on the table layout.
    _stringBuilder.append("SELECT `clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath` FROM `Clips` WHERE `videoUniqueId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma-separated; three keys give "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list takes arguments, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order, which IN does not care about; a null key would bind NULL,
    // which IN never matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This second query runs separately from the Video query, outside any transaction.
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex returns -1 for an absent column; then no row can be matched, so the method
      // returns with every list left as it was, and the finally block still closes the cursor.
      final int _itemKeyIndex = _cursor.getColumnIndex("videoUniqueId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The remaining indexes use the throwing lookup, so a missing clip column raises
      // IllegalArgumentException instead of leaving a field unset.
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
      // Each Clips row is added to at most one list: the one stored under its videoUniqueId.
      while(_cursor.moveToNext()) {
        // Clips rows with a NULL key are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<Clips> _tmpRelation = _map.get(_tmpKey);
          // A row whose key is not in this map is ignored, so each batch fills only its own lists.
          if (_tmpRelation != null) {
            final Clips _item_1;
            _item_1 = new Clips();
            _item_1.setClipUniqueId(_cursor.getString(_cursorIndexOfClipUniqueId));
            _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item_1.setVideoUniqueId(_cursor.getString(_cursorIndexOfVideoUniqueId));
            _item_1.setClipId(_cursor.getInt(_cursorIndexOfClipId));
            _item_1.setClipName(_cursor.getString(_cursorIndexOfClipName));
            _item_1.setClipPath(_cursor.getString(_cursorIndexOfClipPath));
            // Clip dates pass through the same converter as the video dates, with NULL columns
            // kept as null.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfClipDateCreated);
            }
            _item_1.setClipDateCreated(__dateConverter.toDate(_tmp));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfClipDateModified);
            }
            _item_1.setClipDateModified(__dateConverter.toDate(_tmp_1));
            _item_1.setClipDuration(_cursor.getInt(_cursorIndexOfClipDuration));
            _item_1.setClipThumbnailPath(_cursor.getString(_cursorIndexOfClipThumbnailPath));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
            }
            _item_1.setClipThumbnailDateCreated(__dateConverter.toDate(_tmp_2));
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
            }
            _item_1.setClipThumbnailDateModified(__dateConverter.toDate(_tmp_3));
            _item_1.setClipOrder(_cursor.getInt(_cursorIndexOfClipOrder));
            // isMomentLess is a two-state flag: any non-zero stored value reads as true.
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
            _item_1.setMomentLess(_tmp_4 != 0);
            _item_1.setNamePlatePrimaryText(_cursor.getString(_cursorIndexOfNamePlatePrimaryText));
            _item_1.setNamePlateSecondaryText(_cursor.getString(_cursorIndexOfNamePlateSecondaryText));
            // isClipTrimmed is tri-state: NULL becomes null, 0 becomes false and any other number
            // true.
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsClipTrimmed)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsClipTrimmed);
            }
            final Boolean _tmp_6;
            _tmp_6 = _tmp_5 == null ? null : _tmp_5 != 0;
            _item_1.setClipTrimmed(_tmp_6);
            _item_1.setClipTrimPath(_cursor.getString(_cursorIndexOfClipTrimPath));
            // Trim start and end are nullable Integers, so a NULL column stays null rather than
            // becoming a number.
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfClipTrimStart);
            }
            _item_1.setClipTrimStart(_tmp_7);
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfClipTrimEnd);
            }
            _item_1.setClipTrimEnd(_tmp_8);
            // clipTrimDuration is read with getInt and no NULL check, unlike the trim start and
            // end just above.
            _item_1.setClipTrimDuration(_cursor.getInt(_cursorIndexOfClipTrimDuration));
            _item_1.setClipTrimThumbnailPath(_cursor.getString(_cursorIndexOfClipTrimThumbnailPath));
            // Clips are appended in the order the query returns rows; there is no ORDER BY, and
            // clipOrder is only copied into each Clips, not used to sort the list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor on every exit, including the early return when the key column is absent.
      _cursor.close();
    }
  }
}
