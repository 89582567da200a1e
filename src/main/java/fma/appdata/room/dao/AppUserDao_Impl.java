/*
 * Maps rows of the AppUsers table to and from AppUsers objects and exposes them as the AppUserDao
 * interface, using suspend calls for one-time reads and writes and LiveData for reads that must
 * refresh. Every method works through the single RoomDatabase passed to the constructor. Writes go
 * through two adapters built once in the constructor and run inside an explicit transaction. Reads
 * run SELECT * and rebuild each object column by column, including the nested SignatureDataRM and
 * PopularityDataRM values stored in prefixed columns. A shared Converters instance turns
 * BigDecimal values into doubles and back.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.Converters;
import fma.appdata.room.models.PopularityDataRM;
import fma.appdata.room.models.SignatureDataRM;
import fma.appdata.room.tables.appuser.AppUsers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements AppUserDao over one table, AppUsers. Column names used in the SQL, the bind indexes
 * and the cursor lookups must all stay in step with the AppUsers entity; a column renamed in one
 * place but not the others makes getColumnIndexOrThrow fail at read time, or puts values in the
 * wrong columns on insert.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppUserDao_Impl implements AppUserDao {
  // Database handle shared by the adapters, the transaction calls and every query; all work in
  // this class runs against it.
  private final RoomDatabase __db;

  // One converter instance serves the insert binding and all four read paths, so the
  // BigDecimal-to-double mapping used to write the three popularity ratios is the same one used to
  // read them back.
  private final Converters __converters = new Converters();

  // Built once and reused by both insertUsers overloads; it holds the INSERT OR REPLACE text and
  // the mapping of all 29 fields to statement slots.
  private final EntityInsertionAdapter<AppUsers> __insertionAdapterOfAppUsers;

  // Built once and used only by deleteUsers; it matches rows on pk alone.
  private final EntityDeletionOrUpdateAdapter<AppUsers> __deletionAdapterOfAppUsers;

  // Creates both adapters against the given database up front, so later calls only bind values and
  // execute. The database must be ready before any DAO method is called.
  public AppUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppUsers = new EntityInsertionAdapter<AppUsers>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing one on a unique or
        // primary-key constraint is replaced rather than rejected, so inserting a user a second
        // time overwrites the stored copy instead of failing. The 29 placeholders are filled by
        // position in bind below, so the column list and the bind indexes must change together.
        return "INSERT OR REPLACE INTO `AppUsers` (`pk`,`username`,`fullName`,`followerCount`,`followingCount`,`hdProfilePic`,`mediaCount`,`isPrivate`,`isVerified`,`profilePicId`,`profilePicUrl`,`biography`,`creationTime`,`updateTime`,`signature_username`,`signature_password`,`signature_device_id`,`signature_guid`,`signature_login_attempt_count`,`signature_phone_id`,`popularity_popularity`,`popularity_eng_follower_score`,`popularity_like_per_score`,`popularity_foll_vs_foll_score`,`popularity_followers_score`,`popularity_post_per_score`,`popularity_likes_per`,`popularity_comments_per`,`popularity_posts_per`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsers value) {
        // pk, creationTime and updateTime are bound without a null check because their getters
        // return primitive longs. For example, a user with pk 42 binds 42 into slot 1.
        stmt.bindLong(1, value.getPk());
        // Each nullable text field is bound as SQL NULL when absent and as a string otherwise, so
        // a null in the object comes back as a null and never as an empty string.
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
        // The three counts are nullable Long values stored as integers. An unknown follower count
        // is written as NULL rather than 0, so the read path can tell "unknown" apart from "none".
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
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1, false
        // becomes 0, and null stays NULL. The read path reverses this by treating any non-zero
        // value as true.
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
        // Same three-way mapping as isPrivate: Boolean.TRUE gives 1, Boolean.FALSE gives 0, and
        // null leaves slot 9 NULL.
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
        // Both timestamps are written as plain longs. getAppUsers and getAppUsersData sort by
        // creationTime, so this value sets list order.
        stmt.bindLong(13, value.getCreationTime());
        stmt.bindLong(14, value.getUpdateTime());
        // The signature value is flattened into six signature_-prefixed columns, slots 15 to 20,
        // in the same row rather than in a separate table. Its getter is read once into a local so
        // the null test and the six field reads all see the same object.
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
            // The login attempt count is bound as a string, not a number, because its getter
            // returns a String; it is read back with getString as well.
            stmt.bindString(19, _tmpSignatureData.getLogin_attempt_count());
          }
          if (_tmpSignatureData.getPhone_id() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSignatureData.getPhone_id());
          }
        } else {
          // With no signature object, all six columns are set to NULL. The read path turns six
          // NULLs back into a null object, so an absent signature survives the round trip.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // The popularity value is flattened into nine popularity_-prefixed columns, slots 21 to
        // 29, six integer scores followed by three ratios.
        final PopularityDataRM _tmpPopularityInfo = value.getPopularityInfo();
        if (_tmpPopularityInfo != null) {
          // The six scores are bound with bindLong and no per-field null check, so whenever the
          // popularity object exists all six slots receive a number.
          stmt.bindLong(21, _tmpPopularityInfo.getPopularity());
          stmt.bindLong(22, _tmpPopularityInfo.getEng_follower_score());
          stmt.bindLong(23, _tmpPopularityInfo.getLike_per_score());
          stmt.bindLong(24, _tmpPopularityInfo.getFoll_vs_foll_score());
          stmt.bindLong(25, _tmpPopularityInfo.getFollowers_score());
          stmt.bindLong(26, _tmpPopularityInfo.getPost_per_score());
          // The three ratios are BigDecimal in the object but stored as REAL. They pass through
          // the shared converter to a double first, so values are kept only to double precision.
          stmt.bindDouble(27, __converters.bigDecimalToDouble(_tmpPopularityInfo.getLikes_per()));
          stmt.bindDouble(28, __converters.bigDecimalToDouble(_tmpPopularityInfo.getComments_per()));
          stmt.bindDouble(29, __converters.bigDecimalToDouble(_tmpPopularityInfo.getPosts_per()));
        } else {
          // With no popularity object, all nine columns are NULL. That is the only way all nine
          // can be NULL together, so the read path uses that pattern to restore a null object.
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
    // The delete adapter needs only the key. Any other fields of the passed objects are ignored,
    // so a caller can delete with an object that holds just the right pk.
    this.__deletionAdapterOfAppUsers = new EntityDeletionOrUpdateAdapter<AppUsers>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the row with the given pk. A pk with no stored row deletes nothing and
        // raises no error.
        return "DELETE FROM `AppUsers` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsers value) {
        // The one placeholder takes the entity's primitive pk.
        stmt.bindLong(1, value.getPk());
      }
    };
  }

  // Suspend insert for an array. CoroutinesRoom.execute runs the callable off the caller's thread
  // and resumes the caller with Unit when it finishes; the true flag marks the work as a write
  // that runs in a transaction.
  @Override
  public Object insertUsers(final AppUsers[] users, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All rows are written inside one transaction, so the batch either lands fully or not at
        // all.
        __db.beginTransaction();
        try {
          // Binds and executes the INSERT OR REPLACE statement once per element. Duplicate pks
          // within the batch are not rejected: the later element replaces the earlier one. An
          // empty array writes nothing and still commits.
          __insertionAdapterOfAppUsers.insert(users);
          // Runs only if every insert returned without throwing; reaching endTransaction without
          // this call rolls back the whole batch.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // In finally so the transaction is closed on both success and failure. If an insert
          // throws, the exception passes to the caller after the rollback.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List overload of insertUsers with the same transaction rules and replace-on-conflict behaviour
  // as the array form; only the container type differs.
  @Override
  public Object insertUsers(final List<? extends AppUsers> users, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Iterates the list in order, so for two entries with the same pk the last one is what
          // remains stored.
          __insertionAdapterOfAppUsers.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend delete of several users in one transaction; rows are matched by pk only.
  @Override
  public Object deleteUsers(final AppUsers[] users, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the DELETE once for each element and sums the affected row counts, but that total
          // is dropped here. Users that are not stored are skipped without error, and a failure on
          // any element rolls back the deletions made before it.
          __deletionAdapterOfAppUsers.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-time lookup of a single user by key. It resumes with the matching AppUsers, or with null
  // when no row has that pk.
  @Override
  public Object getAppUserWithPk(final long pk, Continuation<? super AppUsers> $completion) {
    // Takes a pooled statement sized for one argument. It must be returned with release once this
    // one-time read is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppUsers where pk = ?", 1);
    int _argIndex = 1;
    // Binds pk as the first and only argument, so for pk 42 the query becomes a lookup of the row
    // whose pk equals 42.
    _statement.bindLong(_argIndex, pk);
    // The signal is handed to CoroutinesRoom, which cancels it if the calling coroutine is
    // cancelled while the read is pending.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a plain read with no transaction around it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AppUsers>() {
      @Override
      public AppUsers call() throws Exception {
        // Runs the query directly on the database. The false argument asks for the live cursor
        // rather than an in-memory copy, and the null means no signal is passed to the query call
        // itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before any row is read. Each lookup throws
          // if the column is missing from the result, which surfaces a mismatch between this code
          // and the table schema immediately.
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
          final AppUsers _result;
          // moveToFirst returns false on an empty result, which gives the null result below. Only
          // the first row is read, which is enough because pk is matched by equality.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            // pk is read without a null check to match its primitive type on the entity.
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
            // Each nullable column is checked with isNull before it is read. Reading a NULL with
            // getLong alone would give a number instead of null, so an unknown count would come
            // back as a value.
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
            // Turns the stored integer back into a Boolean: NULL gives null, 0 gives false, and
            // any other value, such as 1 or 5, gives true.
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
            // Both timestamps are read without a null check to match their primitive long type.
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final SignatureDataRM _tmpSignatureData;
            // The signature object is rebuilt only if at least one of its six columns holds a
            // value. When all six are NULL the result is null, so a SignatureDataRM whose fields
            // were all null when saved comes back as a null object, not as an object of nulls.
            if (_cursor.isNull(_cursorIndexOfSignatureUsername) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfLoginAttemptCount) && _cursor.isNull(_cursorIndexOfPhoneId)) {
              _tmpSignatureData = null;
            } else {
              // Once any signature column is set, each of the six is still read with its own null
              // check. A row with only signature_guid set gives an object whose other five fields
              // are null.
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
              // Constructor arguments follow column order: username, password, device_id, guid,
              // login_attempt_count, phone_id. Reordering them silently swaps values between
              // fields.
              _tmpSignatureData = new SignatureDataRM(_tmpSignatureUsername,_tmpPassword,_tmpDevice_id,_tmpGuid,_tmpLogin_attempt_count,_tmpPhone_id);
            }
            final PopularityDataRM _tmpPopularityInfo;
            // The popularity object is null only when all nine of its columns are NULL, which
            // matches how bind writes a missing object.
            if (_cursor.isNull(_cursorIndexOfPopularity) && _cursor.isNull(_cursorIndexOfEngFollowerScore) && _cursor.isNull(_cursorIndexOfLikePerScore) && _cursor.isNull(_cursorIndexOfFollVsFollScore) && _cursor.isNull(_cursorIndexOfFollowersScore) && _cursor.isNull(_cursorIndexOfPostPerScore) && _cursor.isNull(_cursorIndexOfLikesPer) && _cursor.isNull(_cursorIndexOfCommentsPer) && _cursor.isNull(_cursorIndexOfPostsPer)) {
              _tmpPopularityInfo = null;
            } else {
              final int _tmpPopularity;
              // Unlike the signature fields, the scores are read with no per-column null check,
              // because the constructor takes primitive ints. If one column were NULL while others
              // held values, no null would reach the object.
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
              // Each ratio is read as a double and then turned into a BigDecimal through the
              // shared converter, the reverse of the bigDecimalToDouble step used on insert.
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
            // The constructor takes the sixteen values in entity order, with the two nested
            // objects last. A change to the AppUsers constructor must be mirrored here and in the
            // other three read paths.
            _result = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            // An empty result gives null, so callers must handle a missing user instead of
            // expecting an exception.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup throws.
          _cursor.close();
          // Returns the pooled statement right after this single run; the statement is not used
          // again after this call completes.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable lookup of one user by key. The LiveData emits the current row, or null when there
  // is none, and emits again after each change to the AppUsers table.
  @Override
  public LiveData<AppUsers> getAppUserWithPkLive(final long pk) {
    // The statement is acquired and bound once and reused for every run of the callable, so unlike
    // the suspend lookup it cannot be released after one query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppUsers where pk = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // Registers the callable with the invalidation tracker for the AppUsers table. Any write to
    // that table, including one that does not touch this pk, makes it run again; false means the
    // query runs without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppUsers"}, false, new Callable<AppUsers>() {
      @Override
      public AppUsers call() throws Exception {
        // Re-executes the same bound statement on each refresh, reading the latest stored data
        // each time.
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
          final AppUsers _result;
          // As in the suspend lookup, no matching row gives null, and the LiveData emits that null
          // to its observers.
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
            // Same rule as the suspend lookup: six NULL signature columns give a null signature
            // object.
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
            // Same all-NULL test for the nine popularity columns as in the other read paths.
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
            _result = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
          } else {
            // Emits null when the user is missing, for example after deleteUsers removes it.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays held for the next
          // refresh.
          _cursor.close();
        }
      }

      // The shared statement is returned to the pool when the callable object itself is
      // garbage-collected, since no single run can know it is the last one.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable list of all stored users, oldest creationTime first, refreshed after every change
  // to the AppUsers table.
  @Override
  public LiveData<List<AppUsers>> getAppUsers() {
    // Takes a pooled statement with no arguments. creationTime ascending fixes the list order;
    // users with equal creationTime have no defined order between them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppUsers ORDER BY creationTime ASC", 0);
    // Tied to the AppUsers table alone, so the list re-emits after any insert, replace or delete
    // through this DAO.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppUsers"}, false, new Callable<List<AppUsers>>() {
      @Override
      public List<AppUsers> call() throws Exception {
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
          // Sizes the list from the cursor row count. An empty table gives an empty list, never
          // null.
          final List<AppUsers> _result = new ArrayList<AppUsers>(_cursor.getCount());
          // moveToNext starts before the first row, so every row, including the first, goes
          // through this loop body once.
          while(_cursor.moveToNext()) {
            final AppUsers _item;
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
            // Each row gets its own all-NULL test, so one user in the list can have a null
            // popularity object while another has one.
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
            // A new AppUsers is built for each row, so two entries never share an instance.
            _item = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            // Rows are added in cursor order, which keeps the ascending creationTime order from
            // the SQL.
            _result.add(_item);
          }
          // Each refresh produces a new list instance.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the reused statement only when the callable is collected, for the same reason as
      // in getAppUserWithPkLive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-time suspend read of all users, oldest creationTime first. It uses the same query as
  // getAppUsers but returns a single snapshot instead of a stream.
  @Override
  public Object getAppUsersData(Continuation<? super List<? extends AppUsers>> $completion) {
    // Acquired for this one call and released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppUsers ORDER BY creationTime ASC", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read with no transaction around it; the cancellation signal is cancelled if the calling
    // coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends AppUsers>>() {
      @Override
      public List<? extends AppUsers> call() throws Exception {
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
          // An empty table yields an empty list, not null.
          final List<AppUsers> _result = new ArrayList<AppUsers>(_cursor.getCount());
          // Walks all rows in ascending creationTime order, building one AppUsers per row.
          while(_cursor.moveToNext()) {
            final AppUsers _item;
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
            // A per-row test, so users saved without popularity data come back with null
            // popularity even when others in the list have it.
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
            // Sixteen constructor arguments in entity order, the same order as in the other three
            // read paths.
            _item = new AppUsers(_tmpPk,_tmpUsername,_tmpFullName,_tmpFollowerCount,_tmpFollowingCount,_tmpHdProfilePic,_tmpMediaCount,_tmpIsPrivate,_tmpIsVerified,_tmpProfilePicId,_tmpProfilePicUrl,_tmpBiography,_tmpCreationTime,_tmpUpdateTime,_tmpSignatureData,_tmpPopularityInfo);
            _result.add(_item);
          }
          // The snapshot is returned after the whole cursor has been read, so later database
          // writes do not change it.
          return _result;
        } finally {
          // Closing the cursor and releasing the statement both happen in finally, so the pooled
          // statement is returned even if row mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs from outside. It uses only the Converters instance
  // it creates itself, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
