/*
 * Writes and purges cached user profiles in the BaseFalconFUserData table. Each operation runs on
 * a coroutine through CoroutinesRoom.execute inside its own transaction, so a batch insert or
 * delete commits as a whole or rolls back. Deletion targets rows by base_pk, and updateTimeB
 * decides which rows the purge removes.
 */
package fma.appdata.room.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fma.appdata.room.tables.falconusers.BaseFalconFUserData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BaseFalconFUserDao_Impl implements BaseFalconFUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BaseFalconFUserData> __insertionAdapterOfBaseFalconFUserData;

  private final EntityDeletionOrUpdateAdapter<BaseFalconFUserData> __deletionAdapterOfBaseFalconFUserData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public BaseFalconFUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFalconFUserData = new EntityInsertionAdapter<BaseFalconFUserData>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders bound in this column order; inserting a row that conflicts on a unique
        // key replaces the stored one, refreshing its name, picture and timestamps.
        return "INSERT OR REPLACE INTO `BaseFalconFUserData` (`base_pk`,`base_username`,`base_full_name`,`base_profile_pic_url`,`creationTimeB`,`updateTimeB`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconFUserData value) {
        stmt.bindLong(1, value.getPk());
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
        stmt.bindLong(5, value.getCreationTimeB());
        stmt.bindLong(6, value.getUpdateTimeB());
      }
    };
    this.__deletionAdapterOfBaseFalconFUserData = new EntityDeletionOrUpdateAdapter<BaseFalconFUserData>(__db) {
      @Override
      public String createQuery() {
        // Matches on base_pk alone; other fields of the passed entity are ignored.
        return "DELETE FROM `BaseFalconFUserData` WHERE `base_pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFalconFUserData value) {
        stmt.bindLong(1, value.getPk());
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strictly less than: with endTimeStamp 2000 a row updated at 1999 is removed and one at
        // 2000 stays.
        final String _query = "DELETE FROM BaseFalconFUserData WHERE updateTimeB < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertUsers(final BaseFalconFUserData[] userList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any element fails, setTransactionSuccessful is skipped and endTransaction rolls
          // back the rows already written in this batch.
          __insertionAdapterOfBaseFalconFUserData.insert(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertUsers(final List<BaseFalconFUserData> userList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFalconFUserData.insert(userList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteUsers(final BaseFalconFUserData[] userList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element; a base_pk with no stored row removes
          // nothing.
          __deletionAdapterOfBaseFalconFUserData.handleMultiple(userList);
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
        // to the pool whether or not the delete succeeds.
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

  /**
   * No type converters are needed from outside, since every column bound here is a long or a
   * string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
