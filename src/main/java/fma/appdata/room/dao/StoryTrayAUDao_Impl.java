/*
 * Stores, ranks, prunes and reads story-tray rows in a Room database, and joins each tray row to
 * its story media record and its user record. Each write method wraps a single prepared statement
 * or adapter call in a transaction and runs it through CoroutinesRoom as a suspend call. The two
 * readers share one flow: select tray rows, gather their mediaId and fUserPk keys, batch-load the
 * matching BaseFalconStoryData and BaseFalconUserData rows into maps, then pair each tray with its
 * looked-up children. Rank is the link between writers and readers: setting rank to -1 hides a
 * tray, because both readers only return rows with rank above -1.
 */
package fma.appdata.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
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

import fma.appdata.room.tables.BaseFalconStoryData;
import fma.appdata.room.tables.BaseFalconUserData;
import fma.appdata.room.tables.appuser.StoryTrayAU;
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All state is fixed in the constructor: the database handle, one insertion adapter, one deletion
 * adapter and five shared statements. The two readers build their RoomSQLiteQuery on each call
 * instead of keeping it in a field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryTrayAUDao_Impl implements StoryTrayAUDao {
  // Every adapter and statement is compiled against this database, and every method opens its
  // transaction on it.
  private final RoomDatabase __db;

  // Writes whole StoryTrayAU rows for both insertStoryTrayList overloads.
  private final EntityInsertionAdapter<StoryTrayAU> __insertionAdapterOfStoryTrayAU;

  private final EntityDeletionOrUpdateAdapter<StoryTrayAU> __deletionAdapterOfStoryTrayAU;

  // Each SharedSQLiteStatement compiles its SQL on first acquire and hands back the cached
  // compiled statement while it is free. Callers bind arguments after acquire and must release
  // afterwards so that the next acquire can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNonExpiredStoriesRank;

  private final SharedSQLiteStatement __preparedStmtOfResetOldStoryRanks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMissingData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldMediaData;

  // Only builds the adapter and statement objects here; no SQL runs until a method acquires a
  // statement.
  public StoryTrayAUDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryTrayAU = new EntityInsertionAdapter<StoryTrayAU>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting row get deleted and rewritten, so inserting a tray that
        // already exists refreshes its rank, seen flags and times instead of failing.
        return "INSERT OR REPLACE INTO `StoryTrayAU` (`pk`,`mediaId`,`fUserPk`,`rank`,`seen`,`seenLocal`,`creationTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryTrayAU value) {
        // Placeholders 1 to 8 follow the column order in the INSERT text above. mediaId is the
        // only value checked for null; the other seven are bound as integers.
        stmt.bindLong(1, value.getPk());
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
        stmt.bindLong(3, value.getFUserPk());
        stmt.bindLong(4, value.getRank());
        stmt.bindLong(5, value.getSeen());
        stmt.bindLong(6, value.getSeenLocal());
        stmt.bindLong(7, value.getCreationTime());
        stmt.bindLong(8, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfStoryTrayAU = new EntityDeletionOrUpdateAdapter<StoryTrayAU>(__db) {
      @Override
      public String createQuery() {
        // The match needs both pk and mediaId, so a tray with the same pk but a different mediaId
        // is left alone.
        return "DELETE FROM `StoryTrayAU` WHERE `pk` = ? AND `mediaId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryTrayAU value) {
        stmt.bindLong(1, value.getPk());
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
      }
    };
    this.__preparedStmtOfUpdateNonExpiredStoriesRank = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For one owner pk, sets rank -1 on trays whose story is still live, which is expiringAt
        // 0, NULL or later than the bound time. Placeholders in order are pk, time, then the user
        // filter twice; binding 0 there matches every user. Example: pk 7, time 1000, user 0 hides
        // the pk-7 trays whose story expires at 0, NULL or 1500, but not one expiring at 900. A
        // tray whose mediaId has no story row is not changed, because the subquery yields nothing
        // for it.
        final String _query = "\n"
                + "        UPDATE StoryTrayAU\n"
                + "        SET rank = -1\n"
                + "        WHERE StoryTrayAU.pk = ? AND mediaId IN (\n"
                + "            SELECT storyId FROM BaseFalconStoryData \n"
                + "            WHERE StoryTrayAU.mediaId = BaseFalconStoryData.storyId AND \n"
                + "            (BaseFalconStoryData.expiringAt = 0 OR BaseFalconStoryData.expiringAt IS NULL OR BaseFalconStoryData.expiringAt > ?) AND \n"
                + "            (? = 0 OR BaseFalconStoryData.fUserPk = ?)\n"
                + "        )\n"
                + "        \n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfResetOldStoryRanks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets rank -1 on every tray of one pk whatever its story state. The readers then skip all
        // of them until new rows with real ranks are inserted.
        final String _query = "\n"
                + "        UPDATE StoryTrayAU\n"
                + "        SET rank = -1\n"
                + "        WHERE StoryTrayAU.pk = ?\n"
                + "        \n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMissingData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Acts on the story table, not on StoryTrayAU: it removes one user's story rows whose
        // takenAt is 0. Tray rows are not touched by this statement.
        final String _query = "\n"
                + "        DELETE FROM BaseFalconStoryData\n"
                + "        WHERE fUserPk = ? AND takenAt = 0\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a tray created exactly at oldTime survives.
        final String _query = "\n"
                + "        DELETE FROM StoryTrayAU\n"
                + "        WHERE creationTime < ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldMediaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row with NULL expiringAt is kept because NULL < ? is never true. A row with expiringAt
        // 0 is removed whenever oldTime is positive.
        final String _query = "\n"
                + "        DELETE FROM BaseFalconStoryData\n"
                + "        WHERE expiringAt < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  // Inserts the whole array in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the call. The returned Object is the
  // suspend-call result that Kotlin callers see.
  @Override
  public Object insertStoryTrayList(final StoryTrayAU[] storyTrayList,
      final Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the callable on Room's transaction dispatcher
    // rather than on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Order matters here: begin, write, mark successful, then end in finally. If the write
        // throws, the transaction ends unmarked and is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryTrayAU.insert(storyTrayList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Behaves the same as the array overload; only the container type differs.
  @Override
  public Object insertStoryTrayList(final List<StoryTrayAU> storyTrayList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryTrayAU.insert(storyTrayList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // handleMultiple runs the keyed DELETE once per element inside one transaction. Elements with no
  // matching row delete nothing and raise no error.
  @Override
  public Object deleteStoryTrays(final StoryTrayAU[] storyTrayList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfStoryTrayAU.handleMultiple(storyTrayList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Binds the arguments in the SQL's placeholder order, not the parameter order: basePk, time,
  // then fUserPk twice. The number of updated rows is discarded.
  @Override
  public Object updateNonExpiredStoriesRank(final long basePk, final long fUserPk,
      final long time, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before binding and released in the finally below, after endTransaction, so the
        // statement goes back to the cache even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNonExpiredStoriesRank.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, basePk);
        _argIndex = 2;
        // Position 2 is time because the expiry test comes before the user filter in the SQL text.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        // The same fUserPk fills both halves of (? = 0 OR fUserPk = ?); passing 0 turns the user
        // filter off.
        _stmt.bindLong(_argIndex, fUserPk);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fUserPk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNonExpiredStoriesRank.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object resetOldStoryRanks(final long basePk, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetOldStoryRanks.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, basePk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfResetOldStoryRanks.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMissingData(final long fUserPk, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMissingData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fUserPk);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMissingData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOldData(final long oldTime, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, oldTime);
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
  public Object deleteOldMediaData(final long oldTime, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldMediaData.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, oldTime);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOldMediaData.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the visible trays of basePk in ascending rank order, each paired with its story and
  // user. A row is visible when its rank is above -1 and its fUserPk differs from its own pk.
  // Expiry is not tested in this query; only rank decides. Passing fUserPk 0 returns all users,
  // and any other value keeps only that user's trays: for example basePk 7 with fUserPk 42 returns
  // only user 42's visible trays under pk 7.
  @Override
  public Object getNonExpiredStoriesList(final long basePk, final long fUserPk,
      final Continuation<? super List<AUStoryTrayWithStoryDataAndUser>> continuation) {
    final String _sql = "\n"
            + "        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime\n"
            + "        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray\n"
            + "        WHERE tray.pk = ? AND tray.rank > -1 AND tray.fUserPk != pk AND (? = 0 OR tray.fUserPk = ?)\n"
            + "        ORDER BY tray.rank ASC\n"
            + "    ";
    // A pooled query with room for 3 arguments; it is released in the inner finally once the rows
    // have been mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, basePk);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fUserPk);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fUserPk);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AUStoryTrayWithStoryDataAndUser>>() {
      @Override
      public List<AUStoryTrayWithStoryDataAndUser> call() throws Exception {
        // The tray read and both relation fetches run in one transaction, so the children match
        // the tray rows that were just read.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
            final int _cursorIndexOfSeenLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "seenLocal");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // Keys go in with null values and are filled by the fetch helpers. Duplicate keys
            // collapse, so three trays of user 5 cause one lookup of user 5.
            final ArrayMap<String, BaseFalconStoryData> _collectionData = new ArrayMap<String, BaseFalconStoryData>();
            final LongSparseArray<BaseFalconUserData> _collectionTData = new LongSparseArray<BaseFalconUserData>();
            // First pass only collects keys; no result objects are built yet.
            while (_cursor.moveToNext()) {
              {
                final String _tmpKey = _cursor.getString(_cursorIndexOfMediaId);
                _collectionData.put(_tmpKey, null);
              }
              _collectionTData.put(_cursor.getLong(_cursorIndexOfFUserPk), null);
            }
            // Rewinding to -1 makes the next moveToNext land on the first row again for the second
            // pass.
            _cursor.moveToPosition(-1);
            __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_collectionData);
            __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_collectionTData);
            final List<AUStoryTrayWithStoryDataAndUser> _result = new ArrayList<AUStoryTrayWithStoryDataAndUser>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AUStoryTrayWithStoryDataAndUser _item;
              final StoryTrayAU _tmpParent;
              // The parent is null only when all eight columns are null; otherwise a StoryTrayAU
              // is built, with only mediaId allowed to be null.
              if (! (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfFUserPk) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfSeenLocal) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final long _tmpPk;
                _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                final long _tmpFUserPk;
                _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
                final long _tmpRank;
                _tmpRank = _cursor.getLong(_cursorIndexOfRank);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                  _tmpMediaId = null;
                } else {
                  _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final long _tmpSeen;
                _tmpSeen = _cursor.getLong(_cursorIndexOfSeen);
                final long _tmpSeenLocal;
                _tmpSeenLocal = _cursor.getLong(_cursorIndexOfSeenLocal);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpParent = new StoryTrayAU(_tmpPk,_tmpMediaId,_tmpFUserPk,_tmpRank,_tmpSeen,_tmpSeenLocal,_tmpCreationTime,_tmpUpdateTime);
              } else {
                _tmpParent = null;
              }
              final BaseFalconStoryData _tmpChild;
              final String _tmpKey_1;
              // A key with no matching row in the related table keeps its null placeholder, so the
              // item then carries a null story or user.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfMediaId);
              _tmpChild = _collectionData.get(_tmpKey_1);
              final BaseFalconUserData _tmpChild_1;
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfFUserPk);
              _tmpChild_1 = _collectionTData.get(_tmpKey_2);
              _item = new AUStoryTrayWithStoryDataAndUser(_tmpParent,_tmpChild,_tmpChild_1);
              _result.add(_item);
            }
            // Marked successful so that the read-only transaction ends with a commit rather than a
            // rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query returned whether mapping finished or
            // threw.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same query as getNonExpiredStoriesList without the user filter, returned as LiveData that
  // re-runs while it is observed. Its one statement is bound once here and reused on every run.
  @Override
  public LiveData<List<AUStoryTrayWithStoryDataAndUser>> getNonExpiredStoriesLive(final long basePk) {
    final String _sql = "\n"
            + "        SELECT tray.pk as pk, tray.fUserPk as fUserPk, tray.rank as rank, tray.mediaId as mediaId, tray.creationTime as creationTime\n"
            + "        , tray.seen as seen, tray.seenLocal as seenLocal, tray.updateTime as updateTime FROM StoryTrayAU AS tray\n"
            + "        WHERE tray.pk = ? AND tray.rank > -1 AND tray.fUserPk != pk\n"
            + "        ORDER BY tray.rank ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, basePk);
    // All three tables are listed, so a change to story or user data refreshes the list as well as
    // a change to tray rows. The true flag runs each computation inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BaseFalconStoryData","BaseFalconUserData","StoryTrayAU"}, true, new Callable<List<AUStoryTrayWithStoryDataAndUser>>() {
      @Override
      public List<AUStoryTrayWithStoryDataAndUser> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
            final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
            final int _cursorIndexOfSeenLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "seenLocal");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final ArrayMap<String, BaseFalconStoryData> _collectionData = new ArrayMap<String, BaseFalconStoryData>();
            final LongSparseArray<BaseFalconUserData> _collectionTData = new LongSparseArray<BaseFalconUserData>();
            // As in the suspend reader, the first pass only gathers the mediaId and fUserPk keys
            // for the batch lookups.
            while (_cursor.moveToNext()) {
              {
                final String _tmpKey = _cursor.getString(_cursorIndexOfMediaId);
                _collectionData.put(_tmpKey, null);
              }
              _collectionTData.put(_cursor.getLong(_cursorIndexOfFUserPk), null);
            }
            // Rewinds so the second pass starts again from the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_collectionData);
            __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_collectionTData);
            final List<AUStoryTrayWithStoryDataAndUser> _result = new ArrayList<AUStoryTrayWithStoryDataAndUser>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AUStoryTrayWithStoryDataAndUser _item;
              final StoryTrayAU _tmpParent;
              if (! (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfFUserPk) && _cursor.isNull(_cursorIndexOfRank) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfCreationTime) && _cursor.isNull(_cursorIndexOfSeen) && _cursor.isNull(_cursorIndexOfSeenLocal) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final long _tmpPk;
                _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                final long _tmpFUserPk;
                _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
                final long _tmpRank;
                _tmpRank = _cursor.getLong(_cursorIndexOfRank);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                  _tmpMediaId = null;
                } else {
                  _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                final long _tmpSeen;
                _tmpSeen = _cursor.getLong(_cursorIndexOfSeen);
                final long _tmpSeenLocal;
                _tmpSeenLocal = _cursor.getLong(_cursorIndexOfSeenLocal);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpParent = new StoryTrayAU(_tmpPk,_tmpMediaId,_tmpFUserPk,_tmpRank,_tmpSeen,_tmpSeenLocal,_tmpCreationTime,_tmpUpdateTime);
              } else {
                _tmpParent = null;
              }
              final BaseFalconStoryData _tmpChild;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfMediaId);
              _tmpChild = _collectionData.get(_tmpKey_1);
              final BaseFalconUserData _tmpChild_1;
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfFUserPk);
              _tmpChild_1 = _collectionTData.get(_tmpKey_2);
              _item = new AUStoryTrayWithStoryDataAndUser(_tmpParent,_tmpChild,_tmpChild_1);
              _result.add(_item);
            }
            // Committing the read-only transaction keeps each LiveData computation from ending in
            // a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here; the statement must outlive this run because LiveData
            // invalidation calls this method again.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The shared statement is returned to the pool when the callable itself is garbage
      // collected, since there is no single last run to release it after.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills the values of _map in place with story rows whose storyId matches a key. Keys with no
  // matching row keep null. It must be called with keys already present and null values, as the
  // two readers do.
  private void __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(
      final ArrayMap<String, BaseFalconStoryData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means no query at all, which also avoids sending an empty IN () list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT and recurses on each chunk, so
    // one statement never binds more placeholders than that limit. For example, if the limit were
    // 999, 2,500 keys would be queried as 999, 999 and 502.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, BaseFalconStoryData> _tmpInnerMap = new ArrayMap<String, BaseFalconStoryData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_tmpInnerMap);
          // Copies the chunk's fetched values back; every key is already in _map, so only values
          // change and the map does not grow.
          _map.putAll((java.util.Map<String, BaseFalconStoryData>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BaseFalconStoryData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk left over after the loop.
      if(_tmpIndex > 0) {
        __fetchRelationshipBaseFalconStoryDataAsfmaAppdataRoomTablesBaseFalconStoryData(_tmpInnerMap);
        _map.putAll((java.util.Map<String, BaseFalconStoryData>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns selected here are the ones read below by name; the IN list is completed with one
    // placeholder per key.
    _stringBuilder.append("SELECT `storyId`,`fUserPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`videoWidth`,`videoHeight`,`creationTimeB`,`updateTimeB` FROM `BaseFalconStoryData` WHERE `storyId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key; the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order. A null key is bound as NULL, which IN never matches,
    // so its value stays null.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs inside the caller's transaction, so it sees the same data as the tray rows that
    // produced the keys.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column were absent from the cursor, the method returns and leaves every value
      // null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "storyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfFUserPk = CursorUtil.getColumnIndexOrThrow(_cursor, "fUserPk");
      final int _cursorIndexOfStoryIdWithPk = CursorUtil.getColumnIndexOrThrow(_cursor, "storyIdWithPk");
      final int _cursorIndexOfTakenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "takenAt");
      final int _cursorIndexOfExpiringAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiringAt");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
      final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
      final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
      final int _cursorIndexOfHasAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAudio");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
      final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
      final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys that were asked for are filled; the check guards against rows for keys not in
        // this map.
        if (_map.containsKey(_tmpKey)) {
          final BaseFalconStoryData _item_1;
          final String _tmpStoryId;
          if (_cursor.isNull(_cursorIndexOfStoryId)) {
            _tmpStoryId = null;
          } else {
            _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
          }
          final long _tmpFUserPk;
          _tmpFUserPk = _cursor.getLong(_cursorIndexOfFUserPk);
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
          final int _tmpVideoWidth;
          _tmpVideoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
          final int _tmpVideoHeight;
          _tmpVideoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
          final long _tmpCreationTimeB;
          _tmpCreationTimeB = _cursor.getLong(_cursorIndexOfCreationTimeB);
          final long _tmpUpdateTimeB;
          _tmpUpdateTimeB = _cursor.getLong(_cursorIndexOfUpdateTimeB);
          _item_1 = new BaseFalconStoryData(_tmpStoryId,_tmpFUserPk,_tmpStoryIdWithPk,_tmpTakenAt,_tmpExpiringAt,_tmpMediaType,_tmpCode,_tmpMediaUrl,_tmpMediaWidth,_tmpMediaHeight,_tmpHasAudio,_tmpVideoDuration,_tmpVideoType,_tmpVideoUrl,_tmpVideoId,_tmpVideoWidth,_tmpVideoHeight,_tmpCreationTimeB,_tmpUpdateTimeB);
          // Replaces the null placeholder; if two rows shared a storyId, the later row would win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed even when mapping a row throws.
      _cursor.close();
    }
  }

  // The user-side twin of the story fetch: it fills _map values in place with BaseFalconUserData
  // rows whose base_pk matches a key, and keys that match no row keep null.
  private void __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(
      final LongSparseArray<BaseFalconUserData> _map) {
    // No keys means no query.
    if (_map.isEmpty()) {
      return;
    }
    // Uses the same chunking as the story fetch: at most MAX_BIND_PARAMETER_CNT keys per
    // statement, each chunk fetched by a recursive call and merged back.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<BaseFalconUserData> _tmpInnerMap = new LongSparseArray<BaseFalconUserData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_tmpInnerMap);
          // Merges the chunk's results; all keys already exist in _map, so only values change.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<BaseFalconUserData>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipBaseFalconUserDataAsfmaAppdataRoomTablesBaseFalconUserData(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB` FROM `BaseFalconUserData` WHERE `base_pk` IN (");
    // One placeholder per key; the pks are bound as longs below.
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so the pks are bound in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing base_pk column ends the fetch with all values still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "base_pk");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfBasePk = CursorUtil.getColumnIndexOrThrow(_cursor, "base_pk");
      final int _cursorIndexOfBaseUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "base_username");
      final int _cursorIndexOfBaseFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "base_full_name");
      final int _cursorIndexOfBaseProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_profile_pic_url");
      final int _cursorIndexOfCreationTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimeB");
      final int _cursorIndexOfUpdateTimeB = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeB");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Skips rows whose pk was not requested.
        if (_map.containsKey(_tmpKey)) {
          final BaseFalconUserData _item_1;
          final long _tmpBasePk;
          _tmpBasePk = _cursor.getLong(_cursorIndexOfBasePk);
          final String _tmpBaseUsername;
          if (_cursor.isNull(_cursorIndexOfBaseUsername)) {
            _tmpBaseUsername = null;
          } else {
            _tmpBaseUsername = _cursor.getString(_cursorIndexOfBaseUsername);
          }
          final String _tmpBaseFullName;
          if (_cursor.isNull(_cursorIndexOfBaseFullName)) {
            _tmpBaseFullName = null;
          } else {
            _tmpBaseFullName = _cursor.getString(_cursorIndexOfBaseFullName);
          }
          final String _tmpBaseProfilePicUrl;
          if (_cursor.isNull(_cursorIndexOfBaseProfilePicUrl)) {
            _tmpBaseProfilePicUrl = null;
          } else {
            _tmpBaseProfilePicUrl = _cursor.getString(_cursorIndexOfBaseProfilePicUrl);
          }
          final long _tmpCreationTimeB;
          _tmpCreationTimeB = _cursor.getLong(_cursorIndexOfCreationTimeB);
          final long _tmpUpdateTimeB;
          _tmpUpdateTimeB = _cursor.getLong(_cursorIndexOfUpdateTimeB);
          _item_1 = new BaseFalconUserData(_tmpBasePk,_tmpBaseUsername,_tmpBaseFullName,_tmpBaseProfilePicUrl,_tmpCreationTimeB,_tmpUpdateTimeB);
          // Overwrites the null placeholder with the built user record.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
