/*
 * Stores and reads stories in the UserStoriesAU table for a Room database, turning UserStoriesAU
 * objects into rows and back. Writes go through one INSERT OR REPLACE adapter and one
 * delete-by-storyId adapter, each run inside its own transaction by a suspending call to
 * CoroutinesRoom.execute. Reads come in three forms: suspending calls that return a whole list,
 * DataSource.Factory objects whose LimitOffsetDataSource loads pages and follows table changes,
 * and one blocking list query. Every entity read rebuilds the same 21 columns that the insert
 * statement binds, in the same order. Some queries also read StoryViewersAU to count viewer rows
 * per story or to filter by them.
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

import fma.app.models.MediaOrderData;
import fma.appdata.room.tables.appuser.UserStoriesAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements UserStoriesAUDao on a single RoomDatabase. The two write adapters are built once in
 * the constructor and reused for every write, while each read method acquires its own bound
 * RoomSQLiteQuery.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStoriesAUDao_Impl implements UserStoriesAUDao {
  // Database that every statement, transaction and cursor here runs on. It is also passed to each
  // adapter and each LimitOffsetDataSource so that their statements and table observers use the
  // same connection pool.
  private final RoomDatabase __db;

  // Compiled once and reused for every insert call. Because the statement is INSERT OR REPLACE, a
  // row that clashes with an existing one on a key or unique constraint replaces the old row
  // instead of failing the batch.
  private final EntityInsertionAdapter<UserStoriesAU> __insertionAdapterOfUserStoriesAU;

  // Reused for every delete call. Only storyId from each passed object reaches the statement, so
  // the other fields of that object have no effect on which row is removed.
  private final EntityDeletionOrUpdateAdapter<UserStoriesAU> __deletionAdapterOfUserStoriesAU;

  // Only builds the adapters. No statement is compiled and no query runs until a DAO method is
  // first called.
  public UserStoriesAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStoriesAU = new EntityInsertionAdapter<UserStoriesAU>(__db) {
      @Override
      public String createQuery() {
        // The 21 placeholders are filled by the bind method below at indices 1 to 21 in exactly
        // this column order. A column added to or moved in this list needs the matching bind index
        // changed, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `UserStoriesAU` (`storyId`,`userPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaLowUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`viewCount`,`videoWidth`,`videoHeight`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills one statement per entity. Nullable String getters are checked and sent through
      // bindNull, because SupportSQLiteStatement.bindString does not accept null. Primitive int
      // and long getters are bound directly with bindLong, with int values widened to long.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserStoriesAU value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        // userPk comes from a primitive long getter, so it is always bound as a number and never
        // as NULL.
        stmt.bindLong(2, value.getUserPk());
        if (value.getStoryIdWithPk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryIdWithPk());
        }
        // takenAt and expiringAt are stored as raw long values with no conversion, and the range
        // queries below compare them as plain integers.
        stmt.bindLong(4, value.getTakenAt());
        stmt.bindLong(5, value.getExpiringAt());
        stmt.bindLong(6, value.getMediaType());
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getMediaUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaUrl());
        }
        if (value.getMediaLowUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMediaLowUrl());
        }
        stmt.bindLong(10, value.getMediaWidth());
        stmt.bindLong(11, value.getMediaHeight());
        // hasAudio comes from an int getter and is stored as an integer column, not as a boolean
        // type.
        stmt.bindLong(12, value.getHasAudio());
        stmt.bindLong(13, value.getVideoDuration());
        stmt.bindLong(14, value.getVideoType());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoUrl());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoId());
        }
        // viewCount is stored as given. The list queries below treat a stored value of -1 as a
        // separate case when hideViewedStories is non-zero.
        stmt.bindLong(17, value.getViewCount());
        stmt.bindLong(18, value.getVideoWidth());
        stmt.bindLong(19, value.getVideoHeight());
        stmt.bindLong(20, value.getCreationTime());
        stmt.bindLong(21, value.getUpdateTime());
      }
    };
    // Binds only the first placeholder. EntityDeletionOrUpdateAdapter runs this statement once for
    // each entity it is handed.
    this.__deletionAdapterOfUserStoriesAU = new EntityDeletionOrUpdateAdapter<UserStoriesAU>(__db) {
      @Override
      public String createQuery() {
        // A row is matched by storyId alone. If an entity's storyId is null, the bound NULL makes
        // the comparison `storyId = NULL` not true in SQL, so no row is deleted for that entity.
        return "DELETE FROM `UserStoriesAU` WHERE `storyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStoriesAU value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
      }
    };
  }

  // Returns an empty list because every column here is a String, int or long that Room can bind
  // directly, so no type converter class is required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Suspending insert of a whole list. The `true` flag tells CoroutinesRoom.execute the work is
  // transactional, and the Callable then opens its own transaction. All rows commit together or
  // none do. An empty list commits an empty transaction and changes nothing.
  @Override
  public Object insertStoriesList(final List<UserStoriesAU> posts, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Order matters: the transaction begins before any insert, is marked successful only after
        // every row is written, and ends in finally. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written in this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserStoriesAU.insert(posts);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin unit value that the Continuation<? super Unit> expects as
          // the result of a suspending function with no return value.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Array form of the list insert. It uses the same transaction steps and the same INSERT OR
  // REPLACE rule, so a duplicate key inside the array leaves only the last matching row.
  @Override
  public Object insertStoriesList(final UserStoriesAU[] posts, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter walks the array, binding and executing the compiled statement once per
          // element.
          __insertionAdapterOfUserStoriesAU.insert(posts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Suspending delete of a list, run inside one transaction in the same way as the inserts. If one
  // delete throws, rows removed earlier in the same call are restored by the rollback.
  @Override
  public Object deleteStories(final List<UserStoriesAU> users, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the total number of affected rows, but that count is discarded
          // here. An entity whose storyId matches nothing adds 0 and raises no error.
          __deletionAdapterOfUserStoriesAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Array form of the list delete. Each element is deleted by storyId inside a single transaction.
  @Override
  public Object deleteStories(final UserStoriesAU[] users, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserStoriesAU.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Returns a factory instead of data. The bound statement is created once here and shared by
  // every LimitOffsetDataSource the factory creates later, so the userPk filter is fixed when this
  // method is called. Each data source counts the query's rows and loads pages by wrapping the
  // query in LIMIT and OFFSET.
  @Override
  public DataSource.Factory<Integer, UserStoriesAU> allListPaging(final long userPk) {
    // LIKE with a bound integer and no wildcard characters compares the text forms of the values,
    // so it matches only rows whose userPk text equals the argument. For example, 123 matches 123
    // but not 1234. Rows are returned with the most recently updated first.
    final String _sql = "SELECT * FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE ? ORDER BY updateTime DESC";
    // The second argument, 1, sets the number of bind slots. It must equal the number of `?` in
    // the SQL, or binding or execution fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    return new DataSource.Factory<Integer, UserStoriesAU>() {
      @Override
      public LimitOffsetDataSource<UserStoriesAU> create() {
        // The flags mean the query runs outside a transaction and the observer on the named table
        // is registered right away. Any write to UserStoriesAU then invalidates the data source so
        // the pager reloads from a new one.
        return new LimitOffsetDataSource<UserStoriesAU>(__db, _statement, false, true, "UserStoriesAU") {
          @Override
          protected List<UserStoriesAU> convertRows(Cursor cursor) {
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            final int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "userPk");
            final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(cursor, "storyIdWithPk");
            final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(cursor, "takenAt");
            final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(cursor, "expiringAt");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaLowUrl");
            final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaWidth");
            final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mediaHeight");
            final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(cursor, "hasAudio");
            final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "videoDuration");
            final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(cursor, "videoType");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
            final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(cursor, "videoWidth");
            final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeight");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // Sized to the page's row count so the list does not grow while rows are added.
            final List<UserStoriesAU> _result = new ArrayList<UserStoriesAU>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserStoriesAU _item;
              final String _tmpStoryId;
              // Only String columns are checked with isNull. Primitive columns are read directly,
              // and on SQLite cursors a NULL numeric value reads back as 0.
              if (cursor.isNull(_cursorIndexOfStoryId)) {
                _tmpStoryId = null;
              } else {
                _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
              }
              final long _tmpUserPk;
              _tmpUserPk = cursor.getLong(_cursorIndexOfUserPk);
              final String _tmpStoryIdWithPk;
              if (cursor.isNull(_cursorIndexOfStoryIdWithPk)) {
                _tmpStoryIdWithPk = null;
              } else {
                _tmpStoryIdWithPk = cursor.getString(_cursorIndexOfStoryIdWithPk);
              }
              final long _tmpTakenAt;
              _tmpTakenAt = cursor.getLong(_cursorIndexOfTakenAt);
              final long _tmpExpiringAt;
              _tmpExpiringAt = cursor.getLong(_cursorIndexOfExpiringAt);
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              final String _tmpCode;
              if (cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = cursor.getString(_cursorIndexOfCode);
              }
              final String _tmpMediaUrl;
              if (cursor.isNull(_cursorIndexOfMediaUrl)) {
                _tmpMediaUrl = null;
              } else {
                _tmpMediaUrl = cursor.getString(_cursorIndexOfMediaUrl);
              }
              final String _tmpMediaLowUrl;
              if (cursor.isNull(_cursorIndexOfMediaLowUrl)) {
                _tmpMediaLowUrl = null;
              } else {
                _tmpMediaLowUrl = cursor.getString(_cursorIndexOfMediaLowUrl);
              }
              final int _tmpMediaWidth;
              _tmpMediaWidth = cursor.getInt(_cursorIndexOfMediaWidth);
              final int _tmpMediaHeight;
              _tmpMediaHeight = cursor.getInt(_cursorIndexOfMediaHeight);
              final int _tmpHasAudio;
              _tmpHasAudio = cursor.getInt(_cursorIndexOfHasAudio);
              final int _tmpVideoDuration;
              _tmpVideoDuration = cursor.getInt(_cursorIndexOfVideoDuration);
              final int _tmpVideoType;
              _tmpVideoType = cursor.getInt(_cursorIndexOfVideoType);
              final String _tmpVideoUrl;
              if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
              } else {
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
              }
              final String _tmpVideoId;
              if (cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpVideoId = null;
              } else {
                _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
              }
              final int _tmpViewCount;
              _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
              final int _tmpVideoWidth;
              _tmpVideoWidth = cursor.getInt(_cursorIndexOfVideoWidth);
              final int _tmpVideoHeight;
              _tmpVideoHeight = cursor.getInt(_cursorIndexOfVideoHeight);
              final long _tmpCreationTime;
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              // The constructor arguments follow the table's column order, which is the same order
              // the insert binds. A change to the entity's constructor must be matched here and in
              // every other read in this class.
              _item = new UserStoriesAU(_tmpStoryId,_tmpUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaLowUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpViewCount,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Suspending one-shot query for a single user's stories, newest taken first, capped at limit
  // rows. Passing 0 for both lowRangeTakenAt and highRangeTakenAt turns the time filter off. Any
  // other pair keeps only stories whose takenAt lies in the closed range between them.
  @Override
  public Object allListPagingManual(final long userPk, final int limit, final long lowRangeTakenAt,
      final long highRangeTakenAt, Continuation<? super List<UserStoriesAU>> p4) {
    // Trace of the filter: low=0, high=0 makes `0 = 0 AND 0 = 0` true, so every story of the user
    // qualifies. low=100, high=200 makes the first test false, so only takenAt from 100 to 200
    // passes. low=0, high=200 also uses the range, giving 0 to 200. In SQLite a negative LIMIT
    // means no upper bound.
    final String _sql = "\n"
            + "        SELECT * FROM UserStoriesAU \n"
            + "            WHERE UserStoriesAU.userPk LIKE ? AND\n"
            + "            ((0 = ? AND 0 = ?) OR (UserStoriesAU.takenAt >= ? AND UserStoriesAU.takenAt <= ?)) \n"
            + "            ORDER BY UserStoriesAU.takenAt DESC LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    // The range bounds are bound twice: placeholders 2 and 3 feed the 0-sentinel test, and
    // placeholders 4 and 5 feed the takenAt comparisons.
    _statement.bindLong(_argIndex, lowRangeTakenAt);
    _argIndex = 3;
    _statement.bindLong(_argIndex, highRangeTakenAt);
    _argIndex = 4;
    _statement.bindLong(_argIndex, lowRangeTakenAt);
    _argIndex = 5;
    _statement.bindLong(_argIndex, highRangeTakenAt);
    _argIndex = 6;
    // limit is bound last because its placeholder is the final one in the SQL text.
    _statement.bindLong(_argIndex, limit);
    // Created so that cancelling the calling coroutine can be passed on to the database work
    // started by CoroutinesRoom.execute.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means this read runs outside a transaction. The Callable runs on Room's query
    // executor, and its list becomes the coroutine's result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserStoriesAU>>() {
      @Override
      public List<UserStoriesAU> call() throws Exception {
        // The maybeCopy flag is false, so the cursor is read directly from the query rather than
        // copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
          final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
          final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
          final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
          final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
          final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
          final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
          final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<UserStoriesAU> _result = new ArrayList<UserStoriesAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserStoriesAU _item;
            final String _tmpStoryId;
            if (_cursor.isNull(_cursorIndexOfStoryId)) {
              _tmpStoryId = null;
            } else {
              _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
            }
            final long _tmpUserPk;
            _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
            final String _tmpStoryIdWithPk;
            if (_cursor.isNull(_cursorIndexOfStoryIdWithPk)) {
              _tmpStoryIdWithPk = null;
            } else {
              _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
            }
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpExpiringAt;
            _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaLowUrl;
            if (_cursor.isNull(_cursorIndexOfMediaLowUrl)) {
              _tmpMediaLowUrl = null;
            } else {
              _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
            }
            final int _tmpMediaWidth;
            _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
            final int _tmpMediaHeight;
            _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
            final int _tmpHasAudio;
            _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
            final int _tmpVideoDuration;
            _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
            final int _tmpVideoType;
            _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpVideoId;
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _tmpVideoId = null;
            } else {
              _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            final int _tmpVideoWidth;
            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
            final int _tmpVideoHeight;
            _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new UserStoriesAU(_tmpStoryId,_tmpUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaLowUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpViewCount,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement is released even when reading a row
          // throws. After release the statement cannot be reused, which is why every call acquires
          // a fresh one.
          _cursor.close();
          _statement.release();
        }
      }
    }, p4);
  }

  // Suspending query that finds stories whose stored viewCount is lower than the number of
  // StoryViewersAU rows recorded for them. Each result pairs the story entity with that counted
  // number.
  @Override
  public Object fixedStoryViewerCounts(
      Continuation<? super List<UserStoriesAUAndViewCount>> p1) {
    // The subquery counts viewer rows per StoryViewersAU.storyId, and the join matches that
    // against the story's storyIdWithPk, not storyId. Example: viewCount 3 with 5 viewer rows
    // gives a result with realViewCount 5. viewCount 5 with 5 rows is left out. A story with no
    // viewer rows is left out by the INNER JOIN.
    final String _sql = "\n"
            + "        SELECT *, FU.count as realViewCount FROM UserStoriesAU AU\n"
            + "        INNER JOIN (SELECT K.storyId as kstoryId, COUNT(*) as count FROM StoryViewersAU K GROUP BY K.storyId) FU ON FU.kstoryId = AU.storyIdWithPk AND FU.count > AU.viewCount\n"
            + "";
    // Zero bind slots, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserStoriesAUAndViewCount>>() {
      @Override
      public List<UserStoriesAUAndViewCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
          final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
          final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
          final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
          final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
          final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
          final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
          final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // realViewCount is the alias for the subquery's COUNT(*). It is read separately from the
          // entity's stored viewCount column.
          final int _cursorIndexOfRealViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "realViewCount");
          final List<UserStoriesAUAndViewCount> _result = new ArrayList<UserStoriesAUAndViewCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserStoriesAUAndViewCount _item;
            final UserStoriesAU _tmpObj;
            // The entity is set to null only when all 21 of its columns are NULL in the row. If
            // even one column has a value, a UserStoriesAU is built, with NULL numeric columns
            // read as 0.
            if (_cursor.isNull(_cursorIndexOfStoryId) && _cursor.isNull(_cursorIndexOfUserPk) && _cursor.isNull(_cursorIndexOfStoryIdWithPk) && _cursor.isNull(_cursorIndexOfTakenAt) && _cursor.isNull(_cursorIndexOfExpiringAt) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaLowUrl) && _cursor.isNull(_cursorIndexOfMediaWidth) && _cursor.isNull(_cursorIndexOfMediaHeight) && _cursor.isNull(_cursorIndexOfHasAudio) && _cursor.isNull(_cursorIndexOfVideoDuration) && _cursor.isNull(_cursorIndexOfVideoType) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfViewCount) && _cursor.isNull(_cursorIndexOfVideoWidth) && _cursor.isNull(_cursorIndexOfVideoHeight) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpObj = null;
            } else {
              final String _tmpStoryId;
              if (_cursor.isNull(_cursorIndexOfStoryId)) {
                _tmpStoryId = null;
              } else {
                _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
              }
              final long _tmpUserPk;
              _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
              final String _tmpStoryIdWithPk;
              if (_cursor.isNull(_cursorIndexOfStoryIdWithPk)) {
                _tmpStoryIdWithPk = null;
              } else {
                _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
              }
              final long _tmpTakenAt;
              _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
              final long _tmpExpiringAt;
              _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
              final int _tmpMediaType;
              _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
              }
              final String _tmpMediaUrl;
              if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
                _tmpMediaUrl = null;
              } else {
                _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
              }
              final String _tmpMediaLowUrl;
              if (_cursor.isNull(_cursorIndexOfMediaLowUrl)) {
                _tmpMediaLowUrl = null;
              } else {
                _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
              }
              final int _tmpMediaWidth;
              _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
              final int _tmpMediaHeight;
              _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
              final int _tmpHasAudio;
              _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
              final int _tmpVideoDuration;
              _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
              final int _tmpVideoType;
              _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
              final String _tmpVideoUrl;
              if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
              } else {
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
              }
              final String _tmpVideoId;
              if (_cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpVideoId = null;
              } else {
                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
              }
              final int _tmpViewCount;
              _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
              final int _tmpVideoWidth;
              _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
              final int _tmpVideoHeight;
              _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
              final long _tmpCreationTime;
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
              final long _tmpUpdateTime;
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              _tmpObj = new UserStoriesAU(_tmpStoryId,_tmpUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaLowUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpViewCount,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
            }
            final int _tmpRealViewCount;
            _tmpRealViewCount = _cursor.getInt(_cursorIndexOfRealViewCount);
            // Combines the story, or null from the all-NULL case, with the counted viewers. Each
            // joined row adds exactly one element to the result.
            _item = new UserStoriesAUAndViewCount(_tmpObj,_tmpRealViewCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Returns a paging factory of MediaOrderData for one user. hideViewedStories chooses whether
  // rows with viewCount -1 are kept, and order sets the sign of the takenAt sort key. As with
  // allListPaging, the arguments are bound once and shared by every data source the factory
  // creates.
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getStoryList(final long userPk, final int order,
      final int hideViewedStories) {
    // The projection sets id from storyIdWithPk, actionCount from viewCount, and fixes
    // actionCount2 and mediaType at 0. With hideViewedStories 0 every row of the user passes. With
    // any other value, rows whose viewCount is -1 are dropped. order 1 sorts the newest takenAt
    // first, -1 the oldest first, and 0 makes takenAt a tie for all rows.
    final String _sql = "\n"
            + "        SELECT storyIdWithPk as id, mediaUrl as mediaUrl, viewCount as actionCount, 0 as actionCount2, videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU \n"
            + "        WHERE userPk = ? AND (? = 0 OR NOT viewCount = -1)\n"
            + "        ORDER BY takenAt * ? DESC, viewCount * ? DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hideViewedStories);
    _argIndex = 3;
    _statement.bindLong(_argIndex, order);
    _argIndex = 4;
    // The fourth placeholder, the viewCount multiplier, receives hideViewedStories. With 0 the
    // second sort key is 0 for every row, and with 1 rows of equal takenAt key are ordered by
    // higher viewCount first.
    _statement.bindLong(_argIndex, hideViewedStories);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Only UserStoriesAU is observed, so writes to that table invalidate and reload the pages.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserStoriesAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              // id comes from storyIdWithPk and may be null, since that column is nullable in the
              // entity bind.
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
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
              final String _tmpVideoUrl;
              if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
              } else {
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
              }
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              // The fifth MediaOrderData argument has no matching column in this projection and is
              // passed as null. The constant 0 columns arrive as actionCount2 and mediaType.
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,null,_tmpVideoUrl,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Blocking variant of getStoryList. It returns full entities and takes an explicit page. The
  // filter and ordering match getStoryList, with LIMIT and OFFSET added. Example: limit 20, offset
  // 40 returns rows 41 to 60 of that ordering, or fewer near the end.
  @Override
  public List<UserStoriesAU> getStoryListNoPaging(final long userPk, final int order,
      final int hideViewedStories, final int offset, final int limit) {
    final String _sql = "\n"
            + "        SELECT * FROM UserStoriesAU \n"
            + "        WHERE userPk = ? AND (? = 0 OR NOT viewCount = -1)\n"
            + "        ORDER BY takenAt * ? DESC, viewCount * ? DESC\n"
            + "        LIMIT ?\n"
            + "        OFFSET ?\n"
            + "    ";
    // Six slots: userPk, the hide flag, the two sort multipliers, then limit and offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hideViewedStories);
    _argIndex = 3;
    _statement.bindLong(_argIndex, order);
    _argIndex = 4;
    _statement.bindLong(_argIndex, hideViewedStories);
    _argIndex = 5;
    // limit and offset are bound in SQL placeholder order, limit at 5 and offset at 6, which is
    // not the order of the method's parameters.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    // Throws if called from a thread running a suspending Room transaction, because a blocking
    // query there would wait on the connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread. The finally block below closes the cursor and
    // releases the statement on both normal return and exception.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
      final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
      final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
      final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
      final int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
      final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
      final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
      final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final List<UserStoriesAU> _result = new ArrayList<UserStoriesAU>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserStoriesAU _item;
        final String _tmpStoryId;
        if (_cursor.isNull(_cursorIndexOfStoryId)) {
          _tmpStoryId = null;
        } else {
          _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
        }
        final long _tmpUserPk;
        _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
        final String _tmpStoryIdWithPk;
        if (_cursor.isNull(_cursorIndexOfStoryIdWithPk)) {
          _tmpStoryIdWithPk = null;
        } else {
          _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
        }
        final long _tmpTakenAt;
        _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
        final long _tmpExpiringAt;
        _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpMediaUrl;
        if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
          _tmpMediaUrl = null;
        } else {
          _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
        }
        final String _tmpMediaLowUrl;
        if (_cursor.isNull(_cursorIndexOfMediaLowUrl)) {
          _tmpMediaLowUrl = null;
        } else {
          _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
        }
        final int _tmpMediaWidth;
        _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
        final int _tmpMediaHeight;
        _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
        final int _tmpHasAudio;
        _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        final int _tmpVideoType;
        _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        }
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        final int _tmpVideoWidth;
        _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
        final int _tmpVideoHeight;
        _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new UserStoriesAU(_tmpStoryId,_tmpUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaLowUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpViewCount,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending query for one user's stories that either were taken at or after fixedTime, or were
  // taken in the window from at up to fixedTime and whose latest matching viewer row was updated
  // before fixedTime scaled by 1000. Results are newest taken first, capped at limit.
  @Override
  public Object viewerRefreshRequireds(final long userPk, final long at, final long fixedTime,
      final int limit, Continuation<? super List<UserStoriesAU>> p4) {
    // Trace with fixedTime=1000, at=400: takenAt 1200 qualifies. takenAt 600 with svMaxUpdate
    // 900000 (below 1000*1000) qualifies. takenAt 600 with svMaxUpdate 1200000 does not. takenAt
    // 300 does not. In the older window, a story with no matching viewer rows gets a NULL
    // svMaxUpdate from the LEFT JOIN, the comparison is not true, and that story is left out.
    final String _sql = "\n"
            + "        SELECT * FROM UserStoriesAU US\n"
            + "            LEFT JOIN \n"
            + "                (SELECT SV.storyId as svStoryId, COALESCE(MAX(SV.updateTime), 0) as svMaxUpdate FROM StoryViewersAU SV WHERE SV.pk = ? GROUP BY SV.storyId) SSV\n"
            + "                 ON US.storyId = SSV.svStoryId\n"
            + "            WHERE US.userPk = ? AND\n"
            + "            (\n"
            + "                US.takenAt >= ? OR \n"
            + "                (US.takenAt < ? AND US.takenAt >= ? AND SSV.svMaxUpdate < (? * 1000))\n"
            + "            ) \n"
            + "            ORDER BY US.takenAt DESC LIMIT ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // userPk fills two placeholders, the viewer filter SV.pk and the story filter US.userPk,
    // because both appear in the SQL before the time tests.
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 3;
    // fixedTime fills three placeholders in SQL order: the lower bound of the recent window, the
    // upper bound of the older window, and the value multiplied by 1000. The value at is bound
    // between them as the older window's lower bound.
    _statement.bindLong(_argIndex, fixedTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fixedTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, at);
    _argIndex = 6;
    _statement.bindLong(_argIndex, fixedTime);
    _argIndex = 7;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserStoriesAU>>() {
      @Override
      public List<UserStoriesAU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * also returns the joined svStoryId and svMaxUpdate columns. Those names do not
          // clash with entity columns, so the by-name lookups pick the story's own values and the
          // extra columns are ignored.
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "userPk");
          final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
          final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
          final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaLowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLowUrl");
          final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
          final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
          final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
          final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
          final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
          final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<UserStoriesAU> _result = new ArrayList<UserStoriesAU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserStoriesAU _item;
            final String _tmpStoryId;
            if (_cursor.isNull(_cursorIndexOfStoryId)) {
              _tmpStoryId = null;
            } else {
              _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
            }
            final long _tmpUserPk;
            _tmpUserPk = _cursor.getLong(_cursorIndexOfUserPk);
            final String _tmpStoryIdWithPk;
            if (_cursor.isNull(_cursorIndexOfStoryIdWithPk)) {
              _tmpStoryIdWithPk = null;
            } else {
              _tmpStoryIdWithPk = _cursor.getString(_cursorIndexOfStoryIdWithPk);
            }
            final long _tmpTakenAt;
            _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt);
            final long _tmpExpiringAt;
            _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaLowUrl;
            if (_cursor.isNull(_cursorIndexOfMediaLowUrl)) {
              _tmpMediaLowUrl = null;
            } else {
              _tmpMediaLowUrl = _cursor.getString(_cursorIndexOfMediaLowUrl);
            }
            final int _tmpMediaWidth;
            _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
            final int _tmpMediaHeight;
            _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
            final int _tmpHasAudio;
            _tmpHasAudio = _cursor.getInt(_cursorIndexOfHasAudio);
            final int _tmpVideoDuration;
            _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
            final int _tmpVideoType;
            _tmpVideoType = _cursor.getInt(_cursorIndexOfVideoType);
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpVideoId;
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _tmpVideoId = null;
            } else {
              _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            final int _tmpVideoWidth;
            _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
            final int _tmpVideoHeight;
            _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new UserStoriesAU(_tmpStoryId,_tmpUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaLowUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpViewCount,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p4);
  }

  // Paging factory of the user's stories that have at least one StoryViewersAU row whose fUserPk
  // equals fkUserPk, newest taken first, in the same MediaOrderData projection as getStoryList.
  @Override
  public DataSource.Factory<Integer, MediaOrderData> getCommonStory(final long userPk,
      final long fkUserPk) {
    // The join matches viewer rows through StoryViewersAU.storyId = storyIdWithPk. If the same
    // fUserPk has several viewer rows for one story, the INNER JOIN returns that story once per
    // row.
    final String _sql = "\n"
            + "SELECT AU.storyIdWithPk as id, AU.mediaUrl as mediaUrl, AU.viewCount as actionCount, 0 as actionCount2, AU.videoUrl as videoUrl, 0 as mediaType FROM UserStoriesAU AU\n"
            + "INNER JOIN StoryViewersAU FU ON FU.fUserPk = ? AND FU.storyId = AU.storyIdWithPk\n"
            + "WHERE AU.userPk = ?\n"
            + "ORDER BY AU.takenAt DESC\n"
            + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // fkUserPk is bound first because its placeholder appears in the JOIN clause, before the WHERE
    // placeholder for userPk.
    _statement.bindLong(_argIndex, fkUserPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userPk);
    return new DataSource.Factory<Integer, MediaOrderData>() {
      @Override
      public LimitOffsetDataSource<MediaOrderData> create() {
        // Both tables are observed, so a new or removed viewer row invalidates the pages as well
        // as a change to a story.
        return new LimitOffsetDataSource<MediaOrderData>(__db, _statement, false, true, "UserStoriesAU","StoryViewersAU") {
          @Override
          protected List<MediaOrderData> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUrl");
            final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount");
            final int _cursorIndexOfActionCount2 = CursorUtil.getColumnIndexOrThrow(cursor, "actionCount2");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
            final List<MediaOrderData> _result = new ArrayList<MediaOrderData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final MediaOrderData _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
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
              final String _tmpVideoUrl;
              if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
              } else {
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
              }
              final int _tmpMediaType;
              _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
              // The fifth argument is passed as null because the projection has no column for it,
              // just as in getStoryList.
              _item = new MediaOrderData(_tmpId,_tmpMediaUrl,_tmpActionCount,_tmpActionCount2,null,_tmpVideoUrl,_tmpMediaType);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Suspending count of the user's stories, using the same LIKE text match on userPk as
  // allListPaging. The ORDER BY has no effect on a single aggregate row.
  @Override
  public Object storyCount(final long deviceUserPk, Continuation<? super Integer> p1) {
    final String _sql = "SELECT COUNT(*) FROM UserStoriesAU WHERE UserStoriesAU.userPk LIKE ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceUserPk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always produces one non-null row, so the result is the count: 0 when the user
          // has no stories. The null branches apply only if the cursor holds no row or a NULL
          // value.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read as an int and boxed into Integer for the Continuation.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement is returned to the pool whether or not reading
          // the count succeeds.
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
