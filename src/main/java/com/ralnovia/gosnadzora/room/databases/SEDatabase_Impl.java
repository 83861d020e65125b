/*
 * Implements SEDatabase for Room in the same way PddDatabase_Impl serves PDD, but for the single
 * OperationQuestions table. RoomOpenHelper uses the delegate to create the table in a new file, or
 * to run SEDatabase.MIGRATION and then check the result in validateMigration for a version 1 file;
 * after either path it calls onOpen. The class also registers the table with the invalidation
 * tracker, empties it on request and hands out one lazily built SEDBDao shared by all callers. The
 * two hash strings given with the delegate are compared by RoomOpenHelper against the identity
 * recorded in the file.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.dao.SEDBDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class SEDatabase_Impl extends SEDatabase {
  /**
   * This field is volatile so that a DAO assigned inside the lock in seDBDao is visible to threads
   * taking the unlocked fast path.
   */
  private volatile SEDBDao _seDBDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 here must stay equal to SEDatabase's version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Creates the 14 base columns with the same flags as PDD, followed by A1 to A4, which are
      // all INTEGER NOT NULL. This is the shape the migration also produces, so new and migrated
      // files pass the same validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper writes room_master_table and the identity hash after this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OperationQuestions` (`_id` INTEGER NOT NULL, `Ticket` INTEGER NOT NULL, `Number` INTEGER NOT NULL, `TextQuestion` TEXT NOT NULL, `AnswerTrue` INTEGER NOT NULL, `Answer1` TEXT NOT NULL, `Answer2` TEXT NOT NULL, `Answer3` TEXT, `Answer4` TEXT, `Answer5` TEXT, `Answer6` TEXT, `Image` TEXT, `Commentary` TEXT, `Discrepancy` INTEGER NOT NULL, `A1` INTEGER NOT NULL, `A2` INTEGER NOT NULL, `A3` INTEGER NOT NULL, `A4` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
      }

      // RoomOpenHelper calls this when it recreates the schema instead of migrating. IF EXISTS
      // keeps it from failing when the table is absent.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `OperationQuestions`");
      }

      // Runs the registered callbacks only when the file is first created, after the table exists.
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
        // Stores the connection on RoomDatabase before the invalidation tracker is set up on it
        // and before any registered callback can use the database.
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
        // Expected shape: 18 columns, namely the 14 base columns with PDD's flags plus A1 to A4,
        // which are INTEGER and NOT NULL. Only _id has primary key position 1, and there are no
        // foreign keys or indices. The map capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsOperationQuestions = new HashMap<String, TableInfo.Column>(18);
        _columnsOperationQuestions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsOperationQuestions.put("Ticket", new TableInfo.Column("Ticket", "INTEGER", true, 0));
        _columnsOperationQuestions.put("Number", new TableInfo.Column("Number", "INTEGER", true, 0));
        _columnsOperationQuestions.put("TextQuestion", new TableInfo.Column("TextQuestion", "TEXT", true, 0));
        _columnsOperationQuestions.put("AnswerTrue", new TableInfo.Column("AnswerTrue", "INTEGER", true, 0));
        _columnsOperationQuestions.put("Answer1", new TableInfo.Column("Answer1", "TEXT", true, 0));
        _columnsOperationQuestions.put("Answer2", new TableInfo.Column("Answer2", "TEXT", true, 0));
        _columnsOperationQuestions.put("Answer3", new TableInfo.Column("Answer3", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer4", new TableInfo.Column("Answer4", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer5", new TableInfo.Column("Answer5", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer6", new TableInfo.Column("Answer6", "TEXT", false, 0));
        _columnsOperationQuestions.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsOperationQuestions.put("Commentary", new TableInfo.Column("Commentary", "TEXT", false, 0));
        _columnsOperationQuestions.put("Discrepancy", new TableInfo.Column("Discrepancy", "INTEGER", true, 0));
        // Because A1 to A4 are NOT NULL, a version 1 row holding NULL in any of them fails the
        // migration's INSERT before this check is reached.
        _columnsOperationQuestions.put("A1", new TableInfo.Column("A1", "INTEGER", true, 0));
        _columnsOperationQuestions.put("A2", new TableInfo.Column("A2", "INTEGER", true, 0));
        _columnsOperationQuestions.put("A3", new TableInfo.Column("A3", "INTEGER", true, 0));
        _columnsOperationQuestions.put("A4", new TableInfo.Column("A4", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationQuestions = new TableInfo("OperationQuestions", _columnsOperationQuestions, _foreignKeysOperationQuestions, _indicesOperationQuestions);
        final TableInfo _existingOperationQuestions = TableInfo.read(_db, "OperationQuestions");
        if (! _infoOperationQuestions.equals(_existingOperationQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle OperationQuestions(com.ralnovia.gosnadzora.room.entity.SEDBEntity).\n"
                  + " Expected:\n" + _infoOperationQuestions + "\n"
                  + " Found:\n" + _existingOperationQuestions);
        }
      }
    }, "a557f915dbe5f6b141c18df5f5054194", "0f73a68a1981f9ff66eb238079edda2d");
    // The helper opens the file named by configuration.name, and the callback above handles its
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
    // OperationQuestions is the only table tracked, so invalidation observers hear only about
    // changes to it.
    return new InvalidationTracker(this, "OperationQuestions");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OperationQuestions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This step runs even if the delete rolled back. A full WAL checkpoint flushes pending pages
      // into the main file, then VACUUM rebuilds it smaller. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SEDBDao seDBDao() {
    // Double-checked lazy creation. The unlocked read serves calls after the first, and the locked
    // recheck ensures that two first callers share one SEDBDao_Impl.
    if (_seDBDao != null) {
      return _seDBDao;
    } else {
      synchronized(this) {
        if(_seDBDao == null) {
          _seDBDao = new SEDBDao_Impl(this);
        }
        return _seDBDao;
      }
    }
  }
}
