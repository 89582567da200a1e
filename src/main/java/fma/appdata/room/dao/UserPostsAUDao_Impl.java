/*
 * Stores, removes and queries the posts of the UserPostsAU table through one RoomDatabase, turning
 * each table row into a UserPostsAU, PostPopularityAnalysisAU, PostTimeAndLike or MediaOrderData
 * object. Writes go through two adapters built once in the constructor and always run inside their
 * own transaction. One-shot reads take a Continuation and run through CoroutinesRoom.execute, then
 * release their statement when done. LiveData reads run again whenever the UserPostsAU table
 * changes and keep their statement until the callable is finalized. DataSource.Factory reads hand
 * a bound statement to LimitOffsetDataSource, which loads it page by page.
 */
package fma.appdata.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.models.MediaOrderData;
import fma.appdata.room.models.PostPopularityAnalysisAU;
import fma.appdata.room.tables.appuser.UserPostsAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements every UserPostsAUDao operation with hand-bound SQL; each query binds its arguments by
 * 1-based position in the order its ? placeholders appear in the SQL text, which is not always the
 * order of the method parameters.
 */
@SuppressWarnings("unchecked")
public final class UserPostsAUDao_Impl implements UserPostsAUDao {
  /**
   * Shared by both adapters and every query; transactions, cursors and the invalidation tracker
   * that drives LiveData and paging refreshes all come from this one database.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole UserPostsAU rows; because the SQL is INSERT OR REPLACE, a row that collides with
   * an existing one on a uniqueness constraint replaces it instead of failing the batch.
   */
  private final EntityInsertionAdapter<UserPostsAU> __insertionAdapterOfUserPostsAU;

