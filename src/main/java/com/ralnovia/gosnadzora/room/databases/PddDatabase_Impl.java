/*
 * Implements PddDatabase for Room. It builds the open helper whose delegate creates, drops and
 * validates the PDD table, registers that table with the invalidation tracker, empties it on
 * request and hands out one shared DAO. When the helper opens the file, RoomOpenHelper calls
 * createAllTables for a new file, or runs the registered migrations and then validateMigration for
 * an older one, and finishes with onOpen. The two hash strings passed with the delegate are what
 * RoomOpenHelper compares with the identity stored in the file.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.dao.PddDBDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class PddDatabase_Impl extends PddDatabase {
  /**
   * This field is volatile so that a DAO published inside the lock in pddDBDao is visible to
   * threads that read it without taking the lock.
   */
  private volatile PddDBDao _pddDBDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 here must stay equal to PddDatabase's version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // The primary key is declared here as a table constraint, whereas COLUMN_DEFINITIONS
      // declares it inline. SQLite reports both forms with key position 1 on _id, so a created
      // file and a migrated file pass the same check.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper writes room_master_table and the identity hash after this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PDD` (`_id` INTEGER NOT NULL, `Ticket` INTEGER NOT NULL, `Number` INTEGER NOT NULL, `TextQuestion` TEXT NOT NULL, `AnswerTrue` INTEGER NOT NULL, `Answer1` TEXT NOT NULL, `Answer2` TEXT NOT NULL, `Answer3` TEXT, `Answer4` TEXT, `Answer5` TEXT, `Answer6` TEXT, `Image` TEXT, `Commentary` TEXT, `Discrepancy` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
      }

      // RoomOpenHelper calls this when it recreates the schema instead of migrating. IF EXISTS
      // stops it failing on a file that has no PDD table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PDD`");
      }

      // Runs the builder's registered callbacks only on first creation of the file, after
      // createAllTables has made the table.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection on RoomDatabase, then lets the invalidation tracker set up
        // its bookkeeping on that connection, and only then runs the registered callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of PDD: 14 columns, each with its type, NOT NULL flag and
        // primary key position (1 for _id only), plus no foreign keys and no indices. The false
        // flags match exactly the columns left nullable in COLUMN_DEFINITIONS.
        final HashMap<String, TableInfo.Column> _columnsPDD = new HashMap<String, TableInfo.Column>(14);
        _columnsPDD.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsPDD.put("Ticket", new TableInfo.Column("Ticket", "INTEGER", true, 0));
        _columnsPDD.put("Number", new TableInfo.Column("Number", "INTEGER", true, 0));
        _columnsPDD.put("TextQuestion", new TableInfo.Column("TextQuestion", "TEXT", true, 0));
        _columnsPDD.put("AnswerTrue", new TableInfo.Column("AnswerTrue", "INTEGER", true, 0));
        _columnsPDD.put("Answer1", new TableInfo.Column("Answer1", "TEXT", true, 0));
        _columnsPDD.put("Answer2", new TableInfo.Column("Answer2", "TEXT", true, 0));
        _columnsPDD.put("Answer3", new TableInfo.Column("Answer3", "TEXT", false, 0));
        _columnsPDD.put("Answer4", new TableInfo.Column("Answer4", "TEXT", false, 0));
        _columnsPDD.put("Answer5", new TableInfo.Column("Answer5", "TEXT", false, 0));
        _columnsPDD.put("Answer6", new TableInfo.Column("Answer6", "TEXT", false, 0));
        _columnsPDD.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsPDD.put("Commentary", new TableInfo.Column("Commentary", "TEXT", false, 0));
        _columnsPDD.put("Discrepancy", new TableInfo.Column("Discrepancy", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPDD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPDD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPDD = new TableInfo("PDD", _columnsPDD, _foreignKeysPDD, _indicesPDD);
        final TableInfo _existingPDD = TableInfo.read(_db, "PDD");
        if (! _infoPDD.equals(_existingPDD)) {
          throw new IllegalStateException("Migration didn't properly handle PDD(com.ralnovia.gosnadzora.room.entity.PddDBEntity).\n"
                  + " Expected:\n" + _infoPDD + "\n"
                  + " Found:\n" + _existingPDD);
        }
      }
    }, "9d4ff186c9f15021d063ceb17dafab26", "f17860ea679e22d0bfac9d2e8aed7208");
    // The helper opens the file named by configuration.name, and the callback above drives its
    // create, migrate and open steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // PDD is the only table tracked, so observers hear only about changes to it.
    return new InvalidationTracker(this, "PDD");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PDD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the delete committed. A full WAL checkpoint moves pending pages into
      // the main file, and VACUUM then compacts it. VACUUM cannot run inside a transaction, hence
      // the check for one still open further out.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PddDBDao pddDBDao() {
    // Double-checked lazy creation. Once the DAO exists the fast path skips the lock, and the
    // second check inside the lock keeps two racing threads from each building one.
    if (_pddDBDao != null) {
      return _pddDBDao;
    } else {
      synchronized(this) {
        if(_pddDBDao == null) {
          _pddDBDao = new PddDBDao_Impl(this);
        }
        return _pddDBDao;
      }
    }
  }
}
