/*
 * Reads and writes LogsRM rows for Kotlin coroutine callers through Room. Every write method runs
 * the shared insertion adapter, deletion adapter or reused prepared delete inside one database
 * transaction. The read methods bind their arguments first, then query on Room's executor and
 * rebuild values from each cursor row by column name. LogTypeRM values pass through the single
 * Converters instance in both directions, so stored type text and query arguments agree only while
 * that mapping stays the same. The LiveData query keeps its bound statement for as long as the
 * returned object lives, while each suspend query releases its statement after one run.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.Converters;
import fma.appdata.room.tables.LogTypeRM;
import fma.appdata.room.tables.LogsRM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the LogsRM table. The type column holds LogTypeRM.type through Converters; a
 * logged-out log keeps the user key in pk, an activity-seen log keeps the seen user key as text in
 * message (empty when there is none).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsRMDao_Impl implements LogsRMDao {
  // Database that every adapter, prepared statement and query here is bound to; transactions and
  // the invalidation tracker come from it.
  private final RoomDatabase __db;

  // One converter instance, used for the type column when binding inserts, when binding query
  // arguments and when reading rows; changing its mapping would leave rows written earlier
  // unmatched by the type filters.
  private final Converters __converters = new Converters();

  // Builds and binds the upsert; both insertData overloads hand it whole batches.
  private final EntityInsertionAdapter<LogsRM> __insertionAdapterOfLogsRM;

  // Deletes by logId alone; used by deleteData.
  private final EntityDeletionOrUpdateAdapter<LogsRM> __deletionAdapterOfLogsRM;

  // Compiled delete reused across deleteLoggedOut calls; each call acquires it and must release it
  // so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoggedOut;

  public LogsRMDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogsRM = new EntityInsertionAdapter<LogsRM>(__db) {
      @Override
      public String createQuery() {
        // A log with the same logId, such as a seen-now log written again, replaces the stored one.
        return "INSERT OR REPLACE INTO `LogsRM` (`logId`,`pk`,`type`,`message`,`object1`,`object2`,`number1`,`number2`,`json`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in the column order of the insert: a null logId, type text, message, object or json
      // binds NULL, while pk and the two times are primitives bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, LogsRM value) {
        if (value.getLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogId());
        }
        stmt.bindLong(2, value.getPk());
        final String _tmp = __converters.logTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getObject1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getObject1());
        }
        if (value.getObject2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObject2());
        }
        // number1 and number2 are Integer values widened to long for SQLite's integer binding.
        if (value.getNumber1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNumber1());
        }
        if (value.getNumber2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNumber2());
        }
        if (value.getJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJson());
        }
        stmt.bindLong(10, value.getCreationTime());
        stmt.bindLong(11, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfLogsRM = new EntityDeletionOrUpdateAdapter<LogsRM>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LogsRM` WHERE `logId` = ?";
      }

      // A null logId binds NULL, which the = in the delete never matches, so that log stays in
      // place.
      @Override
      public void bind(SupportSQLiteStatement stmt, LogsRM value) {
        if (value.getLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogId());
        }
      }
    };
    // Removes every row for one user key with one type; both arguments are bound afresh on each
    // deleteLoggedOut call.
    this.__preparedStmtOfDeleteLoggedOut = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LogsRM WHERE pk = ? AND type = ?";
        return _query;
      }
    };
  }

  // Inserts the list in one transaction: if any row fails, endTransaction runs without the success
  // mark and rolls the whole batch back. The true flag has Room run the callable as a write
  // transaction, and $completion resumes with Unit once it ends.
  @Override
  public Object insertData(final List<LogsRM> logs, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLogsRM.insert(logs);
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
  public Object insertData(final LogsRM[] logs, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLogsRM.insert(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each given log by its logId inside one transaction, so a failure part way leaves none
  // of them deleted.
  @Override
  public Object deleteData(final LogsRM[] logs, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLogsRM.handleMultiple(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes all logs whose pk equals userPkInString, which is bound as a long, and whose type text
  // matches loggedOutId.
  @Override
  public Object deleteLoggedOut(final long userPkInString, final LogTypeRM loggedOutId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens and released in the finally after
        // endTransaction, whether or not the delete succeeded.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoggedOut.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userPkInString);
        _argIndex = 2;
        final String _tmp = __converters.logTypeToString(loggedOutId);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteLoggedOut.release(_stmt);
        }
      }
    }, $completion);
  }

  // Because the filter requires pk to equal the argument, a non-null result is always
  // userPkInString itself, so the call works as a presence check for that user and log type.
  @Override
  public Object getLoggedOutLog(final long userPkInString, final LogTypeRM loggedOutId,
      final Continuation<? super Long> $completion) {
    // The user key of the stored log; null when the user has no log of this type.
    final String _sql = "SELECT pk FROM LogsRM WHERE pk = ? AND type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPkInString);
    _argIndex = 2;
    final String _tmp = __converters.logTypeToString(loggedOutId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Cancelling the calling coroutine fires this signal, letting a running query stop early.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // LIMIT 1 allows at most one row; an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            final Long _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Each call acquires its own query object and hands it back to the pool here, after the
          // single read.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the pk of every log with the given type and re-runs whenever the LogsRM table changes; a
  // user with several such logs appears once per row, and with no ORDER BY the order is whatever
  // SQLite returns.
  @Override
  public LiveData<List<Long>> getLoggedOutPksLive(final LogTypeRM loggedOutId) {
    final String _sql = "SELECT pk FROM LogsRM WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = __converters.logTypeToString(loggedOutId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The table list drives invalidation; false means each re-run is a plain query, not a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LogsRM"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A table with no matching rows yields an empty list, not null.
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

      // Every re-run reuses the bound statement, so it is released only when this callable is
      // finalized rather than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLastSeenLogs(final long userPk, final List<String> logIds,
      final String userPkInString, final Continuation<? super List<LogsRM>> $completion) {
    // The logs of this user with the given ids whose message holds userPkInString (the seen user
    // key, or empty). The IN list gets one placeholder per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM LogsRM WHERE pk = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND logId IN (");
    final int _inputSize = logIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND message = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For example, three logIds give "... logId IN (?,?,?) AND message = ?" with five arguments:
    // userPk at 1, the ids at 2 to 4 and userPkInString at 5. An empty list leaves the IN list
    // without placeholders and two arguments.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userPk);
    _argIndex = 2;
    // A null id binds NULL, which IN never matches.
    for (String _item : logIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize;
    // A null userPkInString binds NULL, and message = NULL matches no row.
    if (userPkInString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userPkInString);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LogsRM>>() {
      @Override
      public List<LogsRM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per query, so their order in SELECT * does not matter;
          // a missing column throws.
          final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfObject1 = CursorUtil.getColumnIndexOrThrow(_cursor, "object1");
          final int _cursorIndexOfObject2 = CursorUtil.getColumnIndexOrThrow(_cursor, "object2");
          final int _cursorIndexOfNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "number1");
          final int _cursorIndexOfNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "number2");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final List<LogsRM> _result = new ArrayList<LogsRM>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogsRM _item_1;
            final String _tmpLogId;
            if (_cursor.isNull(_cursorIndexOfLogId)) {
              _tmpLogId = null;
            } else {
              _tmpLogId = _cursor.getString(_cursorIndexOfLogId);
            }
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final LogTypeRM _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            // The stored text goes back through the same converter to rebuild the LogTypeRM.
            _tmpType = __converters.stringToLogType(_tmp);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpObject1;
            if (_cursor.isNull(_cursorIndexOfObject1)) {
              _tmpObject1 = null;
            } else {
              _tmpObject1 = _cursor.getString(_cursorIndexOfObject1);
            }
            final String _tmpObject2;
            if (_cursor.isNull(_cursorIndexOfObject2)) {
              _tmpObject2 = null;
            } else {
              _tmpObject2 = _cursor.getString(_cursorIndexOfObject2);
            }
            // Integer columns are read with getInt into Integer, keeping NULL as null.
            final Integer _tmpNumber1;
            if (_cursor.isNull(_cursorIndexOfNumber1)) {
              _tmpNumber1 = null;
            } else {
              _tmpNumber1 = _cursor.getInt(_cursorIndexOfNumber1);
            }
            final Integer _tmpNumber2;
            if (_cursor.isNull(_cursorIndexOfNumber2)) {
              _tmpNumber2 = null;
            } else {
              _tmpNumber2 = _cursor.getInt(_cursorIndexOfNumber2);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Arguments follow the LogsRM constructor order, which matches the insert's column
            // order.
            _item_1 = new LogsRM(_tmpLogId,_tmpPk,_tmpType,_tmpMessage,_tmpObject1,_tmpObject2,_tmpNumber1,_tmpNumber2,_tmpJson,_tmpCreationTime,_tmpUpdateTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty: this class creates the Converters it uses itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