  /**
   * Removes rows by matching postId alone, so two objects with the same postId delete the same row
   * whatever their other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<UserPostsAU> __deletionAdapterOfUserPostsAU;

  /**
   * Builds both adapters once against the given database so that every later call reuses the same
   * SQL text and bind logic.
   */
  public UserPostsAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPostsAU = new EntityInsertionAdapter<UserPostsAU>(__db) {
      @Override
      public String createQuery() {
        // The thirteen columns listed here fix the placeholder positions; bind below must fill
        // index 1 with postId through index 13 with updateTime in exactly this order, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `UserPostsAU` (`postId`,`postCode`,`pk`,`takenAt`,`commentCount`,`likeCount`,`lowImageUrl`,`highImageUrl`,`width`,`height`,`mediaType`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one UserPostsAU into the statement: the four String fields go through a null check
      // so a missing value is stored as SQL NULL, while the numeric fields are bound directly as
      // longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsAU value) {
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
        // pk, takenAt and the two counts are bound without a null check, which is possible because
        // their getters return primitive numbers rather than nullable objects.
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
        // width, height and mediaType are ints that bindLong widens to long; they are read back
        // with getInt, so stored values stay within int range when they come from this adapter.
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        stmt.bindLong(11, value.getMediaType());
        stmt.bindLong(12, value.getCreationTime());
        stmt.bindLong(13, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfUserPostsAU = new EntityDeletionOrUpdateAdapter<UserPostsAU>(__db) {
      @Override
      public String createQuery() {
        // When postId is null it is bound as NULL, and in SQL `postId = NULL` is never true, so
        // such an object deletes no row rather than throwing.
        return "DELETE FROM `UserPostsAU` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPostsAU value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
      }
    };
  }

  /**
   * Reports that none of the column types here need a custom type converter, so an empty list is
   * returned.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts an array of posts as one unit: execute is told this is a write, and the callable opens
   * its own transaction, so if any row fails the missing setTransactionSuccessful call makes
   * endTransaction roll back every row of the batch.
   */
  @Override
  public Object insertPostList(final UserPostsAU[] posts, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsAU.insert(posts);
          // Marking success must come after the insert and before endTransaction; endTransaction
          // in the finally block commits only when this line was reached.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List form of the array insert with the same all-or-nothing transaction; an empty list commits
   * an empty transaction and changes nothing.
   */
  @Override
  public Object insertPostList(final List<? extends UserPostsAU> postList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPostsAU.insert(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each given post by its postId inside one transaction; handleMultiple returns the
   * number of rows removed, which is discarded, so posts missing from the table are silently
   * skipped.
   */
  @Override
  public Object deletePosts(final UserPostsAU[] postList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsAU.handleMultiple(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List form of deletePosts with the same single-transaction behaviour; the count of deleted rows
   * is again not returned to the caller.
   */
  @Override
  public Object deletePosts(final List<? extends UserPostsAU> postList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserPostsAU.handleMultiple(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Looks up one post by owner pk and postId and resumes the continuation with it, or with null
   * when no row matches; pk is bound first because it is the first placeholder in the SQL even
   * though it is the second parameter.
   */
  @Override
  public Object getPost(final String postId, final long pk,
      final Continuation<? super UserPostsAU> continuation) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND UserPostsAU.postId = ?";
    // acquire hands out a pooled statement sized for two arguments; it is given back by release in
    // the finally block, so each call must acquire a fresh one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // A null postId binds NULL, and `postId = NULL` matches nothing, so the method then returns
    // null instead of failing.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The signal ties the query to the coroutine so that execute can cancel a read whose caller is
    // no longer waiting.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserPostsAU>() {
      @Override
      public UserPostsAU call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per call instead of per row;
          // getColumnIndexOrThrow throws if the SELECT * result lacks a column the entity expects,
          // so a schema mismatch surfaces here.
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
          final UserPostsAU _result;
          // Only the first row is read; an empty cursor gives a null result, and if more than one
          // row matched the rest are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpPostId;
            // Text columns go through isNull because getString on a NULL would not let the code
            // tell an empty value from a missing one; numeric columns are read directly.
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
            // Constructor arguments follow UserPostsAU's parameter order, which matches the insert
            // column order, so a round trip through insertPostList and getPost gives back the same
            // field values.
            _result = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the statement returns both resources even when
          // mapping a row throws; the statement cannot be used again after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same lookup as the postId form but matched by owner pk and exact takenAt; if the owner has two
   * posts with the same takenAt, only the first row the query returns is used.
   */
  @Override
  public Object getPost(final long postTime, final long pk,
      final Continuation<? super UserPostsAU> continuation) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND UserPostsAU.takenAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserPostsAU>() {
      @Override
      public UserPostsAU call() {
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
          final UserPostsAU _result;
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
            _result = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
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
   * Emits the postId of this owner's oldest post, meaning the smallest takenAt, and emits again
   * each time UserPostsAU changes; the value is null when the owner has no posts or the oldest
   * row's postId is NULL.
   */
  @Override
  public LiveData<String> nextPageId(final long pk) {
    final String _sql = "SELECT postId FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY takenAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // createLiveData reruns the callable whenever the invalidation tracker reports a write to
    // UserPostsAU, and the false flag means the reads do not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserPostsAU"}, false, new Callable<String>() {
      @Override
      public String call() {
        // The statement is not released here because the LiveData reruns this same bound statement
        // after every change to the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // The query selects a single column, so index 0 is postId and no name lookup is
            // needed.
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
          _cursor.close();
        }
      }

      // Releasing the statement only when the callable is finalized keeps it valid for every
      // rerun; releasing it after the first read would break later refreshes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits totals for one owner and refreshes them on every UserPostsAU write; for posts with likes
   * 10 and 5, comments 2 and 3 and takenAt 100 and 200 it yields likeTotal 15, commentTotal 5,
   * minTakenAt 100, maxTakenAt 200 and postCount 2.
   */
  @Override
  public LiveData<PostPopularityAnalysisAU> popularityInfoLive(final long pk) {
    // pk is compared with LIKE against a bound number, which SQLite does on the text forms; a
    // number's digits and minus sign contain no LIKE wildcards, so this picks the same rows as
    // equality.
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsAU WHERE UserPostsAU.pk LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserPostsAU"}, false, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfMinTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "minTakenAt");
          final int _cursorIndexOfMaxTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTakenAt");
          final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
          final PostPopularityAnalysisAU _result;
          // An aggregate without GROUP BY returns one row even when no post matches, so for an
          // owner with no posts the sums and extremes come back NULL and postCount comes back 0.
          if(_cursor.moveToFirst()) {
            // The sums and the min and max are held as nullable Long so that the no-posts case
            // reaches PostPopularityAnalysisAU as null instead of a misleading 0.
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
            // COUNT(*) is never NULL, so postCount is read directly as an int without a null
            // check.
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

      // As in nextPageId, the statement lives as long as the LiveData's callable and is released
      // only when that callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot version of popularityInfoLive: it runs the same aggregate once, resumes with the
   * result and releases the statement right away instead of watching the table.
   */
  @Override
  public Object popularityInfo(final long pk,
      final Continuation<? super PostPopularityAnalysisAU> continuation) {
    final String _sql = "SELECT SUM(likeCount) as likeTotal, SUM(commentCount) as commentTotal, MIN(takenAt) as minTakenAt, MAX(takenAt) as maxTakenAt, COUNT(*) as postCount FROM UserPostsAU WHERE UserPostsAU.pk LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PostPopularityAnalysisAU>() {
      @Override
      public PostPopularityAnalysisAU call() {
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
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every post time and like count for one owner as PostTimeAndLike pairs, newest first;
   * an owner with no posts gives an empty list, not null.
   */
  @Override
  public Object getPostTimesAndLikes(final long pk,
      final Continuation<? super List<PostTimeAndLike>> continuation) {
    // The SQL text keeps its surrounding newlines and spaces, which SQLite treats as whitespace,
    // so they do not change the query.
    final String _sql = "\n" +
    "        SELECT takenAt, likeCount FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY UserPostsAU.takenAt DESC\n" +
    "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PostTimeAndLike>>() {
      @Override
      public List<PostTimeAndLike> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          // The list is pre-sized from the cursor's row count, and each row becomes one
          // PostTimeAndLike in descending takenAt order.
          final List<PostTimeAndLike> _result = new ArrayList<PostTimeAndLike>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostTimeAndLike _item;
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            _item = new PostTimeAndLike(_tmpTakenAt,_tmpLikeCount);
            _result.add(_item);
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
   * Returns the oldest takenAt among the owner's newest range posts; for takenAt values 500, 400,
   * 300 and 200 and range 3, the inner query keeps 500, 400 and 300 and the result is 300.
   */
  @Override
  public Object minPostTime(final long pk, final int range,
      final Continuation<? super Long> continuation) {
    // COALESCE turns the NULL that MIN gives over zero rows into 0, so an owner with no posts, or
    // a range of 0, yields 0; a range larger than the post count simply covers every post.
    final String _sql = "\n" +
    "        SELECT COALESCE(MIN(takenAt), 0) FROM \n" +
    "            (SELECT takenAt FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY UserPostsAU.takenAt DESC LIMIT ?)\n" +
    "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // range is bound as the LIMIT value; in SQLite a negative LIMIT means no limit, so a negative
    // range considers all of the owner's posts.
    _statement.bindLong(_argIndex, range);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() {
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
   * Pages through the owner's newest range posts in an order set by three weights; within those
   * posts rows sort by takenAt times weight1, then likeCount times weight2, then commentCount
   * times weight3, each descending.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostListLimited(final long pk, final int weight1,
      final int weight2, final int weight3, final int range) {
    // A weight of 0 makes its key equal for every row so it has no effect, and a negative weight
    // reverses that key; with weights 0, 1, 0 the posts sort purely by likes, while weight1 of 1
    // lets time decide and likes break only exact ties.
    final String _sql = "\n" +
    "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, mediaType as mediaType FROM \n" +
    " (SELECT * FROM UserPostsAU WHERE pk = ? ORDER BY takenAt DESC LIMIT ?)\n" +
    "WHERE pk = ?\n" +
    "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n";
    // Six placeholders are bound in text order: pk and range for the inner query, pk again for the
    // outer WHERE, then the three weights for ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, range);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, weight1);
    _argIndex = 5;
    _statement.bindLong(_argIndex, weight2);
    _argIndex = 6;
    _statement.bindLong(_argIndex, weight3);
    // Each create call builds a new LimitOffsetDataSource over the same bound statement; the data
    // source pages it with LIMIT and OFFSET and watches UserPostsAU, so a table write invalidates
    // the loaded pages and the paging library asks for a fresh source.
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            // Column lookups use the aliases from the SELECT list, so renaming an alias in the SQL
            // requires the same change here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
              // MediaOrderData takes id, then mediaUrl, then like and comment counts, then
              // postCode, a null sixth argument and mediaType, so the argument order differs from
              // the column order in the SELECT.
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
   * Same weighted ordering as getPostListLimited but over all of the owner's posts with no cap, so
   * four placeholders are bound: pk, then the three weights.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getPostList(final long pk, final int weight1,
      final int weight2, final int weight3) {
    final String _sql = "\n" +
    "SELECT postId as id, postCode as postCode, lowImageUrl as mediaUrl, likeCount as actionCount, commentCount as actionCount2, UserPostsAU.mediaType as mediaType FROM UserPostsAU \n" +
    "WHERE pk = ?\n" +
    "ORDER BY takenAt * ? DESC, likeCount * ? DESC, commentCount * ? DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, weight1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, weight2);
    _argIndex = 4;
    _statement.bindLong(_argIndex, weight3);
    // Each create call wraps the same statement in a new LimitOffsetDataSource that is invalidated
    // by any write to UserPostsAU.
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
   * Pages through the owner's posts that followerPk has liked, newest first, by joining each post
   * to the PostLikersAU rows with the same postId whose fUserPk is the follower; each matching
   * liker row yields one output row.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonLike(final long pk, final long followerPk) {
    final String _sql = "\n" +
    "SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU\n" +
    "INNER JOIN PostLikersAU FU ON FU.fUserPk = ? AND FU.postId = AU.postId\n" +
    "WHERE AU.pk = ?\n" +
    "ORDER BY AU.takenAt DESC\n";
    // followerPk is bound first because its placeholder is in the JOIN clause, which comes before
    // the WHERE clause that takes pk.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, followerPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Both joined tables are watched, so a new like stored in PostLikersAU refreshes the pages
        // just as a post change does.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsAU", "PostLikersAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
   * Pages through the owner's posts that followerPk has commented on, newest first; the subquery
   * groups the follower's comment rows by postId, so a post with three comments from the follower
   * still appears once.
   */
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonComment(final long pk,
      final long followerPk) {
    final String _sql = "\n" +
    "SELECT AU.postId as id, AU.postCode as postCode, AU.lowImageUrl as mediaUrl, AU.likeCount as actionCount, AU.commentCount as actionCount2, AU.mediaType as mediaType FROM UserPostsAU AU\n" +
    "INNER JOIN (SELECT MAX(commentCreatedAt) as commentTime, postId FROM PostCommentersAU WHERE fUserPk = ? GROUP BY postId) FFU ON AU.postId = FFU.postId\n" +
    "WHERE AU.pk = ?\n" +
    "ORDER BY AU.takenAt DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, followerPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Watching PostCommentersAU as well as UserPostsAU means a newly stored comment
        // invalidates the pages.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserPostsAU", "PostCommentersAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while (cursor.moveToNext()) {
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
   * Fetches one page of the owner's posts, newest first, keyed by time rather than offset:
   * latestTakenTime 0 starts from the newest post, and any other value returns only posts strictly
   * older than it, up to limit rows.
   */
  @Override
  public Object allListPagingManual(final long pk, final int limit, final long latestTakenTime,
      final Continuation<? super List<? extends UserPostsAU>> continuation) {
    // With limit 20, a first call passing 0 returns the 20 newest posts; passing the takenAt of
    // the 20th, for example 1000, then returns the next posts with takenAt below 1000, so rows
    // sharing exactly 1000 are excluded from the next page.
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? AND (0 = ? OR UserPostsAU.takenAt < ?) ORDER BY UserPostsAU.takenAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    // latestTakenTime fills two placeholders, once for the 0 test that switches the time filter
    // off and once for the strict comparison, because positional ? arguments cannot be reused.
    _statement.bindLong(_argIndex, latestTakenTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, latestTakenTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends UserPostsAU>>() {
      @Override
      public List<? extends UserPostsAU> call() {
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
          // An owner with no posts, or no posts older than the given time, produces an empty list.
          final List<UserPostsAU> _result = new ArrayList<UserPostsAU>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserPostsAU _item;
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
            _item = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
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
   * Pages through all of the owner's posts as full UserPostsAU rows, newest first, using
   * offset-based pages that are invalidated whenever UserPostsAU changes.
   */
  @Override
  public DataSource.Factory<Integer, UserPostsAU> allListPaging(final long pk) {
    final String _sql = "SELECT * FROM UserPostsAU WHERE UserPostsAU.pk = ? ORDER BY takenAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, UserPostsAU>() {
      @Override
      public LimitOffsetDataSource<UserPostsAU> create() {
        // The factory hands out a new data source over the same statement each time, because an
        // invalidated data source cannot be reused.
        return new LimitOffsetDataSource<UserPostsAU>(__db, _statement, false, true, "UserPostsAU") {
          @Override
          protected List<UserPostsAU> convertRows(Cursor cursor) {
            // Columns are resolved by name once per page, and each row is then built in the same
            // constructor order as in getPost, so the mapping for paged and one-shot reads stays
            // consistent.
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
            final List<UserPostsAU> _result = new ArrayList<UserPostsAU>(cursor.getCount());
            while (cursor.moveToNext()) {
              final UserPostsAU _item;
              final String _tmpPostId;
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
              _item = new UserPostsAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpTakenAt,_tmpCommentCount,_tmpLikeCount,_tmpLowImageUrl,_tmpHighImageUrl,_tmpWidth,_tmpHeight,_tmpMediaType,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
