/*
 * Keeps follow-list rows for FollowListsAU, one per (pk, fUserPk) pair, through Room. Writes
 * (batch insert-or-replace, delete by that pair, and pruning by updateTime) run inside
 * transactions on Room's coroutine executor. Reads take four forms: a single lookup by the pair, a
 * keyset page ordered by fUserPk, an offset-paged DataSource ordered by newest updateTime, and a
 * LiveData holding the newest updateTime that re-queries whenever the table changes. Every reader
 * maps columns by name into the FollowListsAU constructor and keeps a NULL currentListId as null.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.FollowListsAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FollowListsAUDao_Impl implements FollowListsAUDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FollowListsAU> __insertionAdapterOfFollowListsAU;

  private final EntityDeletionOrUpdateAdapter<FollowListsAU> __deletionAdapterOfFollowListsAU;

  /**
   * This prune statement is compiled once and lent out by acquire and release, so concurrent
   * callers do not share a half-bound statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public FollowListsAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowListsAU = new EntityInsertionAdapter<FollowListsAU>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites any row whose key already exists, so inserting a list twice
        // updates it instead of failing.
        return "INSERT OR REPLACE INTO `FollowListsAU` (`pk`,`fUserPk`,`followerListNow`,`followingListNow`,`followerRank`,`followingRank`,`whiteList`,`creationTime`,`updateTime`,`currentListId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsAU value) {
        // Binding order must match the ten columns listed in createQuery. Only currentListId is
        // nullable and needs the bindNull branch; all the other fields are primitives.
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        stmt.bindLong(3, value.getFollowerListNow());
        stmt.bindLong(4, value.getFollowingListNow());
        stmt.bindLong(5, value.getFollowerRank());
        stmt.bindLong(6, value.getFollowingRank());
        stmt.bindLong(7, value.getWhiteList());
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
        if (value.getCurrentListId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCurrentListId());
        }
      }
    };
    this.__deletionAdapterOfFollowListsAU = new EntityDeletionOrUpdateAdapter<FollowListsAU>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by the pk and fUserPk pair, so the other fields of the passed objects
        // are ignored.
        return "DELETE FROM `FollowListsAU` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsAU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FollowListsAU WHERE updateTime < ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public Object insertFollowList(final FollowListsAU[] listsAU, Continuation<? super Unit> continuation) {
    // The true flag runs the write on Room's transaction executor. The explicit begin,
    // setTransactionSuccessful and end calls make the whole array commit together or roll back
    // together if any insert throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsAU.insert(listsAU);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertFollowList(final List<? extends FollowListsAU> listsAU,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsAU.insert(listsAU);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final FollowListsAU[] listsAU, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple issues one delete per element and ignores the counts, so a pair that no
          // longer exists is skipped silently.
          __deletionAdapterOfFollowListsAU.handleMultiple(listsAU);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final List<? extends FollowListsAU> listsAU, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFollowListsAU.handleMultiple(listsAU);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long minUpdateTime, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens. It is released in the
        // finally block after endTransaction, so it goes back to the shared pool even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        // The comparison is strict. For example, with minUpdateTime 1000 a row with updateTime 999
        // is deleted and a row with updateTime 1000 is kept.
        _stmt.bindLong(1, minUpdateTime);
        __db.beginTransaction();
        try {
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

  @Override
  public Object getUser(final long pk, final long fUserPk,
      Continuation<? super FollowListsAU> continuation) {
    // The statement is bound here, on the calling thread, and is released inside the callable once
    // the cursor is read. SQLite matches table names without regard to case, so FollowListsAu
    // names the same table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? AND FollowListsAu.fUserPk = ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    // The cancellation signal is tied to the coroutine, so cancelling the caller can abort a query
    // that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FollowListsAU>() {
      @Override
      public FollowListsAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once, before rows are read, so the column order of
          // SELECT * does not matter. A missing column throws instead of yielding wrong data.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followerListNow");
          final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followingListNow");
          final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followerRank");
          final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followingRank");
          final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentListId");
          final FollowListsAU _result;
          // Only the first row is read. When no row matches the pair, the method returns null, so
          // callers must handle an absent entry.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFollowerListNow;
            _tmpFollowerListNow = _cursor.getInt(_cursorIndexOfFollowerListNow);
            final int _tmpFollowingListNow;
            _tmpFollowingListNow = _cursor.getInt(_cursorIndexOfFollowingListNow);
            final int _tmpFollowerRank;
            _tmpFollowerRank = _cursor.getInt(_cursorIndexOfFollowerRank);
            final int _tmpFollowingRank;
            _tmpFollowingRank = _cursor.getInt(_cursorIndexOfFollowingRank);
            final int _tmpWhiteList;
            _tmpWhiteList = _cursor.getInt(_cursorIndexOfWhiteList);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Integer _tmpCurrentListId;
            // getInt on a NULL column would return 0, so the isNull check keeps a missing
            // currentListId distinct from a stored 0.
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _result = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen on every path,
          // including exceptions thrown while mapping.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(final long pk, final int limit, final long startFUserPk,
      Continuation<? super List<? extends FollowListsAU>> continuation) {
    // Keyset paging returns up to limit rows whose fUserPk is strictly greater than startFUserPk.
    // For example, with fUserPk values 5, 7 and 9 and a limit of 2, a start of 0 yields 5 and 7;
    // passing 7 next yields 9; passing 9 yields an empty list. A row equal to the start value is
    // never returned again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? AND FollowListsAU.fUserPk > ? ORDER BY FollowListsAU.fUserPk ASC LIMIT ?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startFUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this read does not run in a transaction; it still uses the cancellation
    // signal created above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends FollowListsAU>>() {
      @Override
      public List<? extends FollowListsAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followerListNow");
          final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(_cursor, "followingListNow");
          final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followerRank");
          final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(_cursor, "followingRank");
          final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(_cursor, "whiteList");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentListId");
          // The list is sized from the cursor count up front, which stays at most limit because of
          // the LIMIT clause.
          final List<FollowListsAU> _result = new ArrayList<FollowListsAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FollowListsAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFollowerListNow;
            _tmpFollowerListNow = _cursor.getInt(_cursorIndexOfFollowerListNow);
            final int _tmpFollowingListNow;
            _tmpFollowingListNow = _cursor.getInt(_cursorIndexOfFollowingListNow);
            final int _tmpFollowerRank;
            _tmpFollowerRank = _cursor.getInt(_cursorIndexOfFollowerRank);
            final int _tmpFollowingRank;
            _tmpFollowingRank = _cursor.getInt(_cursorIndexOfFollowingRank);
            final int _tmpWhiteList;
            _tmpWhiteList = _cursor.getInt(_cursorIndexOfWhiteList);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final Integer _tmpCurrentListId;
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _item = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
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
  public DataSource.Factory<Integer, FollowListsAU> allListPaging(final long pk) {
    // The factory binds a single statement once, and every DataSource it creates shares it.
    // LimitOffsetDataSource adds its own LIMIT and OFFSET and watches the FollowListsAU table, so
    // a write to that table invalidates the source and the pager creates a new one through
    // create().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FollowListsAU WHERE FollowListsAU.pk = ? ORDER BY updateTime DESC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, FollowListsAU>() {
      @Override
      public LimitOffsetDataSource<FollowListsAU> create() {
        return new LimitOffsetDataSource<FollowListsAU>(__db, _statement, false, true, "FollowListsAU") {
          @Override
          protected List<FollowListsAU> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndexOrThrow(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndexOrThrow(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank = CursorUtil.getColumnIndexOrThrow(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank = CursorUtil.getColumnIndexOrThrow(cursor, "followingRank");
            final int _cursorIndexOfWhiteList = CursorUtil.getColumnIndexOrThrow(cursor, "whiteList");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId = CursorUtil.getColumnIndexOrThrow(cursor, "currentListId");
            final List<FollowListsAU> _result = new ArrayList<FollowListsAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowListsAU _item;
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final int _tmpFollowerListNow;
              _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
              final int _tmpFollowingListNow;
              _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
              final int _tmpFollowerRank;
              _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
              final int _tmpFollowingRank;
              _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
              final int _tmpWhiteList;
              _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              final Integer _tmpCurrentListId;
              if (cursor.isNull(_cursorIndexOfCurrentListId)) {
                _tmpCurrentListId = null;
              } else {
                _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
              }
              _item = new FollowListsAU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<Long> latestUpdateTime(final long pk) {
    // COALESCE turns the MAX of an empty set into 0. For example, a pk with no rows yields 0, not
    // null, while a pk with updateTime values 10 and 25 yields 25.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsAU WHERE FollowListsAU.pk = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The invalidation tracker re-runs the callable each time FollowListsAU changes while the
    // LiveData is active. Because of that, the one bound statement is kept for the LiveData's
    // whole life instead of being released after each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowListsAU"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The null branches guard the general cursor case; given the COALESCE, a matching query
          // returns one non-null row.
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
        }
      }

      // The shared statement goes back to Room's pool only when this callable is
      // garbage-collected, since later re-queries still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
