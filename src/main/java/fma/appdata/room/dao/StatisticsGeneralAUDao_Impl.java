/*
 * Implements the StatisticsGeneralAU data-access interface on a Room database, keeping snapshots
 * of per-account counters such as likes, comments, followers and media. The constructor builds an
 * insert-or-replace adapter, a deletion adapter keyed only by randomId, and a shared statement
 * that purges rows older than a given updateTime. Writes run through CoroutinesRoom.execute inside
 * an explicit transaction so a batch commits or rolls back as a unit. statsData returns a LiveData
 * whose query reruns whenever the table changes, holding its bound query until that callable is
 * finalized, while latestStats is a one-shot suspend read of the snapshot with the greatest
 * creationTime for a pk.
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

import fma.appdata.room.tables.appuser.StatisticsGeneralAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsGeneralAUDao_Impl implements StatisticsGeneralAUDao {
  private final RoomDatabase db;

  // INSERT OR REPLACE over eleven columns; a row colliding with an existing key replaces it rather
  // than failing the batch.
  private final EntityInsertionAdapter<StatisticsGeneralAU> __insertionAdapterOfStatisticsGeneralAU;

  // Deletes by randomId alone, so pk and the timestamps are ignored when choosing the row.
  private final EntityDeletionOrUpdateAdapter<StatisticsGeneralAU> __deletionAdapterOfStatisticsGeneralAU;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldStatsData;

  public StatisticsGeneralAUDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfStatisticsGeneralAU = new EntityInsertionAdapter<StatisticsGeneralAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsGeneralAU` (`pk`,`likeTotal`,`commentTotal`,`followerCount`,`followingCount`,`mediaCount`,`oldestPostTakenAt`,`latestPostTakenAt`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsGeneralAU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getLikeTotal());
        stmt.bindLong(3, value.getCommentTotal());
        stmt.bindLong(4, value.getFollowerCount());
        stmt.bindLong(5, value.getFollowingCount());
        stmt.bindLong(6, value.getMediaCount());
        stmt.bindLong(7, value.getOldestPostTakenAt());
        stmt.bindLong(8, value.getLatestPostTakenAt());
        // randomId is the only nullable column, bound as SQL NULL when absent.
        if (value.getRandomId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRandomId());
        }
        stmt.bindLong(10, value.getCreationTime());
        stmt.bindLong(11, value.getUpdateTime());
      }
    };
    // Because the WHERE uses `=`, an entity whose randomId is null matches no row and deletes
    // nothing.
    this.__deletionAdapterOfStatisticsGeneralAU = new EntityDeletionOrUpdateAdapter<StatisticsGeneralAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatisticsGeneralAU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsGeneralAU value) {
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
    // Compiled once and reused through acquire/release across purge calls.
    this.__preparedStmtOfDeleteOldStatsData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM StatisticsGeneralAU\n"
                + "        WHERE updateTime < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insertData(final List<? extends StatisticsGeneralAU> users,
      final Continuation<? super Unit> $completion) {
    // true runs the callable on Room's transaction dispatcher; the suspend call finishes with Unit
    // after the transaction ends.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralAU.insert(users);
          // Reached only if every insert succeeded; otherwise endTransaction in finally rolls the
          // whole batch back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertData(final StatisticsGeneralAU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralAU.insert(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteData(final List<? extends StatisticsGeneralAU> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Issues the randomId DELETE once per entity; entities with no matching row are passed
          // over, and the affected-row count is discarded.
          __deletionAdapterOfStatisticsGeneralAU.handleMultiple(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteData(final StatisticsGeneralAU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfStatisticsGeneralAU.handleMultiple(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldStatsData(final long time,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released after it ends in finally, so a failing
        // delete still frees the shared statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatsData.acquire();
        _stmt.bindLong(1, time);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteOldStatsData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<StatisticsGeneralAU>> statsData(final long pk, final long creationTime) {
    // Inclusive lower bound on creationTime: with 500, a snapshot created at 500 is included;
    // results run newest first.
    final String _sql = "\n"
            + "        SELECT * FROM StatisticsGeneralAU S\n"
            + "        WHERE S.pk = ? AND S.creationTime >= ?\n"
            + "        ORDER BY S.creationTime DESC \n"
            + "    ";
    // Not released after each run, because the LiveData callable reruns on every table change and
    // needs the bound query each time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, pk);
    _statement.bindLong(2, creationTime);
    // Observes only StatisticsGeneralAU; while the LiveData is active, any write to that table
    // reruns the callable and posts a fresh list.
    return db.getInvalidationTracker().createLiveData(new String[]{"StatisticsGeneralAU"}, false, new Callable<List<StatisticsGeneralAU>>() {
      @Override
      public List<StatisticsGeneralAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are resolved by name on each run; a missing column throws rather than
          // misreading data.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfOldestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPostTakenAt");
          final int _cursorIndexOfLatestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPostTakenAt");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StatisticsGeneralAU> _result = new ArrayList<StatisticsGeneralAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsGeneralAU _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpLikeTotal;
            _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            final long _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            final long _tmpFollowingCount;
            _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            final long _tmpMediaCount;
            _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            final long _tmpOldestPostTakenAt;
            _tmpOldestPostTakenAt = _cursor.getLong(_cursorIndexOfOldestPostTakenAt);
            final long _tmpLatestPostTakenAt;
            _tmpLatestPostTakenAt = _cursor.getLong(_cursorIndexOfLatestPostTakenAt);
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
            _item = new StatisticsGeneralAU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query stays bound for later reruns.
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage-collected, the only point where no
      // further rerun can need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object latestStats(final long pk, final Continuation<? super StatisticsGeneralAU> $completion) {
    // The inner query finds the largest creationTime for the pk, and the join keeps rows with
    // exactly that time; if several rows share it, all are returned and only the first the cursor
    // yields is mapped.
    final String _sql = "\n"
            + "        SELECT S.* FROM StatisticsGeneralAU S\n"
            + "        INNER JOIN(\n"
            + "            SELECT pk, MAX(creationTime) as creationTime FROM StatisticsGeneralAU\n"
            + "            WHERE StatisticsGeneralAU.pk = ?\n"
            + "            GROUP BY pk\n"
            + "        ) K ON S.pk = K.pk AND S.creationTime = K.creationTime\n"
            + "        WHERE S.pk = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // pk fills both the inner subquery and the outer filter, so it is bound twice.
    _statement.bindLong(1, pk);
    _statement.bindLong(2, pk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<StatisticsGeneralAU>() {
      @Override
      public StatisticsGeneralAU call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfLikeTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTotal");
          final int _cursorIndexOfCommentTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTotal");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
          final int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCount");
          final int _cursorIndexOfOldestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPostTakenAt");
          final int _cursorIndexOfLatestPostTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPostTakenAt");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final StatisticsGeneralAU _result;
          // Maps a single row; columns are read by name, so the join's extra columns from K are
          // not used.
          if (_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpLikeTotal;
            _tmpLikeTotal = _cursor.getLong(_cursorIndexOfLikeTotal);
            final long _tmpCommentTotal;
            _tmpCommentTotal = _cursor.getLong(_cursorIndexOfCommentTotal);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            final long _tmpFollowingCount;
            _tmpFollowingCount = _cursor.getLong(_cursorIndexOfFollowingCount);
            final long _tmpMediaCount;
            _tmpMediaCount = _cursor.getLong(_cursorIndexOfMediaCount);
            final long _tmpOldestPostTakenAt;
            _tmpOldestPostTakenAt = _cursor.getLong(_cursorIndexOfOldestPostTakenAt);
            final long _tmpLatestPostTakenAt;
            _tmpLatestPostTakenAt = _cursor.getLong(_cursorIndexOfLatestPostTakenAt);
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
            _result = new StatisticsGeneralAU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
          } else {
            // No snapshot exists for that pk, so the suspend call completes with null.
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

  // Empty because every column maps directly to a long or String without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
