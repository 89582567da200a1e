/*
 * Writes, deletes and reads rows of the PostCommentersAU table for the PostCommentersAUDao
 * interface on a Room database. Writes go through two adapters built once in the constructor: an
 * insert-or-replace statement, and a delete that matches postId, commentId, pk and fUserPk. Each
 * write runs inside a transaction through CoroutinesRoom. Reads take two forms: suspending
 * one-shot queries that open a cursor, map it and release the statement, and paging factories
 * whose LimitOffsetDataSource re-runs a shared bound query and is invalidated when the table
 * changes. Every read query filters on the pk argument.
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

import fma.app.adapters.MediaViewCommentAdapterData;
import fma.appdata.room.tables.appuser.PostCommentersAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class PostCommentersAUDao_Impl implements PostCommentersAUDao {
  /**
   * Database that supplies statements, transactions and the query executor; both adapters and
   * every query below run against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO instance, so each insert call only binds values into the compiled INSERT
   * statement.
   */
  private final EntityInsertionAdapter<PostCommentersAU> __insertionAdapterOfPostCommentersAU;

  /**
   * Built once per DAO instance and shared by both deleteCommenters overloads.
   */
  private final EntityDeletionOrUpdateAdapter<PostCommentersAU> __deletionAdapterOfPostCommentersAU;

  /**
   * Both adapters take their SQL from createQuery and their values from bind, so the placeholder
   * numbers in each bind must follow the column order in that adapter's SQL text.
   */
  public PostCommentersAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostCommentersAU = new EntityInsertionAdapter<PostCommentersAU>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing one on a unique key replaces it
        // instead of failing the batch.
        return "INSERT OR REPLACE INTO `PostCommentersAU` (`postId`,`postCode`,`pk`,`fUserPk`,`comment`,`commentId`,`commentCreatedAt`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersAU value) {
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
    this.__deletionAdapterOfPostCommentersAU = new EntityDeletionOrUpdateAdapter<PostCommentersAU>(__db) {
      @Override
      public String createQuery() {
        // A null postId or commentId is bound as NULL, and "= NULL" is never true in SQL, so such
        // an entity removes no row.
        return "DELETE FROM `PostCommentersAU` WHERE `postId` = ? AND `commentId` = ? AND `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostCommentersAU value) {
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
  }

  /**
   * Returns an empty list because every column maps straight to a String or a long, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The whole array goes in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back, so none of the batch is kept. An empty array writes
   * nothing and still returns Unit.
   */
  @Override
  public Object insertCommenterList(final PostCommentersAU[] commenters,
      Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the callable as a write inside a transaction context,
    // so the nested beginTransaction joins it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersAU.insert(commenters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handleMultiple runs the DELETE once per element inside the transaction. Elements with no
   * matching row are skipped without error, and the affected-row count is not returned to the
   * caller.
   */
  @Override
  public Object deleteCommenters(final PostCommentersAU[] commenter,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPostCommentersAU.handleMultiple(commenter);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Pages every row for the pk, newest updateTime first. The statement is bound once here and
   * shared by every data source the factory creates, so a source rebuilt after an invalidation
   * re-runs the same query with the same pk.
   */
  @Override
  public DataSource.Factory<Integer, PostCommentersAU> allListPaging(long pk) {
    // pk is compared with LIKE against a bound number. A number's text has no % or _ wildcards, so
    // this acts as a match on the text form of pk.
    final String _sql = "SELECT * FROM PostCommentersAU WHERE PostCommentersAU.pk LIKE ? ORDER BY PostCommentersAU.updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    return new DataSource.Factory<Integer, PostCommentersAU>() {
      @Override
      public LimitOffsetDataSource<PostCommentersAU> create() {
        // The false argument runs the query outside a transaction. The true argument registers the
        // table observer at once, so any write to PostCommentersAU invalidates this source and the
        // paged list reloads.
        return new LimitOffsetDataSource<PostCommentersAU>(__db, _statement, false, true, "PostCommentersAU") {
          @Override
          protected List<PostCommentersAU> convertRows(Cursor cursor) {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostCode = CursorUtil.getColumnIndexOrThrow(cursor, "postCode");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "commentCreatedAt");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // The list is presized from the cursor's row count, so a window of, say, 20 rows never
            // resizes the list.
            final List<PostCommentersAU> _result = new ArrayList<PostCommentersAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final PostCommentersAU _item;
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
              // Constructor arguments go in the same order as the INSERT column list: postId,
              // postCode, pk, fUserPk, comment, commentId, commentCreatedAt, creationTime,
              // updateTime.
              _item = new PostCommentersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The 'ALL' test lets postId switch the post filter off. With postId "ALL", every post of the pk
   * qualifies. Otherwise postId IS ? keeps only that post, and a null postId keeps rows whose
   * postId is null, because IS treats two nulls as equal. commentId is compared and ordered as
   * text, so "10" sorts before "9".
   */
  @Override
  public Object allListPagingManual(long pk, int offset, long createdAt, String postId,
      String lastCommentId, Continuation<? super List<? extends PostCommentersAU>> continuation) {
    // This is keyset paging by fUserPk, then commentId. The createdAt argument is compared with
    // fUserPk, not a time column. The offset argument feeds LIMIT, so it caps the page size and
    // skips nothing. For example, createdAt 0 and offset 20 return up to 20 rows with fUserPk
    // above 0. Passing the last row's fUserPk as createdAt and its commentId as lastCommentId
    // fetches the next page, with that commenter's remaining comments first.
    final String _sql = "\n"
            + "        SELECT * FROM PostCommentersAU \n"
            + "            WHERE PostCommentersAU.pk LIKE ? \n"
            + "            AND (PostCommentersAU.fUserPk > ? OR (PostCommentersAU.fUserPk = ? AND PostCommentersAU.commentId > ?))\n"
            + "            AND (? is 'ALL' OR PostCommentersAU.postId IS ?)\n"
            + "            ORDER BY PostCommentersAU.fUserPk ASC, PostCommentersAU.commentId ASC LIMIT ?\n"
            + "    ";
    // There are seven placeholders because createdAt and postId are used twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createdAt);
    _argIndex = 3;
    _statement.bindLong(_argIndex, createdAt);
    _argIndex = 4;
    _statement.bindString(_argIndex, lastCommentId);
    // postId fills two placeholders, the 'ALL' test and the IS match, so it is bound at both 5 and
    // 6.
    _argIndex = 5;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 6;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    // The signal is handed to CoroutinesRoom.execute, which ties the read to the caller's
    // coroutine so that cancelling the coroutine can cancel the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends PostCommentersAU>>() {
      @Override
      public List<? extends PostCommentersAU> call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so rows are read
        // straight from the open cursor until the finally block closes it.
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
          // The result is presized from the row count, which the LIMIT placeholder caps at the
          // offset argument.
          final List<PostCommentersAU> _result = new ArrayList<PostCommentersAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostCommentersAU _item;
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
            _item = new PostCommentersAU(_tmpPostId,_tmpPostCode,_tmpPk,_tmpFUserPk,_tmpComment,_tmpCommentId,_tmpCommentCreatedAt,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen in finally so
          // an exception while mapping still frees them.
          _cursor.close();
          // release hands the query object back to RoomSQLiteQuery's shared pool, so it must not
          // be touched afterwards. Each call acquires its own statement for that reason.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Gives the newest updateTime stored for the pk and post. For rows with updateTime 100 and 250
   * it returns 250. With no matching rows MAX yields NULL, and COALESCE turns that into 0. postId
   * is matched with IS, so a null postId selects rows whose postId is null.
   */
  @Override
  public Object latestUpdateFor(long pk, String postId, Continuation<? super Long> continuation) {
    final String _sql = "\n"
            + "        SELECT COALESCE(MAX(updateTime), 0) FROM PostCommentersAU \n"
            + "            WHERE PostCommentersAU.pk LIKE ? \n"
            + "            AND PostCommentersAU.postId IS ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate query returns exactly one row even when nothing matches, so moveToFirst
          // finds the single value in column 0.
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
   * Pages one commenter's comments on one post, newest commentCreatedAt first, shaped as
   * MediaViewCommentAdapterData. The profile picture URL and username are not read from the table.
   * They are bound as constant select-list values, so every row carries the values passed in.
   */
  @Override
  public DataSource.Factory<Integer, MediaViewCommentAdapterData> commentsListFor(long pk,
      long fUserPk, String postId, String fUserProfilePicUrl, String username) {
    final String _sql = "\n"
            + "        SELECT PC.fUserPk as fUserPk, ? as fUserProfilePicUrl, PC.comment as comment, ? as fUsername, PC.commentCreatedAt as commentDate, PC.commentId as commentId FROM PostCommentersAU PC\n"
            + "            WHERE PC.pk LIKE ? \n"
            + "            AND PC.fUserPk = ?\n"
            + "            AND PC.postId = ?\n"
            + "            ORDER BY PC.commentCreatedAt DESC\n"
            + "    ";
    // Placeholders are numbered by position in the SQL text, so the two select-list values come
    // first: fUserProfilePicUrl 1, username 2, pk 3, fUserPk 4, postId 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (fUserProfilePicUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fUserProfilePicUrl);
    }
    _argIndex = 2;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 5;
    // This query matches postId with "=" rather than IS, so a null postId matches no row and the
    // pages are empty.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    return new DataSource.Factory<Integer, MediaViewCommentAdapterData>() {
      @Override
      public LimitOffsetDataSource<MediaViewCommentAdapterData> create() {
        // The data source observes the PostCommentersAU table, so inserting or deleting comments
        // invalidates it even though the rows are mapped to another type.
        return new LimitOffsetDataSource<MediaViewCommentAdapterData>(__db, _statement, false, true, "PostCommentersAU") {
          @Override
          protected List<MediaViewCommentAdapterData> convertRows(Cursor cursor) {
            // Indexes are looked up by the aliases in the SELECT list, so renaming an alias there
            // breaks this lookup with an exception.
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fUserProfilePicUrl");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(cursor, "fUsername");
            final int _cursorIndexOfCommentDate = CursorUtil.getColumnIndexOrThrow(cursor, "commentDate");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final List<MediaViewCommentAdapterData> _result = new ArrayList<MediaViewCommentAdapterData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaViewCommentAdapterData _item;
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final String _tmpFUserProfilePicUrl;
              if (cursor.isNull(_cursorIndexOfFUserProfilePicUrl)) {
                _tmpFUserProfilePicUrl = null;
              } else {
                _tmpFUserProfilePicUrl = cursor.getString(_cursorIndexOfFUserProfilePicUrl);
              }
              final String _tmpComment;
              if (cursor.isNull(_cursorIndexOfComment)) {
                _tmpComment = null;
              } else {
                _tmpComment = cursor.getString(_cursorIndexOfComment);
              }
              final String _tmpFUsername;
              if (cursor.isNull(_cursorIndexOfFUsername)) {
                _tmpFUsername = null;
              } else {
                _tmpFUsername = cursor.getString(_cursorIndexOfFUsername);
              }
              // commentDate holds commentCreatedAt under its alias, the same value the query sorts
              // by.
              final long _tmpCommentDate;
              _tmpCommentDate = cursor.getLong(_cursorIndexOfCommentDate);
              final String _tmpCommentId;
              if (cursor.isNull(_cursorIndexOfCommentId)) {
                _tmpCommentId = null;
              } else {
                _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              }
              _item = new MediaViewCommentAdapterData(_tmpFUserPk,_tmpFUserProfilePicUrl,_tmpComment,_tmpFUsername,_tmpCommentDate,_tmpCommentId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * List form of the array delete, with the same transaction and per-element behaviour.
   */
  @Override
  public Object deleteCommenters(final List<? extends PostCommentersAU> commenter,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPostCommentersAU.handleMultiple(commenter);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List form of insertCommenterList: one transaction for the whole list, rolled back entirely if
   * any row throws.
   */
  @Override
  public Object insertCommenterList(final List<? extends PostCommentersAU> followingAUList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostCommentersAU.insert(followingAUList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
