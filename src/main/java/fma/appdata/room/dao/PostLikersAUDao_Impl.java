/*
 * Implements the liker DAO on Room as suspend calls. Writes go through two adapters built once in
 * the constructor: an insert-or-replace, and a delete keyed by postId, pk and fUserPk. Each batch
 * of writes runs inside one transaction. Reads bind their arguments into pooled RoomSQLiteQuery
 * statements, run through CoroutinesRoom with a cancellation signal, map cursor columns by name
 * and release the statement in a finally block. One read instead returns a paging factory whose
 * sources reload when the table changes, while allListPagingManual pages by hand from the last
 * seen fUserPk.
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

import fma.appdata.room.tables.appuser.PostLikersAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the PostLikersAU table. As in the table, pk is the app user who owns the post and
 * fUserPk is the liker; the String "type" arguments are a postId, or 'ALL' where the interface
 * defaults it so.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostLikersAUDao_Impl implements PostLikersAUDao {
  // Database that every adapter, transaction and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostLikersAU> __insertionAdapterOfPostLikersAU;

  private final EntityDeletionOrUpdateAdapter<PostLikersAU> __deletionAdapterOfPostLikersAU;

  public PostLikersAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Compiled once and reused for every insert. OR REPLACE deletes an existing row with the same
    // key and writes the new one, so creationTime is overwritten along with the other columns.
    this.__insertionAdapterOfPostLikersAU = new EntityInsertionAdapter<PostLikersAU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostLikersAU` (`postId`,`postCode`,`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersAU value) {
        // A null postId or postCode is stored as SQL NULL, while the four long columns are
        // primitives and are bound directly.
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
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getFUserPk());
        stmt.bindLong(5, value.getCreationTime());
        stmt.bindLong(6, value.getUpdateTime());
      }
    };
    // The row is identified by the table's primary key (postId, pk, fUserPk).
    this.__deletionAdapterOfPostLikersAU = new EntityDeletionOrUpdateAdapter<PostLikersAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostLikersAU` WHERE `postId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostLikersAU value) {
        // A null postId binds NULL, and postId = NULL is never true in SQL, so such an entity
        // deletes nothing.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        stmt.bindLong(2, value.getPk());
        stmt.bindLong(3, value.getFUserPk());
      }
    };
  }

  @Override
  public Object insertLikerList(final List<? extends PostLikersAU> users,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the block on Room's transaction executor, and the explicit begin and end
    // below make the whole list one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any insert throws, setTransactionSuccessful is skipped and endTransaction in the
          // finally block rolls back the whole batch, so a list is stored whole or not at all.
          __insertionAdapterOfPostLikersAU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLikerList(final PostLikersAU[] users,
      final Continuation<? super Unit> $completion) {
    // Array form of the same batch insert, with the same all-or-nothing transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostLikersAU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLikers(final List<? extends PostLikersAU> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The delete runs once per entity. Entities with no matching row change nothing, and the
          // affected-row count that handleMultiple returns is dropped.
          __deletionAdapterOfPostLikersAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLikers(final PostLikersAU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Array form of the same batch delete, rolled back as a whole if any delete throws.
          __deletionAdapterOfPostLikersAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object likerCount(final long postPk, final String type,
      final Continuation<? super Integer> $completion) {
    // Likers of one post: the rows of this owner pk with this postId.
    final String _sql = "SELECT COUNT(*) FROM PostLikersAU WHERE PostLikersAU.pk = ? AND PostLikersAU.postId = ?";
    // acquire takes a pooled statement sized for two arguments. It must be released after use,
    // which the finally block does once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postPk);
    _argIndex = 2;
    // A null type binds NULL, which matches no postId, so the count comes out 0. Here 'ALL' has no
    // special meaning and is compared to postId as plain text.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Cancelling the calling coroutine triggers this signal, which aborts the query in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so a post with no stored likers gives 0 rather
          // than null.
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
  public Object latestUpdateFor(final long postPk, final String type,
      final Continuation<? super Long> $completion) {
    // MAX over no rows is NULL, so a post with no stored likers gives null.
    final String _sql = "SELECT MAX(PostLikersAU.updateTime) FROM PostLikersAU WHERE PostLikersAU.pk = ? AND PostLikersAU.postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postPk);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Example: stored rows with updateTime 100 and 250 give 250.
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
  public Object mostLiker(final long userPk,
      final Continuation<? super MostLikerData> $completion) {
    // The liker with the most like rows over all posts of this app user; no rows give null.
    final String _sql = "SELECT COUNT(*) AS count, PostLikersAU.fUserPk AS fUserPk, PostLikersAU.pk AS appUserPk FROM PostLikersAU WHERE PostLikersAU.pk = ? GROUP BY PostLikersAU.fUserPk ORDER BY count DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MostLikerData>() {
      @Override
      public MostLikerData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by their SQL aliases. Example: for owner 7, liker 3 on three posts
          // and liker 5 on one give grouped rows (count 3, fUserPk 3) and (count 1, fUserPk 5),
          // and DESC with LIMIT 1 returns count 3, fUserPk 3, appUserPk 7.
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfAppUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "appUserPk");
          final MostLikerData _result;
          // When several likers share the top count, SQL does not fix which one comes first.
          // appUserPk always equals userPk, because the WHERE clause pins pk.
          if (_cursor.moveToFirst()) {
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpAppUserPk;
            _tmpAppUserPk = _cursor.getLong(_cursorIndexOfAppUserPk);
            _result = new MostLikerData(_tmpCount,_tmpFUserPk,_tmpAppUserPk);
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
  public DataSource.Factory<Integer, PostLikersAU> allListPaging(final long postPk) {
    // Filters only on the owner column pk, so likers of every post of that owner come back, newest
    // updateTime first.
    final String _sql = "SELECT * FROM PostLikersAU WHERE PostLikersAU.pk = ? ORDER BY PostLikersAU.updateTime DESC";
    // Acquired once here and shared by every data source that the factory below creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postPk);
    return new DataSource.Factory<Integer, PostLikersAU>() {
      @Override
      public LimitOffsetDataSource<PostLikersAU> create() {
        // The source watches the PostLikersAU table. A write to the table invalidates it, and the
        // pager then calls create for a new source, which reads the query again in LIMIT/OFFSET
        // windows.
        return new LimitOffsetDataSource<PostLikersAU>(__db, _statement, false, true, "PostLikersAU") {
          @Override
          protected List<PostLikersAU> convertRows(final Cursor cursor) {
            // Indexes are looked up by column name once per loaded page, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // Sized to the page's row count so the list never has to grow while it is filled.
            final List<PostLikersAU> _result = new ArrayList<PostLikersAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostLikersAU _item;
              final String _tmpPostId;
              // Only the two String columns can be null, so only they are checked; the long
              // columns are read with getLong directly.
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
              _item = new PostLikersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object allListPagingManual(final long postPk, final int limit, final long lastPk,
      final String type, final Continuation<? super List<? extends PostLikersAU>> $completion) {
    // Keyset paging on fUserPk: up to limit rows after lastPk; type 'ALL' takes every post.
    final String _sql = "SELECT * FROM PostLikersAU WHERE PostLikersAU.pk = ? AND PostLikersAU.fUserPk > ? AND (? = 'ALL' OR PostLikersAU.postId = ?) ORDER BY PostLikersAU.fUserPk ASC LIMIT ?";
    // Example: with limit 20 and lastPk 0, the first call returns the 20 lowest fUserPk values
    // above 0. Passing the last returned fUserPk, say 812, as lastPk then fetches up to 20 more
    // above 812. A page shorter than limit means no rows remain.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastPk);
    // type fills two placeholders, one for the 'ALL' check and one for the postId match. A null
    // type makes both comparisons NULL, so no row passes.
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 4;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 5;
    // SQLite treats a negative LIMIT as no limit, so -1 returns every remaining row.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends PostLikersAU>>() {
      @Override
      public List<? extends PostLikersAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // Each row maps column by column to a new entity, exactly as in the paging convertRows
          // above.
          final List<PostLikersAU> _result = new ArrayList<PostLikersAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostLikersAU _item;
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
            _item = new PostLikersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty, because every column maps to a String or long that Room binds without a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
