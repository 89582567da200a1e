/*
 * Saves and removes story rows in the BaseFalconStoryData table through Room. The constructor
 * builds one insert adapter and one delete adapter on the shared database. Each DAO method runs
 * one of these adapters inside a transaction on Room's coroutine executor and finishes through the
 * supplied Continuation. Inserts use INSERT OR REPLACE, so a row that clashes with an existing key
 * overwrites it instead of failing. Deletes match rows by storyId alone.
 */
package fma.appdata.room.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.BaseFalconStoryData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BaseStoryDataDao_Impl implements BaseStoryDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BaseFalconStoryData> __insertionAdapterOfBaseFalconStoryData;

  private final EntityDeletionOrUpdateAdapter<BaseFalconStoryData> __deletionAdapterOfBaseFalconStoryData;

  public BaseStoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter holds one compiled statement and reuses it for each element of a batch,
    // binding that element's fields before every execution.
    this.__insertionAdapterOfBaseFalconStoryData = new EntityInsertionAdapter<BaseFalconStoryData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BaseFalconStoryData` (`storyId`,`fUserPk`,`storyIdWithPk`,`takenAt`,`expiringAt`,`mediaType`,`code`,`mediaUrl`,`mediaWidth`,`mediaHeight`,`hasAudio`,`videoDuration`,`videoType`,`videoUrl`,`videoId`,`videoWidth`,`videoHeight`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconStoryData value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
        stmt.bindLong(2, value.getFUserPk());
        if (value.getStoryIdWithPk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryIdWithPk());
        }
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
        stmt.bindLong(9, value.getMediaWidth());
        stmt.bindLong(10, value.getMediaHeight());
        stmt.bindLong(11, value.getHasAudio());
        stmt.bindLong(12, value.getVideoDuration());
        stmt.bindLong(13, value.getVideoType());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoUrl());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoId());
        }
        stmt.bindLong(16, value.getVideoWidth());
        stmt.bindLong(17, value.getVideoHeight());
        stmt.bindLong(18, value.getCreationTimeB());
        stmt.bindLong(19, value.getUpdateTimeB());
      }
    };
    // The delete adapter binds only storyId, so the other fields of the passed objects play no
    // part in which row is removed.
    this.__deletionAdapterOfBaseFalconStoryData = new EntityDeletionOrUpdateAdapter<BaseFalconStoryData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BaseFalconStoryData` WHERE `storyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconStoryData value) {
        if (value.getStoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoryId());
        }
      }
    };
  }

  /**
   * No type converters are needed because every bound field is a long or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public Object insertStoryDataList(final BaseFalconStoryData[] storyDataList,
      Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable on its transaction executor, so this write is
    // not interleaved with other transactional writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws partway through an array, setTransactionSuccessful is skipped and
        // endTransaction rolls back the rows already written. A failing batch therefore leaves the
        // table unchanged, and an empty array commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconStoryData.insert(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertStoryDataList(final List<BaseFalconStoryData> storyDataList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconStoryData.insert(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteStoryData(final BaseFalconStoryData[] storyDataList,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element and discards the affected-row counts.
          // A storyId with no matching row is simply skipped and raises no error.
          __deletionAdapterOfBaseFalconStoryData.handleMultiple(storyDataList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
