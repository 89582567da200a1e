/*
 * Reads and writes snapshots of per-post like and comment counts in the StatisticsPostAU table
 * through Room. The constructor builds two adapters: an insert-or-replace statement and a delete
 * keyed on randomId. The array and List overloads of insertData and deletData each run one of
 * these adapters inside a single transaction as a suspend call. The suspend reads turn each result
 * row into a StatisticsPostAU by reading its nine columns by name. statsData instead sums counts
 * per time bucket and returns LiveData that re-runs whenever the table changes.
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

import fma.appdata.room.tables.appuser.StatisticsPostAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase and the two statement adapters for the life of the DAO, and every method
 * runs its SQL against that same database.
 */
public final class StatisticsPostAUDao_Impl implements StatisticsPostAUDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<StatisticsPostAU> __insertionAdapterOfStatisticsPostAU;

  private final EntityDeletionOrUpdateAdapter<StatisticsPostAU> __deletionAdapterOfStatisticsPostAU;

  public StatisticsPostAUDao_Impl(RoomDatabase db) {
    this.db = db;
    // INSERT OR REPLACE makes a row that clashes with a stored row on a primary key or unique
    // constraint replace the old row instead of failing the insert.
    this.__insertionAdapterOfStatisticsPostAU = new EntityInsertionAdapter<StatisticsPostAU>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsPostAU` (`pk`,`postId`,`postCode`,`takenAt`,`likeCount`,`commentCount`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsPostAU value) {
        // Placeholders are 1-based and follow the column list in createQuery, so position 1 is pk
        // and position 9 is updateTime. Adding a column means changing both lists in the same
        // order.
        stmt.bindLong(1, value.getPk());
        // postId, postCode and randomId are the only text columns here, and a null field is
        // written as SQL NULL instead of being passed to bindString.
        if (value.getPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostId());
        }
        if (value.getPostCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostCode());
        }
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getLikeCount());
        stmt.bindLong(6, value.getCommentCount());
        if (value.getRandomId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRandomId());
        }
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    // The delete matches only on randomId, so rows sharing a randomId go together. A null randomId
    // binds NULL, and "= NULL" is never true in SQL, so such an entity deletes nothing.
    this.__deletionAdapterOfStatisticsPostAU = new EntityDeletionOrUpdateAdapter<StatisticsPostAU>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatisticsPostAU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsPostAU value) {
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
  }

  /**
   * Reports that no type converters are needed, since every column maps directly to a long or a
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertData(final StatisticsPostAU[] posts,
      Continuation<? super Unit> continuation) {
    // The whole array is written in one transaction, so if any row fails, every row of this call
    // is rolled back. The true flag tells CoroutinesRoom the callable writes in a transaction, and
    // Unit.INSTANCE is what the suspending caller receives.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsPostAU.insert(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs in finally on both paths and commits only when
          // setTransactionSuccessful was reached, otherwise it rolls back.
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletData(final StatisticsPostAU[] posts,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handleMultiple binds and runs the delete once per entity, and an entity matching no
          // row is skipped without an error.
          __deletionAdapterOfStatisticsPostAU.handleMultiple(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<StatisticsPostAU>> continuation) {
    // Selects every row with no filter and no ORDER BY, so the list follows whatever order SQLite
    // returns.
    final String _sql = "\n"
            + "        SELECT * FROM StatisticsPostAU S\n"
            + "    ";
    // The statement is taken from RoomSQLiteQuery's shared pool with zero arguments and must be
    // released exactly once, which the finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the result lacks a column, so a renamed column fails at query time instead
          // of filling wrong fields.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is presized to the row count, so an empty table gives an empty list, not
          // null.
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpPostId;
            // isNull is checked first so that a NULL text column becomes a null field in the
            // entity.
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
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            if (_cursor.isNull(_cursorIndexOfRandomId)) {
              _tmpRandomId = null;
            } else {
              _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Argument order must match the entity constructor: pk, postId, postCode, takenAt,
            // likeCount, commentCount, randomId, creationTime, updateTime.
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, on success and on
          // failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletData(final List<StatisticsPostAU> posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Follows the array overload: one transaction and one randomId delete per list element.
          // An empty list commits a transaction that changes nothing.
          __deletionAdapterOfStatisticsPostAU.handleMultiple(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertData(final List<StatisticsPostAU> posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // The List and array forms share the one insertion adapter and its INSERT OR REPLACE
          // statement, each inside its own transaction.
          __insertionAdapterOfStatisticsPostAU.insert(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object latestStats(long pk, Continuation<? super List<StatisticsPostAU>> continuation) {
    // The subquery finds, for each postId among rows with the given pk, its largest creationTime.
    // Joining back on postId and creationTime then keeps only that newest snapshot per post. For
    // example, post A rows at creationTime 100 and 200 give only the 200 row, and two rows tied at
    // the maximum both come back. Rows with a NULL postId never pass the join, because NULL = NULL
    // is not true. Results are ordered newest takenAt first.
    final String _sql = "\n"
            + "        SELECT S.* FROM StatisticsPostAU S\n"
            + "        INNER JOIN(\n"
            + "            SELECT postId, MAX(creationTime) as creationTime FROM StatisticsPostAU\n"
            + "            WHERE StatisticsPostAU.pk = ?\n"
            + "            GROUP BY postId\n"
            + "        ) K ON S.postId = K.postId AND S.creationTime = K.creationTime\n"
            + "        ORDER BY S.takenAt DESC\n"
            + "    ";
    // One argument: the pk bound at position 1 for the subquery's WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read, so false goes in the transaction flag; the row mapping below is the same as in
    // getAll.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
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
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            if (_cursor.isNull(_cursorIndexOfRandomId)) {
              _tmpRandomId = null;
            } else {
              _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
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

  @Override
  public Object latestStats(long pk, String postId,
      Continuation<? super List<StatisticsPostAU>> continuation) {
    // Filters to one post of one pk and sorts by creationTime ascending, so LIMIT 3 returns the
    // three earliest snapshots, or fewer if the post has fewer rows.
    final String _sql = "\n"
            + "        SELECT S.* FROM StatisticsPostAU S\n"
            + "        WHERE S.postId = ? AND S.pk = ?\n"
            + "        ORDER BY creationTime\n"
            + "        LIMIT 3\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is postId and position 2 is pk, in the order they appear in the WHERE clause. A
    // null postId binds NULL, which matches no row through "=", so the list is then empty.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<StatisticsPostAU>>() {
      @Override
      public List<StatisticsPostAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsPostAU> _result = new ArrayList<StatisticsPostAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsPostAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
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
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            final long _tmpCommentCount;
            _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
            final String _tmpRandomId;
            if (_cursor.isNull(_cursorIndexOfRandomId)) {
              _tmpRandomId = null;
            } else {
              _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StatisticsPostAU(_tmpPk,_tmpPostId,_tmpPostCode,_tmpTakenAt,_tmpLikeCount,_tmpCommentCount,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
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

  @Override
  public LiveData<List<PostStatsData>> statsData(long pk, long postDuration) {
    // Integer division of creationTime by postDuration places each row in a bucket, and both SUMs
    // total counts per bucket. With postDuration 3600, creationTimes 3600 and 7199 fall in bucket
    // 1 while 7200 falls in bucket 2. intervalTime is that bucket number, so multiply it by
    // postDuration for the bucket start. SQLite divides by zero to NULL, so postDuration 0 puts
    // all rows in one NULL bucket.
    final String _sql = "\n"
            + "        SELECT SUM(S.likeCount) as likeTotal, SUM(S.commentCount) as commentTotal, S.creationTime / ? as intervalTime FROM StatisticsPostAU S\n"
            + "        WHERE S.pk = ?\n"
            + "        GROUP BY S.creationTime / ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // postDuration fills both positions 1 and 3, so the selected intervalTime and the GROUP BY use
    // the same divisor; pk goes in position 2.
    _statement.bindLong(_argIndex, postDuration);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, postDuration);
    // Instead of a suspend call, this returns LiveData that Room's invalidation tracker re-runs
    // whenever the StatisticsPostAU table changes while the LiveData is observed. False means the
    // query is not run in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"StatisticsPostAU"}, false, new Callable<List<PostStatsData>>() {
      @Override
      public List<PostStatsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final List<PostStatsData> _result = new ArrayList<PostStatsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostStatsData _item;
            final int _tmpLikeTotal;
            // The sums are read with getInt into the int fields of PostStatsData, while the bucket
            // number is read as a long.
            _tmpLikeTotal = _cursor.getInt(_cursorIndexOfLikeTotal);
            final int _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getInt(_cursorIndexOfCommentTotal);
            final long _tmpIntervalTime;
            _tmpIntervalTime = _cursor.getLong(_cursorIndexOfIntervalTime);
            _item = new PostStatsData(_tmpLikeTotal,_tmpCommentTotal,_tmpIntervalTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement has to stay bound for later
          // re-runs.
          _cursor.close();
        }
      }

      // The query is re-run on every invalidation, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
