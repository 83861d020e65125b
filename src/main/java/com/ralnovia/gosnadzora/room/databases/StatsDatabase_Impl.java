/*
 * Concrete Room implementation of StatsDatabase: it builds the SQLite open helper, creates or
 * validates the Statistic table, tracks changes to it and hands out one shared StatsDao. When the
 * file is opened, RoomOpenHelper calls createAllTables and then onCreate for a new file, or runs
 * the registered migrations and then validateMigration for an older one. onOpen runs after either
 * path.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.dao.StatsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class StatsDatabase_Impl extends StatsDatabase {
  /**
   * Cached DAO; it is volatile so that the unlocked null check in statsDao sees a fully built
   * instance published by another thread.
   */
  private volatile StatsDao _statsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version; the two strings are handed to
    // RoomOpenHelper for its room_master_table identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Statistic` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NumTicket` INTEGER NOT NULL, `MaxError` INTEGER NOT NULL, `MinError` INTEGER NOT NULL, `SumTry` INTEGER NOT NULL, `SumError` INTEGER NOT NULL, `Category` INTEGER NOT NULL)");
        // room_master_table keeps the schema identity hash under the fixed id 42, so that later
        // opens can compare it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"80e5a1bfd18e3d6b5416375a789fdd1e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Statistic`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered builder callback, which is where
        // StatsDatabase.callback seeds a new file when it was registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the user
        // callbacks run, so both can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // The expected shape after a migration is seven non-null INTEGER columns, with _id at
      // primary-key position 1, and no foreign keys or indices. Any difference from the table read
      // from the file throws, and the message names both shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStatistic = new HashMap<String, TableInfo.Column>(7);
        _columnsStatistic.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsStatistic.put("NumTicket", new TableInfo.Column("NumTicket", "INTEGER", true, 0));
        _columnsStatistic.put("MaxError", new TableInfo.Column("MaxError", "INTEGER", true, 0));
        _columnsStatistic.put("MinError", new TableInfo.Column("MinError", "INTEGER", true, 0));
        _columnsStatistic.put("SumTry", new TableInfo.Column("SumTry", "INTEGER", true, 0));
        _columnsStatistic.put("SumError", new TableInfo.Column("SumError", "INTEGER", true, 0));
        _columnsStatistic.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatistic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatistic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatistic = new TableInfo("Statistic", _columnsStatistic, _foreignKeysStatistic, _indicesStatistic);
        final TableInfo _existingStatistic = TableInfo.read(_db, "Statistic");
        if (! _infoStatistic.equals(_existingStatistic)) {
          throw new IllegalStateException("Migration didn't properly handle Statistic(com.ralnovia.gosnadzora.room.entity.StatsEntity).\n"
                  + " Expected:\n" + _infoStatistic + "\n"
                  + " Found:\n" + _existingStatistic);
        }
      }
    }, "80e5a1bfd18e3d6b5416375a789fdd1e", "5e7cda8f3f4bc3c8988fa5889a73ee8c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only Statistic is observed, as it is the sole table.
    return new InvalidationTracker(this, "Statistic");
  }

  @Override
  public void clearAllTables() {
    // Deletion blocks on disk I/O, so a call from the main thread fails here.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Statistic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint and a VACUUM shrink the file. VACUUM is skipped
      // while an outer transaction is still open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StatsDao statsDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_statsDao != null) {
      return _statsDao;
    } else {
      synchronized(this) {
        if(_statsDao == null) {
          _statsDao = new StatsDao_Impl(this);
        }
        return _statsDao;
      }
    }
  }
}
