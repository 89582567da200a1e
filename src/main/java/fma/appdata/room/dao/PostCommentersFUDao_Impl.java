/*
 * Stores and reads post commenter rows through Room for coroutine and paging callers. Writes
 * upsert or delete whole batches of PostCommentersFU through shared adapters, each batch inside a
 * single transaction, and deleteOldData prunes by updateTime through a reused prepared statement.
 * updateTime ties the methods together: inserts overwrite it, latestUpdateFor reports its maximum
 * for one post, deleteOldData removes rows below a cutoff and allListPaging orders by it. Reads
 * come in three shapes: a one-value suspend query, a paged DataSource factory for one owner pk,
 * and a manual keyset page ordered by fUserPk and commentId.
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

import fma.appdata.room.tables.falconusers.PostCommentersFU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the PostCommentersFU table. As in the table, pk is the user who owns the post and
 * fUserPk is the commenter; the String "type" arguments are a postId, or 'ALL' where the interface
 * defaults it so.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostCommentersFUDao_Impl implements PostCommentersFUDao {
  // Shared by both adapters, the prepared delete and every query; the paging sources also watch
  // its tables for changes.
  private final RoomDatabase __db;

  // Upsert adapter used by both insertCommenterList overloads.
  private final EntityInsertionAdapter<PostCommentersFU> __insertionAdapterOfPostCommentersFU;

  private final EntityDeletionOrUpdateAdapter<PostCommentersFU> __deletionAdapterOfPostCommentersFU;

  // Compiled statement reused by deleteOldData; each use is acquired and released within one call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public PostCommentersFUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A row that conflicts with a stored key replaces it, so inserting a commenter again refreshes
    // its comment text and updateTime.
    this.__insertionAdapterOfPostCommentersFU = new EntityInsertionAdapter<PostCommentersFU>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostCommentersFU` (`postId`,`postCode`,`pk`,`fUserPk`,`comment`,`commentId`,`commentCreatedAt`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds in the insert's column order; a null postId, postCode, comment or commentId binds
      // NULL, while pk, fUserPk and the three times are primitives.
      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersFU value) {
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
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        if (value.getCommentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommentId());
        }
        stmt.bindLong(7, value.getCommentCreatedAt());
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    // The row is identified by the table's primary key (postId, commentId, pk, fUserPk).
    this.__deletionAdapterOfPostCommentersFU = new EntityDeletionOrUpdateAdapter<PostCommentersFU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostCommentersFU` WHERE `postId` = ? AND `commentId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      // A null postId or commentId binds NULL, which = never matches, so that row is not deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersFU value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        if (value.getCommentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommentId());
        }
        stmt.bindLong(3, value.getPk());
        stmt.bindLong(4, value.getFUserPk());
      }
    };
    // Strict less-than: with a cutoff of 1000, a row updated at 999 is removed and one updated at
    // 1000 stays.
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PostCommentersFU WHERE updateTime < ?";
        return _query;
      }
    };
  }

  // Upserts the batch in one transaction; an exception before setTransactionSuccessful makes
  // endTransaction roll back every row of it.
  @Override
  public Object insertCommenterList(final List<PostCommentersFU> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersFU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Array form of the list insert, with the same all-or-nothing transaction.
  @Override
  public Object insertCommenterList(final PostCommentersFU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersFU.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each row by its full key within one transaction; a row that is not stored affects
  // nothing and raises no error.
  @Override
  public Object deleteCommenters(final List<PostCommentersFU> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPostCommentersFU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Array form of the list delete.
  @Override
  public Object deleteCommenters(final PostCommentersFU[] users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPostCommentersFU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every commenter row last updated before timestamp, across all posts and owners.
  @Override
  public Object deleteOldData(final long timestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Bound before the transaction starts and released after it ends, even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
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
    }, $completion);
  }

  // postPk is matched against pk, the owner, and type against postId; unlike allListPagingManual,
  // 'ALL' has no special meaning here and matches only a postId with that text.
  @Override
  public Object latestUpdateFor(final long postPk, final String type,
      final Continuation<? super Long> $completion) {
    // MAX over no rows is NULL, so a post with no stored commenters gives null.
    final String _sql = "SELECT MAX(PostCommentersFU.updateTime) FROM PostCommentersFU WHERE PostCommentersFU.pk = ? AND PostCommentersFU.postId = ?";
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
          // The aggregate always yields one row, so the null case comes through isNull rather than
          // an empty cursor.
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

  // All commenter rows for one owner pk across every post, most recently updated first.
  @Override
  public DataSource.Factory<Integer, PostCommentersFU> allListPaging(final long postPk) {
    // The query is bound once here and shared by every data source the factory creates.
    final String _sql = "SELECT * FROM PostCommentersFU WHERE PostCommentersFU.pk = ? ORDER BY PostCommentersFU.updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postPk);
    // Each create() builds a fresh LimitOffsetDataSource, which adds LIMIT and OFFSET to the query
    // for each page and, by watching PostCommentersFU, invalidates itself when that table changes
    // so the pager asks the factory for a new one.
    return new DataSource.Factory<Integer, PostCommentersFU>() {
      @Override
      public LimitOffsetDataSource<PostCommentersFU> create() {
        return new LimitOffsetDataSource<PostCommentersFU>(__db, _statement, false, true, "PostCommentersFU") {
          // Called for each loaded page; column indexes are resolved by name on every page's
          // cursor.
          @Override
          protected List<PostCommentersFU> convertRows(final Cursor cursor) {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "commentCreatedAt");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            final List<PostCommentersFU> _result = new ArrayList<PostCommentersFU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostCommentersFU _item;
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
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpCommentId;
              if (cursor.isNull(_cursorIndexOfCommentId)) {
                _tmpCommentId = null;
              } else {
                _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              }
              final long _tmpCommentCreatedAt;
              _tmpCommentCreatedAt = cursor.getLong(_cursorIndexOfCommentCreatedAt);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item = new PostCommentersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // To fetch the next page, pass the fUserPk and commentId of the last row returned. For example,
  // lastPk 5 and lastCommentId "20" return rows with fUserPk above 5, plus rows with fUserPk 5
  // whose commentId sorts after "20". commentId is compared as text, so "3" comes after "20" but
  // "100" does not.
  @Override
  public Object allListPagingManual(final long postPk, final int limit, final long lastPk,
      final String type, final String lastCommentId,
      final Continuation<? super List<PostCommentersFU>> $completion) {
    // Keyset paging on fUserPk, then commentId: up to limit rows after lastPk's lastCommentId;
    // type 'ALL' takes every post.
    final String _sql = "SELECT * FROM PostCommentersFU WHERE PostCommentersFU.pk = ? AND (PostCommentersFU.fUserPk > ? OR (PostCommentersFU.fUserPk = ? AND PostCommentersFU.commentId > ?)) AND (? = 'ALL' OR PostCommentersFU.postId = ?) ORDER BY PostCommentersFU.fUserPk ASC, PostCommentersFU.commentId ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // Seven placeholders in order: owner pk, lastPk twice for the two fUserPk tests,
    // lastCommentId, type twice for the 'ALL' test and the postId match, then limit.
    _statement.bindLong(_argIndex, postPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lastPk);
    _argIndex = 4;
    _statement.bindString(_argIndex, lastCommentId);
    _argIndex = 5;
    // A null type binds NULL to both places, so neither the 'ALL' test nor the postId match holds
    // and the page is empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 6;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 7;
    // limit is widened to long; LIMIT 0 gives an empty page, and SQLite treats a negative LIMIT as
    // no limit.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PostCommentersFU>>() {
      @Override
      public List<PostCommentersFU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postCode");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCreatedAt");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is sized from the cursor's row count, which is at most limit.
          final List<PostCommentersFU> _result = new ArrayList<PostCommentersFU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostCommentersFU _item;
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
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final long _tmpCommentCreatedAt;
            _tmpCommentCreatedAt = _cursor.getLong(_cursorIndexOfCommentCreatedAt);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Constructor arguments follow the same field order as the insert's columns.
            _item = new PostCommentersFU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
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

  // Empty: this DAO maps its columns without any type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
