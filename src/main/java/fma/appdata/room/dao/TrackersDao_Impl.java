/*
 * Reads and writes three SQLite tables through Room: TrackerUsers, which links a tracker pk to
 * each followed user pk with a creation time, ActivitiesTU, which holds activity rows for those
 * users, and StatisticsGeneralTU, which holds timestamped counter snapshots. The constructor
 * builds every insert adapter, delete adapter and shared statement once against the given
 * database, and the suspending write methods reuse them inside explicit transactions. One-shot
 * reads run through CoroutinesRoom with a cancellation signal and release their query when done.
 * The LiveData and paging reads keep their bound query alive so Room can re-run it whenever a
 * table it watches changes. Many reads join TrackerUsers and ignore activity or statistics rows
 * created before, or within five minutes after, the user was added to the tracker.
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
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.LogTypeRM;
import fma.appdata.room.tables.trackers.ActivitiesTU;
import fma.appdata.room.tables.trackers.StatisticsGeneralTU;
import fma.appdata.room.tables.trackers.TrackerUsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackersDao_Impl implements TrackersDao {
  // Every adapter and shared statement is created against this database; write methods open
  // transactions on it, and the LiveData reads register with its invalidation tracker.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a TrackerUsers row that clashes with an existing key
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<TrackerUsers> __insertionAdapterOfTrackerUsers;

  private final EntityInsertionAdapter<ActivitiesTU> __insertionAdapterOfActivitiesTU;

  private final EntityInsertionAdapter<StatisticsGeneralTU> __insertionAdapterOfStatisticsGeneralTU;

  // Deletes TrackerUsers rows by the pair of pk and fUserPk, so only the link between one tracker
  // and one user is removed.
  private final EntityDeletionOrUpdateAdapter<TrackerUsers> __deletionAdapterOfTrackerUsers;

  // Deletes ActivitiesTU rows by randomId alone; an item whose randomId is null binds NULL, and
  // `randomId = NULL` is never true in SQL, so such an item deletes nothing.
  private final EntityDeletionOrUpdateAdapter<ActivitiesTU> __deletionAdapterOfActivitiesTU;

  private final EntityDeletionOrUpdateAdapter<StatisticsGeneralTU> __deletionAdapterOfStatisticsGeneralTU;

  // One compiled DELETE statement reused across calls; callers must acquire it, bind the cutoff
  // and release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldActivitiesData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldStatsData;

  // Converts ActivityTypes and LogTypeRM values to the strings stored in the database and back;
  // used both when binding arguments and when reading rows.
  private final Converters __converters = new Converters();

  public TrackersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerUsers = new EntityInsertionAdapter<TrackerUsers>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes 1 to 4 used in bind() below.
        return "INSERT OR REPLACE INTO `TrackerUsers` (`pk`,`fUserPk`,`creationTime`,`updateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackerUsers value) {
        // All four TrackerUsers columns are primitive longs, so no null handling is needed.
        statement.bindLong(1, value.getPk());
        statement.bindLong(2, value.getFUserPk());
        statement.bindLong(3, value.getCreationTime());
        statement.bindLong(4, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfActivitiesTU = new EntityInsertionAdapter<ActivitiesTU>(__db) {
      @Override
      public String createQuery() {
        // Nine columns; bind() must fill indexes 1 to 9 in exactly this order.
        return "INSERT OR REPLACE INTO `ActivitiesTU` (`pk`,`fUserPk`,`activityType`,`data1`,`data2`,`data3`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ActivitiesTU value) {
        statement.bindLong(1, value.getPk());
        statement.bindLong(2, value.getFUserPk());
        // The converter result may be null, in which case the activityType column is stored as
        // NULL.
        final String _tmp = __converters.activityTypeToString(value.getActivityType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // The three data strings are optional; data1 is later matched against UserPostsFU.postId
        // in getActivityListTU to attach post details.
        if (value.getData1() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getData3());
        }
        // randomId is what the ActivitiesTU delete adapter matches on, so rows saved with a null
        // randomId cannot later be removed through that adapter.
        if (value.getRandomId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getRandomId());
        }
        statement.bindLong(8, value.getCreationTime());
        statement.bindLong(9, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfStatisticsGeneralTU = new EntityInsertionAdapter<StatisticsGeneralTU>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns; only randomId is nullable, the counters and timestamps are bound as
        // longs.
        return "INSERT OR REPLACE INTO `StatisticsGeneralTU` (`pk`,`likeTotal`,`commentTotal`,`followerCount`,`followingCount`,`mediaCount`,`oldestPostTakenAt`,`latestPostTakenAt`,`randomId`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsGeneralTU value) {
        statement.bindLong(1, value.getPk());
        statement.bindLong(2, value.getLikeTotal());
        statement.bindLong(3, value.getCommentTotal());
        statement.bindLong(4, value.getFollowerCount());
        statement.bindLong(5, value.getFollowingCount());
        statement.bindLong(6, value.getMediaCount());
        statement.bindLong(7, value.getOldestPostTakenAt());
        statement.bindLong(8, value.getLatestPostTakenAt());
        if (value.getRandomId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getRandomId());
        }
        statement.bindLong(10, value.getCreationTime());
        statement.bindLong(11, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfTrackerUsers = new EntityDeletionOrUpdateAdapter<TrackerUsers>(__db) {
      @Override
      public String createQuery() {
        // Both key columns must match, so passing a TrackerUsers whose fUserPk differs from the
        // stored row deletes nothing.
        return "DELETE FROM `TrackerUsers` WHERE `pk` = ? AND `fUserPk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackerUsers value) {
        statement.bindLong(1, value.getPk());
        statement.bindLong(2, value.getFUserPk());
      }
    };
    this.__deletionAdapterOfActivitiesTU = new EntityDeletionOrUpdateAdapter<ActivitiesTU>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ActivitiesTU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ActivitiesTU value) {
        if (value.getRandomId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRandomId());
        }
      }
    };
    this.__deletionAdapterOfStatisticsGeneralTU = new EntityDeletionOrUpdateAdapter<StatisticsGeneralTU>(__db) {
      @Override
      public String createQuery() {
        // Statistics rows are deleted by randomId, the same rule as for activities.
        return "DELETE FROM `StatisticsGeneralTU` WHERE `randomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsGeneralTU value) {
        if (value.getRandomId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getRandomId());
        }
      }
    };
    // The single placeholder is the updateTime cutoff; the comparison is strict, so with a cutoff
    // of 1000 a row with updateTime 999 is deleted and one with 1000 is kept.
    this.__preparedStmtOfDeleteOldActivitiesData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM ActivitiesTU\n"
                + "        WHERE updateTime < ?\n"
                + "    ";
        return _query;
      }
    };
    // Same cutoff rule as the activities statement, applied to StatisticsGeneralTU.
    this.__preparedStmtOfDeleteOldStatsData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM StatisticsGeneralTU\n"
                + "        WHERE updateTime < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  // Returns an empty list because the Converters instance is created directly in the field
  // initialiser rather than being supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertTrackerUsers(final TrackerUsers[] userList,
      Continuation<? super kotlin.Unit> continuation) {
    // The true flag marks the block as transactional, so Room runs it on its transaction executor;
    // the call suspends until the callable finishes and then returns Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
        // batch back, so either every element of the array is written or none is.
        __db.beginTransaction();
        try {
          // Inserts each array element with the shared INSERT OR REPLACE statement; an empty array
          // writes nothing but still opens and commits a transaction.
          __insertionAdapterOfTrackerUsers.insert(userList);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTrackerActivities(final ActivitiesTU[] items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each ActivitiesTU is written with its activity type converted to a string by
          // __converters.
          __insertionAdapterOfActivitiesTU.insert(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertStatisticsTU(final StatisticsGeneralTU[] items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralTU.insert(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the pk plus fUserPk delete once per element; elements with no matching row are skipped
  // silently, and the affected-row count that handleMultiple returns is discarded.
  @Override
  public Object deleteTrackerUsers(final TrackerUsers[] items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletes share one transaction, so a failure on any element undoes the deletes
          // already done for earlier elements.
          __deletionAdapterOfTrackerUsers.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTrackerActivities(final ActivitiesTU[] items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Elements are deleted by randomId only, so two elements with the same randomId remove
          // the same rows.
          __deletionAdapterOfActivitiesTU.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteStatisticsTU(final StatisticsGeneralTU[] items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfStatisticsGeneralTU.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List overload of the array insert; it follows the same single-transaction, all-or-nothing
  // rule.
  @Override
  public Object insertTrackerUsers(final List<TrackerUsers> userList,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerUsers.insert(userList);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List form of insertTrackerActivities; behaviour matches the array form.
  @Override
  public Object insertTrackerActivities(final List<ActivitiesTU> items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivitiesTU.insert(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List form of insertStatisticsTU with the same replace-on-conflict behaviour.
  @Override
  public Object insertStatisticsTU(final List<StatisticsGeneralTU> items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStatisticsGeneralTU.insert(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List form of deleteTrackerUsers; each element removes at most the rows matching its pk and
  // fUserPk.
  @Override
  public Object deleteTrackerUsers(final List<TrackerUsers> items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTrackerUsers.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List form of deleteTrackerActivities, still keyed only by randomId.
  @Override
  public Object deleteTrackerActivities(final List<ActivitiesTU> items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfActivitiesTU.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // List form of deleteStatisticsTU.
  @Override
  public Object deleteStatisticsTU(final List<StatisticsGeneralTU> items,
      Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfStatisticsGeneralTU.handleMultiple(items);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes every activity row whose updateTime is strictly below time, in one statement run
  // inside a transaction.
  @Override
  public Object deleteOldActivitiesData(final long time, Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        // acquire hands out the shared compiled statement, or a fresh one if it is already in use,
        // and the cutoff is bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldActivitiesData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          // The transaction is ended first and the statement released after, so the statement is
          // only returned for reuse once the delete has committed or rolled back.
          __db.endTransaction();
          __preparedStmtOfDeleteOldActivitiesData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Same pruning as deleteOldActivitiesData, applied to statistics rows.
  @Override
  public Object deleteOldStatsData(final long time, Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldStatsData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldStatsData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Live count of activities for one tracked user that are newer than time and also more than five
  // minutes newer than when that user was added to tracker tPk.
  @Override
  public LiveData<Integer> getNewTrackActivityCount(final long tPk, final long fUserPk,
      final long time) {
    // The join has no column link, so it yields rows only when the tracker row exists; the grace
    // term is 5 * 60 * 1000 = 300000 ms, so with TU.creationTime 1,000,000 an activity at
    // 1,200,000 is excluded and one at 1,400,000 counts if it is also after time.
    final String _sql = "\n"
            + "            SELECT count(*) from ActivitiesTU AU\n"
            + "            INNER JOIN TrackerUsers TU on TU.pk = ? and TU.fUserPk = ?\n"
            + "            WHERE AU.creationTime > ? AND AU.creationTime > (TU.creationTime + 5 * 60 * 1000)\n"
            + "            AND AU.pk = ?\n"
            + "    ";
    // Four placeholders, bound in order as tPk, fUserPk, time, then fUserPk again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    _argIndex = 4;
    // The fourth value fills AU.pk; ActivitiesTU.pk holds the tracked user's pk, the same link
    // trackerLiveListWithCount makes with TU.fUserPk = AT.pk.
    _statement.bindLong(_argIndex, fUserPk);
    // The query re-runs whenever ActivitiesTU or TrackerUsers changes while the LiveData is
    // observed; false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ActivitiesTU","TrackerUsers"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate without GROUP BY returns one row even when nothing matches, so the usual
          // result is a count of 0; the null branches only cover an absent or NULL first column.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is kept for re-runs while the LiveData lives and released with it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the fUserPk values registered under tracker tPk, newest registration first, as a
  // one-shot suspending read.
  @Override
  public Object trackerList(final long tPk,
      Continuation<? super List<Long>> continuation) {
    final String _sql = "SELECT fUserPk FROM TrackerUsers WHERE TrackerUsers.pk = ? ORDER BY creationTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction; the cancellation signal lets a cancelled
    // coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is used once, so it is released here together with the cursor instead of
          // being kept alive as in the LiveData variants.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Loads the full TrackerUsers rows whose tracker pk is in pks; the SQL text is built per call
  // because the number of placeholders depends on the list size.
  @Override
  public Object trackerListForPks(final List<Long> pks,
      Continuation<? super List<TrackerUsers>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TrackerUsers WHERE TrackerUsers.pk IN (");
    final int _inputSize = pks.size();
    // Appends one comma-separated placeholder per element, so three pks give "IN (?,?,?)" and an
    // argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the pks in list order starting at index 1; a null element binds NULL, which never
    // equals a pk, so it contributes no rows.
    for (Long _item : pks) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TrackerUsers>>() {
      @Override
      public List<TrackerUsers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<TrackerUsers> _result = new ArrayList<TrackerUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Rows are mapped column by column into TrackerUsers in the order the cursor returns
            // them; no ordering is requested in the SQL.
            final TrackerUsers _item_1 = new TrackerUsers(_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the single TrackerUsers row for this tracker and user pair, or null when the user is
  // not registered under that tracker.
  @Override
  public Object trackerUserData(final long tPk, final long fUserPk,
      Continuation<? super TrackerUsers> continuation) {
    final String _sql = "SELECT * FROM TrackerUsers WHERE TrackerUsers.pk = ? AND TrackerUsers.fUserPk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerUsers>() {
      @Override
      public TrackerUsers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final TrackerUsers _result;
          // Only the first row is read, which is enough because the WHERE clause matches both key
          // columns.
          if(_cursor.moveToFirst()) {
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final long _tmpFUserPk;
            _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new TrackerUsers(_tmpPk,_tmpFUserPk,_tmpCreationTime,_tmpUpdateTime);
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

  // Returns the most recent statistics snapshot for a tracked user, provided it was created after
  // the user joined tracker tPk, else null.
  @Override
  public Object latestStats(final long tPk, final long fUserPk,
      Continuation<? super StatisticsGeneralTU> continuation) {
    // The inner subquery finds the greatest creationTime for that user and the join keeps only
    // snapshots at exactly that time; if the newest snapshot predates TU.creationTime the final
    // WHERE drops it and the result is empty.
    final String _sql = "\n"
            + "        SELECT S.* FROM StatisticsGeneralTU S\n"
            + "        INNER JOIN TrackerUsers TU ON TU.pk = ? AND TU.fUserPk = ?\n"
            + "        INNER JOIN(\n"
            + "            SELECT pk, MAX(creationTime) as creationTime FROM StatisticsGeneralTU\n"
            + "            WHERE StatisticsGeneralTU.pk = ?\n"
            + "            GROUP BY pk\n"
            + "        ) K ON S.pk = K.pk AND S.creationTime = K.creationTime\n"
            + "        WHERE S.pk = ? AND S.creationTime > TU.creationTime\n"
            + "    ";
    // Four placeholders: tPk, then fUserPk three times for the TrackerUsers join, the subquery
    // filter and the outer S.pk filter, since StatisticsGeneralTU.pk holds the tracked user's pk.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fUserPk);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<StatisticsGeneralTU>() {
      @Override
      public StatisticsGeneralTU call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          final StatisticsGeneralTU _result;
          // If several snapshots share the maximum creationTime, all of them match, but only the
          // first row the cursor returns is used.
          if(_cursor.moveToFirst()) {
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
            _result = new StatisticsGeneralTU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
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

  // Builds a paged, newest-first list of activities for one tracked user, restricted to the given
  // activity types, excluding activities whose actor is that same user, and enriched with the
  // actor's name and picture and any matching post.
  @Override
  public DataSource.Factory<Integer, ActivityData> getActivityListTU(final long tPk,
      final long fUserPk, final List<? extends ActivityTypes> typeList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT ");
    _stringBuilder.append("\n");
    // These aliases must match the names convertRows looks up with getColumnIndexOrThrow; renaming
    // one here without the other makes that lookup throw.
    _stringBuilder.append("        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, ");
    _stringBuilder.append("\n");
    // When no UserPostsFU row matches data1, the LEFT JOIN yields NULLs and COALESCE turns them
    // into empty strings; storyId and storyUrl are always empty strings in this query.
    _stringBuilder.append("        COALESCE(UP.postId, \"\") as postId, COALESCE(UP.postCode, \"\") as postPageCode, COALESCE(UP.lowImageUrl, \"\") as postUrl, \"\" as storyId, \"\" as storyUrl");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM ActivitiesTU AC");
    _stringBuilder.append("\n");
    // Activities whose actor has no BaseFalconFUserData row are dropped by this inner join.
    _stringBuilder.append("        INNER JOIN BaseFalconFUserData BF ON AC.fUserPk = BF.base_pk");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN TrackerUsers TU ON TU.pk = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND TU.fUserPk = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN UserPostsFU UP ON UP.postId = AC.data1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE AC.pk = ");
    _stringBuilder.append("?");
    // The IN list gets one placeholder per requested type; an empty typeList leaves the
    // parentheses empty.
    _stringBuilder.append(" AND (AC.activityType IN (");
    final int _inputSize = typeList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) AND NOT AC.fUserPk = ");
    _stringBuilder.append("?");
    // Same five-minute grace after registration as getNewTrackActivityCount, 300000 ms after
    // TU.creationTime.
    _stringBuilder.append(" AND AC.creationTime > (TU.creationTime + 5 * 60 * 1000)");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY AC.creationTime desc");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Four fixed placeholders plus one per type; with two types the count is 6, the types sit at
    // indexes 4 and 5, and the excluded actor pk sits at index 6.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Indexes 1 and 2 fill the TrackerUsers join and index 3 fills AC.pk, matching the order the
    // placeholders appear in the SQL text.
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 4;
    // Each type is bound as its converted string; a type that converts to null binds NULL, which
    // matches no row in the IN list.
    for (ActivityTypes _item : typeList) {
      final String _tmp = __converters.activityTypeToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // The index is set explicitly to 4 plus the list size so the last placeholder is bound
    // correctly whatever the loop did.
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, fUserPk);
    // Every create() builds a new LimitOffsetDataSource over the same bound statement, so the
    // paging library can replace an invalidated source without rebuilding the SQL.
    return new DataSource.Factory<Integer, ActivityData>() {
      @Override
      public LimitOffsetDataSource<ActivityData> create() {
        // LimitOffsetDataSource wraps the query with LIMIT and OFFSET per page; false keeps page
        // loads outside a transaction, true registers the invalidation observer straight away, and
        // the listed tables are those whose changes invalidate the source.
        return new LimitOffsetDataSource<ActivityData>(__db, _statement, false, true, new String[]{"ActivitiesTU","BaseFalconFUserData","TrackerUsers","UserPostsFU"}) {
          @Override
          protected List<ActivityData> convertRows(Cursor cursor) {
            // Column indexes are resolved once per page load, then reused for every row of that
            // page.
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
            final List<ActivityData> _result = new ArrayList<ActivityData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ActivityData _item_1;
              final ActivityTypes _tmpType;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfType);
              }
              // The stored string is turned back into an ActivityTypes value; a NULL column passes
              // null into the converter.
              _tmpType = __converters.stringToActivityType(_tmp);
              final long _tmpCreationTime;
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
              // Arguments follow the SELECT column order, with the two story fields always
              // receiving the empty strings produced by the query.
              _item_1 = new ActivityData(_tmpType,_tmpCreationTime,_tmpRandomId,_tmpPk,_tmpFUserPk,_tmpFUsername,_tmpFProfileUrl,_tmpPostId,_tmpPostPageCode,_tmpPostUrl,_tmpStoryId,_tmpStoryUrl);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  // Live list of statistics snapshots for one tracked user created at or after st and after the
  // user joined tracker tPk, newest first.
  @Override
  public LiveData<List<StatisticsGeneralTU>> statsData(final long tPk, final long fUserPk, final long st) {
    // st is inclusive while the registration bound is strict, so with st 500 and TU.creationTime
    // 400 a snapshot at 500 is returned and one at 400 is not.
    final String _sql = "\n"
            + "        SELECT S.* FROM StatisticsGeneralTU S\n"
            + "        INNER JOIN TrackerUsers TU ON TU.pk = ? AND TU.fUserPk = ?\n"
            + "        WHERE S.pk = ? AND S.creationTime >= ? AND S.creationTime > TU.creationTime\n"
            + "        ORDER BY S.creationTime DESC \n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 4;
    // Bind order is tPk, fUserPk for the join, fUserPk for S.pk, then the lower time bound st.
    _statement.bindLong(_argIndex, st);
    // Room re-runs the query whenever StatisticsGeneralTU or TrackerUsers changes while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"StatisticsGeneralTU","TrackerUsers"}, false, new Callable<List<StatisticsGeneralTU>>() {
      @Override
      public List<StatisticsGeneralTU> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          final List<StatisticsGeneralTU> _result = new ArrayList<StatisticsGeneralTU>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatisticsGeneralTU _item;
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
            _item = new StatisticsGeneralTU(_tmpPk,_tmpLikeTotal,_tmpCommentTotal,_tmpFollowerCount,_tmpFollowingCount,_tmpMediaCount,_tmpOldestPostTakenAt,_tmpLatestPostTakenAt,_tmpRandomId,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads base user records for the given pks in one IN query; unlike the tracker-pair overload of
  // trackerUserData it reads BaseFalconUserData, keyed by base_pk.
  @Override
  public Object trackerUserData(final List<Long> pks,
      Continuation<? super List<? extends BaseFalconUserData>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BaseFalconUserData WHERE BaseFalconUserData.base_pk IN (");
    final int _inputSize = pks.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null pks bind NULL and match nothing; duplicate pks still return each matching row once,
    // because IN is a membership test.
    for (Long _item : pks) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends BaseFalconUserData>>() {
      @Override
      public List<? extends BaseFalconUserData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "base_pk");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "base_username");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "base_full_name");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_profile_pic_url");
          // The timestamp columns in this table are named creationTimeB and updateTimeB, unlike
          // the creationTime and updateTime used by the tracker tables.
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
          final List<BaseFalconUserData> _result = new ArrayList<BaseFalconUserData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseFalconUserData _item_1;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpProfilePicUrl;
            if (_cursor.isNull(_cursorIndexOfProfilePicUrl)) {
              _tmpProfilePicUrl = null;
            } else {
              _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item_1 = new BaseFalconUserData(_tmpPk,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // LiveData form of trackerList: the same fUserPk query, re-run whenever TrackerUsers changes.
  @Override
  public LiveData<List<Long>> trackerLiveList(final long tPk) {
    final String _sql = "SELECT fUserPk FROM TrackerUsers WHERE TrackerUsers.pk = ? ORDER BY creationTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    return __db.getInvalidationTracker().createLiveData(new String[] {"TrackerUsers"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list with one entry per user registered under tracker tPk, giving the number of that
  // user's activities created after the latest matching log entry and more than five minutes after
  // the user's registration.
  @Override
  public LiveData<List<ActivityCounts>> trackerLiveListWithCount(final long tPk,
      final LogTypeRM type, final String msg) {
    // LGG holds, per user, the newest LogsRM time where the type matches and the message is empty,
    // NULL or equal to msg; its INNER JOIN means only users with at least one such log can get a
    // nonzero count, and COUNT of the outer LEFT JOIN gives 0 to everyone else.
    final String _sql = "\n"
            + "                SELECT COALESCE(COUNT(TT.randomId), 0) as count, TU.fUserPk as pk from TrackerUsers TU\n"
            + "                LEFT JOIN(\n"
            + "                    SELECT AT.randomId, AT.pk FROM ActivitiesTU AT\n"
            + "                    INNER JOIN TrackerUsers TU on TU.pk = ? and TU.fUserPk = AT.pk\n"
            + "                    INNER JOIN(\n"
            + "                        SELECT max(LG.creationTime) as maxTime, LG.pk FROM LogsRM LG\n"
            + "                        INNER JOIN TrackerUsers TU on TU.pk = ? and TU.fUserPk = LG.pk\n"
            + "                        WHERE type = ? and  (NULLIF(LG.message, '') IS NULL or LG.message = ?)\n"
            + "                        GROUP BY LG.pk) LGG \n"
            + "                    ON AT.pk = LGG.pk AND AT.creationTime > COALESCE(LGG.maxTime, 0) AND AT.creationTime > (TU.creationTime + 5 * 60 * 1000)\n"
            + "                ) TT ON TU.fUserPk = TT.pk\n"
            + "                WHERE TU.pk = ? \n"
            + "                GROUP BY TU.fUserPk\n"
            + "        ";
    // Five placeholders: tPk for the activities join, tPk for the logs join, the log type string,
    // msg, and tPk for the outer filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tPk);
    _argIndex = 3;
    // The log type is stored as a string, so it is converted here; a null result binds NULL and
    // makes `type = ?` never true, giving every user a count of 0.
    final String _tmp = __converters.logTypeToString(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    // A null msg binds NULL, so `LG.message = ?` is never true and only log rows with an empty or
    // NULL message qualify.
    if (msg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, tPk);
    // The counts re-run when TrackerUsers, ActivitiesTU or LogsRM changes, which includes new log
    // entries moving the baseline time forward.
    return __db.getInvalidationTracker().createLiveData(new String[] {"TrackerUsers","ActivitiesTU","LogsRM"}, false, new Callable<List<ActivityCounts>>() {
      @Override
      public List<ActivityCounts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final List<ActivityCounts> _result = new ArrayList<ActivityCounts>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityCounts _item;
            final int _tmpCount;
            // COUNT only counts activities with a non-null randomId, so activity rows stored
            // without one never add to this number.
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            _item = new ActivityCounts(_tmpPk,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
