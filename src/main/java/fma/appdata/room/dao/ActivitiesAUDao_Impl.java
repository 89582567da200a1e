/*
 * Stores and reads per-account activity records in the ActivitiesAU table through Room. Each write
 * (batch insert, delete by randomId, purge by updateTime) runs on a coroutine through
 * CoroutinesRoom.execute inside its own transaction, so a batch is applied whole or not at all.
 * Reads join activities to BaseFalconUserData to get the other user's name and picture. They
 * return a paged list, an observable count, a one-shot count or a one-shot list, each from a
 * pooled RoomSQLiteQuery whose placeholders are bound in the order they appear in the SQL. Enum
 * activity types cross the database boundary as text through the shared Converters instance.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.app.enums.ActivityTypes;
import fma.appdata.room.Converters;
import fma.appdata.room.tables.appuser.ActivitiesAU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ActivitiesAUDao_Impl implements ActivitiesAUDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the upsert used by both insertActivityList overloads; one compiled statement
   * serves every element of a batch.
   */
  private final EntityInsertionAdapter<ActivitiesAU> __insertionAdapterOfActivitiesAU;

  /**
   * Deletes by randomId alone, so any two entities with equal randomId values target the same row
   * whatever their other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<ActivitiesAU> __deletionAdapterOfActivitiesAU;

  /**
   * Pooled purge statement; every use must pair acquire with release so the compiled statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  /**
   * Converts ActivityTypes to and from the text stored in the activityType column, both when
   * binding parameters and when reading rows back.
   */
  private final Converters __converters = new Converters();

  public ActivitiesAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivitiesAU = new EntityInsertionAdapter<ActivitiesAU>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders, bound positionally 1 to 9 in this column order; a row that conflicts
        // on a unique key is replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `ActivitiesAU` (`pk`,`fUserPk`,`activityType`,`data1`,`data2`,`data3`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivitiesAU value) {
        stmt.bindLong(1, value.getPk());
        stmt.bindLong(2, value.getFUserPk());
        // The enum is stored as converted text; a null from the converter becomes SQL NULL in slot
        // 3.
        final String _tmp = __converters.activityTypeToString(value.getActivityType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
        if (value.getRandomId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRandomId());
        }
        stmt.bindLong(8, value.getCreationTime());
        stmt.bindLong(9, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfActivitiesAU = new EntityDeletionOrUpdateAdapter<ActivitiesAU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ActivitiesAU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivitiesAU value) {
        // With a null randomId the comparison randomId = NULL is never true in SQL, so such an
        // entity deletes nothing.
        if (value.getRandomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRandomId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every activity whose updateTime is strictly below the bound timestamp; rows
        // equal to it survive.
        final String _query = "\n"
                + "        DELETE FROM ActivitiesAU\n"
                + "        WHERE updateTime < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insertActivityList(final ActivitiesAU[] activityList,
      final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable on its transaction dispatcher; the caller
    // suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Wrapping the batch makes all rows land together: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back everything already
        // inserted.
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivitiesAU.insert(activityList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertActivityList(final List<? extends ActivitiesAU> activityList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivitiesAU.insert(activityList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteActivities(final ActivitiesAU[] activityList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the delete once per element; an element with no matching
          // row is simply a no-op.
          __deletionAdapterOfActivitiesAU.handleMultiple(activityList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long endTimeStamp, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally, so the shared statement returns
        // to the pool even if the delete fails. Example: endTimeStamp 1000 removes a row with
        // updateTime 999 but keeps one at 1000.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        _stmt.bindLong(1, endTimeStamp);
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
  public DataSource.Factory<Integer, ActivityData> getActivityList(final long pk,
      final List<? extends ActivityTypes> activityTypes) {
    // The SQL is assembled at call time because the IN list needs one placeholder per requested
    // activity type.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, ");
    _stringBuilder.append("\n");
    // These columns come from left joins, so an activity with no matching post or story still
    // yields a row, with COALESCE putting a default in place of the missing values instead of
    // NULL.
    _stringBuilder.append("        COALESCE(UP.postId, \"\") as postId, COALESCE(UP.postCode, \"\") as postPageCode, COALESCE(UP.lowImageUrl, \"\") as postUrl, COALESCE(US.storyId, \"\") as storyId, COALESCE(US.mediaUrl, \"\") as storyUrl");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM ActivitiesAU AC");
    _stringBuilder.append("\n");
    // Inner join: an activity whose fUserPk has no BaseFalconUserData row is left out entirely.
    _stringBuilder.append("        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN UserPostsAU UP ON UP.postId = AC.data1");
    _stringBuilder.append("\n");
    // data1 is matched against both a post id and a story key, so one field links an activity to
    // whichever kind of item it refers to; if it matches neither, only the defaults above appear.
    _stringBuilder.append("        LEFT JOIN UserStoriesAU US ON US.storyIdWithPk = AC.data1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE AC.pk = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (AC.activityType IN (");
    final int _inputSize = activityTypes.size();
    // With two types this appends "?,?"; with an empty list it appends nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The second pk placeholder drops activities whose fUserPk equals the account's own pk.
    _stringBuilder.append(")) AND NOT AC.fUserPk = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY AC.creationTime desc");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // pk, then one placeholder per activity type, then pk again
    final int _argCount = 1 + _inputSize + 1;
    // Example: three types give 1 + 3 + 1 = 5 slots; pk goes to slot 1, the types to slots 2 to 4,
    // and pk again to slot 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 1 + 1;
    for (ActivityTypes _item : activityTypes) {
      final String _tmp = __converters.activityTypeToString(_item);
      // A type the converter maps to null is bound as NULL, which never matches inside IN.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Recomputed from the list size rather than taken from the loop counter; both equal n + 2 at
    // this point.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, pk);
    // Every DataSource this factory creates shares the one bound statement, so each reload after
    // invalidation reruns the same query with the same arguments.
    return new DataSource.Factory<Integer, ActivityData>() {
      @Override
      public LimitOffsetDataSource<ActivityData> create() {
        // The table names tell Room what to watch: a change to any of the four invalidates the
        // current source so the pager builds a fresh one. false keeps page loads out of a
        // transaction and true registers the observer immediately.
        return new LimitOffsetDataSource<ActivityData>(__db, _statement, false, true, "ActivitiesAU","BaseFalconUserData","UserPostsAU","UserStoriesAU") {
          @Override
          protected List<ActivityData> convertRows(final Cursor cursor) {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
            final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(cursor, "randomId");
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(cursor, "fUserPk");
            final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(cursor, "fUsername");
            final int _cursorIndexOfFProfileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "fProfileUrl");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfPostPageCode = CursorUtil.getColumnIndexOrThrow(cursor, "postPageCode");
            final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(cursor, "postUrl");
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(cursor, "storyUrl");
            // Column indexes are looked up by alias once per page, so the SELECT aliases and these
            // names must stay in step or getColumnIndexOrThrow throws.
            final List<ActivityData> _result = new ArrayList<ActivityData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ActivityData _item;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfType);
              }
              // A NULL type column reaches the converter as null; whatever it returns goes into
              // ActivityData unchanged.
              final ActivityTypes _tmpType = __converters.stringToActivityType(_tmp);
              final long _tmpCreationTime;
              // creationTime, pk and fUserPk are read as primitives, so a NULL there comes back as
              // 0 from getLong.
              _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
              final String _tmpRandomId;
              if (cursor.isNull(_cursorIndexOfRandomId)) {
                _tmpRandomId = null;
              } else {
                _tmpRandomId = cursor.getString(_cursorIndexOfRandomId);
              }
              final long _tmpPk;
              _tmpPk = cursor.getLong(_cursorIndexOfPk);
              final long _tmpFUserPk;
              _tmpFUserPk = cursor.getLong(_cursorIndexOfFUserPk);
              final String _tmpFUsername;
              if (cursor.isNull(_cursorIndexOfFUsername)) {
                _tmpFUsername = null;
              } else {
                _tmpFUsername = cursor.getString(_cursorIndexOfFUsername);
              }
              final String _tmpFProfileUrl;
              if (cursor.isNull(_cursorIndexOfFProfileUrl)) {
                _tmpFProfileUrl = null;
              } else {
                _tmpFProfileUrl = cursor.getString(_cursorIndexOfFProfileUrl);
              }
              final String _tmpPostId;
              if (cursor.isNull(_cursorIndexOfPostId)) {
                _tmpPostId = null;
              } else {
                _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              }
              final String _tmpPostPageCode;
              if (cursor.isNull(_cursorIndexOfPostPageCode)) {
                _tmpPostPageCode = null;
              } else {
                _tmpPostPageCode = cursor.getString(_cursorIndexOfPostPageCode);
              }
              final String _tmpPostUrl;
              if (cursor.isNull(_cursorIndexOfPostUrl)) {
                _tmpPostUrl = null;
              } else {
                _tmpPostUrl = cursor.getString(_cursorIndexOfPostUrl);
              }
              final String _tmpStoryId;
              if (cursor.isNull(_cursorIndexOfStoryId)) {
                _tmpStoryId = null;
              } else {
                _tmpStoryId = cursor.getString(_cursorIndexOfStoryId);
              }
              final String _tmpStoryUrl;
              if (cursor.isNull(_cursorIndexOfStoryUrl)) {
                _tmpStoryUrl = null;
              } else {
                _tmpStoryUrl = cursor.getString(_cursorIndexOfStoryUrl);
              }
              // Argument order must match ActivityData's constructor; each alias feeds one
              // parameter in turn.
              _item = new ActivityData(_tmpType,_tmpCreationTime,_tmpRandomId,_tmpPk,_tmpFUserPk,_tmpFUsername,_tmpFProfileUrl,_tmpPostId,_tmpPostPageCode,_tmpPostUrl,_tmpStoryId,_tmpStoryUrl);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<Integer> getNewActivityCount(final long pk, final ActivityTypes activityType,
      final String logId) {
    // Counts activities of one type newer than the creation time of the log row named by logId; if
    // no such log row exists the left join gives NULL and COALESCE falls back to 0, so every
    // matching activity counts. Example: log created at 500, activities at 400 and 600, result 1.
    final String _sql = "\n"
            + "        SELECT COALESCE(COUNT(*), 0)\n"
            + "        FROM ActivitiesAU AC\n"
            + "        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk\n"
            + "        LEFT JOIN LogsRM LG ON LG.logId = ?\n"
            + "        WHERE AC.pk = ? AND AC.activityType = ? AND AC.creationTime > COALESCE(LG.creationTime, 0) AND NOT AC.fUserPk = ?\n"
            + "    ";
    final int _argCount = 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // logId binds first because its placeholder sits in the JOIN clause, before the WHERE
    // placeholders.
    if (logId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 3;
    final String _tmp = __converters.activityTypeToString(activityType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, pk);
    // The LiveData reruns call() whenever ActivitiesAU, BaseFalconUserData or LogsRM change, so a
    // new log entry moves the cutoff and the count updates.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ActivitiesAU","BaseFalconUserData","LogsRM"}, false, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY always yields exactly one row, so the null branches here
          // only serve the generic read path.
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
        }
      }
    });
  }

  @Override
  public Object checkActivity(final long pk, final long fUserPk,
      final ActivityTypes activityType, final long endTime, final Continuation<? super Integer> continuation) {
    // Unlike getNewActivityCount there is no join and no self-exclusion: it counts one given
    // user's activities of one type created strictly after endTime, so any result above 0 means at
    // least one such row exists.
    final String _sql = "\n"
            + "        SELECT count(*)\n"
            + "        FROM ActivitiesAU AC\n"
            + "        WHERE AC.pk = ? AND AC.activityType = ? AND AC.fUserPk = ? AND AC.creationTime > ?\n"
            + "    ";
    final int _argCount = 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    final String _tmp = __converters.activityTypeToString(activityType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    // The cancellation signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read that needs no transaction dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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
          // A one-shot query, so the pooled statement is released right after its single run,
          // unlike the LiveData case.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getNewActivityListForNotification(final long pk, final ActivityTypes activityTypes,
      final long lastUpdateTime, final Continuation<? super List<ActivityData>> continuation) {
    // Same row shape as getActivityList so ActivityData can be reused, but the post and story
    // columns are fixed literals with no join to those tables. pk is bound twice, once to match
    // the account and once to drop its own activities, and only rows newer than lastUpdateTime
    // come back, newest first.
    final String _sql = "\n"
            + "        SELECT \n"
            + "        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, \n"
            + "        \"\" as postId, \"\" as postPageCode, \"\" as postUrl, \"\" as storyId, \"\" as storyUrl\n"
            + "        FROM ActivitiesAU AC\n"
            + "        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk\n"
            + "        WHERE AC.pk = ? AND AC.activityType = ? AND NOT AC.fUserPk = ? AND AC.creationTime > ?\n"
            + "        ORDER BY AC.creationTime desc\n"
            + "    ";
    final int _argCount = 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 2;
    final String _tmp = __converters.activityTypeToString(activityTypes);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, pk);
    _argIndex = 4;
    // Example: lastUpdateTime 1000 returns activities created at 1001 and later but not one at
    // 1000.
    _statement.bindLong(_argIndex, lastUpdateTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityData>>() {
      @Override
      public List<ActivityData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfFUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "fUsername");
          final int _cursorIndexOfFProfileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fProfileUrl");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPostPageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postPageCode");
          final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
          final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
          final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storyUrl");
          final List<ActivityData> _result = new ArrayList<ActivityData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityData _item;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            final ActivityTypes _tmpType = __converters.stringToActivityType(_tmp);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final String _tmpRandomId;
            if (_cursor.isNull(_cursorIndexOfRandomId)) {
              _tmpRandomId = null;
            } else {
              _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final String _tmpFUsername;
            if (_cursor.isNull(_cursorIndexOfFUsername)) {
              _tmpFUsername = null;
            } else {
              _tmpFUsername = _cursor.getString(_cursorIndexOfFUsername);
            }
            final String _tmpFProfileUrl;
            if (_cursor.isNull(_cursorIndexOfFProfileUrl)) {
              _tmpFProfileUrl = null;
            } else {
              _tmpFProfileUrl = _cursor.getString(_cursorIndexOfFProfileUrl);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPostPageCode;
            if (_cursor.isNull(_cursorIndexOfPostPageCode)) {
              _tmpPostPageCode = null;
            } else {
              _tmpPostPageCode = _cursor.getString(_cursorIndexOfPostPageCode);
            }
            final String _tmpPostUrl;
            if (_cursor.isNull(_cursorIndexOfPostUrl)) {
              _tmpPostUrl = null;
            } else {
              _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
            }
            final String _tmpStoryId;
            if (_cursor.isNull(_cursorIndexOfStoryId)) {
              _tmpStoryId = null;
            } else {
              _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
            }
            final String _tmpStoryUrl;
            if (_cursor.isNull(_cursorIndexOfStoryUrl)) {
              _tmpStoryUrl = null;
            } else {
              _tmpStoryUrl = _cursor.getString(_cursorIndexOfStoryUrl);
            }
            _item = new ActivityData(_tmpType,_tmpCreationTime,_tmpRandomId,_tmpPk,_tmpFUserPk,_tmpFUsername,_tmpFProfileUrl,_tmpPostId,_tmpPostPageCode,_tmpPostUrl,_tmpStoryId,_tmpStoryUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both cleanups sit in finally, so a failing row conversion still closes the cursor and
          // returns the statement to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Empty because Converters is instantiated directly in a field here, so nothing has to be
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
