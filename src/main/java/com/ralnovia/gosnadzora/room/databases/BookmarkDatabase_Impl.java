/*
 * Room implementation of BookmarkDatabase. createOpenHelper wraps a RoomOpenHelper whose delegate
 * creates, drops and validates the BookMark table, and the resulting helper opens the file named
 * in the configuration. Open events reach any registered callbacks only after the database
 * reference and the invalidation tracker are set. The tracker watches BookMark, clearAllTables
 * empties that table off the main thread, and bookmarkDao() builds the DAO once and then reuses
 * it.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.BookmarkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class BookmarkDatabase_Impl extends BookmarkDatabase {
  private volatile BookmarkDao _bookmarkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 here must stay equal to BookmarkDatabase's version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper writes room_master_table and the identity hash after this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookMark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TicketNum` INTEGER NOT NULL, `QuestionNum` INTEGER NOT NULL, `Category` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room rebuilds the database instead of migrating it.
        _db.execSQL("DROP TABLE IF EXISTS `BookMark`");
      }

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
        // The reference and the tracker are set before the callbacks run, so a callback can
        // already use the database.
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
        // In the expected table, every column is INTEGER and NOT NULL. The last argument is the
        // primary-key position: 1 for id and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsBookMark = new HashMap<String, TableInfo.Column>(4);
        _columnsBookMark.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBookMark.put("TicketNum", new TableInfo.Column("TicketNum", "INTEGER", true, 0));
        _columnsBookMark.put("QuestionNum", new TableInfo.Column("QuestionNum", "INTEGER", true, 0));
        _columnsBookMark.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookMark = new TableInfo("BookMark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
        final TableInfo _existingBookMark = TableInfo.read(_db, "BookMark");
        // Any difference from the table actually found, whether in a column, its type, its
        // nullability or the key, makes the open fail with both layouts in the message.
        if (! _infoBookMark.equals(_existingBookMark)) {
          throw new IllegalStateException("Migration didn't properly handle BookMark(com.ralnovia.gosnadzora.room.entity.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookMark + "\n"
                  + " Found:\n" + _existingBookMark);
        }
      }
    }, "5160348f024e6ab1d04f3b91ae93bc11", "29ef03c20268619e9a757a08f0e6ef97");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of the BookMark table are told when its contents change.
    return new InvalidationTracker(this, "BookMark");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BookMark`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint writes the write-ahead log back into the database file before VACUUM
      // compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // Double-checked locking: the volatile field lets later calls return without locking, and the
    // check inside synchronized keeps two threads from creating two DAOs.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }
}
