/*
 * Stores and reads StoryViewersAU rows, each linking a storyId and pk to a viewer's fUserPk with a
 * rank and two timestamps. The constructor builds an insert-or-replace adapter and a delete that
 * must match storyId, pk and fUserPk together. The array and List overloads of insertViewerList
 * and deleteViewers run these in one transaction as suspend calls. allListPaging reads through a
 * paging DataSource.Factory ordered by updateTime. allListPagingManual is a suspend call that
 * fetches the next batch ordered by fUserPk after a given fUserPk value.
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
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.appuser.StoryViewersAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps one RoomDatabase and its two adapters for every call, so all methods act on the same
 * database.
 */
public final class StoryViewersAUDao_Impl implements StoryViewersAUDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<StoryViewersAU> __insertionAdapterOfStoryViewersAU;

  private final EntityDeletionOrUpdateAdapter<StoryViewersAU> __deletionAdapterOfStoryViewersAU;

  public StoryViewersAUDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfStoryViewersAU = new EntityInsertionAdapter<StoryViewersAU>(db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row clashing with a stored row on a primary key or unique
        // constraint replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `StoryViewersAU` (`storyId`,`pk`,`fUserPk`,`falconRank`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryViewersAU value) {
        // Only storyId can be null; the other five values bind as longs in the column order of
        // createQuery.
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
        stmt.bindLong(4, value.getFalconRank());
        stmt.bindLong(5, value.getCreationTime());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfStoryViewersAU = new EntityDeletionOrUpdateAdapter<StoryViewersAU>(db) {
      @Override
      public String createQuery() {
        // Deletion matches on all three of storyId, pk and fUserPk. A null storyId binds NULL,
        // which IS matches against rows whose storyId is NULL.
        return "DELETE FROM `StoryViewersAU` WHERE `storyId` IS ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryViewersAU value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
  }

  /**
   * No type converters are needed, since every column maps directly to a String, long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertViewerList(final StoryViewersAU[] posts, Continuation<? super Unit> continuation) {
    // All rows of one call go in a single transaction, so a failing row rolls back the whole call,
    // and the transaction commits only after setTransactionSuccessful.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfStoryViewersAU.insert(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteViewers(final StoryViewersAU[] posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handleMultiple runs the three-column delete once per entity, and an entity with no
          // matching row deletes nothing and raises no error.
          __deletionAdapterOfStoryViewersAU.handleMultiple(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, StoryViewersAU> allListPaging(long pk) {
    // The bound long pk is compared with LIKE, and rows come back newest updateTime first.
    final String _sql = "SELECT * FROM StoryViewersAU WHERE StoryViewersAU.pk LIKE ? ORDER BY updateTime DESC";
    // The statement is bound once here and shared by every data source the factory creates, so
    // this method never releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, StoryViewersAU>() {
      @Override
      public LimitOffsetDataSource<StoryViewersAU> create() {
        // LimitOffsetDataSource pages this query with LIMIT and OFFSET. It invalidates itself when
        // the StoryViewersAU table changes, and the paging library then calls create() again for a
        // fresh source.
        return new LimitOffsetDataSource<StoryViewersAU>(db, _statement, false, true, "StoryViewersAU") {
          @Override
          protected List<StoryViewersAU> convertRows(Cursor cursor) {
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFalconRank = CursorUtil.getColumnIndexOrThrow(cursor, "falconRank");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final List<StoryViewersAU> _result = new ArrayList<StoryViewersAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final StoryViewersAU _item;
              final String _tmpStoryId;
              if (cursor.isNull(_cursorIndexOfStoryId)) {
                _tmpStoryId = null;
              } else {
                _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
              }
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final int _tmpFalconRank;
              // falconRank is read as an int, unlike the long identifiers and timestamps.
              _tmpFalconRank = cursor.getInt(_cursorIndexOfFalconRank);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item = new StoryViewersAU(_tmpStoryId,_tmpPk,_tmpFUserPk,_tmpFalconRank,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object deleteViewers(final List<StoryViewersAU> posts, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfStoryViewersAU.handleMultiple(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertViewerList(final List<StoryViewersAU> posts, Continuation<? super Unit> continuation) {
    // Same path as the array overload: the one insertion adapter runs inside a single transaction
    // for the whole list.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfStoryViewersAU.insert(posts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object allListPagingManual(long pk, int itemLimit, long page, String falconRankFilter,
      Continuation<? super List<StoryViewersAU>> continuation) {
    // Pages by key: only viewers with fUserPk greater than page are returned, in ascending
    // fUserPk, at most itemLimit of them. With itemLimit 20 and page 0, the first call returns up
    // to 20 rows. Passing the largest fUserPk of that batch as page fetches the next 20. Rows with
    // fUserPk at or below the starting page value never appear.
    final String _sql = "\n"
            + "        SELECT * FROM StoryViewersAU \n"
            + "            WHERE StoryViewersAU.pk LIKE ? \n"
            + "            AND StoryViewersAU.fUserPk > ?\n"
            + "            AND (? is 'ALL' OR StoryViewersAU.storyId IS ?)\n"
            + "            ORDER BY StoryViewersAU.fUserPk ASC LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    // The same filter is bound twice: 'ALL' matches every story, anything else one storyId.
    _argIndex = 3;
    // A null filter binds NULL in both places. NULL IS 'ALL' is false, so storyId IS NULL then
    // keeps only rows whose storyId is NULL.
    if (falconRankFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, falconRankFilter);
    }
    _argIndex = 4;
    if (falconRankFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, falconRankFilter);
    }
    _argIndex = 5;
    // itemLimit fills the LIMIT, and in SQLite a negative limit means no upper bound.
    _statement.bindLong(_argIndex, itemLimit);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<StoryViewersAU>>() {
      @Override
      public List<StoryViewersAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFalconRank = CursorUtil.getColumnIndexOrThrow(_cursor, "falconRank");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<StoryViewersAU> _result = new ArrayList<StoryViewersAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoryViewersAU _item;
            final String _tmpStoryId;
            if (_cursor.isNull(_cursorIndexOfStoryId)) {
              _tmpStoryId = null;
            } else {
              _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final int _tmpFalconRank;
            _tmpFalconRank = _cursor.getInt(_cursorIndexOfFalconRank);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new StoryViewersAU(_tmpStoryId,_tmpPk,_tmpFUserPk,_tmpFalconRank,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement is released, on both success and
          // failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
