/*
 * Stores, changes, deletes and reads SalesVideo rows through one RoomDatabase. Each entity becomes
 * statement bindings, and each cursor row becomes a SalesVideo again. The three write methods each
 * open a transaction and pass the entity to a prebuilt adapter. That adapter's bind method fills
 * the placeholders by fixed index, so the SQL column lists and the bind order must stay in step.
 * The read methods acquire a pooled query, bind their arguments, look up each column index by name
 * and copy values through setters, using one shared DateConverter for dates and 0/1 for booleans.
 * The two list queries collect each row's videoUniqueId into a map of empty clip lists, then fill
 * all of those lists with one SalesClips query, or with batches when the keys exceed the
 * bind-parameter limit.
 */
package com.allafen.mystory.oneday.sales.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allafen.mystory.oneday.database.DateConverter;
import com.allafen.mystory.oneday.sales.database.tables.SalesClips;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo;
import com.allafen.mystory.oneday.sales.database.tables.SalesVideoAndClips;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Silences unchecked and deprecation warnings for the whole class. The class is final and
 * implements SalesVideoDao, so the language requires every method of that interface to have a body
 * here, all against the database handed to the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesVideoDao_Impl implements SalesVideoDao {
  // Database that every query, transaction and adapter in this class uses. The adapters get this
  // same instance in the constructor, so the transaction a write method opens also covers the
  // statement its adapter executes.
  private final RoomDatabase __db;

  // Writes a whole SalesVideo with INSERT OR REPLACE. It is used only by insertVideo, and its SQL
  // text is fixed once in the constructor.
  private final EntityInsertionAdapter<SalesVideo> __insertionAdapterOfSalesVideo;

  // Deletes the row matched by videoUniqueId alone. It is used only by deleteVideo, so every other
  // field of the entity passed there is ignored.
  private final EntityDeletionOrUpdateAdapter<SalesVideo> __deletionAdapterOfSalesVideo;

  // Rewrites all 46 columns of the row whose videoUniqueId equals the entity's own. It is used
  // only by updateVideo.
  private final EntityDeletionOrUpdateAdapter<SalesVideo> __updateAdapterOfSalesVideo;

  // One converter shared by every bind and every read in this class, including the clip reads.
  // toTimestamp turns a Date into a Long for binding, and its result is null-checked before being
  // bound. toDate turns a Long read from the cursor back into a Date, and its result goes straight
  // to the setter.
  private final DateConverter __dateConverter = new DateConverter();

  // Builds the three statement adapters once per DAO instance. Each adapter pairs a fixed SQL
  // string from createQuery with a bind method that fills the ? placeholders by 1-based index.
  // Adding, removing or reordering a column therefore means changing the SQL text and every later
  // bind index together, in both the insertion and update adapters.
  public SalesVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSalesVideo = new EntityInsertionAdapter<SalesVideo>(__db) {
      @Override
      public String createQuery() {
        // The 46 backticked columns map one to one, in order, to bind indexes 1 to 46 below:
        // videoUniqueId is 1, videoId is 7, videoDateCreated is 11 and showContactInfo is 46. OR
        // REPLACE means that when the new row collides with an existing row on a unique or
        // primary-key constraint, the old row is deleted and this one inserted, instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `SalesVideo`(`videoUniqueId`,`userId`,`userName`,`communityId`,`channelId`,`prospectUUID`,`videoId`,`videoShareId`,`videoName`,`videoPath`,`videoDateCreated`,`videoDateModified`,`videoDuration`,`videoUpload`,`videoThumbnailUpload`,`videoShared`,`videoInvited`,`videoRestored`,`videoCopied`,`videoThumbnailPath`,`thumbnailSec`,`videoRestoredIdentifier`,`videoThumbnailDateCreated`,`videoThumbnailDateModified`,`videoUrlPath`,`thumbnailUrlPath`,`videoIsActive`,`videoThemeId`,`videoAudioId`,`storyType`,`videoShareStatus`,`restoredThumbnailPath`,`restoredVideoPath`,`isComposed`,`recipientIdString`,`isSaveOnly`,`customMessage`,`customSubject`,`backgroundVolume`,`momentQuestionList`,`companyId`,`communityAdminId`,`doNotShowPrompts`,`isPrepareOnly`,`resend`,`showContactInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesVideo value) {
        // videoUniqueId takes the first slot. The delete and update statements match rows on this
        // same column, so it is the value that links an entity to its stored row for every write
        // in this class.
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
        if (value.getChannelId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelId());
        }
        if (value.getProspectUUID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProspectUUID());
        }
        // videoId comes from a primitive getter, so it is always bound as a number and never as
        // NULL.
        stmt.bindLong(7, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoPath());
        }
        // Dates are stored as the Long the converter returns. A null Long is written as NULL,
        // whether it came from a null Date or from the converter itself. Indexes 12, 23 and 24
        // repeat this pattern for the other three dates.
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // Duration is bound as a number with no null branch. The read methods take it back with
        // getInt into an int field.
        stmt.bindLong(13, value.getVideoDuration());
        // Primitive booleans are stored as 1 for true and 0 for false. The readers treat any
        // non-zero value as true, so a stored 1 reads back true and 0 reads back false. Indexes 14
        // to 19 all follow this encoding.
        final int _tmp_2;
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(18, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVideoThumbnailPath());
        }
        // thumbnailSec is bound as a long when set and as NULL when its getter returns null. The
        // readers check isNull before getLong, so the unset case survives a round trip as null
        // rather than 0.
        if (value.getThumbnailSec() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getThumbnailSec());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoRestoredIdentifier());
        }
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getThumbnailUrlPath());
        }
        // videoIsActive has three states: null binds NULL, true binds 1 and false binds 0. The
        // readers check isNull first, so NULL comes back as null, not false, and the third state
        // is kept across storage.
        final Integer _tmp_10;
        if (value.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        // Theme and audio ids come from primitive getters, so they are always bound, and the
        // readers restore them with getInt.
        stmt.bindLong(28, value.getVideoThemeId());
        stmt.bindLong(29, value.getVideoAudioId());
        if (value.getStoryType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRestoredVideoPath());
        }
        // isComposed uses the primitive 1/0 encoding, so index 34 always holds 0 or 1 and never
        // NULL.
        final int _tmp_11;
        _tmp_11 = value.isComposed() ? 1 : 0;
        stmt.bindLong(34, _tmp_11);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRecipientIdString());
        }
        // isSaveOnly keeps three states like videoIsActive: null becomes NULL, true becomes 1 and
        // false becomes 0, at index 36.
        final Integer _tmp_12;
        if (value.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_12);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCustomSubject());
        }
        // backgroundVolume is the only floating-point value bound for a SalesVideo, so it alone
        // goes through bindDouble. The readers use getDouble for it.
        stmt.bindDouble(39, value.getBackgroundVolume());
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getCommunityAdminId());
        }
        // The last four flags, at indexes 43 to 46, use the 1/0 encoding. Index 46 must stay the
        // final bind, because the VALUES list has exactly 46 placeholders. Any index beyond it
        // would not match a placeholder.
        final int _tmp_13;
        _tmp_13 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(43, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(44, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getResend() ? 1 : 0;
        stmt.bindLong(45, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(46, _tmp_16);
      }
    };
    // Deletion adapter. Its only placeholder is bound from videoUniqueId, so deleteVideo removes
    // whichever row holds that id, whatever the entity's other fields say.
    this.__deletionAdapterOfSalesVideo = new EntityDeletionOrUpdateAdapter<SalesVideo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SalesVideo` WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesVideo value) {
        // A null id binds NULL. videoUniqueId = NULL is never true in SQL, so deleting an entity
        // without an id removes no row and raises no error.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUniqueId());
        }
      }
    };
    // Update adapter. It binds the same 46 values as the insert, then binds the id once more for
    // the WHERE clause.
    this.__updateAdapterOfSalesVideo = new EntityDeletionOrUpdateAdapter<SalesVideo>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's column order, then WHERE videoUniqueId = ? adds a 47th
        // placeholder. OR REPLACE lets the update go ahead when the new values collide with
        // another row's unique constraint, by removing that other row. When no row matches the
        // WHERE clause, nothing changes and no row is inserted.
        return "UPDATE OR REPLACE `SalesVideo` SET `videoUniqueId` = ?,`userId` = ?,`userName` = ?,`communityId` = ?,`channelId` = ?,`prospectUUID` = ?,`videoId` = ?,`videoShareId` = ?,`videoName` = ?,`videoPath` = ?,`videoDateCreated` = ?,`videoDateModified` = ?,`videoDuration` = ?,`videoUpload` = ?,`videoThumbnailUpload` = ?,`videoShared` = ?,`videoInvited` = ?,`videoRestored` = ?,`videoCopied` = ?,`videoThumbnailPath` = ?,`thumbnailSec` = ?,`videoRestoredIdentifier` = ?,`videoThumbnailDateCreated` = ?,`videoThumbnailDateModified` = ?,`videoUrlPath` = ?,`thumbnailUrlPath` = ?,`videoIsActive` = ?,`videoThemeId` = ?,`videoAudioId` = ?,`storyType` = ?,`videoShareStatus` = ?,`restoredThumbnailPath` = ?,`restoredVideoPath` = ?,`isComposed` = ?,`recipientIdString` = ?,`isSaveOnly` = ?,`customMessage` = ?,`customSubject` = ?,`backgroundVolume` = ?,`momentQuestionList` = ?,`companyId` = ?,`communityAdminId` = ?,`doNotShowPrompts` = ?,`isPrepareOnly` = ?,`resend` = ?,`showContactInfo` = ? WHERE `videoUniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SalesVideo value) {
        // Indexes 1 to 46 are bound exactly as in the insertion adapter above. When a column
        // changes, both bind methods must change together or the two statements will write
        // different layouts.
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
        if (value.getChannelId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelId());
        }
        if (value.getProspectUUID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProspectUUID());
        }
        stmt.bindLong(7, value.getVideoId());
        if (value.getVideoShareId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoShareId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideoPath());
        }
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getVideoDateCreated());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getVideoDateModified());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        stmt.bindLong(13, value.getVideoDuration());
        final int _tmp_2;
        _tmp_2 = value.getVideoUpload() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getVideoThumbnailUpload() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVideoShared() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVideoInvited() ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getVideoRestored() ? 1 : 0;
        stmt.bindLong(18, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getVideoCopied() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getVideoThumbnailPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVideoThumbnailPath());
        }
        if (value.getThumbnailSec() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getThumbnailSec());
        }
        if (value.getVideoRestoredIdentifier() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoRestoredIdentifier());
        }
        final Long _tmp_8;
        _tmp_8 = __dateConverter.toTimestamp(value.getVideoThumbnailDateCreated());
        if (_tmp_8 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __dateConverter.toTimestamp(value.getVideoThumbnailDateModified());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_9);
        }
        if (value.getVideoUrlPath() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getVideoUrlPath());
        }
        if (value.getThumbnailUrlPath() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getThumbnailUrlPath());
        }
        final Integer _tmp_10;
        if (value.getVideoIsActive() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getVideoIsActive() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        stmt.bindLong(28, value.getVideoThemeId());
        stmt.bindLong(29, value.getVideoAudioId());
        if (value.getStoryType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStoryType());
        }
        if (value.getVideoShareStatus() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getVideoShareStatus());
        }
        if (value.getRestoredThumbnailPath() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRestoredThumbnailPath());
        }
        if (value.getRestoredVideoPath() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRestoredVideoPath());
        }
        final int _tmp_11;
        _tmp_11 = value.isComposed() ? 1 : 0;
        stmt.bindLong(34, _tmp_11);
        if (value.getRecipientIdString() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getRecipientIdString());
        }
        final Integer _tmp_12;
        if (value.isSaveOnly() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isSaveOnly() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_12);
        }
        if (value.getCustomMessage() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCustomMessage());
        }
        if (value.getCustomSubject() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getCustomSubject());
        }
        stmt.bindDouble(39, value.getBackgroundVolume());
        if (value.getMomentQuestionList() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMomentQuestionList());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCompanyId());
        }
        if (value.getCommunityAdminId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getCommunityAdminId());
        }
        final int _tmp_13;
        _tmp_13 = value.getDoNotShowPrompts() ? 1 : 0;
        stmt.bindLong(43, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isPrepareOnly() ? 1 : 0;
        stmt.bindLong(44, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getResend() ? 1 : 0;
        stmt.bindLong(45, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.getShowContactInfo() ? 1 : 0;
        stmt.bindLong(46, _tmp_16);
        // Index 47 is the WHERE key, and it uses the same getter as index 1. The row is therefore
        // found by the entity's current id, and SET writes that same id back. If an object's
        // videoUniqueId is changed before updateVideo, the update targets the row that already has
        // the new id, not the row the object was loaded from.
        if (value.getVideoUniqueId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getVideoUniqueId());
        }
      }
    };
  }

  // Runs the insert inside its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped, endTransaction in the finally block rolls the write back, and the exception then
  // reaches the caller.
  @Override
  public void insertVideo(SalesVideo video) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSalesVideo.insert(video);
      // Marking success must come after the write and before endTransaction. Placed earlier, a
      // failing insert would still be committed; left out, every insert would be rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id within a transaction. handle returns the number of rows removed, but this method
  // drops that count, so the caller cannot tell whether a matching row existed.
  @Override
  public void deleteVideo(SalesVideo entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSalesVideo.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates within a transaction, with the same rollback-on-exception shape as insertVideo. The
  // affected-row count from handle is discarded, so updating an entity with no stored row
  // completes without any sign.
  @Override
  public void updateVideo(SalesVideo video) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSalesVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows whose videoPath matches, so 0 means no row matches. A null path binds
  // NULL, which `=` never matches, so it returns 0.
  @Override
  public int findByVideoPath(String videoPath) {
    final String _sql = "SELECT COUNT(*) FROM SalesVideo WHERE videoPath = ?";
    // acquire takes a statement from Room's shared pool, sized for one argument. It is released in
    // the finally block below so the pool can reuse it, and it must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    // Runs outside any explicit transaction. The cursor is closed in finally even when reading it
    // throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) with no GROUP BY returns exactly one row, so moveToFirst succeeds whenever the
      // query runs. The 0 branch applies only if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads one video by id and returns null when no row matches. The query has no ORDER BY or
  // LIMIT, so if several rows carried the same id, only the first row the cursor yields is used.
  @Override
  public SalesVideo getVideo(String uniqueId) {
    final String _sql = "SELECT * FROM SalesVideo WHERE videoUniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uniqueId binds NULL, which = never matches, so the method returns null for a null id.
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // raises IllegalArgumentException if SELECT * lacks a column this mapping expects, so these
      // 46 names must match the table.
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfProspectUUID = _cursor.getColumnIndexOrThrow("prospectUUID");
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
      final int _cursorIndexOfThumbnailSec = _cursor.getColumnIndexOrThrow("thumbnailSec");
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
      final int _cursorIndexOfIsSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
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
      final SalesVideo _result;
      // moveToFirst is false on an empty result, which leads to the null return below. Otherwise
      // every field of a new SalesVideo is set from the first row.
      if(_cursor.moveToFirst()) {
        _result = new SalesVideo();
        final String _tmpVideoUniqueId;
        // getString yields null for a NULL cell, so nullable text columns pass straight to their
        // setters without an isNull check.
        _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpCommunityId;
        _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
        _result.setCommunityId(_tmpCommunityId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final String _tmpProspectUUID;
        _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
        _result.setProspectUUID(_tmpProspectUUID);
        final int _tmpVideoId;
        // Primitive columns are read with getInt without an isNull check. On Android cursors a
        // NULL cell reads as 0 this way, so the entity cannot tell NULL from zero in these fields.
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final String _tmpVideoShareId;
        _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
        _result.setVideoShareId(_tmpVideoShareId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _result.setVideoName(_tmpVideoName);
        final String _tmpVideoPath;
        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        _result.setVideoPath(_tmpVideoPath);
        // Dates need an explicit isNull check, because getLong would turn NULL into 0. The Long is
        // then handed to the converter, which receives null for a NULL cell.
        final Long _tmpVideoDateCreated;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmpVideoDateCreated = null;
        } else {
          _tmpVideoDateCreated = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        final Date _tmp;
        _tmp = __dateConverter.toDate(_tmpVideoDateCreated);
        _result.setVideoDateCreated(_tmp);
        final Long _tmpVideoDateModified;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmpVideoDateModified = null;
        } else {
          _tmpVideoDateModified = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        final Date _tmp_1;
        _tmp_1 = __dateConverter.toDate(_tmpVideoDateModified);
        _result.setVideoDateModified(_tmp_1);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.setVideoDuration(_tmpVideoDuration);
        // Primitive flags decode as value != 0: 1 gives true, 0 gives false, and a NULL cell, read
        // as 0, also gives false.
        final boolean _tmpVideoUpload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        _tmpVideoUpload = _tmp_2 != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _tmpVideoThumbnailUpload = _tmp_3 != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _tmpVideoShared = _tmp_4 != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _tmpVideoInvited = _tmp_5 != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _tmpVideoRestored = _tmp_6 != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _tmpVideoCopied = _tmp_7 != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        // Nullable Long: isNull is checked first so that NULL stays null instead of becoming 0.
        final Long _tmpThumbnailSec;
        if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
          _tmpThumbnailSec = null;
        } else {
          _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
        }
        _result.setThumbnailSec(_tmpThumbnailSec);
        final String _tmpVideoRestoredIdentifier;
        _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmpVideoThumbnailDateCreated;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmpVideoThumbnailDateCreated = null;
        } else {
          _tmpVideoThumbnailDateCreated = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        final Date _tmp_8;
        _tmp_8 = __dateConverter.toDate(_tmpVideoThumbnailDateCreated);
        _result.setVideoThumbnailDateCreated(_tmp_8);
        final Long _tmpVideoThumbnailDateModified;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmpVideoThumbnailDateModified = null;
        } else {
          _tmpVideoThumbnailDateModified = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        final Date _tmp_9;
        _tmp_9 = __dateConverter.toDate(_tmpVideoThumbnailDateModified);
        _result.setVideoThumbnailDateModified(_tmp_9);
        final String _tmpVideoUrlPath;
        _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
        _result.setVideoUrlPath(_tmpVideoUrlPath);
        final String _tmpThumbnailUrlPath;
        _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
        _result.setThumbnailUrlPath(_tmpThumbnailUrlPath);
        // Three-state read: NULL gives null, 0 gives false and any other integer gives true. For
        // example, a stored 1 becomes Boolean.TRUE and a stored 2 would too.
        final Boolean _tmpVideoIsActive;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        if (_tmp_10 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_10 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        final int _tmpVideoThemeId;
        _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
        _result.setVideoThemeId(_tmpVideoThemeId);
        final int _tmpVideoAudioId;
        _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
        _result.setVideoAudioId(_tmpVideoAudioId);
        final String _tmpStoryType;
        _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
        _result.setStoryType(_tmpStoryType);
        final String _tmpVideoShareStatus;
        _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
        _result.setVideoShareStatus(_tmpVideoShareStatus);
        final String _tmpRestoredThumbnailPath;
        _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
        _result.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
        final String _tmpRestoredVideoPath;
        _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
        _result.setRestoredVideoPath(_tmpRestoredVideoPath);
        final boolean _tmpIsComposed;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp_11 != 0;
        // The setter name differs from the column name here. isComposed goes through setComposed,
        // just as isSaveOnly goes through setSaveOnly and isPrepareOnly through setPrepareOnly.
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Boolean _tmpIsSaveOnly;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        if (_tmp_12 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_12 != 0;
        }
        _result.setSaveOnly(_tmpIsSaveOnly);
        final String _tmpCustomMessage;
        _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
        _result.setCustomMessage(_tmpCustomMessage);
        final String _tmpCustomSubject;
        _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
        _result.setCustomSubject(_tmpCustomSubject);
        // getDouble on a NULL cell yields 0.0, so a missing volume reads back as zero.
        final double _tmpBackgroundVolume;
        _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
        _result.setBackgroundVolume(_tmpBackgroundVolume);
        final String _tmpMomentQuestionList;
        _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
        _result.setMomentQuestionList(_tmpMomentQuestionList);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpCommunityAdminId;
        _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
        _result.setCommunityAdminId(_tmpCommunityAdminId);
        final boolean _tmpDoNotShowPrompts;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _tmpDoNotShowPrompts = _tmp_13 != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _tmpIsPrepareOnly = _tmp_14 != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
        _tmpResend = _tmp_15 != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _tmpShowContactInfo = _tmp_16 != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        // No matching row: the method returns null rather than an empty entity, so callers must
        // check before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, so both run on a normal
      // return, on the null return and when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads a video that matches both the id and the owning user. It returns null when no row has
  // that id, when the row belongs to another user, or when either argument is null.
  @Override
  public SalesVideo getVideo(String userId, String uniqueId) {
    final String _sql = "SELECT * FROM SalesVideo WHERE videoUniqueId = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound in the order the SQL names them, not the order of the method parameters.
    // The first placeholder, videoUniqueId, takes uniqueId, which is the second argument. The
    // second placeholder takes userId. Swapping these two bind blocks would compare each value
    // with the wrong column.
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    _argIndex = 2;
    // A null userId binds NULL, which matches no row, so this overload returns null for a null
    // user even when the id exists.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same name-to-index lookup as in the one-argument getVideo. The row mapping that
      // follows is identical, so a column change must be repeated in all four readers of this
      // class.
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfProspectUUID = _cursor.getColumnIndexOrThrow("prospectUUID");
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
      final int _cursorIndexOfThumbnailSec = _cursor.getColumnIndexOrThrow("thumbnailSec");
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
      final int _cursorIndexOfIsSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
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
      final SalesVideo _result;
      // Only the first matching row becomes an entity. No row gives the null return below.
      if(_cursor.moveToFirst()) {
        _result = new SalesVideo();
        final String _tmpVideoUniqueId;
        _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
        _result.setVideoUniqueId(_tmpVideoUniqueId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpCommunityId;
        _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
        _result.setCommunityId(_tmpCommunityId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final String _tmpProspectUUID;
        _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
        _result.setProspectUUID(_tmpProspectUUID);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final String _tmpVideoShareId;
        _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
        _result.setVideoShareId(_tmpVideoShareId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        _result.setVideoName(_tmpVideoName);
        final String _tmpVideoPath;
        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        _result.setVideoPath(_tmpVideoPath);
        final Long _tmpVideoDateCreated;
        if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
          _tmpVideoDateCreated = null;
        } else {
          _tmpVideoDateCreated = _cursor.getLong(_cursorIndexOfVideoDateCreated);
        }
        final Date _tmp;
        _tmp = __dateConverter.toDate(_tmpVideoDateCreated);
        _result.setVideoDateCreated(_tmp);
        final Long _tmpVideoDateModified;
        if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
          _tmpVideoDateModified = null;
        } else {
          _tmpVideoDateModified = _cursor.getLong(_cursorIndexOfVideoDateModified);
        }
        final Date _tmp_1;
        _tmp_1 = __dateConverter.toDate(_tmpVideoDateModified);
        _result.setVideoDateModified(_tmp_1);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _result.setVideoDuration(_tmpVideoDuration);
        final boolean _tmpVideoUpload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
        _tmpVideoUpload = _tmp_2 != 0;
        _result.setVideoUpload(_tmpVideoUpload);
        final boolean _tmpVideoThumbnailUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
        _tmpVideoThumbnailUpload = _tmp_3 != 0;
        _result.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
        final boolean _tmpVideoShared;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
        _tmpVideoShared = _tmp_4 != 0;
        _result.setVideoShared(_tmpVideoShared);
        final boolean _tmpVideoInvited;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
        _tmpVideoInvited = _tmp_5 != 0;
        _result.setVideoInvited(_tmpVideoInvited);
        final boolean _tmpVideoRestored;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
        _tmpVideoRestored = _tmp_6 != 0;
        _result.setVideoRestored(_tmpVideoRestored);
        final boolean _tmpVideoCopied;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
        _tmpVideoCopied = _tmp_7 != 0;
        _result.setVideoCopied(_tmpVideoCopied);
        final String _tmpVideoThumbnailPath;
        _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
        _result.setVideoThumbnailPath(_tmpVideoThumbnailPath);
        final Long _tmpThumbnailSec;
        if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
          _tmpThumbnailSec = null;
        } else {
          _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
        }
        _result.setThumbnailSec(_tmpThumbnailSec);
        final String _tmpVideoRestoredIdentifier;
        _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
        _result.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
        final Long _tmpVideoThumbnailDateCreated;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
          _tmpVideoThumbnailDateCreated = null;
        } else {
          _tmpVideoThumbnailDateCreated = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
        }
        final Date _tmp_8;
        _tmp_8 = __dateConverter.toDate(_tmpVideoThumbnailDateCreated);
        _result.setVideoThumbnailDateCreated(_tmp_8);
        final Long _tmpVideoThumbnailDateModified;
        if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
          _tmpVideoThumbnailDateModified = null;
        } else {
          _tmpVideoThumbnailDateModified = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
        }
        final Date _tmp_9;
        _tmp_9 = __dateConverter.toDate(_tmpVideoThumbnailDateModified);
        _result.setVideoThumbnailDateModified(_tmp_9);
        final String _tmpVideoUrlPath;
        _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
        _result.setVideoUrlPath(_tmpVideoUrlPath);
        final String _tmpThumbnailUrlPath;
        _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
        _result.setThumbnailUrlPath(_tmpThumbnailUrlPath);
        final Boolean _tmpVideoIsActive;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
        }
        if (_tmp_10 == null) {
          _tmpVideoIsActive = null;
        } else {
          _tmpVideoIsActive = _tmp_10 != 0;
        }
        _result.setVideoIsActive(_tmpVideoIsActive);
        final int _tmpVideoThemeId;
        _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
        _result.setVideoThemeId(_tmpVideoThemeId);
        final int _tmpVideoAudioId;
        _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
        _result.setVideoAudioId(_tmpVideoAudioId);
        final String _tmpStoryType;
        _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
        _result.setStoryType(_tmpStoryType);
        final String _tmpVideoShareStatus;
        _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
        _result.setVideoShareStatus(_tmpVideoShareStatus);
        final String _tmpRestoredThumbnailPath;
        _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
        _result.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
        final String _tmpRestoredVideoPath;
        _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
        _result.setRestoredVideoPath(_tmpRestoredVideoPath);
        final boolean _tmpIsComposed;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp_11 != 0;
        _result.setComposed(_tmpIsComposed);
        final String _tmpRecipientIdString;
        _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
        _result.setRecipientIdString(_tmpRecipientIdString);
        final Boolean _tmpIsSaveOnly;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
        }
        if (_tmp_12 == null) {
          _tmpIsSaveOnly = null;
        } else {
          _tmpIsSaveOnly = _tmp_12 != 0;
        }
        _result.setSaveOnly(_tmpIsSaveOnly);
        final String _tmpCustomMessage;
        _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
        _result.setCustomMessage(_tmpCustomMessage);
        final String _tmpCustomSubject;
        _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
        _result.setCustomSubject(_tmpCustomSubject);
        final double _tmpBackgroundVolume;
        _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
        _result.setBackgroundVolume(_tmpBackgroundVolume);
        final String _tmpMomentQuestionList;
        _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
        _result.setMomentQuestionList(_tmpMomentQuestionList);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpCommunityAdminId;
        _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
        _result.setCommunityAdminId(_tmpCommunityAdminId);
        final boolean _tmpDoNotShowPrompts;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
        _tmpDoNotShowPrompts = _tmp_13 != 0;
        _result.setDoNotShowPrompts(_tmpDoNotShowPrompts);
        final boolean _tmpIsPrepareOnly;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
        _tmpIsPrepareOnly = _tmp_14 != 0;
        _result.setPrepareOnly(_tmpIsPrepareOnly);
        final boolean _tmpResend;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
        _tmpResend = _tmp_15 != 0;
        _result.setResend(_tmpResend);
        final boolean _tmpShowContactInfo;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
        _tmpShowContactInfo = _tmp_16 != 0;
        _result.setShowContactInfo(_tmpShowContactInfo);
      } else {
        // The empty result maps to null here too, never to a partly filled object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the videos that match a community, company and community admin, each paired with its
  // clips, ordered by stored creation value from highest to lowest. Each SalesVideoAndClips
  // receives the video built from its row and the shared clip list for its id. That list stays
  // empty until the relationship fetch at the end of the method fills it.
  @Override
  public List<SalesVideoAndClips> getAllVideo(String communityId, String companyId,
      String userId) {
    // ORDER BY videoDateCreated DESC puts the largest stored values first. SQLite sorts NULL below
    // every other value, so rows with no creation date come last.
    final String _sql = "SELECT * FROM SalesVideo WHERE communityId=? and companyId=? and communityAdminId=? ORDER BY videoDateCreated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // The third argument, named userId, is compared with the communityAdminId column, not with
    // userId. A null in any of the three arguments binds NULL, which matches nothing, so the
    // method then returns an empty list.
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Maps each distinct videoUniqueId seen in the result to one list of clips. Every item with
      // that id receives the same list object, so filling the list later fills it for all of them
      // at once.
      final ArrayMap<String, ArrayList<SalesClips>> _collectionSalesClips = new ArrayMap<String, ArrayList<SalesClips>>();
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfProspectUUID = _cursor.getColumnIndexOrThrow("prospectUUID");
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
      final int _cursorIndexOfThumbnailSec = _cursor.getColumnIndexOrThrow("thumbnailSec");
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
      final int _cursorIndexOfIsSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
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
      // Presized from getCount, which makes the cursor count all rows first. An empty result gives
      // an empty list, never null.
      final List<SalesVideoAndClips> _result = new ArrayList<SalesVideoAndClips>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesVideoAndClips _item;
        final SalesVideo _tmpVideo;
        // The SalesVideo is built unless every one of the 46 columns is NULL. A row with even one
        // non-NULL value, such as a single flag, produces an entity. Only a completely NULL row
        // gives an item whose video is null.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfProspectUUID) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfThumbnailSec) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new SalesVideo();
          final String _tmpVideoUniqueId;
          // Inside the built entity, the same per-type rules apply as in getVideo: text passes
          // through getString, primitives through getInt or getDouble, and nullable numbers are
          // checked with isNull first.
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          _tmpVideo.setVideoUniqueId(_tmpVideoUniqueId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpVideo.setUserId(_tmpUserId);
          final String _tmpUserName;
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          _tmpVideo.setUserName(_tmpUserName);
          final String _tmpCommunityId;
          _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
          _tmpVideo.setCommunityId(_tmpCommunityId);
          final String _tmpChannelId;
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
          _tmpVideo.setChannelId(_tmpChannelId);
          final String _tmpProspectUUID;
          _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
          _tmpVideo.setProspectUUID(_tmpProspectUUID);
          final int _tmpVideoId;
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
          _tmpVideo.setVideoId(_tmpVideoId);
          final String _tmpVideoShareId;
          _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
          _tmpVideo.setVideoShareId(_tmpVideoShareId);
          final String _tmpVideoName;
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
          _tmpVideo.setVideoName(_tmpVideoName);
          final String _tmpVideoPath;
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
          _tmpVideo.setVideoPath(_tmpVideoPath);
          final Long _tmpVideoDateCreated;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmpVideoDateCreated = null;
          } else {
            _tmpVideoDateCreated = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          final Date _tmp;
          _tmp = __dateConverter.toDate(_tmpVideoDateCreated);
          _tmpVideo.setVideoDateCreated(_tmp);
          final Long _tmpVideoDateModified;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmpVideoDateModified = null;
          } else {
            _tmpVideoDateModified = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          final Date _tmp_1;
          _tmp_1 = __dateConverter.toDate(_tmpVideoDateModified);
          _tmpVideo.setVideoDateModified(_tmp_1);
          final int _tmpVideoDuration;
          _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          _tmpVideo.setVideoDuration(_tmpVideoDuration);
          final boolean _tmpVideoUpload;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
          _tmpVideoUpload = _tmp_2 != 0;
          _tmpVideo.setVideoUpload(_tmpVideoUpload);
          final boolean _tmpVideoThumbnailUpload;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
          _tmpVideoThumbnailUpload = _tmp_3 != 0;
          _tmpVideo.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
          final boolean _tmpVideoShared;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
          _tmpVideoShared = _tmp_4 != 0;
          _tmpVideo.setVideoShared(_tmpVideoShared);
          final boolean _tmpVideoInvited;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
          _tmpVideoInvited = _tmp_5 != 0;
          _tmpVideo.setVideoInvited(_tmpVideoInvited);
          final boolean _tmpVideoRestored;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
          _tmpVideoRestored = _tmp_6 != 0;
          _tmpVideo.setVideoRestored(_tmpVideoRestored);
          final boolean _tmpVideoCopied;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
          _tmpVideoCopied = _tmp_7 != 0;
          _tmpVideo.setVideoCopied(_tmpVideoCopied);
          final String _tmpVideoThumbnailPath;
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
          _tmpVideo.setVideoThumbnailPath(_tmpVideoThumbnailPath);
          final Long _tmpThumbnailSec;
          if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
            _tmpThumbnailSec = null;
          } else {
            _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
          }
          _tmpVideo.setThumbnailSec(_tmpThumbnailSec);
          final String _tmpVideoRestoredIdentifier;
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
          _tmpVideo.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
          final Long _tmpVideoThumbnailDateCreated;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmpVideoThumbnailDateCreated = null;
          } else {
            _tmpVideoThumbnailDateCreated = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          final Date _tmp_8;
          _tmp_8 = __dateConverter.toDate(_tmpVideoThumbnailDateCreated);
          _tmpVideo.setVideoThumbnailDateCreated(_tmp_8);
          final Long _tmpVideoThumbnailDateModified;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmpVideoThumbnailDateModified = null;
          } else {
            _tmpVideoThumbnailDateModified = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          final Date _tmp_9;
          _tmp_9 = __dateConverter.toDate(_tmpVideoThumbnailDateModified);
          _tmpVideo.setVideoThumbnailDateModified(_tmp_9);
          final String _tmpVideoUrlPath;
          _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
          _tmpVideo.setVideoUrlPath(_tmpVideoUrlPath);
          final String _tmpThumbnailUrlPath;
          _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
          _tmpVideo.setThumbnailUrlPath(_tmpThumbnailUrlPath);
          final Boolean _tmpVideoIsActive;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          if (_tmp_10 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_10 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          final int _tmpVideoThemeId;
          _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
          _tmpVideo.setVideoThemeId(_tmpVideoThemeId);
          final int _tmpVideoAudioId;
          _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
          _tmpVideo.setVideoAudioId(_tmpVideoAudioId);
          final String _tmpStoryType;
          _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
          _tmpVideo.setStoryType(_tmpStoryType);
          final String _tmpVideoShareStatus;
          _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
          _tmpVideo.setVideoShareStatus(_tmpVideoShareStatus);
          final String _tmpRestoredThumbnailPath;
          _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
          _tmpVideo.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
          final String _tmpRestoredVideoPath;
          _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
          _tmpVideo.setRestoredVideoPath(_tmpRestoredVideoPath);
          final boolean _tmpIsComposed;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
          _tmpIsComposed = _tmp_11 != 0;
          _tmpVideo.setComposed(_tmpIsComposed);
          final String _tmpRecipientIdString;
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
          _tmpVideo.setRecipientIdString(_tmpRecipientIdString);
          final Boolean _tmpIsSaveOnly;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
          if (_tmp_12 == null) {
            _tmpIsSaveOnly = null;
          } else {
            _tmpIsSaveOnly = _tmp_12 != 0;
          }
          _tmpVideo.setSaveOnly(_tmpIsSaveOnly);
          final String _tmpCustomMessage;
          _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
          _tmpVideo.setCustomMessage(_tmpCustomMessage);
          final String _tmpCustomSubject;
          _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
          _tmpVideo.setCustomSubject(_tmpCustomSubject);
          final double _tmpBackgroundVolume;
          _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
          _tmpVideo.setBackgroundVolume(_tmpBackgroundVolume);
          final String _tmpMomentQuestionList;
          _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
          _tmpVideo.setMomentQuestionList(_tmpMomentQuestionList);
          final String _tmpCompanyId;
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
          _tmpVideo.setCompanyId(_tmpCompanyId);
          final String _tmpCommunityAdminId;
          _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
          _tmpVideo.setCommunityAdminId(_tmpCommunityAdminId);
          final boolean _tmpDoNotShowPrompts;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
          _tmpDoNotShowPrompts = _tmp_13 != 0;
          _tmpVideo.setDoNotShowPrompts(_tmpDoNotShowPrompts);
          final boolean _tmpIsPrepareOnly;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
          _tmpIsPrepareOnly = _tmp_14 != 0;
          _tmpVideo.setPrepareOnly(_tmpIsPrepareOnly);
          final boolean _tmpResend;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
          _tmpResend = _tmp_15 != 0;
          _tmpVideo.setResend(_tmpResend);
          final boolean _tmpShowContactInfo;
          final int _tmp_16;
          _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
          _tmpShowContactInfo = _tmp_16 != 0;
          _tmpVideo.setShowContactInfo(_tmpShowContactInfo);
        } else  {
          // An all-NULL row still yields an item, with a null video, so the list length always
          // equals the number of rows.
          _tmpVideo = null;
        }
        // A new SalesVideoAndClips is made for every row, including those whose video is null.
        _item = new SalesVideoAndClips();
        // Clips are attached only when the row has an id. For a NULL id, this code never sets the
        // item's clip list and adds no key to the map.
        if (!_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
          // Two rows with the same id reuse the first row's list. For example, two rows with id A
          // both point at one list, and that list later receives A's clips once, not twice.
          ArrayList<SalesClips> _tmpClipsCollection = _collectionSalesClips.get(_tmpKey);
          if (_tmpClipsCollection == null) {
            _tmpClipsCollection = new ArrayList<SalesClips>();
            _collectionSalesClips.put(_tmpKey, _tmpClipsCollection);
          }
          // The list is attached while still empty; the fetch after the loop adds to this very
          // object, so no second pass over the items is needed.
          _item.setClips(_tmpClipsCollection);
        }
        _item.setVideo(_tmpVideo);
        _result.add(_item);
      }
      // Runs after the loop, because the map of ids is complete only then. It queries SalesClips
      // and appends into the lists already set on the items, so _result is complete when the call
      // returns. Reading the items before this call would show empty clip lists.
      __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_collectionSalesClips);
      return _result;
    } finally {
      // The video cursor is closed and the statement released in finally. The clip fetch runs
      // before that and uses its own cursor.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every video in the table, with its clips, in no guaranteed order. It uses the same row
  // mapping and clip fetch as the filtered overload.
  @Override
  public List<SalesVideoAndClips> getAllVideo() {
    final String _sql = "SELECT * FROM SalesVideo";
    // The query takes no arguments, so the pooled statement is acquired with a count of 0 and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same id-to-list map as in the filtered overload. Over the whole table it can hold many
      // keys, which is when the batching in the clip fetch comes into play.
      final ArrayMap<String, ArrayList<SalesClips>> _collectionSalesClips = new ArrayMap<String, ArrayList<SalesClips>>();
      final int _cursorIndexOfVideoUniqueId = _cursor.getColumnIndexOrThrow("videoUniqueId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfCommunityId = _cursor.getColumnIndexOrThrow("communityId");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfProspectUUID = _cursor.getColumnIndexOrThrow("prospectUUID");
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
      final int _cursorIndexOfThumbnailSec = _cursor.getColumnIndexOrThrow("thumbnailSec");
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
      final int _cursorIndexOfIsSaveOnly = _cursor.getColumnIndexOrThrow("isSaveOnly");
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
      // Sized to the full row count of the table, read from the cursor before iteration starts.
      final List<SalesVideoAndClips> _result = new ArrayList<SalesVideoAndClips>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SalesVideoAndClips _item;
        final SalesVideo _tmpVideo;
        // An item gets a null video only when all 46 columns of its row are NULL. Otherwise a
        // SalesVideo is built from the row.
        if (! (_cursor.isNull(_cursorIndexOfVideoUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfCommunityId) && _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfProspectUUID) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfVideoShareId) && _cursor.isNull(_cursorIndexOfVideoName) && _cursor.isNull(_cursorIndexOfVideoPath) && _cursor.isNull(_cursorIndexOfVideoDateCreated) && _cursor.isNull(_cursorIndexOfVideoDateModified) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoUpload) && _cursor.isNull(_cursorIndexOfVideoThumbnailUpload) && _cursor.isNull(_cursorIndexOfVideoShared) && _cursor.isNull(_cursorIndexOfVideoInvited) && _cursor.isNull(_cursorIndexOfVideoRestored) && _cursor.isNull(_cursorIndexOfVideoCopied) && _cursor.isNull(_cursorIndexOfVideoThumbnailPath) && _cursor.isNull(_cursorIndexOfThumbnailSec) && _cursor.isNull(_cursorIndexOfVideoRestoredIdentifier) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated) && _cursor.isNull(_cursorIndexOfVideoThumbnailDateModified) && _cursor.isNull(_cursorIndexOfVideoUrlPath) && _cursor.isNull(_cursorIndexOfThumbnailUrlPath) && _cursor.isNull(_cursorIndexOfVideoIsActive) && _cursor.isNull(_cursorIndexOfVideoThemeId) && _cursor.isNull(_cursorIndexOfVideoAudioId) && _cursor.isNull(_cursorIndexOfStoryType) && _cursor.isNull(_cursorIndexOfVideoShareStatus) && _cursor.isNull(_cursorIndexOfRestoredThumbnailPath) && _cursor.isNull(_cursorIndexOfRestoredVideoPath) && _cursor.isNull(_cursorIndexOfIsComposed) && _cursor.isNull(_cursorIndexOfRecipientIdString) && _cursor.isNull(_cursorIndexOfIsSaveOnly) && _cursor.isNull(_cursorIndexOfCustomMessage) && _cursor.isNull(_cursorIndexOfCustomSubject) && _cursor.isNull(_cursorIndexOfBackgroundVolume) && _cursor.isNull(_cursorIndexOfMomentQuestionList) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCommunityAdminId) && _cursor.isNull(_cursorIndexOfDoNotShowPrompts) && _cursor.isNull(_cursorIndexOfIsPrepareOnly) && _cursor.isNull(_cursorIndexOfResend) && _cursor.isNull(_cursorIndexOfShowContactInfo))) {
          _tmpVideo = new SalesVideo();
          final String _tmpVideoUniqueId;
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          _tmpVideo.setVideoUniqueId(_tmpVideoUniqueId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _tmpVideo.setUserId(_tmpUserId);
          final String _tmpUserName;
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          _tmpVideo.setUserName(_tmpUserName);
          final String _tmpCommunityId;
          _tmpCommunityId = _cursor.getString(_cursorIndexOfCommunityId);
          _tmpVideo.setCommunityId(_tmpCommunityId);
          final String _tmpChannelId;
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
          _tmpVideo.setChannelId(_tmpChannelId);
          final String _tmpProspectUUID;
          _tmpProspectUUID = _cursor.getString(_cursorIndexOfProspectUUID);
          _tmpVideo.setProspectUUID(_tmpProspectUUID);
          final int _tmpVideoId;
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
          _tmpVideo.setVideoId(_tmpVideoId);
          final String _tmpVideoShareId;
          _tmpVideoShareId = _cursor.getString(_cursorIndexOfVideoShareId);
          _tmpVideo.setVideoShareId(_tmpVideoShareId);
          final String _tmpVideoName;
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
          _tmpVideo.setVideoName(_tmpVideoName);
          final String _tmpVideoPath;
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
          _tmpVideo.setVideoPath(_tmpVideoPath);
          final Long _tmpVideoDateCreated;
          if (_cursor.isNull(_cursorIndexOfVideoDateCreated)) {
            _tmpVideoDateCreated = null;
          } else {
            _tmpVideoDateCreated = _cursor.getLong(_cursorIndexOfVideoDateCreated);
          }
          final Date _tmp;
          _tmp = __dateConverter.toDate(_tmpVideoDateCreated);
          _tmpVideo.setVideoDateCreated(_tmp);
          final Long _tmpVideoDateModified;
          if (_cursor.isNull(_cursorIndexOfVideoDateModified)) {
            _tmpVideoDateModified = null;
          } else {
            _tmpVideoDateModified = _cursor.getLong(_cursorIndexOfVideoDateModified);
          }
          final Date _tmp_1;
          _tmp_1 = __dateConverter.toDate(_tmpVideoDateModified);
          _tmpVideo.setVideoDateModified(_tmp_1);
          final int _tmpVideoDuration;
          _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
          _tmpVideo.setVideoDuration(_tmpVideoDuration);
          final boolean _tmpVideoUpload;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVideoUpload);
          _tmpVideoUpload = _tmp_2 != 0;
          _tmpVideo.setVideoUpload(_tmpVideoUpload);
          final boolean _tmpVideoThumbnailUpload;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfVideoThumbnailUpload);
          _tmpVideoThumbnailUpload = _tmp_3 != 0;
          _tmpVideo.setVideoThumbnailUpload(_tmpVideoThumbnailUpload);
          final boolean _tmpVideoShared;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfVideoShared);
          _tmpVideoShared = _tmp_4 != 0;
          _tmpVideo.setVideoShared(_tmpVideoShared);
          final boolean _tmpVideoInvited;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfVideoInvited);
          _tmpVideoInvited = _tmp_5 != 0;
          _tmpVideo.setVideoInvited(_tmpVideoInvited);
          final boolean _tmpVideoRestored;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfVideoRestored);
          _tmpVideoRestored = _tmp_6 != 0;
          _tmpVideo.setVideoRestored(_tmpVideoRestored);
          final boolean _tmpVideoCopied;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfVideoCopied);
          _tmpVideoCopied = _tmp_7 != 0;
          _tmpVideo.setVideoCopied(_tmpVideoCopied);
          final String _tmpVideoThumbnailPath;
          _tmpVideoThumbnailPath = _cursor.getString(_cursorIndexOfVideoThumbnailPath);
          _tmpVideo.setVideoThumbnailPath(_tmpVideoThumbnailPath);
          final Long _tmpThumbnailSec;
          if (_cursor.isNull(_cursorIndexOfThumbnailSec)) {
            _tmpThumbnailSec = null;
          } else {
            _tmpThumbnailSec = _cursor.getLong(_cursorIndexOfThumbnailSec);
          }
          _tmpVideo.setThumbnailSec(_tmpThumbnailSec);
          final String _tmpVideoRestoredIdentifier;
          _tmpVideoRestoredIdentifier = _cursor.getString(_cursorIndexOfVideoRestoredIdentifier);
          _tmpVideo.setVideoRestoredIdentifier(_tmpVideoRestoredIdentifier);
          final Long _tmpVideoThumbnailDateCreated;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateCreated)) {
            _tmpVideoThumbnailDateCreated = null;
          } else {
            _tmpVideoThumbnailDateCreated = _cursor.getLong(_cursorIndexOfVideoThumbnailDateCreated);
          }
          final Date _tmp_8;
          _tmp_8 = __dateConverter.toDate(_tmpVideoThumbnailDateCreated);
          _tmpVideo.setVideoThumbnailDateCreated(_tmp_8);
          final Long _tmpVideoThumbnailDateModified;
          if (_cursor.isNull(_cursorIndexOfVideoThumbnailDateModified)) {
            _tmpVideoThumbnailDateModified = null;
          } else {
            _tmpVideoThumbnailDateModified = _cursor.getLong(_cursorIndexOfVideoThumbnailDateModified);
          }
          final Date _tmp_9;
          _tmp_9 = __dateConverter.toDate(_tmpVideoThumbnailDateModified);
          _tmpVideo.setVideoThumbnailDateModified(_tmp_9);
          final String _tmpVideoUrlPath;
          _tmpVideoUrlPath = _cursor.getString(_cursorIndexOfVideoUrlPath);
          _tmpVideo.setVideoUrlPath(_tmpVideoUrlPath);
          final String _tmpThumbnailUrlPath;
          _tmpThumbnailUrlPath = _cursor.getString(_cursorIndexOfThumbnailUrlPath);
          _tmpVideo.setThumbnailUrlPath(_tmpThumbnailUrlPath);
          final Boolean _tmpVideoIsActive;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfVideoIsActive)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfVideoIsActive);
          }
          if (_tmp_10 == null) {
            _tmpVideoIsActive = null;
          } else {
            _tmpVideoIsActive = _tmp_10 != 0;
          }
          _tmpVideo.setVideoIsActive(_tmpVideoIsActive);
          final int _tmpVideoThemeId;
          _tmpVideoThemeId = _cursor.getInt(_cursorIndexOfVideoThemeId);
          _tmpVideo.setVideoThemeId(_tmpVideoThemeId);
          final int _tmpVideoAudioId;
          _tmpVideoAudioId = _cursor.getInt(_cursorIndexOfVideoAudioId);
          _tmpVideo.setVideoAudioId(_tmpVideoAudioId);
          final String _tmpStoryType;
          _tmpStoryType = _cursor.getString(_cursorIndexOfStoryType);
          _tmpVideo.setStoryType(_tmpStoryType);
          final String _tmpVideoShareStatus;
          _tmpVideoShareStatus = _cursor.getString(_cursorIndexOfVideoShareStatus);
          _tmpVideo.setVideoShareStatus(_tmpVideoShareStatus);
          final String _tmpRestoredThumbnailPath;
          _tmpRestoredThumbnailPath = _cursor.getString(_cursorIndexOfRestoredThumbnailPath);
          _tmpVideo.setRestoredThumbnailPath(_tmpRestoredThumbnailPath);
          final String _tmpRestoredVideoPath;
          _tmpRestoredVideoPath = _cursor.getString(_cursorIndexOfRestoredVideoPath);
          _tmpVideo.setRestoredVideoPath(_tmpRestoredVideoPath);
          final boolean _tmpIsComposed;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsComposed);
          _tmpIsComposed = _tmp_11 != 0;
          _tmpVideo.setComposed(_tmpIsComposed);
          final String _tmpRecipientIdString;
          _tmpRecipientIdString = _cursor.getString(_cursorIndexOfRecipientIdString);
          _tmpVideo.setRecipientIdString(_tmpRecipientIdString);
          final Boolean _tmpIsSaveOnly;
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfIsSaveOnly)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsSaveOnly);
          }
          if (_tmp_12 == null) {
            _tmpIsSaveOnly = null;
          } else {
            _tmpIsSaveOnly = _tmp_12 != 0;
          }
          _tmpVideo.setSaveOnly(_tmpIsSaveOnly);
          final String _tmpCustomMessage;
          _tmpCustomMessage = _cursor.getString(_cursorIndexOfCustomMessage);
          _tmpVideo.setCustomMessage(_tmpCustomMessage);
          final String _tmpCustomSubject;
          _tmpCustomSubject = _cursor.getString(_cursorIndexOfCustomSubject);
          _tmpVideo.setCustomSubject(_tmpCustomSubject);
          final double _tmpBackgroundVolume;
          _tmpBackgroundVolume = _cursor.getDouble(_cursorIndexOfBackgroundVolume);
          _tmpVideo.setBackgroundVolume(_tmpBackgroundVolume);
          final String _tmpMomentQuestionList;
          _tmpMomentQuestionList = _cursor.getString(_cursorIndexOfMomentQuestionList);
          _tmpVideo.setMomentQuestionList(_tmpMomentQuestionList);
          final String _tmpCompanyId;
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
          _tmpVideo.setCompanyId(_tmpCompanyId);
          final String _tmpCommunityAdminId;
          _tmpCommunityAdminId = _cursor.getString(_cursorIndexOfCommunityAdminId);
          _tmpVideo.setCommunityAdminId(_tmpCommunityAdminId);
          final boolean _tmpDoNotShowPrompts;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfDoNotShowPrompts);
          _tmpDoNotShowPrompts = _tmp_13 != 0;
          _tmpVideo.setDoNotShowPrompts(_tmpDoNotShowPrompts);
          final boolean _tmpIsPrepareOnly;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsPrepareOnly);
          _tmpIsPrepareOnly = _tmp_14 != 0;
          _tmpVideo.setPrepareOnly(_tmpIsPrepareOnly);
          final boolean _tmpResend;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfResend);
          _tmpResend = _tmp_15 != 0;
          _tmpVideo.setResend(_tmpResend);
          final boolean _tmpShowContactInfo;
          final int _tmp_16;
          _tmp_16 = _cursor.getInt(_cursorIndexOfShowContactInfo);
          _tmpShowContactInfo = _tmp_16 != 0;
          _tmpVideo.setShowContactInfo(_tmpShowContactInfo);
        } else  {
          _tmpVideo = null;
        }
        _item = new SalesVideoAndClips();
        // Only rows with a non-NULL id contribute a key and receive a clip list. Rows that share
        // an id share one list.
        if (!_cursor.isNull(_cursorIndexOfVideoUniqueId)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfVideoUniqueId);
          ArrayList<SalesClips> _tmpClipsCollection = _collectionSalesClips.get(_tmpKey);
          if (_tmpClipsCollection == null) {
            _tmpClipsCollection = new ArrayList<SalesClips>();
            _collectionSalesClips.put(_tmpKey, _tmpClipsCollection);
          }
          _item.setClips(_tmpClipsCollection);
        }
        _item.setVideo(_tmpVideo);
        _result.add(_item);
      }
      // Fills the clip lists for every id collected above. With more ids than the bind limit, this
      // call splits them into batches.
      __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_collectionSalesClips);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads SalesClips for every key in the map and appends each clip to the list stored under its
  // videoUniqueId. It returns nothing. Its effect is the change to the lists in the map, which are
  // the same objects the caller placed in its items.
  private void __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(
      ArrayMap<String, ArrayList<SalesClips>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No ids were collected, for example for an empty result or rows with only NULL ids, so the
    // method returns without running a query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: load the clips in batches that fit the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Copies keys and their lists into a sub-map, in index order, and runs the fetch on it each
      // time it reaches the limit. The sub-map holds the same list objects, so clips added through
      // it land in the caller's lists. With the limit at 999 and 2000 ids, the loop sends batches
      // of 999 and 999, and the tail check sends the last 2. Each batch is at most the limit, so
      // the recursive call takes the single-query path. Exactly 999 ids never enters this branch.
      ArrayMap<String, ArrayList<SalesClips>> _tmpInnerMap = new ArrayMap<String, ArrayList<SalesClips>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_tmpInnerMap);
          // A new sub-map starts for each batch. Clearing and reusing the old one is not needed,
          // and the earlier batch has already been fully fetched by the time this line runs.
          _tmpInnerMap = new ArrayMap<String, ArrayList<SalesClips>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder. When the key count is an exact multiple of the limit, _tmpIndex is 0
      // here and nothing more is sent.
      if (_tmpIndex > 0) {
        __fetchRelationshipSalesClipsAscomAllafenMystoryOnedaySalesDatabaseTablesSalesClips(_tmpInnerMap);
      }
      // Returns after batching, so the single-query code below never runs on the oversized map.
      return;
    }
    // Builds SELECT ... WHERE videoUniqueId IN (?,?,...) with one placeholder per key. The
    // explicit column list names every column the lookups below resolve by name.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `clipUniqueId`,`userId`,`videoUniqueId`,`clipId`,`clipName`,`clipPath`,`clipDateCreated`,`clipDateModified`,`clipDuration`,`clipThumbnailPath`,`clipThumbnailDateCreated`,`clipThumbnailDateModified`,`clipOrder`,`isMomentLess`,`namePlatePrimaryText`,`namePlateSecondaryText`,`isClipTrimmed`,`clipTrimPath`,`clipTrimStart`,`clipTrimEnd`,`clipTrimDuration`,`clipTrimThumbnailPath` FROM `SalesClips` WHERE `videoUniqueId` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes the comma-separated question marks: for example, 3 keys give
    // ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has one bind argument per key and no others, so the count equals the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in key-set iteration order, starting at index 1. Order does not matter for IN;
    // what matters is that every placeholder gets a value.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // The key column is found with getColumnIndex, which returns -1 instead of throwing. If it
      // were absent, the method would return with every list left as it was.
      final int _itemKeyIndex = _cursor.getColumnIndex("videoUniqueId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The remaining columns use getColumnIndexOrThrow, so a missing clip column raises an
      // exception rather than being silently skipped.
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
      // The query has no ORDER BY. Clips are appended in whatever order SQLite returns them, not
      // by clipOrder, so callers that need ordered clips must sort on clipOrder themselves.
      while(_cursor.moveToNext()) {
        // A clip with a NULL videoUniqueId belongs to no requested video and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Finds the list for this clip's video. The IN filter returns only clips whose id is one
        // of the keys; the null check below skips any row whose id has no list in this map.
        final ArrayList<SalesClips> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SalesClips _item_1;
          // Each clip row becomes a new SalesClips filled field by field, with the same null rules
          // as the video mapping: text through getString, primitives through getInt, nullable
          // numbers checked with isNull first.
          _item_1 = new SalesClips();
          final String _tmpClipUniqueId;
          _tmpClipUniqueId = _cursor.getString(_cursorIndexOfClipUniqueId);
          _item_1.setClipUniqueId(_tmpClipUniqueId);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _item_1.setUserId(_tmpUserId);
          final String _tmpVideoUniqueId;
          _tmpVideoUniqueId = _cursor.getString(_cursorIndexOfVideoUniqueId);
          _item_1.setVideoUniqueId(_tmpVideoUniqueId);
          final int _tmpClipId;
          // clipId is a primitive read with getInt, so a NULL cell becomes 0.
          _tmpClipId = _cursor.getInt(_cursorIndexOfClipId);
          _item_1.setClipId(_tmpClipId);
          final String _tmpClipName;
          _tmpClipName = _cursor.getString(_cursorIndexOfClipName);
          _item_1.setClipName(_tmpClipName);
          final String _tmpClipPath;
          _tmpClipPath = _cursor.getString(_cursorIndexOfClipPath);
          _item_1.setClipPath(_tmpClipPath);
          final Long _tmpClipDateCreated;
          if (_cursor.isNull(_cursorIndexOfClipDateCreated)) {
            _tmpClipDateCreated = null;
          } else {
            _tmpClipDateCreated = _cursor.getLong(_cursorIndexOfClipDateCreated);
          }
          // Clip dates go through the shared converter after the same isNull guard used for video
          // dates, so NULL reaches toDate as null, not 0.
          final Date _tmp;
          _tmp = __dateConverter.toDate(_tmpClipDateCreated);
          _item_1.setClipDateCreated(_tmp);
          final Long _tmpClipDateModified;
          if (_cursor.isNull(_cursorIndexOfClipDateModified)) {
            _tmpClipDateModified = null;
          } else {
            _tmpClipDateModified = _cursor.getLong(_cursorIndexOfClipDateModified);
          }
          final Date _tmp_1;
          _tmp_1 = __dateConverter.toDate(_tmpClipDateModified);
          _item_1.setClipDateModified(_tmp_1);
          final int _tmpClipDuration;
          _tmpClipDuration = _cursor.getInt(_cursorIndexOfClipDuration);
          _item_1.setClipDuration(_tmpClipDuration);
          final String _tmpClipThumbnailPath;
          _tmpClipThumbnailPath = _cursor.getString(_cursorIndexOfClipThumbnailPath);
          _item_1.setClipThumbnailPath(_tmpClipThumbnailPath);
          final Long _tmpClipThumbnailDateCreated;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateCreated)) {
            _tmpClipThumbnailDateCreated = null;
          } else {
            _tmpClipThumbnailDateCreated = _cursor.getLong(_cursorIndexOfClipThumbnailDateCreated);
          }
          final Date _tmp_2;
          _tmp_2 = __dateConverter.toDate(_tmpClipThumbnailDateCreated);
          _item_1.setClipThumbnailDateCreated(_tmp_2);
          final Long _tmpClipThumbnailDateModified;
          if (_cursor.isNull(_cursorIndexOfClipThumbnailDateModified)) {
            _tmpClipThumbnailDateModified = null;
          } else {
            _tmpClipThumbnailDateModified = _cursor.getLong(_cursorIndexOfClipThumbnailDateModified);
          }
          final Date _tmp_3;
          _tmp_3 = __dateConverter.toDate(_tmpClipThumbnailDateModified);
          _item_1.setClipThumbnailDateModified(_tmp_3);
          final int _tmpClipOrder;
          // clipOrder is carried on each clip, but the list itself is filled in cursor order, not
          // sorted by this value.
          _tmpClipOrder = _cursor.getInt(_cursorIndexOfClipOrder);
          _item_1.setClipOrder(_tmpClipOrder);
          // isMomentLess is a primitive flag: any non-zero value is true, and 0 or NULL is false.
          final boolean _tmpIsMomentLess;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsMomentLess);
          _tmpIsMomentLess = _tmp_4 != 0;
          _item_1.setMomentLess(_tmpIsMomentLess);
          final String _tmpNamePlatePrimaryText;
          _tmpNamePlatePrimaryText = _cursor.getString(_cursorIndexOfNamePlatePrimaryText);
          _item_1.setNamePlatePrimaryText(_tmpNamePlatePrimaryText);
          final String _tmpNamePlateSecondaryText;
          _tmpNamePlateSecondaryText = _cursor.getString(_cursorIndexOfNamePlateSecondaryText);
          _item_1.setNamePlateSecondaryText(_tmpNamePlateSecondaryText);
          // isClipTrimmed keeps three states: NULL gives null, 0 gives false and any other integer
          // gives true.
          final Boolean _tmpIsClipTrimmed;
          final Integer _tmp_5;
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
          _item_1.setClipTrimmed(_tmpIsClipTrimmed);
          final String _tmpClipTrimPath;
          _tmpClipTrimPath = _cursor.getString(_cursorIndexOfClipTrimPath);
          _item_1.setClipTrimPath(_tmpClipTrimPath);
          // The trim start and end are nullable Doubles. NULL stays null instead of reading as
          // 0.0, so an untrimmed clip can be told apart from one trimmed at zero.
          final Double _tmpClipTrimStart;
          if (_cursor.isNull(_cursorIndexOfClipTrimStart)) {
            _tmpClipTrimStart = null;
          } else {
            _tmpClipTrimStart = _cursor.getDouble(_cursorIndexOfClipTrimStart);
          }
          _item_1.setClipTrimStart(_tmpClipTrimStart);
          final Double _tmpClipTrimEnd;
          if (_cursor.isNull(_cursorIndexOfClipTrimEnd)) {
            _tmpClipTrimEnd = null;
          } else {
            _tmpClipTrimEnd = _cursor.getDouble(_cursorIndexOfClipTrimEnd);
          }
          _item_1.setClipTrimEnd(_tmpClipTrimEnd);
          // clipTrimDuration is a primitive int, so a NULL cell reads as 0.
          final int _tmpClipTrimDuration;
          _tmpClipTrimDuration = _cursor.getInt(_cursorIndexOfClipTrimDuration);
          _item_1.setClipTrimDuration(_tmpClipTrimDuration);
          final String _tmpClipTrimThumbnailPath;
          _tmpClipTrimThumbnailPath = _cursor.getString(_cursorIndexOfClipTrimThumbnailPath);
          _item_1.setClipTrimThumbnailPath(_tmpClipTrimThumbnailPath);
          // Appending to the shared list makes the clip visible through every SalesVideoAndClips
          // that holds this list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the clip cursor on every exit, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
