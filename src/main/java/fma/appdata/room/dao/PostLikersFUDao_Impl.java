/*
 * Implements the PostLikersFU data-access interface on a Room database, storing rows of postId,
 * postCode, pk, fUserPk, creationTime and updateTime. The constructor builds an insertion adapter,
 * a deletion adapter and a shared purge statement once, and every write method reuses them. Each
 * write runs through CoroutinesRoom.execute inside an explicit begin, mark-successful, end
 * transaction, so a batch either commits as a whole or rolls back when any row throws. Each read
 * binds its arguments into a pooled RoomSQLiteQuery before suspending, maps cursor rows back to
 * PostLikersFU by column name, and returns the query to the pool when it finishes.
 */
package fma.appdata.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.falconusers.PostLikersFU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostLikersFUDao_Impl implements PostLikersFUDao {
  // Database handle shared by the adapters, the shared statement and every query below; all
  // transactions begin and end on it.
  private final RoomDatabase db;

  // Uses INSERT OR REPLACE, so a row that collides with an existing key overwrites that row
  // instead of failing the batch.
  private final EntityInsertionAdapter<PostLikersFU> __insertionAdapterOfPostLikersFU;

  // Matches rows on postId, pk and fUserPk together; postCode and both timestamps play no part in
  // deciding which row is removed.
  private final EntityDeletionOrUpdateAdapter<PostLikersFU> __deletionAdapterOfPostLikersFU;

  // Compiled once and handed out through acquire/release, so concurrent callers never share a
  // statement mid-execution.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public PostLikersFUDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfPostLikersFU = new EntityInsertionAdapter<PostLikersFU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostLikersFU` (`postId`,`postCode`,`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersFU value) {
        // Only postId and postCode are nullable here, and a null is bound as SQL NULL rather than
        // an empty string.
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
        // pk, fUserPk and the two timestamps are primitive longs, so they are always bound and
        // never NULL.
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getFUserPk());
        stmt.bindLong(5, value.getCreationTime());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfPostLikersFU = new EntityDeletionOrUpdateAdapter<PostLikersFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostLikersFU` WHERE `postId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersFU value) {
        // A null postId binds NULL, and because `=` against NULL is never true in SQL, such an
        // entity deletes no row.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PostLikersFU WHERE updateTime < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertLikerList(final List<PostLikersFU> users,
      final Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable on its transaction dispatcher; the suspend call
    // completes with Unit once the transaction ends.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Every element goes through the same compiled INSERT; with the transaction around it,
          // none of them is visible until the last one succeeds.
          __insertionAdapterOfPostLikersFU.insert(users);
          // Must come after the insert: if insert throws, this is skipped and endTransaction in
          // finally rolls back every row of the batch.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLikerList(final PostLikersFU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfPostLikersFU.insert(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLikers(final List<PostLikersFU> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Runs the keyed DELETE once per entity; entities with no matching row change nothing,
          // and the affected-row count that handleMultiple returns is discarded.
          __deletionAdapterOfPostLikersFU.handleMultiple(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLikers(final PostLikersFU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfPostLikersFU.handleMultiple(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldData(final long time, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction opens and released only after it ends, so the statement
        // stays reserved for this call throughout.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        _stmt.bindLong(1, time);
        db.beginTransaction();
        try {
          // The comparison is strict: with time 1000, a row with updateTime 999 is deleted and one
          // with updateTime 1000 is kept.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Returns the statement to the shared slot even when the delete throws, so later purges
          // are not blocked.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object likerCount(final long pk, final String postId,
      final Continuation<? super Integer> $completion) {
    // LIKE compares text forms, and a long's text has no wildcard characters, so pk 42 matches
    // only rows whose pk reads as "42"; `IS` lets a null postId match rows whose postId is NULL.
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM PostLikersFU \n"
            + "            WHERE PostLikersFU.pk LIKE ? \n"
            + "            AND PostLikersFU.postId IS ?\n"
            + "    ";
    // Takes a pooled query sized for two arguments; it must be released exactly once, which the
    // finally block in call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, pk);
    if (postId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, postId);
    }
    // Lets cancelling the calling coroutine abort the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one non-null row, so a pk and postId with no rows give 0, not
          // null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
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
    }, $completion);
  }

  @Override
  public Object latestUpdateFor(final long pk, final String postId,
      final Continuation<? super Long> $completion) {
    // COALESCE turns the NULL that MAX returns over zero rows into 0, so callers get 0 rather than
    // null when nothing is stored for that pk and postId.
    final String _sql = "\n"
            + "        SELECT COALESCE(MAX(updateTime), 0) FROM PostLikersFU \n"
            + "            WHERE PostLikersFU.pk LIKE ? \n"
            + "            AND PostLikersFU.postId IS ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, pk);
    if (postId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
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
    }, $completion);
  }

  @Override
  public DataSource.Factory<Integer, PostLikersFU> allListPaging(final long pk) {
    // Newest updateTime first, so fresh writes appear at the top of the paged list.
    final String _sql = "SELECT * FROM PostLikersFU WHERE PostLikersFU.pk LIKE ? ORDER BY updateTime DESC";
    // Bound once here and shared by every data source this factory creates, so it is not released
    // after each page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, pk);
    return new DataSource.Factory<Integer, PostLikersFU>() {
      @Override
      public LimitOffsetDataSource<PostLikersFU> create() {
        // LimitOffsetDataSource appends LIMIT/OFFSET to the query and, with the observer flag
        // true, invalidates itself when PostLikersFU changes, prompting the pager to build a fresh
        // source.
        return new LimitOffsetDataSource<PostLikersFU>(db, _statement, false, true, "PostLikersFU") {
          @Override
          protected List<PostLikersFU> convertRows(final Cursor cursor) {
            // Column indices are looked up by name once per page; a missing column throws instead
            // of reading the wrong field.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final List<PostLikersFU> _result = new ArrayList<PostLikersFU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostLikersFU _item;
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
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item = new PostLikersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final long last,
      final String postId, final Continuation<? super List<PostLikersFU>> $completion) {
    // Keyset paging on fUserPk: with last 0 and limit 50 the first 50 likers in ascending fUserPk
    // come back, and the next call passes the largest fUserPk of that page as last; binding the
    // text ALL as postId disables the post filter.
    final String _sql = "\n"
            + "        SELECT * FROM PostLikersFU \n"
            + "            WHERE PostLikersFU.pk LIKE ? \n"
            + "            AND PostLikersFU.fUserPk > ?\n"
            + "            AND (? is 'ALL' OR PostLikersFU.postId IS ?)\n"
            + "            ORDER BY PostLikersFU.fUserPk ASC LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindLong(1, pk);
    _statement.bindLong(2, last);
    // postId fills two placeholders, the ALL test and the post match, so it is bound twice; a null
    // postId fails the ALL test and then matches only rows whose postId is NULL.
    if (postId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, postId);
    }
    if (postId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, postId);
    }
    // Bound last because LIMIT is the fifth placeholder in the SQL.
    _statement.bindLong(5, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<PostLikersFU>>() {
      @Override
      public List<PostLikersFU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // Sized from the cursor's row count, which is at most limit.
          final List<PostLikersFU> _result = new ArrayList<PostLikersFU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostLikersFU _item;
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
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new PostLikersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and pooled query are both released even if mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column maps directly to a String or long without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
