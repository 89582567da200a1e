/*
 * Implements UserPostsFUDao on top of a RoomDatabase, storing and reading rows of the UserPostsFU
 * table, where pk ties each post to a user passed in as uid. Writes go through an INSERT OR
 * REPLACE adapter, a postId-keyed delete adapter and one shared DELETE statement; each runs inside
 * its own transaction through CoroutinesRoom as a suspend call. Reads come in three forms: suspend
 * calls that map a single cursor pass into UserPostsFU, Long or PostPopularityAnalysisAU values;
 * LiveData that re-queries when UserPostsFU changes; and paging factories whose data sources read
 * pages by limit and offset. Every read selects rows by comparing the pk column with a uid
 * argument.
 */
package fma.appdata.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.models.MediaOrderData;
import fma.appdata.room.models.PostPopularityAnalysisAU;
import fma.appdata.room.tables.falconusers.UserPostsFU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase and three reusable write helpers built in the constructor; each query
 * method builds its own statement per call, so no other state is kept between calls.
 */
public final class UserPostsFUDao_Impl implements UserPostsFUDao {
  /**
   * The database that every query, transaction and invalidation-tracker call in this class goes
   * through; the three helpers below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole UserPostsFU rows; because its SQL is INSERT OR REPLACE, a row that collides with
   * an existing key replaces the old row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<UserPostsFU> __insertionAdapterOfUserPostsFU;

  /**
   * Deletes rows by postId only; the other fields of the objects passed to it are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<UserPostsFU> __deletionAdapterOfUserPostsFU;

  /**
   * Compiled once and shared by deleteOldData, which must pair each acquire with a release so that
   * later calls can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  /**
   * Builds the three write helpers against the given database; no SQL runs here, because each
   * helper compiles its statement lazily on first use.
   */
  public UserPostsFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and binds one entity's fields onto it; the
    // adapter reuses that compiled statement for every row it inserts.
    this.__insertionAdapterOfUserPostsFU = new EntityInsertionAdapter<UserPostsFU>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow the column list in order, so bind must fill indexes 1
        // to 13 in the same sequence; adding a column means changing both the list and the bind
        // calls.
        return "INSERT OR REPLACE INTO `UserPostsFU` (`postId`,`postCode`,`pk`,`takenAt`,`commentCount`,`likeCount`,`lowImageUrl`,`highImageUrl`,`width`,`height`,`mediaType`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsFU value) {
        // Nullable string fields are bound as SQL NULL when the getter returns null, instead of
        // passing null to bindString.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        if (value.getPostCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostCode());
        }
        // Numeric fields are bound with bindLong directly, with no null check.
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getCommentCount());
        stmt.bindLong(6, value.getLikeCount());
        if (value.getLowImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLowImageUrl());
        }
        if (value.getHighImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHighImageUrl());
        }
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        stmt.bindLong(11, value.getMediaType());
        stmt.bindLong(12, value.getCreationTime());
        stmt.bindLong(13, value.getUpdateTime());
      }
    };
    // Its SQL is a DELETE keyed on postId, so handleMultiple in deletePosts runs it once per
    // object passed in.
    this.__deletionAdapterOfUserPostsFU = new EntityDeletionOrUpdateAdapter<UserPostsFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserPostsFU` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsFU value) {
        // A null postId binds NULL, and since postId = NULL is never true in SQL, such an object
        // deletes no row.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
      }
    };
    // Backs deleteOldData, which binds the same cutoff value to both time placeholders.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when it was both created and last updated before the cutoff and
        // its pk is not listed as fUserPk in TrackerUsers. Example with cutoff 1000: a row with
        // creationTime 900 and updateTime 950 is deleted if untracked, while one with updateTime
        // 1200 is kept.
        final String _query = "DELETE FROM UserPostsFU WHERE creationTime < ? AND updateTime < ? AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column here maps to a String, int or long, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Pages a user's posts newest first by takenAt; each data source the factory creates reads its
   * pages from the same bound statement.
   */
  @Override
  public DataSource.Factory<Integer, UserPostsFU> allListPaging(final long uid) {
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY takenAt DESC";
    // The query is acquired and bound once, outside create(), so every data source made by the
    // factory shares this statement and its uid argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // The paging library calls create() each time it needs a fresh data source, such as after the
    // previous one was invalidated.
    return new DataSource.Factory<Integer, UserPostsFU>() {
      @Override
      public LimitOffsetDataSource<UserPostsFU> create() {
        // The false flag reads pages outside a transaction, and the true flag registers an
        // observer on UserPostsFU, so any change to that table invalidates the data source and the
        // pager builds a new one from this factory.
        return new LimitOffsetDataSource<UserPostsFU>(__db, _statement, false, true, "UserPostsFU") {
          @Override
          protected List<UserPostsFU> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, not once per row;
            // getColumnIndexOrThrow fails at once if the SELECT * result lacks a column the entity
            // needs.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "lowImageUrl");
            final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "highImageUrl");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // Sized to the cursor's row count, which for one page is at most the number of rows
            // the data source requested.
            final List<UserPostsFU> _result = new ArrayList<UserPostsFU>(cursor.getCount());
            // Rows are mapped in cursor order, so the returned page keeps the takenAt-descending
            // order of the query.
            while(cursor.moveToNext()) {
              final UserPostsFU _item;
              final String _tmpPostId;
              // String columns are checked with isNull so a stored NULL stays a Java null; the
              // numeric columns below are read straight into primitives.
              if (cursor.isNull(_cursorIndexOfPostId)) {
                _tmpPostId = null;
              } else {
                _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              }
              final String _tmpPostCode;
              if (cursor.isNull(_cursorIndexOfPostCode)) {
                _tmpPostCode = null;
              } else {
                _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              }
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpTakenAt;
              _tmpTakenAt = cursor.getLong(_cursorIndexOfTakenAt);
              final long _tmpCommentCount;
              _tmpCommentCount = cursor.getLong(_cursorIndexOfCommentCount);
              final long _tmpLikeCount;
              _tmpLikeCount = cursor.getLong(_cursorIndexOfLikeCount);
              final String _tmpLowImageUrl;
              if (cursor.isNull(_cursorIndexOfLowImageUrl)) {
                _tmpLowImageUrl = null;
              } else {
                _tmpLowImageUrl = cursor.getString(_cursorIndexOfLowImageUrl);
              }
              final String _tmpHighImageUrl;
              if (cursor.isNull(_cursorIndexOfHighImageUrl)) {
                _tmpHighImageUrl = null;
              } else {
                _tmpHighImageUrl = cursor.getString(_cursorIndexOfHighImageUrl);
              }
              final int _tmpWidth;
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
              final int _tmpHeight;
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              // The constructor takes the values in the same column order that the insertion
              // adapter binds them.
              _item = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Loads one page of a user's posts for manual paging: at most limit rows, newest first, all with
   * takenAt strictly below maxTakenAt unless maxTakenAt is 0.
   */
  @Override
  public Object allListPagingManual(final long uid, final int limit, final long maxTakenAt,
      Continuation<? super List<UserPostsFU>> continuation) {
    // The (0 = ? OR takenAt < ?) pair switches the upper bound off when maxTakenAt is 0. Example:
    // maxTakenAt 0 and limit 20 return the newest 20 posts; maxTakenAt 1500 admits only posts with
    // takenAt below 1500, still newest first and at most 20.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND (0 = ? OR UserPostsFU.takenAt < ?) ORDER BY UserPostsFU.takenAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // maxTakenAt is bound twice because the SQL uses it in two placeholders, once for the zero
    // test and once for the comparison.
    _statement.bindLong(_argIndex, maxTakenAt);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxTakenAt);
    _argIndex = 4;
    // limit fills the fourth placeholder; SQLite treats a negative LIMIT as no limit, so -1 would
    // return every matching row.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // CoroutinesRoom.execute suspends the caller until the callable has finished; the false flag
    // marks this as a read that runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserPostsFU>>() {
      @Override
      public List<UserPostsFU> call() throws Exception {
        // The query runs on the calling executor thread, and the loop below maps every returned
        // row into a UserPostsFU.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<UserPostsFU> _result = new ArrayList<UserPostsFU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserPostsFU _item;
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPostCode;
            if (_cursor.isNull(_cursorIndexOfPostCode)) {
              _tmpPostCode = null;
            } else {
              _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            if (_cursor.isNull(_cursorIndexOfLowImageUrl)) {
              _tmpLowImageUrl = null;
            } else {
              _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            }
            final String _tmpHighImageUrl;
            if (_cursor.isNull(_cursorIndexOfHighImageUrl)) {
              _tmpHighImageUrl = null;
            } else {
              _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            }
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement here frees both even when a
          // column lookup throws; the statement is one-shot and is not used again after this call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Unlike the reads, this is not limited to one uid, so it can remove rows of any user; the
   * single time argument serves as the cutoff for both timestamps.
   */
  @Override
  public Object deleteOldData(final long time, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement; the release in the finally block lets
        // the next deleteOldData call take it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        // The delete runs inside an explicit transaction; setTransactionSuccessful is reached only
        // if executeUpdateDelete returns, so a failure ends the transaction without committing.
        __db.beginTransaction();
        try {
          // The count of deleted rows that executeUpdateDelete returns is dropped; callers receive
          // Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes the given posts by postId within one transaction, so either every matching row goes
   * or, if a delete throws, none is committed; an empty array just commits an empty transaction.
   */
  @Override
  public Object deletePosts(final UserPostsFU[] posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the postId DELETE once for each element of the array.
          __deletionAdapterOfUserPostsFU.handleMultiple(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one post by owner and postId, resolving to null when no row matches.
   */
  @Override
  public Object getPost(final String postId, final long uid,
      Continuation<? super UserPostsFU> continuation) {
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND UserPostsFU.postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // A null postId is bound as NULL; postId = NULL is never true in SQL, so the lookup then
    // resolves to null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserPostsFU>() {
      @Override
      public UserPostsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final UserPostsFU _result;
          // Only the first row is read; when moveToFirst returns false there is no match, and the
          // else branch makes the result null.
          if(_cursor.moveToFirst()) {
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPostCode;
            if (_cursor.isNull(_cursorIndexOfPostCode)) {
              _tmpPostCode = null;
            } else {
              _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            if (_cursor.isNull(_cursorIndexOfLowImageUrl)) {
              _tmpLowImageUrl = null;
            } else {
              _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            }
            final String _tmpHighImageUrl;
            if (_cursor.isNull(_cursorIndexOfHighImageUrl)) {
              _tmpHighImageUrl = null;
            } else {
              _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            }
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Pages a user's posts as MediaOrderData, sorted by three keys; each key is its column
   * multiplied by an importance argument and then sorted descending.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostList(final long uid,
      final int takenAtImportance, final int likeCountImportance,
      final int commentCountImportance) {
    // Only the sign of each importance matters for its key: a positive value keeps the column
    // descending, a negative one makes it ascending, and 0 makes every row tie so the next key
    // decides. Example: importances 0, 1, 0 sort by likeCount from most to fewest; 1, 0, 0 sorts
    // newest first.
    final String _sql = "\n" +
            "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsFU.mediaType as mediaType FROM UserPostsFU \n" +
            "WHERE pk = ?\n" +
            "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n";
    // Four placeholders: uid, then the importances for takenAt, likeCount and commentCount, in the
    // order they appear in the ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenAtImportance);
    _argIndex = 3;
    _statement.bindLong(_argIndex, likeCountImportance);
    _argIndex = 4;
    _statement.bindLong(_argIndex, commentCountImportance);
    // The statement is bound once, so every data source this factory creates pages through the
    // same uid and importance values.
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // As in allListPaging, the observer on UserPostsFU makes any change to that table
        // invalidate the current data source.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsFU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            // Columns are found by their SELECT aliases: id is postId, mediaUrl is lowImageUrl,
            // actionCount is likeCount and actionCount2 is commentCount.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpPostCode;
              if (cursor.isNull(_cursorIndexOfPostCode)) {
                _tmpPostCode = null;
              } else {
                _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              }
              final String _tmpMediaUrl;
              if (cursor.isNull(_cursorIndexOfMediaUrl)) {
                _tmpMediaUrl = null;
              } else {
                _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
              }
              final int _tmpActionCount;
              _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
              final int _tmpActionCount2;
              _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              // Arguments follow the constructor's order, not the SELECT order: postCode comes
              // fifth, and the sixth argument is always null because the query supplies no value
              // for it.
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,_tmpPostCode,null,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Works like getPostList but only over the user's limitRecent newest posts, which are then
   * reordered by the importance-weighted keys and paged.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostListLimited(final long uid,
      final int takenAtImportance, final int likeCountImportance, final int commentCountImportance,
      final int limitRecent) {
    // The inner SELECT keeps the newest limitRecent rows of the user, and the outer ORDER BY
    // reorders only that set. Example: limitRecent 30 with importances 0, 1, 0 gives the 30 latest
    // posts ranked by likes; older posts never appear, however many likes they have.
    final String _sql = "\n" +
            "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM \n" +
            " (SELECT * FROM UserPostsFU WHERE pk = ? ORDER BY takenAt DESC LIMIT ?)\n" +
            "WHERE pk = ?\n" +
            "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // Six placeholders in order: uid and limitRecent for the inner query, uid again for the outer
    // WHERE, then the three importances.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limitRecent);
    _argIndex = 3;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 4;
    _statement.bindLong(_argIndex, takenAtImportance);
    _argIndex = 5;
    _statement.bindLong(_argIndex, likeCountImportance);
    _argIndex = 6;
    _statement.bindLong(_argIndex, commentCountImportance);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsFU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            // The same aliases as in getPostList are resolved here, since the outer SELECT renames
            // the subquery's columns the same way.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpPostCode;
              if (cursor.isNull(_cursorIndexOfPostCode)) {
                _tmpPostCode = null;
              } else {
                _tmpPostCode = cursor.getString(_cursorIndexOfPostCode);
              }
              final String _tmpMediaUrl;
              if (cursor.isNull(_cursorIndexOfMediaUrl)) {
                _tmpMediaUrl = null;
              } else {
                _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
              }
              final int _tmpActionCount;
              _tmpActionCount = cursor.getInt(_cursorIndexOfActionCount);
              final int _tmpActionCount2;
              _tmpActionCount2 = cursor.getInt(_cursorIndexOfActionCount2);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              // Mapped as in getPostList: postCode goes fifth and the sixth constructor argument
              // is null.
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,_tmpPostCode,null,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Inserts or replaces all the given posts in one transaction; if any insert throws,
   * endTransaction runs without the success mark and none of the rows are committed.
   */
  @Override
  public Object insertPostList(final UserPostsFU[] posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs its INSERT OR REPLACE once per array element, reusing one compiled
          // statement.
          __insertionAdapterOfUserPostsFU.insert(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Resolves to the newest updateTime among a user's stored posts, or 0 when the user has none.
   */
  @Override
  public Object latestUpdateTime(final long uid, Continuation<? super Long> continuation) {
    // An aggregate without GROUP BY always yields exactly one row, and COALESCE turns the NULL
    // that MAX gives over zero rows into 0, so callers get 0 rather than null for a user with no
    // posts.
    final String _sql = "SELECT COALESCE(MAX(updateTime), 0) FROM UserPostsFU WHERE UserPostsFU.pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Resolves to the takenAt of the oldest post among the user's limit newest posts, or 0 when the
   * user has none.
   */
  @Override
  public Object minPostTime(final long uid, final int limit, Continuation<? super Long> continuation) {
    // The subquery keeps the newest limit takenAt values and MIN takes the oldest of those.
    // Example: takenAt values 500, 400, 300 and 200 with limit 3 keep 500, 400 and 300, so the
    // result is 300; with no posts COALESCE gives 0.
    final String _sql = "\n        SELECT COALESCE(MIN(takenAt), 0) FROM \n"+
            "            (SELECT takenAt FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY UserPostsFU.takenAt DESC LIMIT ?)\n"+
            "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // limit bounds the subquery only; the outer aggregate still returns a single row.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Exposes the postId of the user's earliest post, meaning the one with the lowest takenAt, as
   * LiveData that is recomputed whenever UserPostsFU changes.
   */
  @Override
  public LiveData<String> nextPageId(final long uid) {
    // ASC with LIMIT 1 picks the single earliest post; a user with no posts gives an empty cursor,
    // which becomes a null value.
    final String _sql = "SELECT postId FROM UserPostsFU WHERE UserPostsFU.pk = ? ORDER BY takenAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // The invalidation tracker re-runs this callable each time UserPostsFU is modified while the
    // LiveData is active; the false flag keeps each run outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserPostsFU"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the same statement is queried again
          // on every refresh.
          _cursor.close();
        }
      }

      // The statement is released when this callable is garbage-collected rather than after a
      // query, since the LiveData may run it any number of times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Summarises a user's posts in one row: total likes, total comments, earliest and latest
   * takenAt, and the number of posts.
   */
  @Override
  public Object popularityInfo(final long uid,
      Continuation<? super PostPopularityAnalysisAU> continuation) {
    // pk is matched with LIKE against the bound number, which SQLite compares as text; a number
    // holds no wildcard characters, so for integer pk values this selects the same rows as
    // equality.
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsFU WHERE UserPostsFU.pk LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfMinTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "minTakenAt");
          final int _cursorIndexOfMaxTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTakenAt");
          final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
          final PostPopularityAnalysisAU _result;
          // With no matching rows, SUM, MIN and MAX return NULL and COUNT returns 0, which is why
          // the first four values are nullable Longs. Example: a user with no posts maps to (null,
          // null, null, null, 0).
          if(_cursor.moveToFirst()) {
            final Long _tmpLikeTotal;
            if (_cursor.isNull(_cursorIndexOfLikeTotal)) {
              _tmpLikeTotal = null;
            } else {
              _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            }
            final Long _tmpCommentTotal;
            if (_cursor.isNull(_cursorIndexOfCommentTotal)) {
              _tmpCommentTotal = null;
            } else {
              _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            }
            final Long _tmpMinTakenAt;
            if (_cursor.isNull(_cursorIndexOfMinTakenAt)) {
              _tmpMinTakenAt = null;
            } else {
              _tmpMinTakenAt = _cursor.getLong(_cursorIndexOfMinTakenAt);
            }
            final Long _tmpMaxTakenAt;
            if (_cursor.isNull(_cursorIndexOfMaxTakenAt)) {
              _tmpMaxTakenAt = null;
            } else {
              _tmpMaxTakenAt = _cursor.getLong(_cursorIndexOfMaxTakenAt);
            }
            // COUNT never returns NULL, so postCount is read directly as an int.
            final int _tmpPostCount;
            _tmpPostCount = _cursor.getInt(_cursorIndexOfPostCount);
            _result = new PostPopularityAnalysisAU(_tmpLikeTotal,_tmpCommentTotal,_tmpMinTakenAt,_tmpMaxTakenAt,_tmpPostCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * LiveData form of popularityInfo, with the same SQL and mapping, recomputed whenever
   * UserPostsFU changes.
   */
  @Override
  public LiveData<PostPopularityAnalysisAU> popularityInfoLive(final long uid) {
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsFU WHERE UserPostsFU.pk LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Each refresh reuses the statement bound above; only the cursor is closed per run, and the
    // statement is released in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserPostsFU"}, false, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfMinTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "minTakenAt");
          final int _cursorIndexOfMaxTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTakenAt");
          final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
          final PostPopularityAnalysisAU _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpLikeTotal;
            if (_cursor.isNull(_cursorIndexOfLikeTotal)) {
              _tmpLikeTotal = null;
            } else {
              _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            }
            final Long _tmpCommentTotal;
            if (_cursor.isNull(_cursorIndexOfCommentTotal)) {
              _tmpCommentTotal = null;
            } else {
              _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            }
            final Long _tmpMinTakenAt;
            if (_cursor.isNull(_cursorIndexOfMinTakenAt)) {
              _tmpMinTakenAt = null;
            } else {
              _tmpMinTakenAt = _cursor.getLong(_cursorIndexOfMinTakenAt);
            }
            final Long _tmpMaxTakenAt;
            if (_cursor.isNull(_cursorIndexOfMaxTakenAt)) {
              _tmpMaxTakenAt = null;
            } else {
              _tmpMaxTakenAt = _cursor.getLong(_cursorIndexOfMaxTakenAt);
            }
            final int _tmpPostCount;
            _tmpPostCount = _cursor.getInt(_cursorIndexOfPostCount);
            _result = new PostPopularityAnalysisAU(_tmpLikeTotal,_tmpCommentTotal,_tmpMinTakenAt,_tmpMaxTakenAt,_tmpPostCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The release waits for the callable to be garbage-collected because the LiveData may run
      // the query again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * List overload of deletePosts with the same rule: one transaction for all deletes, with posts
   * matched by postId only.
   */
  @Override
  public Object deletePosts(final List<UserPostsFU> posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsFU.handleMultiple(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload of insertPostList: one transaction with an INSERT OR REPLACE for each element,
   * and nothing committed if any insert throws.
   */
  @Override
  public Object insertPostList(final List<UserPostsFU> posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsFU.insert(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Looks up a user's post by its exact takenAt value instead of by postId, resolving to null when
   * no row matches.
   */
  @Override
  public Object getPost(final long takenAt, final long uid, Continuation<? super UserPostsFU> continuation) {
    // If several of the user's posts share this takenAt, only the first row the cursor returns is
    // mapped, and the SQL sets no order among them.
    final String _sql = "SELECT * FROM UserPostsFU WHERE UserPostsFU.pk = ? AND UserPostsFU.takenAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, takenAt);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserPostsFU>() {
      @Override
      public UserPostsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLowImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lowImageUrl");
          final int _cursorIndexOfHighImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highImageUrl");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final UserPostsFU _result;
          // The row is mapped field by field exactly as in the postId overload of getPost.
          if(_cursor.moveToFirst()) {
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPostCode;
            if (_cursor.isNull(_cursorIndexOfPostCode)) {
              _tmpPostCode = null;
            } else {
              _tmpPostCode = _cursor.getString(_cursorIndexOfPostCode);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final String _tmpLowImageUrl;
            if (_cursor.isNull(_cursorIndexOfLowImageUrl)) {
              _tmpLowImageUrl = null;
            } else {
              _tmpLowImageUrl = _cursor.getString(_cursorIndexOfLowImageUrl);
            }
            final String _tmpHighImageUrl;
            if (_cursor.isNull(_cursorIndexOfHighImageUrl)) {
              _tmpHighImageUrl = null;
            } else {
              _tmpHighImageUrl = _cursor.getString(_cursorIndexOfHighImageUrl);
            }
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new UserPostsFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
