/*
 * Stores and reads FollowListsFU rows for the FollowListsFUDao interface on top of a RoomDatabase,
 * converting each object to and from the ten columns of the FollowListsFU table. Inserts,
 * key-based deletes and the age-based purge run as suspending calls through
 * CoroutinesRoom.execute, each inside its own transaction. Reads come in three shapes: suspending
 * one-shot queries (getUser, allListPagingManual), a LiveData that re-runs whenever the table
 * changes (latestUpdateTime), and a paging DataSource.Factory (allListPaging). The three write
 * helpers built in the constructor are shared by every write call, while each read acquires its
 * own RoomSQLiteQuery.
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

import fma.appdata.room.tables.falconusers.FollowListsFU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FollowListsFUDao_Impl implements FollowListsFUDao {
  /**
   * Database that every statement runs against; it is also handed to CoroutinesRoom.execute and
   * the InvalidationTracker so queries run off the caller's thread and observers learn of table
   * changes.
   */
  private final RoomDatabase __db;

  /**
   * Because the SQL is INSERT OR REPLACE, a row that conflicts on a unique key is replaced instead
   * of failing the batch.
   */
  private final EntityInsertionAdapter<FollowListsFU> __insertionAdapterOfFollowListsFU;

  private final EntityDeletionOrUpdateAdapter<FollowListsFU> __deletionAdapterOfFollowListsFU;

  /**
   * Holds one compiled purge statement; deleteOldData must acquire it before binding and release
   * it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public FollowListsFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowListsFU = new EntityInsertionAdapter<FollowListsFU>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 10 used in bind below; adding or
        // moving a column means changing both together.
        return "INSERT OR REPLACE INTO `FollowListsFU` (`pk`,`fUserPk`,`followerListNow`,`followingListNow`,`followerRank`,`followingRank`,`whiteList`,`creationTime`,`updateTime`,`currentListId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsFU value) {
        // SQLite bind indices start at 1, and each index must match the column at the same
        // position in the INSERT list above.
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        stmt.bindLong(3, value.getFollowerListNow());
        stmt.bindLong(4, value.getFollowingListNow());
        stmt.bindLong(5, value.getFollowerRank());
        stmt.bindLong(6, value.getFollowingRank());
        stmt.bindLong(7, value.getWhiteList());
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
        // currentListId is the only nullable column (a boxed Integer); binding NULL keeps an
        // absent id distinct from an id of 0 when read back.
        if (value.getCurrentListId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCurrentListId());
        }
      }
    };
    this.__deletionAdapterOfFollowListsFU = new EntityDeletionOrUpdateAdapter<FollowListsFU>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by pk and fUserPk, so the other fields of the object passed in
        // have no effect on which row is removed.
        return "DELETE FROM `FollowListsFU` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowListsFU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose updateTime is strictly below the bound time, except rows whose pk
        // appears as an fUserPk in TrackerUsers. For example, with time 1000 a row with updateTime
        // 999 and pk 5 is deleted unless TrackerUsers has fUserPk 5, and a row with updateTime
        // 1000 is kept.
        final String _query = "DELETE FROM FollowListsFU WHERE updateTime < ? AND pk NOT IN (SELECT fUserPk FROM TrackerUsers)";
        return _query;
      }
    };
  }

  @Override
  public Object insertFollowList(final List<FollowListsFU> followLists,
      final Continuation<? super Unit> continuation) {
    // The true argument marks the work as transactional; CoroutinesRoom.execute runs the callable
    // and resumes the continuation with its result, which is why the method returns Object.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Wrapping the batch in one transaction makes it all-or-nothing: if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsFU.insert(followLists);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Array overload with the same single-transaction, replace-on-conflict behaviour as the list
   * version.
   */
  @Override
  public Object insertFollowList(final FollowListsFU[] followLists,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFollowListsFU.insert(followLists);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final List<FollowListsFU> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element; an element whose key has no matching
          // row deletes nothing and raises no error.
          __deletionAdapterOfFollowListsFU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Array overload of deleteUsers; all deletions commit together or are rolled back together.
   */
  @Override
  public Object deleteUsers(final FollowListsFU[] users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFollowListsFU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens; the finally block releases it even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        _stmt.bindLong(1, time);
        __db.beginTransaction();
        try {
          // The count of deleted rows returned here is not passed back; callers only learn that
          // the purge finished.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the shared statement is handed back only once it
          // is no longer in use.
          __preparedStmtOfDeleteOldData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getUser(final long accountPk, final long userPk,
      final Continuation<? super FollowListsFU> continuation) {
    // Both keys must match, so at most the one row for this account and user pair is expected.
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? AND FollowListsFU.fUserPk = ?";
    // The 2 is the number of bind arguments; the pooled query is returned by release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userPk);
    // The signal lets Room abort the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FollowListsFU>() {
      @Override
      public FollowListsFU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast with an exception when a column is missing, so a
          // schema that no longer matches the entity surfaces here rather than as wrong values.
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
          final FollowListsFU _result;
          // Only the first row is read; when nothing matches, the suspending call resumes with
          // null.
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
            // A NULL column is checked first because getInt would otherwise turn it into 0.
            if (_cursor.isNull(_cursorIndexOfCurrentListId)) {
              _tmpCurrentListId = null;
            } else {
              _tmpCurrentListId = _cursor.getInt(_cursorIndexOfCurrentListId);
            }
            _result = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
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

  @Override
  public LiveData<Long> latestUpdateTime(final long accountPk) {
    // MAX over no rows gives NULL, which COALESCE turns into 0; rows with updateTime 100 and 250
    // yield 250, and an account with no rows yields 0.
    final String _sql = "SELECT COALESCE(MAX(updateTime), 0) FROM FollowListsFU WHERE FollowListsFU.pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountPk);
    // The LiveData re-runs the callable whenever FollowListsFU is written to, so the same bound
    // statement serves every refresh and cannot be released after each query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FollowListsFU"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Because the statement is reused for every refresh, it is returned to the pool only when
      // the callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rows for one account come newest update first. Each create call builds a new
   * LimitOffsetDataSource over the same bound statement, which pages it with LIMIT and OFFSET and
   * watches the FollowListsFU table for changes.
   */
  @Override
  public DataSource.Factory<Integer, FollowListsFU> allListPaging(final long accountPk) {
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountPk);
    return new DataSource.Factory<Integer, FollowListsFU>() {
      @Override
      public LimitOffsetDataSource<FollowListsFU> create() {
        return new LimitOffsetDataSource<FollowListsFU>(__db, _statement, false, true, "FollowListsFU") {
          @Override
          protected List<FollowListsFU> convertRows(Cursor cursor) {
            // Column indices are looked up again for every page cursor the data source supplies,
            // and each page is converted on its own.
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
            // The list is sized from the page's row count; moveToNext starts before the first row,
            // so an empty page returns an empty list.
            final List<FollowListsFU> _result = new ArrayList<FollowListsFU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FollowListsFU _item;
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
              _item = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Keyset pagination: returns up to itemCount rows of the account whose fUserPk is greater than
   * lastUserPk, in ascending fUserPk. Starting with lastUserPk 0 and itemCount 50 returns the
   * first 50; passing the last fUserPk returned (say 812) fetches the rows after it, and an empty
   * list means there are none left.
   */
  @Override
  public Object allListPagingManual(final long accountPk, final int itemCount,
      final long lastUserPk, final Continuation<? super List<FollowListsFU>> continuation) {
    final String _sql = "SELECT * FROM FollowListsFU WHERE FollowListsFU.pk = ? AND FollowListsFU.fUserPk > ? ORDER BY FollowListsFU.fUserPk ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastUserPk);
    _argIndex = 3;
    // itemCount is widened to long for LIMIT; in SQLite a negative LIMIT sets no upper bound, and
    // 0 returns no rows.
    _statement.bindLong(_argIndex, itemCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FollowListsFU>>() {
      @Override
      public List<FollowListsFU> call() throws Exception {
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
          // Rows are appended in cursor order, which keeps the ascending fUserPk order the next
          // page depends on.
          final List<FollowListsFU> _result = new ArrayList<FollowListsFU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FollowListsFU _item;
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
            _item = new FollowListsFU(_tmpPk,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing in finally returns the pooled query even if reading a row throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed because every column maps directly to a long, an int or a
   * nullable Integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
