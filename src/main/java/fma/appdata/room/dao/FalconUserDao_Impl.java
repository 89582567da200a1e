/*
 * Stores FalconUsers rows in SQLite and reads them back. An insert-or-replace adapter binds 29
 * columns, flattening the nested signature and popularity objects into prefixed columns; a delete
 * adapter binds only pk; and a shared statement removes rows older than a given update time. Each
 * suspend write runs through CoroutinesRoom inside one transaction, so a batch is written whole or
 * not at all. Reads rebuild each FalconUsers from a cursor with the reverse mapping, and the
 * LiveData reads run again through the invalidation tracker whenever the FalconUsers table
 * changes. Bind positions and read column names must stay in step with the column list.
 */
package fma.appdata.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.Converters;
import fma.appdata.room.models.PopularityDataRM;
import fma.appdata.room.models.SignatureDataRM;
import fma.appdata.room.tables.falconusers.FalconUsers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FalconUserDao_Impl implements FalconUserDao {
  // The database that every statement, transaction and invalidation tracker in this class belongs
  // to; it is passed in once and never replaced.
  private final RoomDatabase __db;

  // One instance serves every method: it turns the BigDecimal popularity ratios into doubles on
  // write and turns doubles back into BigDecimal on read.
  private final Converters __converters = new Converters();

  // Built once in the constructor; each insert call reuses its compiled statement for every row of
  // the batch.
  private final EntityInsertionAdapter<FalconUsers> __insertionAdapterOfFalconUsers;

  // Used only for deletes; its statement matches on pk, so no other field of the users given to
  // deleteUsers has any effect.
  private final EntityDeletionOrUpdateAdapter<FalconUsers> __deletionAdapterOfFalconUsers;

  // Holds the compiled DELETE for deleteOldData; each acquire there must be paired with a release
  // so the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public FalconUserDao_Impl(RoomDatabase __db) {
    // Stored first because the adapters built below take the same database.
    this.__db = __db;
    this.__insertionAdapterOfFalconUsers = new EntityInsertionAdapter<FalconUsers>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is removed and the new one written
        // in full, so inserting a user again overwrites every column, writing NULL for a missing
        // group too. The 29 placeholders follow the column list, and bind fills them by position.
        return "INSERT OR REPLACE INTO `FalconUsers` (`pk`,`username`,`fullName`,`followerCount`,`followingCount`,`hdProfilePic`,`mediaCount`,`isPrivate`,`isVerified`,`profilePicId`,`profilePicUrl`,`biography`,`creationTime`,`updateTime`,`signature_username`,`signature_password`,`signature_device_id`,`signature_guid`,`signature_login_attempt_count`,`signature_phone_id`,`popularity_popularity`,`popularity_eng_follower_score`,`popularity_like_per_score`,`popularity_foll_vs_foll_score`,`popularity_followers_score`,`popularity_post_per_score`,`popularity_likes_per`,`popularity_comments_per`,`popularity_posts_per`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FalconUsers value) {
        // Position 1 is pk, bound without a null check; every later position must keep the order
        // of the column list, or values land in the wrong columns without any error.
        stmt.bindLong(1, value.getPk());
        // Nullable text binds SQL NULL rather than a string; the other text fields below follow
        // the same pattern.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        // Counts are boxed Longs: null is stored as NULL rather than 0, so a missing count stays
        // apart from a count of zero.
        if (value.getFollowerCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFollowerCount());
        }
        if (value.getFollowingCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFollowingCount());
        }
        if (value.getHdProfilePic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHdProfilePic());
        }
        if (value.getMediaCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMediaCount());
        }
        // Booleans become 1 or 0 and null stays NULL, keeping three states; for example isPrivate
        // true binds 1 and false binds 0.
        final Integer _tmpIsPrivate;
        if (value.isPrivate() == null) {
          _tmpIsPrivate = null;
        } else {
          _tmpIsPrivate = value.isPrivate() ? 1 : 0;
        }
        if (_tmpIsPrivate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmpIsPrivate);
        }
        final Integer _tmpIsVerified;
        if (value.isVerified() == null) {
          _tmpIsVerified = null;
        } else {
          _tmpIsVerified = value.isVerified() ? 1 : 0;
        }
        if (_tmpIsVerified == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpIsVerified);
        }
        if (value.getProfilePicId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfilePicId());
        }
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProfilePicUrl());
        }
        if (value.getBiography() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBiography());
        }
        // Creation and update times are bound without null checks; updateTime is the column
        // deleteOldData compares against.
        stmt.bindLong(13, value.getCreationTime());
        stmt.bindLong(14, value.getUpdateTime());
        // The signature object is flattened into positions 15 to 20, the signature_ prefixed
        // columns, with each field null-checked on its own.
        final SignatureDataRM _tmpSignatureData = value.getSignatureData();
        if (_tmpSignatureData != null) {
          if (_tmpSignatureData.getUsername() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpSignatureData.getUsername());
          }
          if (_tmpSignatureData.getPassword() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSignatureData.getPassword());
          }
          if (_tmpSignatureData.getDevice_id() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSignatureData.getDevice_id());
          }
          if (_tmpSignatureData.getGuid() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSignatureData.getGuid());
          }
          if (_tmpSignatureData.getLogin_attempt_count() == null) {
            stmt.bindNull(19);
          } else {
            // The login attempt count is bound as text because the model holds it as a string; the
            // readers get it back with getString.
            stmt.bindString(19, _tmpSignatureData.getLogin_attempt_count());
          }
          if (_tmpSignatureData.getPhone_id() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSignatureData.getPhone_id());
          }
        } else {
          // Without a signature object all six columns get NULL, the exact case the readers turn
          // back into a null signature.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // Popularity fills positions 21 to 29: six integer scores, then three ratios.
        final PopularityDataRM _tmpPopularityInfo = value.getPopularityInfo();
        if (_tmpPopularityInfo != null) {
          // The six scores are bound with no null check; the readers get them back as int.
          stmt.bindLong(21, _tmpPopularityInfo.getPopularity());
          stmt.bindLong(22, _tmpPopularityInfo.getEng_follower_score());
          stmt.bindLong(23, _tmpPopularityInfo.getLike_per_score());
          stmt.bindLong(24, _tmpPopularityInfo.getFoll_vs_foll_score());
          stmt.bindLong(25, _tmpPopularityInfo.getFollowers_score());
          stmt.bindLong(26, _tmpPopularityInfo.getPost_per_score());
          // Each ratio passes through Converters to a double before binding, and the other two
          // ratios use the same conversion.
          stmt.bindDouble(27, __converters.bigDecimalToDouble(_tmpPopularityInfo.getLikes_per()));
          stmt.bindDouble(28, __converters.bigDecimalToDouble(_tmpPopularityInfo.getComments_per()));
          stmt.bindDouble(29, __converters.bigDecimalToDouble(_tmpPopularityInfo.getPosts_per()));
        } else {
          // Without a popularity object all nine columns get NULL, matching the all-NULL check in
          // the readers.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
    // Only the delete direction of this adapter is used, and bind supplies just the key of each
    // user.
    this.__deletionAdapterOfFalconUsers = new EntityDeletionOrUpdateAdapter<FalconUsers>(__db) {
      @Override
      public String createQuery() {
        // Matches on pk alone, the same column the insert binds first.
        return "DELETE FROM `FalconUsers` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FalconUsers value) {
        stmt.bindLong(1, value.getPk());
      }
    };
    // SharedSQLiteStatement compiles this query when first needed and hands the compiled form out
    // again while no other caller holds it.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The interface text names lastUpdateTime; the FalconUsers table keeps that time in
        // updateTime.
        final String _query = "DELETE FROM FalconUsers WHERE updateTime < ?";
        return _query;
      }
    };
  }

  // Writes every user of the array in one transaction: if any row throws, setTransactionSuccessful
  // is never reached and endTransaction rolls the whole batch back, so no partial batch is left.
  @Override
  public Object insertUsers(final FalconUsers[] users, Continuation<? super Unit> $completion) {
    // The callable runs away from the calling thread, and the true argument selects the dispatcher
    // Room keeps for transactions.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Opened inside the callable, so the transaction belongs to the thread the dispatcher
        // chose.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFalconUsers.insert(users);
          // Reached only after every row is inserted; endTransaction commits only when this was
          // called.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, committing on success or rolling back on a throw, which then reaches the
          // suspended caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List form of the array overload, with the same transaction rule; an empty list opens and
  // commits a transaction that changes nothing.
  @Override
  public Object insertUsers(final List<FalconUsers> users, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFalconUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each user by pk in one transaction; a user with no matching row is passed over without
  // error, while a throw rolls back every delete of the batch.
  @Override
  public Object deleteUsers(final FalconUsers[] users, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the delete once per user.
          __deletionAdapterOfFalconUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes rows whose updateTime is strictly below timestamp: with timestamp 100, a row with
  // updateTime 99 goes and one with 100 stays. The timestamp must use the same unit as the stored
  // updateTime.
  @Override
  public Object deleteOldData(final long timestamp, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken and bound before the transaction begins, and the finally
        // below releases it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        // The single argument, at position 1.
        _stmt.bindLong(_argIndex, timestamp);
        __db.beginTransaction();
        try {
          // The count of removed rows is not passed on; the call completes with Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so a later deleteOldData call can take the compiled
          // statement again.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, $completion);
  }

  // The interface text keys on id; the FalconUsers table's key column is pk.
  @Override
  public Object getAppUserWithPk(final long pk, Continuation<? super FalconUsers> $completion) {
    // acquire takes the SQL and its argument count, 1 here, and may return a pooled query object,
    // which is why it is released once read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FalconUsers WHERE pk = ? LIMIT 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The signal goes to CoroutinesRoom, so cancelling the calling coroutine can cancel the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read, run on Room's query dispatcher rather than inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FalconUsers>() {
      @Override
      public FalconUsers call() throws Exception {
        // false asks for no copy of the cursor; it is read directly and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before any row is read; a name missing
          // from the result throws IllegalArgumentException instead of reading a wrong column.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfSignatureUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLoginAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          final FalconUsers _result;
          // Only the first row is read; with no row the result is null, and the suspend call
          // returns that null.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            // Cursor getters never return null, so each nullable column is tested with isNull
            // first to keep null.
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              // Without the isNull check above, a NULL count would come back from getLong as 0.
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            if (_cursor.isNull(_cursorIndexOfHdProfilePic)) {
              _tmpHdProfilePic = null;
            } else {
              _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            }
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            final Integer _isPrivateValue;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _isPrivateValue = null;
            } else {
              _isPrivateValue = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            // NULL stays null, 0 becomes false and any other integer true; for example a stored 1
            // reads as true.
            _tmpIsPrivate = _isPrivateValue == null ? null : _isPrivateValue != 0;
            final Boolean _tmpIsVerified;
            final Integer _isVerifiedValue;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _isVerifiedValue = null;
            } else {
              _isVerifiedValue = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            _tmpIsVerified = _isVerifiedValue == null ? null : _isVerifiedValue != 0;
            final String _tmpProfilePicId;
            if (_cursor.isNull(_cursorIndexOfProfilePicId)) {
              _tmpProfilePicId = null;
            } else {
              _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            }
            final String _tmpProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
              _tmpProfilePicUrl = null;
            } else {
              _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            }
            final String _tmpBiography;
            if (_cursor.isNull(_cursorIndexOfBiography)) {
              _tmpBiography = null;
            } else {
              _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            }
            final long _tmpCreationTime;
            // Read without a null check, so a NULL time would come back as 0.
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            // The signature is null only when all six columns are NULL; if even one holds a value,
            // for example only signature_guid, a SignatureDataRM is built with null for the other
            // five.
            if (_cursor.isNull(_cursorIndexOfSignatureUsername) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLoginAttemptCount) && _cursor.isNull(_cursorIndexOfPhoneId)) {
              _tmpSignatureData = null;
            } else {
              final String _tmpSignatureUsername;
              if (_cursor.isNull(_cursorIndexOfSignatureUsername)) {
                _tmpSignatureUsername = null;
              } else {
                _tmpSignatureUsername = _cursor.getString(_cursorIndexOfSignatureUsername);
              }
              final String _tmpPassword;
              if (_cursor.isNull(_cursorIndexOfPassword)) {
                _tmpPassword = null;
              } else {
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              }
              final String _tmpDevice_id;
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDevice_id = null;
              } else {
                _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              }
              final String _tmpGuid;
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              }
              final String _tmpLogin_attempt_count;
              if (_cursor.isNull(_cursorIndexOfLoginAttemptCount)) {
                _tmpLogin_attempt_count = null;
              } else {
                _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLoginAttemptCount);
              }
              final String _tmpPhone_id;
              if (_cursor.isNull(_cursorIndexOfPhoneId)) {
                _tmpPhone_id = null;
              } else {
                _tmpPhone_id = _cursor.getString(_cursorIndexOfPhoneId);
              }
              // Arguments follow the SignatureDataRM constructor order, the same order as
              // positions 15 to 20 in the insert.
              _tmpSignatureData = new SignatureDataRM(_tmpSignatureUsername,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            }
            final PopularityDataRM _tmpPopularityInfo;
            // Same all-NULL rule for popularity over nine columns; when only some are set, the
            // unset scores read as 0 and the unset ratios as 0.0 before conversion.
            if (_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer)) {
              _tmpPopularityInfo = null;
            } else {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final double _likesPerValue;
              // getDouble reads back the REAL value the insert bound with bindDouble.
              _likesPerValue = _cursor.getDouble(_cursorIndexOfLikesPer);
              final BigDecimal _tmpLikes_per;
              // Converters turns the double back into a BigDecimal, the reverse of the conversion
              // on write.
              _tmpLikes_per = __converters.doubleToBigDecimal(_likesPerValue);
              final double _commentsPerValue;
              _commentsPerValue = _cursor.getDouble(_cursorIndexOfCommentsPer);
              final BigDecimal _tmpComments_per;
              _tmpComments_per = __converters.doubleToBigDecimal(_commentsPerValue);
              final double _postsPerValue;
              _postsPerValue = _cursor.getDouble(_cursorIndexOfPostsPer);
              final BigDecimal _tmpPosts_per;
              _tmpPosts_per = __converters.doubleToBigDecimal(_postsPerValue);
              // Argument order matches the PopularityDataRM constructor: six scores, then the
              // likes, comments and posts ratios.
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            }
            // Arguments follow the FalconUsers constructor, with the two rebuilt groups last.
            _result = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when a column lookup or read throws.
          _cursor.close();
          // A one-shot query, so the statement goes back to the pool at once; the LiveData reads
          // below keep theirs for later runs.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns LiveData that runs the lookup once observed and again after each change to
  // FalconUsers, emitting null while no row with that pk exists.
  @Override
  public LiveData<FalconUsers> getAppUserWithPkLive(final long pk) {
    // Built and bound once here; every later run of the callable reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FalconUsers WHERE pk = ? LIMIT 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // Any write to FalconUsers, even to another pk, makes the query run again; false means the
    // query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FalconUsers"}, false, new Callable<FalconUsers>() {
      @Override
      public FalconUsers call() throws Exception {
        // Runs on a background thread each time the table is invalidated while the LiveData has
        // active observers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name lookup as the one-shot read, so a column renamed in the table must be
          // renamed in every reader here.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfSignatureUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLoginAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          final FalconUsers _result;
          // At most one row because of LIMIT 1; with no row, observers receive null.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            if (_cursor.isNull(_cursorIndexOfHdProfilePic)) {
              _tmpHdProfilePic = null;
            } else {
              _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            }
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            final Integer _isPrivateValue;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _isPrivateValue = null;
            } else {
              _isPrivateValue = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            _tmpIsPrivate = _isPrivateValue == null ? null : _isPrivateValue != 0;
            final Boolean _tmpIsVerified;
            final Integer _isVerifiedValue;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _isVerifiedValue = null;
            } else {
              _isVerifiedValue = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            // isVerified follows the same reading: 0 gives false, NULL gives null.
            _tmpIsVerified = _isVerifiedValue == null ? null : _isVerifiedValue != 0;
            final String _tmpProfilePicId;
            if (_cursor.isNull(_cursorIndexOfProfilePicId)) {
              _tmpProfilePicId = null;
            } else {
              _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            }
            final String _tmpProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
              _tmpProfilePicUrl = null;
            } else {
              _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            }
            final String _tmpBiography;
            if (_cursor.isNull(_cursorIndexOfBiography)) {
              _tmpBiography = null;
            } else {
              _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            // A signature is built even when only one column holds a value, so a later insert of
            // this object writes that value back rather than losing it.
            if (_cursor.isNull(_cursorIndexOfSignatureUsername) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLoginAttemptCount) && _cursor.isNull(_cursorIndexOfPhoneId)) {
              _tmpSignatureData = null;
            } else {
              final String _tmpSignatureUsername;
              if (_cursor.isNull(_cursorIndexOfSignatureUsername)) {
                _tmpSignatureUsername = null;
              } else {
                _tmpSignatureUsername = _cursor.getString(_cursorIndexOfSignatureUsername);
              }
              final String _tmpPassword;
              if (_cursor.isNull(_cursorIndexOfPassword)) {
                _tmpPassword = null;
              } else {
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              }
              final String _tmpDevice_id;
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDevice_id = null;
              } else {
                _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              }
              final String _tmpGuid;
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              }
              final String _tmpLogin_attempt_count;
              if (_cursor.isNull(_cursorIndexOfLoginAttemptCount)) {
                _tmpLogin_attempt_count = null;
              } else {
                _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLoginAttemptCount);
              }
              final String _tmpPhone_id;
              if (_cursor.isNull(_cursorIndexOfPhoneId)) {
                _tmpPhone_id = null;
              } else {
                _tmpPhone_id = _cursor.getString(_cursorIndexOfPhoneId);
              }
              _tmpSignatureData = new SignatureDataRM(_tmpSignatureUsername,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            }
            final PopularityDataRM _tmpPopularityInfo;
            // An all-NULL popularity group gives null, which a later insert writes back as nine
            // NULLs.
            if (_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer)) {
              _tmpPopularityInfo = null;
            } else {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final double _likesPerValue;
              _likesPerValue = _cursor.getDouble(_cursorIndexOfLikesPer);
              final BigDecimal _tmpLikes_per;
              _tmpLikes_per = __converters.doubleToBigDecimal(_likesPerValue);
              final double _commentsPerValue;
              _commentsPerValue = _cursor.getDouble(_cursorIndexOfCommentsPer);
              final BigDecimal _tmpComments_per;
              _tmpComments_per = __converters.doubleToBigDecimal(_commentsPerValue);
              final double _postsPerValue;
              _postsPerValue = _cursor.getDouble(_cursorIndexOfPostsPer);
              final BigDecimal _tmpPosts_per;
              _tmpPosts_per = __converters.doubleToBigDecimal(_postsPerValue);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            }
            _result = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement outlives this run because the next
          // invalidation reuses it.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is finalized, as the LiveData may
      // run it again until the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Newest key first, as the interface text orders by its id (the pk column here).
  @Override
  public LiveData<List<FalconUsers>> getAppUsers() {
    // No arguments, so the count is 0 and every row is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FalconUsers ORDER BY pk DESC", 0);
    // Emits the whole list again after each change to FalconUsers while observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FalconUsers"}, false, new Callable<List<FalconUsers>>() {
      @Override
      public List<FalconUsers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfHdProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "hdProfilePic");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
          final int _cursorIndexOfProfilePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicId");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfBiography = CursorUtil.getColumnIndexOrThrow(_cursor, "biography");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfSignatureUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_password");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_device_id");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_guid");
          final int _cursorIndexOfLoginAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_login_attempt_count");
          final int _cursorIndexOfPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_phone_id");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_popularity");
          final int _cursorIndexOfEngFollowerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_eng_follower_score");
          final int _cursorIndexOfLikePerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_like_per_score");
          final int _cursorIndexOfFollVsFollScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_foll_vs_foll_score");
          final int _cursorIndexOfFollowersScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_followers_score");
          final int _cursorIndexOfPostPerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_post_per_score");
          final int _cursorIndexOfLikesPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_likes_per");
          final int _cursorIndexOfCommentsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_comments_per");
          final int _cursorIndexOfPostsPer = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity_posts_per");
          // Sized from the row count up front; an empty table gives an empty list, never null.
          final List<FalconUsers> _result = new ArrayList<FalconUsers>(_cursor.getCount());
          // moveToNext walks rows in the ORDER BY order, so the list keeps that order.
          while(_cursor.moveToNext()) {
            final FalconUsers _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final Long _tmpFollowerCount;
            if (_cursor.isNull(_cursorIndexOfFollowerCount)) {
              _tmpFollowerCount = null;
            } else {
              _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            }
            final Long _tmpFollowingCount;
            if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
              _tmpFollowingCount = null;
            } else {
              _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            }
            final String _tmpHdProfilePic;
            if (_cursor.isNull(_cursorIndexOfHdProfilePic)) {
              _tmpHdProfilePic = null;
            } else {
              _tmpHdProfilePic = _cursor.getString(_cursorIndexOfHdProfilePic);
            }
            // mediaCount, like the other counts, comes back as null for a NULL column, not as 0.
            final Long _tmpMediaCount;
            if (_cursor.isNull(_cursorIndexOfMediaCount)) {
              _tmpMediaCount = null;
            } else {
              _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            }
            final Boolean _tmpIsPrivate;
            final Integer _isPrivateValue;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
              _isPrivateValue = null;
            } else {
              _isPrivateValue = _cursor.getInt(_cursorIndexOfIsPrivate);
            }
            // Reads back the 1 or 0 the insert wrote; for example a stored 0 gives false.
            _tmpIsPrivate = _isPrivateValue == null ? null : _isPrivateValue != 0;
            final Boolean _tmpIsVerified;
            final Integer _isVerifiedValue;
            if (_cursor.isNull(_cursorIndexOfIsVerified)) {
              _isVerifiedValue = null;
            } else {
              _isVerifiedValue = _cursor.getInt(_cursorIndexOfIsVerified);
            }
            _tmpIsVerified = _isVerifiedValue == null ? null : _isVerifiedValue != 0;
            final String _tmpProfilePicId;
            if (_cursor.isNull(_cursorIndexOfProfilePicId)) {
              _tmpProfilePicId = null;
            } else {
              _tmpProfilePicId = _cursor.getString(_cursorIndexOfProfilePicId);
            }
            final String _tmpProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
              _tmpProfilePicUrl = null;
            } else {
              _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            }
            final String _tmpBiography;
            if (_cursor.isNull(_cursorIndexOfBiography)) {
              _tmpBiography = null;
            } else {
              _tmpBiography = _cursor.getString(_cursorIndexOfBiography);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            // This is the value deleteOldData compares, so a listed row goes in a later cleanup
            // whose timestamp is larger than it.
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            // For a row stored with a null signature all six columns are NULL, so the item's
            // signature is null again.
            if (_cursor.isNull(_cursorIndexOfSignatureUsername) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLoginAttemptCount) && _cursor.isNull(_cursorIndexOfPhoneId)) {
              _tmpSignatureData = null;
            } else {
              final String _tmpSignatureUsername;
              if (_cursor.isNull(_cursorIndexOfSignatureUsername)) {
                _tmpSignatureUsername = null;
              } else {
                _tmpSignatureUsername = _cursor.getString(_cursorIndexOfSignatureUsername);
              }
              final String _tmpPassword;
              if (_cursor.isNull(_cursorIndexOfPassword)) {
                _tmpPassword = null;
              } else {
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
              }
              final String _tmpDevice_id;
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDevice_id = null;
              } else {
                _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              }
              final String _tmpGuid;
              if (_cursor.isNull(_cursorIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              }
              final String _tmpLogin_attempt_count;
              if (_cursor.isNull(_cursorIndexOfLoginAttemptCount)) {
                _tmpLogin_attempt_count = null;
              } else {
                _tmpLogin_attempt_count = _cursor.getString(_cursorIndexOfLoginAttemptCount);
              }
              final String _tmpPhone_id;
              if (_cursor.isNull(_cursorIndexOfPhoneId)) {
                _tmpPhone_id = null;
              } else {
                _tmpPhone_id = _cursor.getString(_cursorIndexOfPhoneId);
              }
              _tmpSignatureData = new SignatureDataRM(_tmpSignatureUsername,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            }
            final PopularityDataRM _tmpPopularityInfo;
            if (_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer)) {
              _tmpPopularityInfo = null;
            } else {
              final int _tmpPopularity;
              _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
              final int _tmpEng_follower_score;
              _tmpEng_follower_score = _cursor.getInt(_cursorIndexOfEngFollowerScore);
              final int _tmpLike_per_score;
              _tmpLike_per_score = _cursor.getInt(_cursorIndexOfLikePerScore);
              final int _tmpFoll_vs_foll_score;
              _tmpFoll_vs_foll_score = _cursor.getInt(_cursorIndexOfFollVsFollScore);
              final int _tmpFollowers_score;
              _tmpFollowers_score = _cursor.getInt(_cursorIndexOfFollowersScore);
              final int _tmpPost_per_score;
              _tmpPost_per_score = _cursor.getInt(_cursorIndexOfPostPerScore);
              final double _likesPerValue;
              _likesPerValue = _cursor.getDouble(_cursorIndexOfLikesPer);
              final BigDecimal _tmpLikes_per;
              // Each ratio is converted on its own: read as a double, then wrapped as a BigDecimal
              // before the popularity object is built.
              _tmpLikes_per = __converters.doubleToBigDecimal(_likesPerValue);
              final double _commentsPerValue;
              _commentsPerValue = _cursor.getDouble(_cursorIndexOfCommentsPer);
              final BigDecimal _tmpComments_per;
              _tmpComments_per = __converters.doubleToBigDecimal(_commentsPerValue);
              final double _postsPerValue;
              _postsPerValue = _cursor.getDouble(_cursorIndexOfPostsPer);
              final BigDecimal _tmpPosts_per;
              _tmpPosts_per = __converters.doubleToBigDecimal(_postsPerValue);
              _tmpPopularityInfo = new PopularityDataRM(_tmpPopularity,_tmpEng_follower_score,_tmpLike_per_score,_tmpFoll_vs_foll_score,_tmpFollowers_score,_tmpPost_per_score,_tmpLikes_per,_tmpComments_per,_tmpPosts_per);
            }
            // A new FalconUsers for each row; no object is shared between list items.
            _item = new FalconUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each run closes its own cursor, while the statement stays for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // An empty list: no converter has to be supplied from outside, because the class makes its own
  // Converters instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
