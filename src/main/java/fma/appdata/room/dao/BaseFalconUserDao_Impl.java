/*
 * Stores and reads rows of the BaseFalconUserData table through Room. It also turns queries built
 * by the caller into paged lists and live counts. Each write is a suspend call that runs in its
 * own transaction; two adapters hold the insert-or-replace and delete-by-key statements, and each
 * entity is bound to them. getUser looks up one row by key through a pooled statement, which it
 * releases after the cursor closes. The paging factories and count LiveData methods run the
 * caller's SupportSQLiteQuery and rerun when any table in a fixed watch list changes; one pair
 * watches the FU tables, the other the AU tables.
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
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.FollowListsAU;
import fma.appdata.room.tables.appuser.relations.FalconListsUserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseFalconUserDao_Impl implements BaseFalconUserDao {
  // The one database handle behind every method here: transactions for the writes, cursors for the
  // reads, and the invalidation tracker that drives the LiveData counts.
  private final RoomDatabase __db;

  // Writes use INSERT OR REPLACE, so inserting a user whose base_pk already exists replaces the
  // stored row. For example, inserting pk 7 twice with different usernames leaves one row holding
  // the second username.
  private final EntityInsertionAdapter<BaseFalconUserData> __insertionAdapterOfBaseFalconUserData;

  // Only the key is bound for deletes, so two entities with the same pk delete the same row
  // whatever their other fields hold.
  private final EntityDeletionOrUpdateAdapter<BaseFalconUserData> __deletionAdapterOfBaseFalconUserData;

  // Both adapters take the database so they can compile their statements against it; the SQL text
  // comes from their createQuery overrides.
  public BaseFalconUserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFalconUserData = new EntityInsertionAdapter<BaseFalconUserData>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders follow the column order in the list, and bind below must fill
        // positions 1 to 6 in that same order.
        return "INSERT OR REPLACE INTO `BaseFalconUserData` (`base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconUserData value) {
        // SQLite statement indexes start at 1. The pk is a primitive long, so it has no null case.
        stmt.bindLong(1, value.getPk());
        // The three string fields may be null; each is bound as SQL NULL in that case, so a
        // missing username is stored as NULL rather than as text.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicUrl());
        }
        // The two timestamps are primitive longs and are bound directly, with no null branch.
        stmt.bindLong(5, value.getCreationTimeB());
        stmt.bindLong(6, value.getUpdateTimeB());
      }
    };
    this.__deletionAdapterOfBaseFalconUserData = new EntityDeletionOrUpdateAdapter<BaseFalconUserData>(__db) {
      @Override
      public String createQuery() {
        // A row is matched only by base_pk. An entity whose pk is not in the table deletes nothing
        // and raises no error.
        return "DELETE FROM `BaseFalconUserData` WHERE `base_pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconUserData value) {
        // The single placeholder takes the entity's pk; username, name, picture URL and times play
        // no part in the delete.
        stmt.bindLong(1, value.getPk());
      }
    };
  }

  // This DAO needs no type converters, so it reports an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Suspend-style entry point: the Continuation is the coroutine's, and the returned Object is
  // either the Unit result or Kotlin's suspension marker. Passing true asks Room to run the block
  // on its transaction context.
  @Override
  public Object insertUsers(final List<? extends BaseFalconUserData> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list goes into one transaction. If any insert throws, setTransactionSuccessful
        // is skipped, endTransaction in the finally rolls everything back, and none of the batch
        // is kept.
        __db.beginTransaction();
        try {
          // The adapter runs its compiled statement once per element, rebinding through bind each
          // time. An empty list commits an empty transaction.
          __insertionAdapterOfBaseFalconUserData.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Array form of the list insert above, with the same single-transaction, all-or-nothing
  // behaviour.
  @Override
  public Object insertUsers(final BaseFalconUserData[] users, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconUserData.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every given user in one transaction; a failure part-way rolls back the rows already
  // deleted in this call.
  @Override
  public Object deleteUsers(final BaseFalconUserData[] users, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element and returns the number of rows
          // affected, which is discarded here. Users not in the table add nothing to that number.
          __deletionAdapterOfBaseFalconUserData.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The bound pk holds no LIKE wildcard characters once SQLite turns it into text, so the LIKE
  // works as an exact match on the text form of base_pk. For example, 42 matches a row with key 42
  // but not 142.
  @Override
  public Object getUser(final long pk, final Continuation<? super BaseFalconUserData> continuation) {
    final String _sql = "\n"
            + "        SELECT * FROM BaseFalconUserData \n"
            + "            WHERE BaseFalconUserData.base_pk LIKE ? \n"
            + "    ";
    // The statement comes from Room's pool with one argument slot. It has to be released, which
    // the finally block below does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // The cancellation signal ties the query to the coroutine: cancelling the caller can stop the
    // read while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction; it is a single query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BaseFalconUserData>() {
      @Override
      public BaseFalconUserData call() throws Exception {
        // The two arguments after the statement tell DBUtil not to copy the cursor into memory and
        // not to use a cancellation signal for this call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * has to return all six columns. If one is missing, getColumnIndexOrThrow
          // raises an exception before any row is read.
          final int _cursorIndexOfBasePk = CursorUtil.getColumnIndexOrThrow(_cursor, "base_pk");
          final int _cursorIndexOfBaseUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "base_username");
          final int _cursorIndexOfBaseFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "base_full_name");
          final int _cursorIndexOfBaseProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_profile_pic_url");
          final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
          final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
          final BaseFalconUserData _result;
          // Only the first row is used. With no match the method returns null, so callers must
          // handle a missing user.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfBasePk);
            final String _tmpUsername;
            // Each string column is checked for NULL so that a stored NULL comes back as a null
            // field.
            if (_cursor.isNull(_cursorIndexOfBaseUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfBaseUsername);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfBaseFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfBaseFullName);
            }
            final String _tmpProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) {
              _tmpProfilePicUrl = null;
            } else {
              _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfBaseProfilePicUrl);
            }
            final long _tmpCreationTimeB;
            _tmpCreationTimeB = _cursor.getLong(_cursorIndexOfCreationTimeB);
            final long _tmpUpdateTimeB;
            _tmpUpdateTimeB = _cursor.getLong(_cursorIndexOfUpdateTimeB);
            // Column values go to the constructor in the same order the insert adapter binds them.
            _result = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and the pooled statement released second. Both happen on
          // success and on exceptions, so every call gives back its pooled statement.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The caller's query is run as given. The factory creates a new LimitOffsetDataSource each time
  // paging asks for one, and that source pages the query with LIMIT and OFFSET. Writes to any of
  // the six listed tables invalidate the current source, so the query should read only from these
  // tables if its pages are to refresh.
  @Override
  public DataSource.Factory<Integer, FalconListsUserData> getFUserViaQuery(
      final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, FalconListsUserData>() {
      @Override
      public LimitOffsetDataSource<FalconListsUserData> create() {
        return new LimitOffsetDataSource<FalconListsUserData>(__db, query, false, true, "BaseFalconFUserData","PostLikersFU","FollowListsFU","PostCommentersFU","UserPostsFU","FollowListsAU") {
          @Override
          protected List<FalconListsUserData> convertRows(Cursor cursor) {
            final int _cursorIndexOfCurrentPk;
            // Unlike getUser, missing columns are allowed here. getColumnIndex returns -1 for a
            // column the caller's query does not select, and every read below checks for -1 and
            // falls back to 0 or null.
            _cursorIndexOfCurrentPk = CursorUtil.getColumnIndex(cursor, "currentPk");
            final int _cursorIndexOfLikeCount;
            _cursorIndexOfLikeCount = CursorUtil.getColumnIndex(cursor, "likeCount");
            final int _cursorIndexOfCommentCount;
            _cursorIndexOfCommentCount = CursorUtil.getColumnIndex(cursor, "commentCount");
            final int _cursorIndexOfViewCount;
            _cursorIndexOfViewCount = CursorUtil.getColumnIndex(cursor, "viewCount");
            final int _cursorIndexOfFIsInFollower;
            _cursorIndexOfFIsInFollower = CursorUtil.getColumnIndex(cursor, "fInFollower");
            final int _cursorIndexOfFIsInFollowing;
            _cursorIndexOfFIsInFollowing = CursorUtil.getColumnIndex(cursor, "fInFollowing");
            final int _cursorIndexOfBasePk;
            _cursorIndexOfBasePk = CursorUtil.getColumnIndex(cursor, "base_pk");
            final int _cursorIndexOfBaseUsername;
            _cursorIndexOfBaseUsername = CursorUtil.getColumnIndex(cursor, "base_username");
            final int _cursorIndexOfBaseFullName;
            _cursorIndexOfBaseFullName = CursorUtil.getColumnIndex(cursor, "base_full_name");
            final int _cursorIndexOfBaseProfilePicUrl;
            _cursorIndexOfBaseProfilePicUrl = CursorUtil.getColumnIndex(cursor, "base_profile_pic_url");
            final int _cursorIndexOfCreationTimeB;
            _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndex(cursor, "creationTimeB");
            final int _cursorIndexOfUpdateTimeB;
            _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndex(cursor, "updateTimeB");
            final int _cursorIndexOfPk;
            _cursorIndexOfPk = CursorUtil.getColumnIndex(cursor, "pk");
            final int _cursorIndexOfFUserPk;
            _cursorIndexOfFUserPk = CursorUtil.getColumnIndex(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow;
            _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndex(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow;
            _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndex(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank;
            _cursorIndexOfFollowerRank = CursorUtil.getColumnIndex(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank;
            _cursorIndexOfFollowingRank = CursorUtil.getColumnIndex(cursor, "followingRank");
            final int _cursorIndexOfWhiteList;
            _cursorIndexOfWhiteList = CursorUtil.getColumnIndex(cursor, "whiteList");
            final int _cursorIndexOfCreationTime;
            _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime;
            _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId;
            _cursorIndexOfCurrentListId = CursorUtil.getColumnIndex(cursor, "currentListId");
            // The list is sized to the rows in this page's cursor, which LIMIT caps at the page
            // size.
            final List<FalconListsUserData> _result = new ArrayList<FalconListsUserData>(cursor.getCount());
            // The cursor starts before its first row, so moveToNext reaches row one first and the
            // loop ends after the last row.
            while(cursor.moveToNext()) {
              final FalconListsUserData _item;
              final long _tmpCurrentPk;
              // A column the query leaves out gives 0 for these primitive fields. A page whose
              // query has no currentPk column therefore shows 0 for every row.
              if (_cursorIndexOfCurrentPk == -1) {
                _tmpCurrentPk = 0;
              } else {
                _tmpCurrentPk = cursor.getLong(_cursorIndexOfCurrentPk);
              }
              final int _tmpLikeCount;
              if (_cursorIndexOfLikeCount == -1) {
                _tmpLikeCount = 0;
              } else {
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              }
              final int _tmpCommentCount;
              if (_cursorIndexOfCommentCount == -1) {
                _tmpCommentCount = 0;
              } else {
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              }
              final int _tmpViewCount;
              if (_cursorIndexOfViewCount == -1) {
                _tmpViewCount = 0;
              } else {
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
              }
              final int _tmpFIsInFollower;
              if (_cursorIndexOfFIsInFollower == -1) {
                _tmpFIsInFollower = 0;
              } else {
                _tmpFIsInFollower = cursor.getInt(_cursorIndexOfFIsInFollower);
              }
              final int _tmpFIsInFollowing;
              if (_cursorIndexOfFIsInFollowing == -1) {
                _tmpFIsInFollowing = 0;
              } else {
                _tmpFIsInFollowing = cursor.getInt(_cursorIndexOfFIsInFollowing);
              }
              final BaseFalconUserData _tmpBaseFalconUserData;
              // The embedded user is built if at least one of its six columns is both selected and
              // non-NULL; otherwise the field is null. For example, an outer join row with no
              // matching user has all six columns NULL and yields a null BaseFalconUserData.
              if (!((_cursorIndexOfBasePk == -1 || cursor.isNull(_cursorIndexOfBasePk)) && (_cursorIndexOfBaseUsername == -1 || cursor.isNull(_cursorIndexOfBaseUsername)) && (_cursorIndexOfBaseFullName == -1 || cursor.isNull(_cursorIndexOfBaseFullName)) && (_cursorIndexOfBaseProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) && (_cursorIndexOfCreationTimeB == -1 || cursor.isNull(_cursorIndexOfCreationTimeB)) && (_cursorIndexOfUpdateTimeB == -1 || cursor.isNull(_cursorIndexOfUpdateTimeB)))) {
                final long _tmpPk;
                // Inside the embedded object, an unselected long column becomes 0, while an
                // unselected or NULL string column becomes null.
                if (_cursorIndexOfBasePk == -1) {
                  _tmpPk = 0;
                } else {
                  _tmpPk = cursor.getLong(_cursorIndexOfBasePk);
                }
                final String _tmpUsername;
                if (_cursorIndexOfBaseUsername == -1 || cursor.isNull(_cursorIndexOfBaseUsername)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfBaseUsername);
                }
                final String _tmpFullName;
                if (_cursorIndexOfBaseFullName == -1 || cursor.isNull(_cursorIndexOfBaseFullName)) {
                  _tmpFullName = null;
                } else {
                  _tmpFullName = cursor.getString(_cursorIndexOfBaseFullName);
                }
                final String _tmpProfilePicUrl;
                if (_cursorIndexOfBaseProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) {
                  _tmpProfilePicUrl = null;
                } else {
                  _tmpProfilePicUrl = cursor.getString(_cursorIndexOfBaseProfilePicUrl);
                }
                final long _tmpCreationTimeB;
                if (_cursorIndexOfCreationTimeB == -1) {
                  _tmpCreationTimeB = 0;
                } else {
                  _tmpCreationTimeB = cursor.getLong(_cursorIndexOfCreationTimeB);
                }
                final long _tmpUpdateTimeB;
                if (_cursorIndexOfUpdateTimeB == -1) {
                  _tmpUpdateTimeB = 0;
                } else {
                  _tmpUpdateTimeB = cursor.getLong(_cursorIndexOfUpdateTimeB);
                }
                _tmpBaseFalconUserData = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
              }  else  {
                _tmpBaseFalconUserData = null;
              }
              final FollowListsAU _tmpFollowListsAU;
              // Same rule for the ten FollowListsAU columns: if all are absent or NULL, the item
              // carries no follow-list data and the field is null.
              if (!((_cursorIndexOfPk == -1 || cursor.isNull(_cursorIndexOfPk)) && (_cursorIndexOfFUserPk == -1 || cursor.isNull(_cursorIndexOfFUserPk)) && (_cursorIndexOfFollowerListNow == -1 || cursor.isNull(_cursorIndexOfFollowerListNow)) && (_cursorIndexOfFollowingListNow == -1 || cursor.isNull(_cursorIndexOfFollowingListNow)) && (_cursorIndexOfFollowerRank == -1 || cursor.isNull(_cursorIndexOfFollowerRank)) && (_cursorIndexOfFollowingRank == -1 || cursor.isNull(_cursorIndexOfFollowingRank)) && (_cursorIndexOfWhiteList == -1 || cursor.isNull(_cursorIndexOfWhiteList)) && (_cursorIndexOfCreationTime == -1 || cursor.isNull(_cursorIndexOfCreationTime)) && (_cursorIndexOfUpdateTime == -1 || cursor.isNull(_cursorIndexOfUpdateTime)) && (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId)))) {
                final long _tmpPk_1;
                // This reads the plain pk column, separate from base_pk above. The _1 suffix keeps
                // this local apart from the user's key in the same loop.
                if (_cursorIndexOfPk == -1) {
                  _tmpPk_1 = 0;
                } else {
                  _tmpPk_1 = cursor.getLong(_cursorIndexOfPk);
                }
                final long _tmpFUserPk;
                if (_cursorIndexOfFUserPk == -1) {
                  _tmpFUserPk = 0;
                } else {
                  _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
                }
                final int _tmpFollowerListNow;
                if (_cursorIndexOfFollowerListNow == -1) {
                  _tmpFollowerListNow = 0;
                } else {
                  _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
                }
                final int _tmpFollowingListNow;
                if (_cursorIndexOfFollowingListNow == -1) {
                  _tmpFollowingListNow = 0;
                } else {
                  _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
                }
                final int _tmpFollowerRank;
                if (_cursorIndexOfFollowerRank == -1) {
                  _tmpFollowerRank = 0;
                } else {
                  _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
                }
                final int _tmpFollowingRank;
                if (_cursorIndexOfFollowingRank == -1) {
                  _tmpFollowingRank = 0;
                } else {
                  _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
                }
                final int _tmpWhiteList;
                if (_cursorIndexOfWhiteList == -1) {
                  _tmpWhiteList = 0;
                } else {
                  _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
                }
                final long _tmpCreationTime;
                if (_cursorIndexOfCreationTime == -1) {
                  _tmpCreationTime = 0;
                } else {
                  _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                }
                final long _tmpUpdateTime;
                if (_cursorIndexOfUpdateTime == -1) {
                  _tmpUpdateTime = 0;
                } else {
                  _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                }
                // currentListId is the one boxed field, so a NULL in the row stays null instead of
                // becoming 0.
                final Integer _tmpCurrentListId;
                if (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId)) {
                  _tmpCurrentListId = null;
                } else {
                  _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
                }
                _tmpFollowListsAU = new FollowListsAU(_tmpPk_1,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              }  else  {
                _tmpFollowListsAU = null;
              }
              // Each row becomes one item: the two embedded objects, which may be null, plus six
              // scalars that default to 0 when the query did not select them.
              _item = new FalconListsUserData(_tmpBaseFalconUserData,_tmpFollowListsAU,_tmpCurrentPk,_tmpLikeCount,_tmpCommentCount,_tmpViewCount,_tmpFIsInFollower,_tmpFIsInFollowing);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Returns a LiveData that reruns the caller's count query whenever one of the same six tables
  // changes while it is observed. The result has to be in column 0 of the first row.
  @Override
  public LiveData<Integer> getFUserCountViaQuery(final SupportSQLiteQuery query) {
    // false means the count query runs outside a transaction. The table list must match the paging
    // factory so the count and the pages refresh on the same writes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"BaseFalconFUserData","PostLikersFU","FollowListsFU","PostCommentersFU","UserPostsFU","FollowListsAU"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // No cancellation signal is used; the query runs to completion each time it is recomputed.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final Integer _result;
          // An empty result and a NULL first value both give null. A query such as SELECT COUNT(*)
          // always returns one row, so it yields a number, 0 when nothing matches.
          if(_cursor.moveToFirst()) {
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
        }
      }
    });
  }

  // Row mapping is the same as getFUserViaQuery, but this factory watches BaseFalconUserData and
  // the AU tables, including StoryViewersAU. Writes to the FU tables do not refresh these pages.
  @Override
  public DataSource.Factory<Integer, FalconListsUserData> getUserViaQuery(
      final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, FalconListsUserData>() {
      @Override
      public LimitOffsetDataSource<FalconListsUserData> create() {
        // This table list has to cover every table the caller's query reads, or changes to the
        // other tables will not invalidate the pages.
        return new LimitOffsetDataSource<FalconListsUserData>(__db, query, false, true, "BaseFalconUserData","PostLikersAU","FollowListsAU","PostCommentersAU","StoryViewersAU","UserPostsAU") {
          @Override
          protected List<FalconListsUserData> convertRows(Cursor cursor) {
            final int _cursorIndexOfCurrentPk;
            // Columns are looked up once per page, not once per row. A missing column gives -1,
            // and each read below checks for it.
            _cursorIndexOfCurrentPk = CursorUtil.getColumnIndex(cursor, "currentPk");
            final int _cursorIndexOfLikeCount;
            _cursorIndexOfLikeCount = CursorUtil.getColumnIndex(cursor, "likeCount");
            final int _cursorIndexOfCommentCount;
            _cursorIndexOfCommentCount = CursorUtil.getColumnIndex(cursor, "commentCount");
            final int _cursorIndexOfViewCount;
            _cursorIndexOfViewCount = CursorUtil.getColumnIndex(cursor, "viewCount");
            final int _cursorIndexOfFIsInFollower;
            _cursorIndexOfFIsInFollower = CursorUtil.getColumnIndex(cursor, "fInFollower");
            final int _cursorIndexOfFIsInFollowing;
            _cursorIndexOfFIsInFollowing = CursorUtil.getColumnIndex(cursor, "fInFollowing");
            final int _cursorIndexOfBasePk;
            _cursorIndexOfBasePk = CursorUtil.getColumnIndex(cursor, "base_pk");
            final int _cursorIndexOfBaseUsername;
            _cursorIndexOfBaseUsername = CursorUtil.getColumnIndex(cursor, "base_username");
            final int _cursorIndexOfBaseFullName;
            _cursorIndexOfBaseFullName = CursorUtil.getColumnIndex(cursor, "base_full_name");
            final int _cursorIndexOfBaseProfilePicUrl;
            _cursorIndexOfBaseProfilePicUrl = CursorUtil.getColumnIndex(cursor, "base_profile_pic_url");
            final int _cursorIndexOfCreationTimeB;
            _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndex(cursor, "creationTimeB");
            final int _cursorIndexOfUpdateTimeB;
            _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndex(cursor, "updateTimeB");
            final int _cursorIndexOfPk;
            _cursorIndexOfPk = CursorUtil.getColumnIndex(cursor, "pk");
            final int _cursorIndexOfFUserPk;
            _cursorIndexOfFUserPk = CursorUtil.getColumnIndex(cursor, "fUserPk");
            final int _cursorIndexOfFollowerListNow;
            _cursorIndexOfFollowerListNow = CursorUtil.getColumnIndex(cursor, "followerListNow");
            final int _cursorIndexOfFollowingListNow;
            _cursorIndexOfFollowingListNow = CursorUtil.getColumnIndex(cursor, "followingListNow");
            final int _cursorIndexOfFollowerRank;
            _cursorIndexOfFollowerRank = CursorUtil.getColumnIndex(cursor, "followerRank");
            final int _cursorIndexOfFollowingRank;
            _cursorIndexOfFollowingRank = CursorUtil.getColumnIndex(cursor, "followingRank");
            final int _cursorIndexOfWhiteList;
            _cursorIndexOfWhiteList = CursorUtil.getColumnIndex(cursor, "whiteList");
            final int _cursorIndexOfCreationTime;
            _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creationTime");
            final int _cursorIndexOfUpdateTime;
            _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
            final int _cursorIndexOfCurrentListId;
            _cursorIndexOfCurrentListId = CursorUtil.getColumnIndex(cursor, "currentListId");
            // Capacity matches the page's row count, so the list does not need to grow while rows
            // are added.
            final List<FalconListsUserData> _result = new ArrayList<FalconListsUserData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final FalconListsUserData _item;
              final long _tmpCurrentPk;
              if (_cursorIndexOfCurrentPk == -1) {
                _tmpCurrentPk = 0;
              } else {
                _tmpCurrentPk = cursor.getLong(_cursorIndexOfCurrentPk);
              }
              final int _tmpLikeCount;
              if (_cursorIndexOfLikeCount == -1) {
                _tmpLikeCount = 0;
              } else {
                _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
              }
              final int _tmpCommentCount;
              if (_cursorIndexOfCommentCount == -1) {
                _tmpCommentCount = 0;
              } else {
                _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              }
              final int _tmpViewCount;
              if (_cursorIndexOfViewCount == -1) {
                _tmpViewCount = 0;
              } else {
                _tmpViewCount = cursor.getInt(_cursorIndexOfViewCount);
              }
              final int _tmpFIsInFollower;
              if (_cursorIndexOfFIsInFollower == -1) {
                _tmpFIsInFollower = 0;
              } else {
                _tmpFIsInFollower = cursor.getInt(_cursorIndexOfFIsInFollower);
              }
              final int _tmpFIsInFollowing;
              if (_cursorIndexOfFIsInFollowing == -1) {
                _tmpFIsInFollowing = 0;
              } else {
                _tmpFIsInFollowing = cursor.getInt(_cursorIndexOfFIsInFollowing);
              }
              final BaseFalconUserData _tmpBaseFalconUserData;
              // A row builds a BaseFalconUserData if any of its six base columns is selected and
              // non-NULL; if all six are missing or NULL, the user part of the item is null.
              if (!((_cursorIndexOfBasePk == -1 || cursor.isNull(_cursorIndexOfBasePk)) && (_cursorIndexOfBaseUsername == -1 || cursor.isNull(_cursorIndexOfBaseUsername)) && (_cursorIndexOfBaseFullName == -1 || cursor.isNull(_cursorIndexOfBaseFullName)) && (_cursorIndexOfBaseProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) && (_cursorIndexOfCreationTimeB == -1 || cursor.isNull(_cursorIndexOfCreationTimeB)) && (_cursorIndexOfUpdateTimeB == -1 || cursor.isNull(_cursorIndexOfUpdateTimeB)))) {
                final long _tmpPk;
                if (_cursorIndexOfBasePk == -1) {
                  _tmpPk = 0;
                } else {
                  _tmpPk = cursor.getLong(_cursorIndexOfBasePk);
                }
                final String _tmpUsername;
                if (_cursorIndexOfBaseUsername == -1 || cursor.isNull(_cursorIndexOfBaseUsername)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfBaseUsername);
                }
                final String _tmpFullName;
                if (_cursorIndexOfBaseFullName == -1 || cursor.isNull(_cursorIndexOfBaseFullName)) {
                  _tmpFullName = null;
                } else {
                  _tmpFullName = cursor.getString(_cursorIndexOfBaseFullName);
                }
                final String _tmpProfilePicUrl;
                if (_cursorIndexOfBaseProfilePicUrl == -1 || cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) {
                  _tmpProfilePicUrl = null;
                } else {
                  _tmpProfilePicUrl = cursor.getString(_cursorIndexOfBaseProfilePicUrl);
                }
                final long _tmpCreationTimeB;
                if (_cursorIndexOfCreationTimeB == -1) {
                  _tmpCreationTimeB = 0;
                } else {
                  _tmpCreationTimeB = cursor.getLong(_cursorIndexOfCreationTimeB);
                }
                final long _tmpUpdateTimeB;
                if (_cursorIndexOfUpdateTimeB == -1) {
                  _tmpUpdateTimeB = 0;
                } else {
                  _tmpUpdateTimeB = cursor.getLong(_cursorIndexOfUpdateTimeB);
                }
                _tmpBaseFalconUserData = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
              }  else  {
                _tmpBaseFalconUserData = null;
              }
              final FollowListsAU _tmpFollowListsAU;
              // The follow-list object is null only when all ten of its columns are missing or
              // NULL; one non-NULL column, such as whiteList, is enough to build it with zeros for
              // the rest.
              if (!((_cursorIndexOfPk == -1 || cursor.isNull(_cursorIndexOfPk)) && (_cursorIndexOfFUserPk == -1 || cursor.isNull(_cursorIndexOfFUserPk)) && (_cursorIndexOfFollowerListNow == -1 || cursor.isNull(_cursorIndexOfFollowerListNow)) && (_cursorIndexOfFollowingListNow == -1 || cursor.isNull(_cursorIndexOfFollowingListNow)) && (_cursorIndexOfFollowerRank == -1 || cursor.isNull(_cursorIndexOfFollowerRank)) && (_cursorIndexOfFollowingRank == -1 || cursor.isNull(_cursorIndexOfFollowingRank)) && (_cursorIndexOfWhiteList == -1 || cursor.isNull(_cursorIndexOfWhiteList)) && (_cursorIndexOfCreationTime == -1 || cursor.isNull(_cursorIndexOfCreationTime)) && (_cursorIndexOfUpdateTime == -1 || cursor.isNull(_cursorIndexOfUpdateTime)) && (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId)))) {
                final long _tmpPk_1;
                if (_cursorIndexOfPk == -1) {
                  _tmpPk_1 = 0;
                } else {
                  _tmpPk_1 = cursor.getLong(_cursorIndexOfPk);
                }
                final long _tmpFUserPk;
                if (_cursorIndexOfFUserPk == -1) {
                  _tmpFUserPk = 0;
                } else {
                  _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
                }
                final int _tmpFollowerListNow;
                if (_cursorIndexOfFollowerListNow == -1) {
                  _tmpFollowerListNow = 0;
                } else {
                  _tmpFollowerListNow = cursor.getInt(_cursorIndexOfFollowerListNow);
                }
                final int _tmpFollowingListNow;
                if (_cursorIndexOfFollowingListNow == -1) {
                  _tmpFollowingListNow = 0;
                } else {
                  _tmpFollowingListNow = cursor.getInt(_cursorIndexOfFollowingListNow);
                }
                final int _tmpFollowerRank;
                if (_cursorIndexOfFollowerRank == -1) {
                  _tmpFollowerRank = 0;
                } else {
                  _tmpFollowerRank = cursor.getInt(_cursorIndexOfFollowerRank);
                }
                final int _tmpFollowingRank;
                if (_cursorIndexOfFollowingRank == -1) {
                  _tmpFollowingRank = 0;
                } else {
                  _tmpFollowingRank = cursor.getInt(_cursorIndexOfFollowingRank);
                }
                final int _tmpWhiteList;
                if (_cursorIndexOfWhiteList == -1) {
                  _tmpWhiteList = 0;
                } else {
                  _tmpWhiteList = cursor.getInt(_cursorIndexOfWhiteList);
                }
                final long _tmpCreationTime;
                if (_cursorIndexOfCreationTime == -1) {
                  _tmpCreationTime = 0;
                } else {
                  _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
                }
                final long _tmpUpdateTime;
                if (_cursorIndexOfUpdateTime == -1) {
                  _tmpUpdateTime = 0;
                } else {
                  _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                }
                // Only this field keeps a stored NULL as null; the int and long fields around it
                // read a selected column directly.
                final Integer _tmpCurrentListId;
                if (_cursorIndexOfCurrentListId == -1 || cursor.isNull(_cursorIndexOfCurrentListId)) {
                  _tmpCurrentListId = null;
                } else {
                  _tmpCurrentListId = cursor.getInt(_cursorIndexOfCurrentListId);
                }
                _tmpFollowListsAU = new FollowListsAU(_tmpPk_1,_tmpFUserPk,_tmpFollowerListNow,_tmpFollowingListNow,_tmpFollowerRank,_tmpFollowingRank,_tmpWhiteList,_tmpCreationTime,_tmpUpdateTime,_tmpCurrentListId);
              }  else  {
                _tmpFollowListsAU = null;
              }
              // Items are added in cursor order, so the page keeps whatever ORDER BY the caller's
              // query uses.
              _item = new FalconListsUserData(_tmpBaseFalconUserData,_tmpFollowListsAU,_tmpCurrentPk,_tmpLikeCount,_tmpCommentCount,_tmpViewCount,_tmpFIsInFollower,_tmpFIsInFollowing);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Same count logic as getFUserCountViaQuery, watching the AU table set used by getUserViaQuery
  // so the count and pages refresh together.
  @Override
  public LiveData<Integer> getUserCountViaQuery(final SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"BaseFalconUserData","PostLikersAU","FollowListsAU","PostCommentersAU","StoryViewersAU","UserPostsAU"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The caller's query runs unchanged, with no LIMIT added. It should return one row whose
        // first column is the total.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final Integer _result;
          // No row, or a NULL first column, makes the LiveData emit null instead of 0, so
          // observers need to handle null.
          if(_cursor.moveToFirst()) {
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
          // Each recomputation closes its cursor; the caller keeps ownership of the query object.
          _cursor.close();
        }
      }
    });
  }
}
